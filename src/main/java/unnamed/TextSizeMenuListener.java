/*
 * Shows the text-size popup menu for a view and turns choices into TextSizeEvent posts on the
 * application's event bus. A menu click posts the chosen item's id and is always reported as
 * handled, while postEvent posts a view's own id.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.beltevel.App;
import com.beltevel.R;

public final class TextSizeMenuListener
		implements PopupMenu.OnMenuItemClickListener {

	public static void postEvent(View view) {
		App.instance.component.eventBus()
				.post(new TextSizeEvent(view.getId()));
	}

	public void showMenu(View view) {
		PopupMenu popup = new PopupMenu(view.getContext(), view);
		popup.inflate(R.menu.text_size);
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {

		App.instance.component
				.eventBus()
				.post(new TextSizeEvent(item.getItemId()));

		return true;
	}
}
