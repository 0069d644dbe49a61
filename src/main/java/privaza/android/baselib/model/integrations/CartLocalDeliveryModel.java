/*
 * Holds a local delivery choice for a cart: a url, the selected date in two forms (a stored value
 * and a display text), a selected time, and the list of time options. Every field is a plain value
 * set and read through accessors, with nothing checked.
 */
package privaza.android.baselib.model.integrations;

import java.util.ArrayList;

public class CartLocalDeliveryModel {
    private String url;
    private String selected_date;
    private String selected_display_date;
    private String selected_time;
    /**
     * The getter and setter pass this list by reference, so changes a caller makes to it show up
     * in the model.
     */
    private ArrayList<String> timeListArrayList;

    public CartLocalDeliveryModel() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSelected_date() {
        return selected_date;
    }

    public void setSelected_date(String selected_date) {
        this.selected_date = selected_date;
    }

    public String getSelected_display_date() {
        return selected_display_date;
    }

    public void setSelected_display_date(String selected_display_date) {
        this.selected_display_date = selected_display_date;
    }

    public String getSelected_time() {
        return selected_time;
    }

    public void setSelected_time(String selected_time) {
        this.selected_time = selected_time;
    }

    public ArrayList<String> getTimeListArrayList() {
        return timeListArrayList;
    }

    public void setTimeListArrayList(ArrayList<String> timeListArrayList) {
        this.timeListArrayList = timeListArrayList;
    }

}
