/*
 * A singleton that inherits PlobalFunctions unchanged, so formatPrice converts at the selected
 * currency's rate, rounds half-up and fills the currency format.
 */
package privaza.android.baselib.analytics;

import android.content.Context;

/**
 * Prices in the selected currency (see PlobalFunctions.formatPrice).
 */
public class PriceFormatter extends PlobalFunctions {
    private static PriceFormatter instance;

    protected PriceFormatter(Context context) {
        super(context);
    }

    public static PriceFormatter getInstance(Context context) {
        if (instance == null) {
            instance = new PriceFormatter(context);
        }
        return instance;
    }
}
