package unnamed;

import android.view.MenuItem;
import android.view.View;

import com.beltevel.App;
import com.beltevel.R;

public final class TextSizeMenuListener
		implements r3.b {

	public static void postEvent(View view) {
		// Posts to the default bus with the view id, not a menu item id.
		y06.b()
				.b(new TextSizeEvent(view.getId()));
	}

	public void showMenu(View view) {
		r3 popup = new r3(view.getContext(), view);
		popup.a(R.menu.text_size);
		popup.e = this;
		popup.a();
	}

	/**
	 * Sends the chosen item id to the app event bus and always consumes the click.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {

		((AppComponent) App.instance.component)
				.eventBus()
				.b(new TextSizeEvent(item.getItemId()));

		return true;
	}
}
