/*
 * Receives the long-touch notice that TouchableWrapper2 sends to its host activity.
 */
package com.mibenix.geodriver.conductoreselegidos.user.activity.mainmap;

public interface ScheduledInteractionListener {

   void onMapInteraction();
}
