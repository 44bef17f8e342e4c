package pojo;

/**
 * An item of a menu, as seeded into tb_menu_items.
 */
public class MenuItems {

    private final String menu;
    private final String menuItems;

    public MenuItems(String menu, String menuItems) {
        this.menu = menu;
        this.menuItems = menuItems;
    }

    public String getMenu() {
        return menu;
    }

    public String getMenuItems() {
        return menuItems;
    }
}
