package com.mibenix.geodriver.conductoreselegidos.user.activity.mainmap;

/**
 * Recibe el aviso de que el usuario interactuo con el mapa de MainMapActivity.
 */
public interface MainMapCallbacks {

   /**
    * TouchableWrapper calls this on the UI thread when a press longer than 200 ms ends.
    */
   void onMapInteraction();
}
