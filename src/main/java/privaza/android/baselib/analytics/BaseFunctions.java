package privaza.android.baselib.analytics;

import android.content.Context;

/**
 * The library's base functions; getInstance warms up the app manager.
 */
public class BaseFunctions extends PlobalFunctions {
    private static BaseFunctions instance;

    protected BaseFunctions(Context context) {
        super(context);
    }

    /**
     * Later calls return the same object and ignore their context; each subclass keeps its own
     * separate instance.
     */
    public static BaseFunctions getInstance(Context context) {
        if (instance == null) {
            instance = new BaseFunctions(context);
        }
        return instance;
    }
}
