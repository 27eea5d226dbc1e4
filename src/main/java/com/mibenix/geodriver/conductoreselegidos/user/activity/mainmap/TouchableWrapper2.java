/*
 * Frame layout around the scheduled-service map that times each touch. A press stores the uptime,
 * and a release calls the host's onMapInteraction when more than 200 ms have passed.
 */
package com.mibenix.geodriver.conductoreselegidos.user.activity.mainmap;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mibenix.geodriver.conductoreselegidos.user.MainMapForScheduledServiceActivity;

public class TouchableWrapper2 extends FrameLayout {

   private ScheduledInteractionListener listener;
   private long lastDownTime = 0;

   public TouchableWrapper2(Context context) {
      super(context);

      try
      {
         // The context must be a MainMapForScheduledServiceActivity; any other context makes
         // construction fail with a ClassCastException.
         listener = (MainMapForScheduledServiceActivity) context;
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
            // The test is strictly greater. A press at 1000 and release at 1250 gives 250 and
            // fires; a release at 1200 gives exactly 200 and does not.
            if (currentTime - lastDownTime > 200) {
               listener.onMapInteraction();
            }
            break;
      }
      // Every event is still passed on unchanged, so the map keeps panning and zooming.
      return super.dispatchTouchEvent(event);
   }
}
