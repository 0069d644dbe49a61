/*
 * Serializable pair of public strings, on and action, with no logic of its own.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

public class ObserverModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public String on;
    public String action;

    public ObserverModel() {
    }

}
