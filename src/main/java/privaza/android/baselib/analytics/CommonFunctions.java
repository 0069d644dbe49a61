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

    /**
     * 6 to 15 digits, optionally after a "+", with spaces, dashes, dots or brackets between
     */
    public boolean isValidPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone) || !phone.trim().matches("\\+?[0-9 ()\\-.]+")) return false;
        int digits = phone.replaceAll("[^0-9]", "").length();
        return digits >= 6 && digits <= 15;
    }
}
