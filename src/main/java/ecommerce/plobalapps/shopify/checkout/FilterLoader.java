/*
 * Fetches the product filters for a collection and turns the JSON reply into FilterModel objects.
 * fetchFilters assembles a multipart POST with the app key, optional selected filters, collection
 * id and preview code, and returns an Observable whose FilterListSubscriber runs the request and
 * calls back into parseFilters. parseFilters reads each visible filter, builds evenly spaced price
 * buckets for the price filter and item lists, with selection, swatch and mapping data, for the
 * others. Filters that end up with no values are dropped.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.utils.AppFunctions;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.FilterModel;
import privaza.android.baselib.model.FilterValueModel;

public class FilterLoader {
    private Messenger replyMessenger = null;
    private Context context = null;
    /**
     * Holds the api_key and app_id strings sent as headers.
     */
    private JSONObject config;
    private CategoryModel category;
    /**
     * When non-empty, sent as the filters form part together with the id of filter under get_for,
     * so filter must be set whenever this is.
     */
    private String filterKeys;
    private FilterModel filter;
    private AppFunctions urlHelper;


    public FilterLoader(Messenger replyMessenger, Context context, JSONObject config, CategoryModel category, String filterKeys, FilterModel filter) {
        this.config = config;
        this.replyMessenger = replyMessenger;
        this.context = context;
        this.category = category;
        this.filterKeys = filterKeys;
        this.filter = filter;
        urlHelper = AppFunctions.getInstance(this.context.getApplicationContext());
    }

    /**
     * Builds everything up front but sends nothing; the request goes out only when the returned
     * Observable is subscribed.
     */
    public io.reactivex.Observable<ArrayList<FilterModel>> fetchFilters() {
        String api_key = "", app_id = "";
        // A missing api_key or app_id leaves the empty default; if api_key is missing, app_id is
        // not read either.
        try {
            api_key = config.getString("api_key");
            app_id = config.getString("app_id");
        } catch (Exception e) {

        }
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM).addFormDataPart("do", "get_filters").addFormDataPart("app_key", AppConfig.clientInfo.getApp_key());
        if (!TextUtils.isEmpty(filterKeys)) {
            builder.addFormDataPart("filters", filterKeys)
                    .addFormDataPart("get_for", filter.getId());
        }
        // The collection id and preview code go both into the URL query and into the form body;
        // when the base URL is empty neither is added anywhere.
        String url = urlHelper.getApiBaseUrl(context);
        if (!TextUtils.isEmpty(url)) {
            url += "filters?do=get_filters&app_key=" + AppConfig.clientInfo.getApp_key();
            if (category != null && !TextUtils.isEmpty(category.getCategory_id())) {
                url += "&collection_id=" + category.getCategory_id();
                builder.addFormDataPart("collection_id", category.getCategory_id());
            }
            if (AppConfig.clientInfo.is_preview_app()) {
                // The preview code is read from the app's private SharedPreferences named after
                // the package, and is added only when non-empty.
                String code = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(context.getString(R.string.preview_activity_preview_code), "");
                if (!TextUtils.isEmpty(code)) {
                    url += "&code=" + code;
                    builder.addFormDataPart("code", code);
                }
            }
        }
        MultipartBody filterRequestBody = builder.build();
        // Connect, write and read timeouts are each one minute.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).writeTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build();
        Request.Builder builderReuest = new Request.Builder();
        Request.Builder requstt = builderReuest.addHeader("Api-Key", api_key).addHeader("App-Id", app_id).addHeader("Version-No", String.valueOf(1)).addHeader("Platform", "ANDROID")
                .addHeader("Code-Version", "70");
        // App-Language carries the selected language's country code, only when the feature flag is
        // on and a language is selected.
        if (AppConfig.FeatureFlags.enabled && AppConfig.clientInfo.getSelectedLanguage() != null) {
            requstt.addHeader("App-Language", AppConfig.clientInfo.getSelectedLanguage().getCountry_code());
        }
        requstt.url(url)
                .post(filterRequestBody);
        return io.reactivex.Observable.create(new FilterListSubscriber(this, okHttpClient, requstt));
    }

    /**
     * Returns the visible filters that have at least one value, in the key order of the filters
     * object. An exception while building a filter's values skips only that filter; one while
     * reading its show, key, label or type fields ends the loop and keeps the filters already
     * collected; a missing filters object gives an empty list, which FilterListSubscriber reports
     * as an error.
     */
    final ArrayList<FilterModel> parseFilters(JSONObject jsonObject) {
        ArrayList<FilterModel> filterModels = new ArrayList<>();

        try {
            JSONObject Filters = jsonObject.getJSONObject("filters");
            Iterator<String> keys = Filters.keys();
            while (true) {
                try {
                    if (!keys.hasNext()) {
                        break;
                    }
                    JSONObject filter = Filters.getJSONObject(keys.next());
                    if (!filter.getBoolean("show")) {
                        continue;
                    }
                    FilterModel filterModel = new FilterModel();
                    filterModel.setId(filter.getString("key"));
                    filterModel.setName(filter.getString("label"));
                    if (filter.has("select_type")) {
                        filterModel.setType(filter.getString("select_type"));
                    }
                    // Display type defaults to list; only swatch changes how items are read.
                    String display_type = "list";
                    if (filter.has("display_type")) {
                        display_type = filter.getString("display_type");
                    }
                    ArrayList<FilterValueModel> filterValueModels;
                    ArrayList<FilterValueModel> selectedfilterValueModels;
                    try {
                        filterValueModels = new ArrayList<>();
                        selectedfilterValueModels = new ArrayList<>();
                    } catch (Exception e) {
                        continue;
                    }
                    try {
                        String key = filter.getString("key");
                        // The price filter has no item list; its values are generated from
                        // min_price and max_price, which arrive as strings.
                        if (key.equals("app_product_price")) {
                            double min = Double.parseDouble(filter.getString("min_price"));
                            double max = Double.parseDouble(filter.getString("max_price"));
                            // When max is not above min no bucket is made, so the size check below
                            // drops the price filter.
                            if (max > min) {
                                // Split the price span into range_count consecutive buckets
                                int range_count = filter.getInt("range_count");
                                // gap is rounded up, so the last bucket can end above max.
                                // Example: min 0, max 1000, range_count 3 gives gap ceil(333.33) =
                                // 334 and values 0.0__334.0, 334.0__668.0 and 668.0__1002.0. A
                                // range_count of 0 divides a double by zero, giving an infinite
                                // gap and no buckets.
                                double gap = Math.ceil((max - min) / range_count);
                                double from = min;
                                double to = from + gap;
                                for (int i = 0; i < range_count; i++) {
                                    FilterValueModel model = new FilterValueModel();
                                    model.setId(key);
                                    // The label shows both ends through formatCurrency joined by
                                    // the to_label text, while the value joins the raw doubles
                                    // with two underscores.
                                    model.setLabel(urlHelper.formatCurrency(String.valueOf(from)) + " " + context.getString(R.string.to_label) + " " + urlHelper.formatCurrency(String.valueOf(to)));
                                    model.setValue(from + "__" + to);
                                    model.setIs_enabled(true);
                                    // Position is the value's zero-based index in this filter's
                                    // list.
                                    model.setPosition(filterValueModels.size());
                                    filterValueModels.add(model);
                                    from = from + gap;
                                    to = to + gap;
                                }
                            }
                        } else {
                            JSONObject items = filter.getJSONObject("items");
                            Iterator<String> itemKeys = items.keys();
                            while (itemKeys.hasNext()) {
                                JSONObject item = items.getJSONObject(itemKeys.next());
                                if (item.getBoolean("show")) {
                                    FilterValueModel model = new FilterValueModel();
                                    model.setId(item.getString("key"));
                                    model.setLabel(item.getString("label"));
                                    model.setValue(item.getString("value"));
                                    // The swatch colour is kept only for swatch filters whose item
                                    // supplies one.
                                    if (display_type.equals("swatch") && item.has("swatch_color")) {
                                        model.setDisplay_view(item.getString("swatch_color"));
                                    }
                                    boolean is_enabled = true;
                                    if (item.has("is_enabled")) {
                                        is_enabled = item.getBoolean("is_enabled");
                                    }
                                    model.setIs_enabled(is_enabled);
                                    boolean is_selected = false;
                                    // Disabled items are never selected, whatever is_selected
                                    // says; for enabled items the selected flag is also stored
                                    // through setRequired.
                                    if (is_enabled) {
                                        if (item.has("is_selected")) {
                                            is_selected = item.getBoolean("is_selected");
                                            model.setRequired(is_selected);
                                        }
                                    }
                                    // mapping is an object of string arrays, copied into a map
                                    // from each key to its list of strings.
                                    if (item.has("mapping")) {
                                        JSONObject Mapping = item.getJSONObject("mapping");
                                        Iterator<String> mapKeys = Mapping.keys();
                                        HashMap<String, ArrayList<String>> mappings = new HashMap<>();
                                        while (mapKeys.hasNext()) {
                                            String key_map = mapKeys.next();
                                            JSONArray values = Mapping.getJSONArray(key_map);
                                            ArrayList<String> valuearraylist = new ArrayList<>();
                                            for (int j = 0; j < values.length(); j++) {
                                                valuearraylist.add(values.getString(j));
                                            }
                                            mappings.put(key_map, valuearraylist);
                                        }
                                        model.setMapping(mappings);
                                    }
                                    model.setPosition(filterValueModels.size());
                                    // Selected items appear in both lists as the same object, so
                                    // the selected list is a subset of the values.
                                    if (is_selected) {
                                        selectedfilterValueModels.add(model);
                                    }
                                    filterValueModels.add(model);
                                }
                            }
                        }
                        // A filter is kept only if it produced at least one value; the selected
                        // count is the size of the selected list.
                        if (filterValueModels.size() > 0) {
                            filterModel.setSelectedValues(selectedfilterValueModels);
                            filterModel.setValues_selected_count(selectedfilterValueModels.size());
                            filterModel.setValues(filterValueModels);
                            filterModels.add(filterModel);
                        }
                    } catch (Exception e) {

                    }
                } catch (Exception e) {
                    new ErrorReportTask(this.context, e, AppConfig.clientInfo.getApp_id(), "", FilterLoader.class.getSimpleName());
                    break;
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this.context, e, AppConfig.clientInfo.getApp_id(), "", FilterLoader.class.getSimpleName());
        }
        return filterModels;
    }
}
