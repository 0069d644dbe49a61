/*
 * Holds one sort choice: an id, a sort_by value and a name. All three start null until the setters
 * fill them.
 */
package privaza.android.baselib.model;

public class SortItems {
    private String id;
    private String sort_by;
    private String name;

    public SortItems() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSort_by() {
        return sort_by;
    }

    public void setSort_by(String sort_by) {
        this.sort_by = sort_by;
    }

    public void setName(String name) {
        this.name = name;
    }

}
