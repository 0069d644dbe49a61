/*
 * Getter-only holder for a single id string; nothing here assigns it.
 */
package privaza.android.baselib.model;

public class MenuModel {
    private String id;

    public MenuModel() {
    }

    public String getId() {
        return id;
    }

}
