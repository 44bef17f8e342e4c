package pojo;

/**
 * A menu and its type (0 main menu, 1 report menu), as seeded into tb_menus.
 */
public class Menus {

    private final String menu;
    private final int type;

    public Menus(String menu, int type) {
        this.menu = menu;
        this.type = type;
    }

    public String getMenu() {
        return menu;
    }

    public int getType() {
        return type;
    }
}
