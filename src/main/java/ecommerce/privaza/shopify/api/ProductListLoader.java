/*
 * Fetches one page of products from a search integration and turns it into a ConfigModel that
 * holds ProductModel items plus a JSON status object. load() builds the GET request from the
 * integration URL, the query and startIndex, then hands it to a ProductPageSubscriber. On
 * subscription, that subscriber runs the call and passes the body back to parseResponse.
 * parseResponse moves startIndex forward, so calling load() again on the same loader fetches the
 * next page. parseProduct turns each item into a ProductModel and drops it when it is out of stock
 * and the source screen is set to hide such products.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.R;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.json.ProductJsonParser;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

public class ProductListLoader {

    private Context context = null;
    private IntegrationsModel integrations;
    private String query;
    private String startIndex;
    private String sourceScreen;


    public ProductListLoader(Context context, IntegrationsModel integrations, String query, String startIndex, String sourceScreen) {
        this.context = context;
        this.integrations = integrations;
        this.query = query;
        this.startIndex = startIndex;
        this.sourceScreen = sourceScreen;
    }

    public io.reactivex.Observable<ConfigModel> load() {
        String custom_url = this.integrations.getUrl();
        // A null or empty startIndex means the first page, at offset 0.
        if (TextUtils.isEmpty(startIndex)) {
            startIndex = "0";
        }
        // Parameters are appended with "&" directly after the integration URL as given, and only
        // the query is percent-encoded.
        custom_url += "&q=" + Uri.encode(query) + "&startIndex=" + startIndex;
        AnalyticsLogger.log("Customer URL", custom_url);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(custom_url)
                .get()
                .build();
        return io.reactivex.Observable.create(new ProductPageSubscriber(this, client, request));
    }


    public ConfigModel parseResponse(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                ConfigModel config = new ConfigModel();
                JSONObject jsonObject = new JSONObject(response);
                JSONObject bundle = new JSONObject();
                // A missing startIndex, itemsPerPage, totalItems or items key throws
                // JSONException; the catch below reports it and the method returns null.
                int startIndex = jsonObject.getInt("startIndex");
                int itemsPerPage = jsonObject.getInt("itemsPerPage");
                int totalItems = jsonObject.getInt("totalItems");

                // This is the offset of the next page: a startIndex of 20 with itemsPerPage 20
                // gives 40. It is stored back in the field so the next load() requests it.
                int tempIndex = startIndex + itemsPerPage;
                this.startIndex = String.valueOf(tempIndex);

                JSONArray productList = jsonObject.getJSONArray("items");


                // The query is echoed in the status object under the keywords string key.
                bundle.put(context.getString(R.string.keywords), query);

                if (productList.length() > 0) {
                    ArrayList<Object> productModelArrayList = new ArrayList<Object>();
                    for (int x = 0; x < productList.length(); x++) {
                        JSONObject product = productList.getJSONObject(x);
                        ProductModel tempModel = parseProduct(product);
                        // Products that fail to parse, or that are hidden as out of stock, come
                        // back null and are left out, so the list can be shorter than the page.
                        if (tempModel != null) {
                            productModelArrayList.add(tempModel);
                        }
                    }
                    bundle.put("REQUEST_STATUS", true);
                    config.object1 = productModelArrayList;
                    // With totalItems 45, a page at 20 gives 40, which is not the end. A page at
                    // 40 gives 60, which is at least 45, so products_end becomes true.
                    if (tempIndex >= totalItems) {
                        bundle.put("products_end", true);
                    } else {
                        bundle.put("products_end", false);
                    }
                    // TAG carries the next start offset as a string, for example "40".
                    bundle.put("TAG", this.startIndex);
                    config.object2 = bundle;
                    return config;

                } else {
                    // An empty items array returns a config with only REQUEST_STATUS false in its
                    // status object. It has no products_end or TAG, and object1 is not assigned.
                    bundle.put("REQUEST_STATUS", false);
                    config.object2 = bundle;
                    return config;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(
                    context,
                    e,
                    AppConfig.clientInfo.getApp_id(),
                    "",
                    ProductListLoader.class.getSimpleName()
            ).execute();
        }
        return null;
    }


    /**
     * Returns null when the product must be hidden, and also when any required field is missing or
     * malformed, because every exception in the try is caught and ends in null.
     */
    private ProductModel parseProduct(JSONObject product) {
        ProductModel currentModel = null;
        try {
            currentModel = new ProductModel();
            ProductJsonParser productJsonParser = new ProductJsonParser(context);
            Gson gson = new Gson();

            String configKey = "";
            boolean isShowOutOfStockProducts = true;

            // Maps the source screen to the config key that controls showing out-of-stock items.
            // An empty or unknown screen keeps the default, which is to show them.
            if (!TextUtils.isEmpty(sourceScreen)) {
                if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_home))) {
                    configKey = context.getString(R.string.show_out_of_stock_products_home);
                } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_search))) {
                    configKey = context.getString(R.string.show_out_of_stock_products_search);
                } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_plp))) {
                    configKey = context.getString(R.string.show_out_of_stock_products_plp);
                } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_account))) {
                    configKey = context.getString(R.string.show_out_of_stock_products_account);
                }
            }

            if (!TextUtils.isEmpty(configKey)) {
                isShowOutOfStockProducts = Utility.getInstance(context).showOutOfStockProducts(configKey);
            }

            // getJSONArray throws when shopify_variants is absent, so a product without that key
            // is dropped.
            JSONArray variants = product.getJSONArray("shopify_variants");
            ArrayList<Variant> variantList = new ArrayList<>();

            if (variants != null && variants.length() > 0) {
                for (int x = 0; x < variants.length(); x++) {
                    JSONObject obj = variants.getJSONObject(x);
                    Variant variant = new Variant();
                    float original_price = (float) obj.getDouble("list_price");
                    float price = (float) obj.getDouble("price");

                    // Each option's value, not its key, becomes the option name, and every option
                    // gets position 0.
                    JSONObject options = obj.getJSONObject("options");
                    Iterator<String> optionKeys = options.keys();

                    ArrayList<ProductOptions> productOptions = new ArrayList<>();

                    while (optionKeys.hasNext()) {
                        String optionKeyName = optionKeys.next();
                        ProductOptions options1 = new ProductOptions();
                        options1.setPosition(0);
                        options1.setName(options.getString(optionKeyName));
                        productOptions.add(options1);
                    }

                    variant.setVariants_Id(obj.getString("variant_id"));
                    variant.setOptionList(productOptions);
                    variant.setPosition(x);
                    variant.setOriginal_price(original_price);
                    variant.setPrice(price);

                    //the availability key may come as "avaliable" or "available"
                    //need to handle each one
                    if (obj.has("avaliable")) {
                        String isAvailable = obj.getString("avaliable");
                        // An availability value of "1" or "-1" clears the quantity check and any
                        // other value sets it. A variant that has neither key does not have its
                        // quantity check set here.
                        if (isAvailable.equals("1") || isAvailable.equals("-1")) {
                            variant.setQuantityCheck(false);
                        } else {
                            variant.setQuantityCheck(true);
                        }
                    } else if (obj.has("available")) {
                        String isAvailable = obj.getString("available");
                        if (isAvailable.equals("1") || isAvailable.equals("-1")) {
                            variant.setQuantityCheck(false);
                        } else {
                            variant.setQuantityCheck(true);
                        }
                    }

                    // The discount is a percentage of the list price: a list price of 50 and a
                    // price of 40 give 20. A zero list price is skipped so that no Infinity or NaN
                    // is stored.
                    if (original_price != 0.00f) {
                        variant.setTotal_discount((original_price - price) * 100 / original_price);
                    }
                    variant.setQuantity(0);
                    variantList.add(variant);
                }
            }

            // The product counts as out of stock only when every variant has its quantity check
            // set. With no variants, it stays out of stock.
            boolean isProductOutOfStock = true;

            for (int x = 0; x < variantList.size(); x++) {
                if (!variantList.get(x).isQuantityCheck()) {
                    isProductOutOfStock = false;
                    break;
                }
            }

            // Hidden products return null before any images are read.
            if (!isShowOutOfStockProducts && isProductOutOfStock) {
                return null;
            }

            //Image information
            if (!product.isNull("shopify_images")) {
                JSONArray variantImages = product.getJSONArray("shopify_images");
                if (variantImages != null && variantImages.length() > 0) {
                    ArrayList<ImageInfo> imageInfoArrayList = new ArrayList<>();
                    for (int x = 0; x < variantImages.length(); x++) {
                        ImageInfo imageInfo = new ImageInfo();
                        // Each shopify_images string is kept unchanged as both the src and the
                        // original src.
                        imageInfo.setSrc(variantImages.getString(x));
                        imageInfo.setOriginalSrc(variantImages.getString(x));
                        imageInfoArrayList.add(imageInfo);
                    }
                    currentModel.setImageInfoList(imageInfoArrayList);
                }
            }

            if (!product.isNull("image_link")) {
                String imageLink = product.getString("image_link");

                if (!TextUtils.isEmpty(imageLink)) {
                    ImageInfo imageInfo = new ImageInfo();
                    // image_link is passed through buildImageUrl and becomes the main image,
                    // taking precedence over the image list.
                    imageInfo.setSrc(productJsonParser.buildImageUrl(context,imageLink));
                    currentModel.setImageInfo(imageInfo);
                }
            }

            // When there is no image_link, the first list entry's src is rewritten through
            // buildImageUrl and that same object becomes the main image.
            if (currentModel.getImageInfo() == null && currentModel.getImageInfoList() != null && currentModel.getImageInfoList().size() > 0) {
                ImageInfo imageInfo = currentModel.getImageInfoList().get(0);
                imageInfo.setSrc(productJsonParser.buildImageUrl(context,imageInfo.getSrc()));
                currentModel.setImageInfo(imageInfo);
            }

            // These getString calls throw on a missing key, and the catch then drops the product.
            currentModel.setTitle(product.getString("title"));
            currentModel.setProduct_id(product.getString("product_id"));
            currentModel.setProductURL(product.getString("link"));
            currentModel.setTags(product.getString("tags"));
            currentModel.setVariantList(variantList);
            currentModel.setIsOutOfStock(isProductOutOfStock);
            currentModel.setPublished_at("Integration");
            // This is serialised last so the JSON copy contains every field set above; any field
            // set after this line would be left out of it.
            currentModel.setJsonObject(gson.toJson(currentModel));

            return currentModel;
        } catch (Exception e) {
        }

        return null;
    }
}
