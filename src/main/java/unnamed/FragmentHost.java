/*
 * Declares what a host offers to the code it contains: its position, title, flags, activity and
 * context, several collaborators, and setters for a listener, visibility (optionally with a delay)
 * and background color, plus tagged registration, cache lookup, refresh and clear.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

public interface FragmentHost
		extends ng0, p11 {
	int getPosition();

	String getTitle();

	int getFlags();

	mx0 getViewModel();

	zv0 getPresenter();

	void setListener(b11 fragmentListener);

	void register(String tag, mz0 fragment);

	void setVisible(boolean visible);

	void setVisible(boolean visible, long delay);

	Activity getActivity();

	u11 getNavigator();

	mz0 getCache(String key);

	o90 getSettings();

	Context getContext();

	b11 getListener();

	w00 getEvents();

	void refresh();

	void setBackgroundColor(int color);

	l90 getToolbar();

	void clear();
}
