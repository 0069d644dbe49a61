/*
 * Fetches product metafields for the current app and language and, for the translated type,
 * applies option and variant translations to a ProductModel. fetchMetafields turns the bundle's ID
 * and TYPE entries into a URL and returns a lazy Observable backed by MetafieldsSubscriber, which
 * reads and writes the same bundle field and calls applyTranslations. Callers must set TYPE,
 * because the subscriber ends in an error without it.
 */
package privaza.android.baselib.network.tasks;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.R;
import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

public class ProductMetafieldsManager {
    /**
     * Package-private so MetafieldsSubscriber can read TYPE and OBJECT from it and add Title and
     * Description to it.
     */
    Bundle bundle;
    String baseUrl;

    public ProductMetafieldsManager(Context context, Bundle bundle) {
        // A null bundle is replaced by an empty one, so later containsKey and put calls need no
        // null check.
        this.bundle = (bundle == null ? new Bundle() : bundle);
        this.baseUrl = context.getString(R.string.metafields_base_url);
    }

    /**
     * fetches product meta data like title, description etc... as per data passed on bundle
     */
    public io.reactivex.Observable<Bundle> fetchMetafields() {
        // With ID 123, language namespace fr and TYPE MEAT_TYPE_ALL, the path after the base URL
        // is LIVE, the app key, then metafields/product/123/fr/translated.json; each optional part
        // is left out when its source is absent.
        String actionUrl = baseUrl + "LIVE/" + AppConfig.clientInfo.getApp_key() + "/metafields/product/";

        if (bundle.containsKey("ID"))
            actionUrl += bundle.getString("ID") + "/";
        if (AppConfig.clientInfo.getSelectedLanguage() != null)
            actionUrl += AppConfig.clientInfo.getSelectedLanguage().getLanguage_namespace() + "/";

        // A missing or unrecognised TYPE adds no file name, so the URL ends in a slash.
        if (bundle.containsKey("TYPE")) {
            switch (bundle.getString("TYPE")) {
                case "MEAT_TYPE_TITLE_DESC":
                    actionUrl += "all.json";
                    break;
                case "MEAT_TYPE_ALL":
                    actionUrl += "translated.json";
                    break;
                case "MEAT_TYPE_TITLE":
                    actionUrl += "title/all.json";
                    break;

            }

        }

        AnalyticsLogger.log("Customer URL", actionUrl);

        // Each phase may wait up to one minute before the call fails with an exception that the
        // subscriber reports through onError.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES).build();

        Request request = new Request.Builder().url(actionUrl).get().build();

        // No request is sent until the Observable is subscribed.
        return io.reactivex.Observable.create(new MetafieldsSubscriber(this, client, request));
    }

    /**
     * applies translations to the product's options and variants
     * @param objectJson object holding translation
     * @param model product model whose translation needs to be applied.
     */
    final void applyTranslations(JSONObject objectJson, ProductModel model) {
        // Any exception, such as one from a missing key, stops processing quietly; entries handled
        // before it keep their translations.
        try {
            ArrayList<ProductOptions> opList = model.getOptionList();
            JSONArray arr = objectJson.getJSONArray("translated_options");
            // Options are matched to translated_options by index, so translations apply only when
            // both have the same length; for example, two options against three entries leaves
            // both options and variants untouched.
            if (opList.size() == arr.length()) {
                for (int i = 0; i < opList.size(); i++) {
                    JSONObject jobj = arr.getJSONObject(i);

                    String transl_name = jobj.optString("name");
                    ArrayList<String> trans_values = new ArrayList<String>();
                    JSONArray tvarr = null;
                    // getJSONArray throws when values is absent, which ends the whole method
                    // through the catch.
                    tvarr = jobj.getJSONArray("values");
                    if (tvarr != null) {
                        int tvlength = tvarr.length();
                        if (tvlength != 0) {
                            for (int j = 0; j < tvlength; j++) {
                                trans_values.add(tvarr.optString(j));
                            }
                        }
                    }
                    ProductOptions tmppop = opList.get(i);
                    tmppop.setTranslated_name(transl_name);
                    tmppop.setTranslated_values(trans_values);
                }
                //apply translations to variants
                ArrayList<Variant> vlist = model.getVariantList();
                JSONArray arrvar = objectJson.getJSONArray("variants");
                // For each variant, the variants array is scanned linearly for an entry with the
                // same id, and only the first match is used.
                for (int i = 0; i < vlist.size(); i++) {
                    Variant cur = vlist.get(i);
                    ArrayList<ProductOptions> opl = cur.getOptionList();
                    int inside_counter;
                    for (inside_counter = 0; inside_counter < arrvar.length(); inside_counter++) {
                        JSONObject jobjtmp = arrvar.getJSONObject(inside_counter);
                        if (cur.getVariants_Id().equals(jobjtmp.getString("id"))) {
                            String opt1 = "";
                            String opt2 = "";
                            String opt3 = "";
                            // JSON null is skipped here, and the text null is rejected below, so
                            // neither overwrites a name.
                            if (!jobjtmp.isNull("option1"))
                                opt1 = jobjtmp.optString("option1");
                            if (!jobjtmp.isNull("option2"))
                                opt2 = jobjtmp.optString("option2");
                            if (!jobjtmp.isNull("option3"))
                                opt3 = jobjtmp.optString("option3");

                            // option1 to option3 map to the variant's first three options, and
                            // each is applied only when the variant has that many.
                            if (!TextUtils.isEmpty(opt1) && !opt1.equalsIgnoreCase("null") && opl.size() > 0) {
                                opl.get(0).setTranslated_name(opt1);
                            }
                            if (!TextUtils.isEmpty(opt2) && !opt2.equalsIgnoreCase("null") && opl.size() > 1) {
                                opl.get(1).setTranslated_name(opt2);
                            }
                            if (!TextUtils.isEmpty(opt3) && !opt3.equalsIgnoreCase("null") && opl.size() > 2) {
                                opl.get(2).setTranslated_name(opt3);
                            }
                            break;
                        }
                    }
                }


            }
        } catch (Exception ex) {
        }
    }

}
