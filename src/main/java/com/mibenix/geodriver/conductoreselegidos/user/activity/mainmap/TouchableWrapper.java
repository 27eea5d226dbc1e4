package com.mibenix.geodriver.conductoreselegidos.user.activity.mainmap;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mibenix.geodriver.conductoreselegidos.user.MainMapActivity;

/**
 * Esta clase intercepta los eventos tactiles sobre el mapa y avisa a la actividad
 * cuando el usuario suelta la pantalla tras mantenerla presionada mas de 200 ms.
 */
public class TouchableWrapper extends FrameLayout {

   private MainMapCallbacks listener;
   private long lastDownTime = 0;

   public TouchableWrapper(Context context) {
      super(context);

      try
      {
         // The context must be MainMapActivity itself. Any other activity throws
         // ClassCastException here.
         listener = (MainMapActivity) context;
      }
      catch (ClassCastException e)
      {
         throw new ClassCastException(context.toString() + " must implement UpdateMapAfterUserInterection");
      }
   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            lastDownTime = SystemClock.uptimeMillis();
            break;
         case MotionEvent.ACTION_UP:
            long currentTime = SystemClock.uptimeMillis();
            // Only a press held longer than 200 ms counts, and quick taps are ignored. Before any
            // ACTION_DOWN, lastDownTime is 0, so a lone ACTION_UP fires the callback.
            if (currentTime - lastDownTime > 200) {
               listener.onMapInteraction();
            }
            break;
      }
      // Events are always passed on, so the map still pans and zooms.
      return super.dispatchTouchEvent(event);
   }
}
