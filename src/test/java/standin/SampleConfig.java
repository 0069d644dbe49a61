// Gives the app the sample store's config (stubs/server/data/config.json, what the stand-in's init serves) the way the
// start does: cached as the init response, AppConfig filled from it (PlobalFunctions) and the ecomm settings stored
// (Utility.storeEcomm). An edit may switch the config first (e.g. another search integration).
package standin;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.common.RequestHandler;
import privaza.android.baselib.analytics.PlobalFunctions;

public final class SampleConfig {
    public interface Edit {
        void apply(JSONObject app) throws Exception;
    }

    private SampleConfig() {
    }

    /** The app's config of the sample store, after the edit; returns its "app" object. */
    public static JSONObject load(Context context, Edit edit) throws Exception {
        // Relative to the basedir property, or to the working directory when it is unset.
        File file = new File(System.getProperty("basedir", "."), "stubs/server/data/config.json");
        JSONObject init = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONObject app = init.getJSONObject("app");
        // the language the app starts in: the store's first
        app.put("selectedLanguage", app.getJSONArray("languages").getJSONObject(0));
        if (edit != null) {
            // The edit sees selectedLanguage already set, so it can replace it.
            edit.apply(app);
        }
        // Stored under the review_client_details key as the cached init response. resetAppConfig
        // below reads from it, so this must come first.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString(context.getString(privaza.android.baselib.R.string.review_client_details), init.toString()).commit();
        // the app's singletons keep the context of the first test: start them again with this one
        for (Class<?> type : new Class<?>[]{Utility.class, PlobalFunctions.class, RequestHandler.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        PlobalFunctions.getInstance(context).resetAppConfig();
        // getJSONObject throws a JSONException when dependency_json or ecomm is absent.
        Utility.getInstance(context).storeEcomm(app.getJSONObject("dependency_json").getJSONObject("ecomm"));
        return app;
    }

    /** The settings of the ecomm part of the config (dependency_json.ecomm.settings). */
    public static JSONObject settings(JSONObject app) throws Exception {
        return app.getJSONObject("dependency_json").getJSONObject("ecomm").getJSONObject("settings");
    }
}
