/*
 * Caches the host activity, context, app preferences and shared helper singletons when the
 * fragment attaches, and wraps preference reads and writes. Each alias field points to the same
 * object as the first field of its group, so subclasses can use any of the names. All these fields
 * are null before onAttach, and the preference helpers use prefs or context, so they must not run
 * earlier.
 */
package obvirio.android.app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.analytics.PriceFormatter;
import privaza.android.baselib.network.ConnectivityChecker;

/**
 * Base of the feature fragments: the host activity, the app's preferences and the shared helpers.
 * The same objects go by several names in the fragments (activity / hostActivity / baseActivity,
 * prefs / preferences, connectivity / networkUtils / networkChecker, analytics / functions).
 */
public abstract class BaseFragment extends Fragment {

    public AppCompatActivity activity;
    public AppCompatActivity hostActivity;
    public AppCompatActivity baseActivity;
    public Context context;
    public SharedPreferences prefs;
    public SharedPreferences preferences;
    public PlobalFunctions analytics;
    public PlobalFunctions functions;
    public PriceFormatter priceFormatter;
    public ConnectivityChecker connectivity;
    public ConnectivityChecker networkUtils;
    public ConnectivityChecker networkChecker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails unless the host is an AppCompatActivity.
        this.activity = (AppCompatActivity) getActivity();
        this.hostActivity = this.activity;
        this.baseActivity = this.activity;
        this.context = context;
        // The preferences file is named after the package and opened in private mode.
        this.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        this.preferences = this.prefs;
        this.analytics = PlobalFunctions.getInstance(context.getApplicationContext());
        this.functions = this.analytics;
        this.priceFormatter = PriceFormatter.getInstance(context.getApplicationContext());
        this.connectivity = ConnectivityChecker.getInstance(context.getApplicationContext());
        this.networkUtils = this.connectivity;
        this.networkChecker = this.connectivity;
    }

    public void showToast(String message) {
        // When the fragment is detached getActivity is null, and no toast is shown.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void savePreference(String key, boolean value) {
        saveBooleanPreference(key, value);
    }

    /**
     * A null or empty key is skipped without error; apply writes to disk asynchronously.
     */
    public void saveBooleanPreference(String key, boolean value) {
        if (!TextUtils.isEmpty(key)) {
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public void saveStringPreference(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void setPreference(String key, String value) {
        saveStringPreference(key, value);
    }

    /**
     * Unlike the writers, the reads do not check the key.
     */
    public String getPreference(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public String getStringPreference(String key, String defaultValue) {
        return getPreference(key, defaultValue);
    }

    public boolean getBooleanPreference(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Writes to a separate preferences file named by fileName, not to prefs; it uses context, so
     * it also needs onAttach to have run.
     */
    public void updateCache(String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
