/*
 * Keeps one chosen Locale in a static field and pushes it into Android configuration. setLocale
 * stores it and makes it the JVM default. applyLocale overrides a ContextThemeWrapper's
 * configuration on API 17 and later, while applyLocaleToResources rewrites a Context's Resources
 * on older releases. A null locale makes both apply methods do nothing, so setLocale has to run
 * first.
 */
package privaza.android.baselib.analytics;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;

import java.util.Locale;

public class LocaleHelper {
    public static Locale locale;

    public static void setLocale(Locale locale) {
        LocaleHelper.locale = locale;
        if (LocaleHelper.locale != null) {
            Locale.setDefault(LocaleHelper.locale);
        }
    }


    /**
     * Must be called before the wrapper's resources are first used; ContextThemeWrapper otherwise
     * throws IllegalStateException, which the catch only prints.
     */
    public static void applyLocale(ContextThemeWrapper wrapper) {

        try {
            if (locale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Configuration configuration = new Configuration();
                configuration.setLocale(LocaleHelper.locale);

                configuration.setLayoutDirection(LocaleHelper.locale);
                wrapper.applyOverrideConfiguration(configuration);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void applyLocaleToResources(Context context, Configuration newConfig) {

        if (locale != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = new Configuration(newConfig);
            config.locale = locale;
            config.setLayoutDirection(config.locale);
            Resources res = context.getResources();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}
