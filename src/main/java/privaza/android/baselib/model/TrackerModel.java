/*
 * An empty class with only a no-arg constructor; it carries no data.
 */
package privaza.android.baselib.model;

public class TrackerModel {

    public TrackerModel() {
    }

}
