/*
 * A Runnable that hands its stored MotionEvent to the shared dispatcher's listener if the
 * dispatcher reports ready after prepare. Any exception is logged with code 2022 and not rethrown.
 */
package unnamed;

import android.view.MotionEvent;

public final class MotionEventTask implements Runnable {
     public final MotionEvent event;
     public MotionEventTask(MotionEvent motionEvent) {
          event = motionEvent;
     }

     @Override public final void run() {
          try {
               TouchEventDispatcher dispatcher = AnalyticsBase.dispatcher;
               dispatcher.prepare();
               if (dispatcher.isReady()) {
                    dispatcher.listener.onMotionEvent(event);
               }
          } catch(Exception ex) {
               AnalyticsBase.logger.log(2022, -1L, ex);
          }
     }
}
