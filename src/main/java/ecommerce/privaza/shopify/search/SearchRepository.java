/*
 * Runs a paged product search against a search integration and turns its JSON reply into a
 * ConfigModel. search() reads the integration's settings to decide which sections to show and
 * builds the request URL; SearchObservable then executes it and calls parseResponse. parseResponse
 * fills products (object1), extras (object2), categories (object3) and keywords (object4), and
 * advances the pagination cursor. The section flags and paginationStart are shared between the two
 * calls, so search() must run first, and calling search() again on the same instance requests the
 * next page.
 */
package ecommerce.privaza.shopify.search;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.R;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.json.ProductJsonParser;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

public class SearchRepository {

    private Context context = null;
    private IntegrationsModel integrations;
    private String term;
    /**
     * Pagination cursor: search() sends it, and parseResponse replaces it with the start of the
     * next page.
     */
    private String paginationStart;
    private String sourceScreen;
    /**
     * These flags are only ever set to true, never reset, so on a reused instance sections enabled
     * by an earlier search() stay on.
     */
    private boolean showKeywords = false;
    private boolean showCategories = false;
    private boolean showProducts = false;

    public SearchRepository(Context context, IntegrationsModel integrations, String term, String paginationStart, String sourceScreen) {
        this.context = context;
        this.integrations = integrations;
        this.term = term;
        this.paginationStart = paginationStart;
        this.sourceScreen = sourceScreen;
    }

    /**
     * Removes bold markup from suggestions, for example "<b>red</b> shoes" becomes "red shoes".
     */
    private ArrayList<String> parseKeywords(JSONArray categories) throws JSONException {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < categories.length(); i++) {
            String name = categories.get(i).toString()
                    .replace("<b>", "")
                    .replace("</b>", "");
            arrayList.add(name);
        }
        return arrayList;
    }

    public Observable<ConfigModel> search() {

        // The integration URL is expected to already contain a query string, because parameters
        // are appended with "&".
        String url = integrations.getUrl();
        if (TextUtils.isEmpty(paginationStart)) paginationStart = "0";
        // For a term of "red shoes" on the first page this appends
        // "&term=red%20shoes&paginationStartsFrom=0".
        String URL = url + "&term=" + Uri.encode(term) + "&paginationStartsFrom=" + paginationStart;

        try {
            // With no details object, no flag is set, and parseResponse returns only extras. When
            // search is disabled or has no showing_sections, only products are shown.
            if (integrations.getDetailsObject() != null) {
                JSONObject search_obj = (JSONObject) integrations.getDetailsObject();
                if (search_obj != null && (search_obj.has("enabled") && search_obj.getBoolean("enabled"))) {
                    if (search_obj != null && search_obj.has("showing_sections")) {
                        JSONArray showing_sections = search_obj.getJSONArray("showing_sections");
                        for (int i = 0; i < showing_sections.length(); i++) {
                            // A section without an "enabled" boolean throws into the catch below,
                            // which turns products on but keeps any flags already set.
                            if (showing_sections.getJSONObject(i).getBoolean("enabled")) {
                                {
                                    String type = showing_sections.getJSONObject(i).getString("type");
                                    switch (type) {
                                        case "keywords":
                                            showKeywords = true;
                                            break;
                                        case "categories":
                                            showCategories = true;
                                            break;
                                        case "products":
                                            showProducts = true;
                                            break;
                                    }
                                }
                            }
                        }
                    } else showProducts = true;
                } else showProducts = true;
            }
        } catch (Exception e) {
            // Any settings parsing error falls back to showing products.
            showProducts = true;
        }
        AnalyticsLogger.log("Customer URL", URL);
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(URL)
                .get()
                .build();
        SearchObservable searchObservable = new SearchObservable(this, client, request);
        return Observable.create(searchObservable);
    }

    public ConfigModel parseResponse(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {

                ConfigModel configModel = new ConfigModel();
                JSONObject searchObj = new JSONObject(response);
                JSONObject extras = new JSONObject();
                // categories and keywords are only shown on the first page
                if (paginationStart.equalsIgnoreCase("0")) {
                    if (showCategories && searchObj.has("categories")) {
                        JSONArray categories = searchObj.getJSONArray("categories");
                        if (categories != null && categories.length() > 0)
                            configModel.object3 = parseCategories(categories);
                    }
                    if (showKeywords && searchObj.has("autoComplete")) {
                        JSONArray keywords = searchObj.getJSONArray("autoComplete");
                        if (keywords != null && keywords.length() > 0)
                            configModel.object4 = parseKeywords(keywords);
                    }
                }
                if (searchObj.has("meta")) {
                    JSONObject meta = searchObj.getJSONObject("meta");
                    int paginationStartFrom = meta.getInt("paginationStartFrom");
                    int noOfResults = meta.getInt("noOfResults");
                    int totalResultsFound = meta.getInt("totalResultsFound");
                    // Example: a start of 0, 20 results and 45 in total set the cursor to "20"
                    // with products_end false. The next page moves it to "40", and a last page of
                    // 5 gives 45 ≥ 45, so products_end is true.
                    paginationStart = String.valueOf(paginationStartFrom + noOfResults);
                    if ((paginationStartFrom + noOfResults) >= totalResultsFound) {
                        extras.put("products_end", true);
                    } else extras.put("products_end", false);

                    extras.put("totalItems", totalResultsFound);
                }
                // TAG carries the cursor for the next request, or the unchanged one when the reply
                // has no meta.
                extras.put("TAG", paginationStart);
                extras.put(context.getString(R.string.keywords), term);

                if (showProducts && searchObj.has("result")) {
                    JSONArray products = searchObj.getJSONArray("result");
                    extras.put(context.getString(R.string.keywords), term);

                    if (products.length() > 0) {
                        ArrayList<ProductModel> productList = new ArrayList<>();
                        for (int loop = 0; loop < products.length(); loop++) {
                            ProductModel productModel = parseProduct(products.getJSONObject(loop));
                            // A null result means the product was hidden as out of stock or could
                            // not be parsed, and it is skipped.
                            if (productModel != null) productList.add(productModel);
                        }
                        if (productList.size() > 0) {
                            configModel.object1 = productList;
                        }
                        configModel.object2 = extras;
                    }
                }

                // Any reply that parses as JSON is marked successful, even one with no products.
                extras.put("REQUEST_STATUS", true);
                configModel.object2 = extras;
                // A later page with no products forces products_end, so paging stops even without
                // meta.
                if (!paginationStart.equalsIgnoreCase("0") && configModel.object1 == null) {
                    extras.put("products_end", true);
                }
                return configModel;
            }

        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e,
                    AppConfig.clientInfo.getApp_id(), "",
                    SearchRepository.class.getSimpleName()).execute();
        }
        return null;
    }

    /**
     * Keeps only entries whose type is "Category" in any letter case and strips "category_" from
     * their ids, for example "category_123" becomes "123". An entry without "name" throws and ends
     * the loop, returning the categories collected so far.
     */
    private List<CategoryModel> parseCategories(JSONArray categories) {
        List<CategoryModel> categoryList = new ArrayList<>();
        try {
            if (categories.length() > 0) {
                for (int i = 0; i < categories.length(); i++) {
                    CategoryModel category = new CategoryModel();
                    JSONObject jsonObject = categories.getJSONObject(i);
                    category.setCategory_name(jsonObject.getString("name"));
                    if (jsonObject.has("type") && !TextUtils.isEmpty(jsonObject.getString("type")) && jsonObject.getString("type").equalsIgnoreCase("Category")) {
                        if (jsonObject.has("itemGroupId"))
                            category.setCategory_id(jsonObject.getString("itemGroupId").replace("category_", ""));
                        categoryList.add(category);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryList;
    }

    /**
     * Out-of-stock products are dropped only when the current screen has a preference key and that
     * preference says to hide them; an empty or unknown screen shows all products. The item counts
     * as in stock when "inStock" is empty or "yes" in any letter case. A missing "inStock",
     * "price", "name" or "itemGroupId" key, or a price that Float.parseFloat rejects, throws, and
     * the method returns null.
     */
    private ProductModel parseProduct(JSONObject productObj) {
        try {
            ProductModel productModel = new ProductModel();

            ProductJsonParser productJsonParser = new ProductJsonParser(context);
            Gson gson = new Gson();

            String key = "";

            if (!TextUtils.isEmpty(sourceScreen)) {
                if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_home))) {
                    key = context.getString(R.string.show_out_of_stock_products_home);
                } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_search))) {
                    key = context.getString(R.string.show_out_of_stock_products_search);
                } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_plp))) {
                    key = context.getString(R.string.show_out_of_stock_products_plp);
                } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_account))) {
                    key = context.getString(R.string.show_out_of_stock_products_account);
                }
            }
            boolean showOutOfStockProducts = true;
            if (!TextUtils.isEmpty(key))
                showOutOfStockProducts = Utility.getInstance(context).
                        showOutOfStockProducts(key);
            boolean isOutOfStock = true;
            if (TextUtils.isEmpty(productObj.getString("inStock")) || productObj.getString("inStock").equalsIgnoreCase("yes"))
                isOutOfStock = false;
            if (showOutOfStockProducts || !isOutOfStock) {
                ArrayList<Variant> variants = new ArrayList<>();
                // A price such as "19.99" becomes a single variant priced 19.99f; an empty price
                // leaves the variant list empty.
                if (!TextUtils.isEmpty(productObj.getString("price"))) {
                    Variant variant = new Variant();
                    variant.setPrice(Float.parseFloat(productObj.getString("price")));
                    variants.add(variant);
                }

                if (!productObj.isNull("image")) {
                    String src = productObj.getString("image");
                    if (!TextUtils.isEmpty(src)) {
                        ImageInfo imageInfo = new ImageInfo();
                        src = productJsonParser.buildImageUrl(context, src);
                        imageInfo.setSrc(src);
                        productModel.setImageInfo(imageInfo);
                    }
                }
                if (productModel.getImageInfo() == null && productModel.getImageInfoList() != null &&
                        productModel.getImageInfoList().size() > 0) {
                    ImageInfo imageInfo = productModel.getImageInfoList().get(0);

                    String src = productJsonParser.buildImageUrl(context, imageInfo.getSrc());
                    imageInfo.setSrc(src);
                    productModel.setImageInfo(imageInfo);
                }
                productModel.setTitle(productObj.getString("name"));
                productModel.setProduct_id(productObj.getString("itemGroupId"));
                if (productObj.has("url"))
                    productModel.setProductURL(productObj.getString("url"));
                if (productObj.has("tags"))
                    productModel.setTags(productObj.getString("tags"));
                productModel.setIsOutOfStock(isOutOfStock);
                productModel.setVariantList(variants);
                // Marks the product as coming from the search integration rather than from the
                // store's own product data.
                productModel.setPublished_at("Integration");
                // Serialized last so that the stored JSON includes every field set above.
                String productString = gson.toJson(productModel);
                productModel.setJsonObject(productString);
                return productModel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
