package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * Contextual action bar mode. Implementations own the title, subtitle, custom view and menu, and
 * report lifecycle to the Callback.
 */
public abstract class ActionBarMode {
    public Object tag;
    public boolean titleOptional;

    /**
     * Receives creation, preparation, item clicks and destruction of a mode. The boolean results
     * come from the implementer.
     */
    public interface Callback {
        boolean onActionItemClicked(ActionBarMode actionBarMode, MenuItem menuItem);

        boolean onCreateActionMode(ActionBarMode actionBarMode, Menu menu);

        void onDestroyActionMode(ActionBarMode actionBarMode);

        boolean onPrepareActionMode(ActionBarMode actionBarMode, Menu menu);
    }

    public abstract void finish();

    public abstract View getCustomView();

    public abstract Menu getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getSubtitle();

    public abstract CharSequence getTitle();

    /**
     * Re-runs menu preparation after its state changes.
     */
    public abstract void invalidate();

    /**
     * The titleOptional field is public, but implementations decide what this returns.
     */
    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(CharSequence charSequence);

    public abstract void setSubtitleResource(int resId);

    public abstract void setTitle(CharSequence charSequence);

    public abstract void setTitleOptional(boolean titleOptional);

    public abstract void setTitleResource(int resId);
}
