/*
 * Requests one page of products for a collection with the chosen sort order and filters, and
 * converts a reply into a result Bundle. fetchProducts builds a multipart POST and returns an
 * Observable that hands this loader, the client and the request to JsonBundleRequest.
 * parseProducts turns the products object of a JSON reply into ProductModel objects plus paging
 * flags.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.R;
import ecommerce.privaza.shopify.json.ProductJsonParser;
import ecommerce.plobalapps.shopify.common.Utility;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.utils.AppFunctions;
import privaza.android.baselib.model.ProductModel;

public class ProductPageLoader {
    private AppFunctions urlHelper;
    private Context context = null;
    private JSONObject config;
    /**
     * categoryId is passed to the product parser; page defaults to 1 when empty.
     */
    private String categoryId, page, sortBy, filters;


    public ProductPageLoader(Context context, JSONObject config, String categoryId, String page, String sortBy, String filters) {
        this.config = config;
        this.context = context;
        this.page = page;
        this.sortBy = sortBy;
        this.categoryId = categoryId;
        this.filters = filters;
        urlHelper = AppFunctions.getInstance(context);
    }

    public io.reactivex.Observable<Bundle> fetchProducts() {
        // A missing api_key or app_id leaves the empty default, and app_id is not read when
        // api_key is missing.
        String api_key = "", app_id = "";
        try {
            api_key = config.getString("api_key");
            app_id = config.getString("app_id");
        } catch (Exception e) {

        }
        String url = urlHelper.getApiBaseUrl(context);
        String code = "";
        // The preview code is appended to the URL only when non-empty, but the code form part is
        // always sent, as an empty string outside preview apps or when no code is stored.
        if (!TextUtils.isEmpty(url)) {
            url += "filters?do=apply_filters&app_key=" + AppConfig.clientInfo.getApp_key();
            if (AppConfig.clientInfo.is_preview_app()) {
                code = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(context.getString(R.string.preview_activity_preview_code), "");
                if (!TextUtils.isEmpty(code)) {
                    url += "&code=" + code;
                }
            }
        }
        // An empty or null page is replaced with 1, and the field keeps that value.
        if (TextUtils.isEmpty(page)) {
            page = "1";
        }
        MultipartBody filterRequestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("sort_by", sortBy)
                .addFormDataPart("filters", filters)
                .addFormDataPart("page", page)
                .addFormDataPart("do", "apply_filters")
                .addFormDataPart("app_key", AppConfig.clientInfo.getApp_key())
                .addFormDataPart("code", code)
                .build();
        // A plain OkHttpClient, so OkHttp's default timeouts apply.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request filterListRequest = new Request.Builder()
                .url(url)
                .post(filterRequestBody)
                .addHeader("Api-Key", api_key)
                .addHeader("App-Id", app_id)
                .addHeader("Version-No", String.valueOf(1))
                .addHeader("Platform", "ANDROID")
                .addHeader("Code-Version", "70")
                .build();
        // Observable.create defers the network work to JsonBundleRequest until subscription.
        return io.reactivex.Observable.create(new JsonBundleRequest(this, okHttpClient, filterListRequest));
    }

    /**
     * Returns null when any required key is missing: products, its data array, has_next or
     * next_page.
     */
    final Bundle parseProducts(JSONObject responseJson) {
        try {
            JSONObject object = responseJson.getJSONObject("products");
            JSONArray productDetailJsonArray = object.getJSONArray("data");
            Bundle bundle = new Bundle();
            ProductJsonParser parser = new ProductJsonParser(context);
            Gson gson = new Gson();
            ArrayList<ProductModel> alproductModel = new ArrayList<>();
            int j;
            if (productDetailJsonArray != null && productDetailJsonArray.length() > 0) {
                // Products the parser returns as null are left out; each kept product stores its
                // own Gson JSON, made before setJsonObject is called so the text reflects the
                // product as parsed.
                for (j = 0; j < productDetailJsonArray.length(); j++) {
                    JSONObject productJson = productDetailJsonArray.getJSONObject(j);
                    ProductModel product = parser.parseProductDetail(productJson, categoryId);
                    if (product != null) {
                        String jsonObject = gson.toJson(product);
                        product.setJsonObject(jsonObject);
                        alproductModel.add(product);
                    }
                }
            }
            // products_end is the inverse of has_next, so the last page sets it true.
            if (!object.getBoolean("has_next")) {
                bundle.putBoolean("products_end", true);
            } else {
                bundle.putBoolean("products_end", false);
            }
            // The out-of-stock setting for product lists travels in the same Bundle, keyed by the
            // json_key_show_out_of_stock_products string.
            boolean showOutOfStockProducts = Utility.getInstance(context).showOutOfStockProducts(context.getString(R.string.show_out_of_stock_products_plp));
            bundle.putBoolean((context.getString(R.string.json_key_show_out_of_stock_products)), showOutOfStockProducts);
            bundle.putParcelableArrayList(context.getResources().getString(R.string.product_list), alproductModel);
            // TAG carries next_page as text, and REQUEST_STATUS is true on every non-null result.
            bundle.putString("TAG", object.getString("next_page"));
            bundle.putBoolean("REQUEST_STATUS", true);
            return bundle;
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", ProductPageLoader.class.getSimpleName());
        }
        return null;
    }
}
