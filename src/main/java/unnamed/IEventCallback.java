/*
 * Android IInterface callback that receives event data together with a source and an event name.
 */
package unnamed;

import android.os.IInterface;

public interface IEventCallback extends IInterface {
    void notifyEvent(EventData data, String source, String eventName);
}
