package pojo;

/**
 * One name in a user-access list: a menu, a menu item or a shortcut.
 */
public class UserAccess {

    private final String list;

    public UserAccess(String list) {
        this.list = list;
    }

    public String getList() {
        return list;
    }
}
