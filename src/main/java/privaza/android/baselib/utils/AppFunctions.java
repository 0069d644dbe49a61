/*
 * Hands out one shared instance and saves the customer account in two places: a private
 * preferences file and AppConfig.clientInfo. The value is therefore seen at once in memory and
 * again after a restart.
 */
package privaza.android.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import privaza.android.baselib.R;
import privaza.android.baselib.analytics.AppConfig;

/**
 * The same functions as analytics.AppFunctions, plus the customer account settings.
 */
public class AppFunctions extends privaza.android.baselib.analytics.AppFunctions {
    private static AppFunctions instance;

    protected AppFunctions(Context context) {
        super(context);
    }

    /**
     * The first call's context is kept. Later calls return that same instance and ignore their own
     * context.
     */
    public static AppFunctions getInstance(Context context) {
        if (instance == null) {
            instance = new AppFunctions(context);
        }
        return instance;
    }

    /**
     * keeps the customer account setting (read back by Utility.getCustomerAccountSettings)
     */
    public void saveCustomerAccount(String customerAccount) {
        SharedPreferences clientPreferences = context.getSharedPreferences("client_basic_details", Context.MODE_PRIVATE);
        // apply() writes to disk in the background. The key comes from a string resource, so
        // readers must use the same resource.
        clientPreferences.edit().putString(context.getString(R.string.customer_account), customerAccount).apply();
        AppConfig.clientInfo.setCustomer_account(customerAccount);
    }
}
