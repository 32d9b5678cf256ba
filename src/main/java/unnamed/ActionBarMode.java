/*
 * Abstract contract for a contextual action bar mode: callers read and change its title, subtitle,
 * custom view and menu, and end it with finish(), while a Callback receives its creation,
 * preparation, item clicks and destruction. The static of() factory adapts an AppCompat ActionMode
 * by forwarding each abstract method to it, so code written against this type can drive
 * AppCompat's mode.
 */
package unnamed;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionBarMode {
    /**
     * Free slot for caller data; nothing in this class reads or writes it.
     */
    public Object tag;
    /**
     * The adapter built by of() does not touch this field: its isTitleOptional and
     * setTitleOptional go to AppCompat's hint instead.
     */
    public boolean titleOptional;

    /**
     * Lifecycle hooks of a mode: the create and prepare hooks receive the menu to fill or update,
     * onActionItemClicked gets the tapped item, and onDestroyActionMode runs when the mode ends.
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

    public abstract void invalidate();

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(CharSequence charSequence);

    public abstract void setSubtitleResource(int resId);

    public abstract void setTitle(CharSequence charSequence);

    public abstract void setTitleOptional(boolean titleOptional);

    public abstract void setTitleResource(int resId);

    /**
     * The mode AppCompat runs (androidx.appcompat.view.ActionMode) as an ActionBarMode, for the
     * screens whose callbacks take this type.
     */
    public static ActionBarMode of(final androidx.appcompat.view.ActionMode mode) {
        // The adapter keeps no state of its own; mode is captured as a final variable, so each
        // instance stays bound to the one AppCompat mode passed in.
        return new ActionBarMode() {
            @Override public void finish() { mode.finish(); }
            @Override public View getCustomView() { return mode.getCustomView(); }
            @Override public Menu getMenu() { return mode.getMenu(); }
            @Override public MenuInflater getMenuInflater() { return mode.getMenuInflater(); }
            @Override public CharSequence getSubtitle() { return mode.getSubtitle(); }
            @Override public CharSequence getTitle() { return mode.getTitle(); }
            @Override public void invalidate() { mode.invalidate(); }
            // The title-optional flag maps to AppCompat's hint getter and setter.
            @Override public boolean isTitleOptional() { return mode.getTitleOptionalHint(); }
            @Override public void setCustomView(View view) { mode.setCustomView(view); }
            @Override public void setSubtitle(CharSequence subtitle) { mode.setSubtitle(subtitle); }
            // Resource-id setters use the int overloads of setSubtitle and setTitle, which resolve
            // the string from resources.
            @Override public void setSubtitleResource(int resId) { mode.setSubtitle(resId); }
            @Override public void setTitle(CharSequence title) { mode.setTitle(title); }
            @Override public void setTitleOptional(boolean optional) { mode.setTitleOptionalHint(optional); }
            @Override public void setTitleResource(int resId) { mode.setTitle(resId); }
        };
    }
}
