/*
 * A lazily created singleton that adds nothing to PlobalFunctions, so it shares that class's
 * preferences, app config lookups and formatting helpers.
 */
package privaza.android.baselib.analytics;

import android.content.Context;
import android.text.TextUtils;

/**
 * Form validation helpers.
 */
public class CommonFunctions extends PlobalFunctions {
    private static CommonFunctions instance;

    protected CommonFunctions(Context context) {
        super(context);
    }

    public static CommonFunctions getInstance(Context context) {
        if (instance == null) {
            instance = new CommonFunctions(context);
        }
        return instance;
    }

}
