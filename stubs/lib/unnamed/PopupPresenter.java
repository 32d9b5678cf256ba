package unnamed;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface PopupPresenter {
    interface Callback {
        void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);

        boolean onOpenSubMenu(MenuModel subMenu);
    }
}
