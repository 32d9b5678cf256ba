/*
 * Callbacks for clicks on a view plus attach and detach notifications.
 */
package unnamed;

import android.view.View;

public interface ViewClickListener {
    void onAttached();
    void onClick(View view);
    void onDetached();
}
