/*
 * Data holder for a named, coded entry whose provinces list holds further entries of the same
 * type, so one object can form a tree.
 */
package privaza.android.baselib.model;

import java.util.ArrayList;

public class CountryModel {
    private String name;
    private String code;
    private ArrayList<CountryModel> provinces;

    public CountryModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public ArrayList<CountryModel> getProvinces() {
        return provinces;
    }

}
