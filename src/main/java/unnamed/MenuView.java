/*
 * Contracts for views that a menu or a menu item binds to.
 */
package unnamed;

public interface MenuView {
	void initialize(MenuModel menu);
	
	interface ItemView {
		void initialize(MenuItemData itemData, int menuType);
		MenuItemData getItemData();
		boolean b();
	}
}
