/*
 * Converts one recommendation JSON object into a ProductModel with a single variant built from the
 * top-level price fields, an image URL sized for the grid layout, a product page URL and tags.
 * getInstance creates one shared instance and stores the first Context and helper singletons in
 * static fields; later calls reuse them whatever Context they pass. parseProduct checks a
 * per-screen setting to decide whether inactive items are dropped. It returns null both for
 * dropped items and on any exception, so callers cannot tell the two apart.
 */
package ecommerce.plobalapps.shopify.personalizer;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.ImageUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

public class ProductParser {
    private static ProductParser instance;
    /**
     * Holds the Context from the first getInstance call for as long as the class stays loaded.
     */
    private static Context context;
    private static PlobalFunctions baseHelper;

    private static Utility utility;

    private ProductParser() {

    }

    /**
     * Only the first call's Context is stored; later arguments have no effect.
     */
    public static ProductParser getInstance(Context context) {
        if (instance == null) {
            ProductParser.context = context;
            instance = new ProductParser();
            baseHelper = PlobalFunctions.getInstance(ProductParser.context.getApplicationContext());
            utility = Utility.getInstance(ProductParser.context);
        }
        return instance;
    }

    public ProductModel parseProduct(JSONObject data, String sourceScreen) {

        try {
            ProductModel model = new ProductModel();
            Gson gson = new Gson();
            // An empty key means no per-screen setting applies, so the check below defaults to
            // showing out-of-stock products.
            String outOfstockConfigKey = "";
            if (!TextUtils.isEmpty(sourceScreen)) {
                if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_home))) {
                    outOfstockConfigKey = context.getString(R.string.show_out_of_stock_products_home);
                } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_search))) {
                    outOfstockConfigKey = context.getString(R.string.show_out_of_stock_products_search);

                } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_plp))) {
                    outOfstockConfigKey = context.getString(R.string.show_out_of_stock_products_plp);

                } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_account))) {
                    outOfstockConfigKey = context.getString(R.string.show_out_of_stock_products_account);
                } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.tag_analytics_pdp))) {
                    outOfstockConfigKey = context.getString(R.string.show_out_of_stock_products_pdp);
                }

            }

            boolean showOutofStockProducts = TextUtils.isEmpty(outOfstockConfigKey) ? true : Utility.getInstance(context).showOutOfStockProducts(outOfstockConfigKey);


            ArrayList<Variant> variantList = new ArrayList<Variant>();
            // The loop body runs exactly once, so the list always holds one variant.
            for (int i = 0; i < 1; i++) {
                Variant v = new Variant();
                // A null OriginalPrice becomes 0, which also skips the discount step. Price and
                // Active are required; if either is missing, an exception is thrown and the method
                // returns null.
                float orignal_price = data.isNull("OriginalPrice") ? 0 : (float) data.getDouble("OriginalPrice");
                float price = (float) data.getDouble("Price");


                v.setOriginal_price(orignal_price);
                v.setPrice(price);

                // An active item gets quantity check false, and an inactive one gets true; the
                // stock check below reads it that way.
                if (data.getBoolean("Active")) {
                    v.setQuantityCheck(false);
                } else {
                    v.setQuantityCheck(true);
                }
                if (orignal_price != 0) {
                    // Discount as a percentage: original 50 and price 40 give (10 × 100) / 50 =
                    // 20.
                    v.setTotal_discount(((orignal_price - price) * 100) / orignal_price);
                }

                v.setQuantity(0);
                variantList.add(v);

            }

            // Marked out of stock unless some variant has quantity check false; with the single
            // variant this equals "not Active".
            boolean isOutofStock = true;

            for (int i = 0; i < variantList.size(); i++) {
                if (!variantList.get(i).isQuantityCheck()) {
                    isOutofStock = false;
                    break;
                }

            }
            // An item is dropped only when its screen's setting hides out-of-stock products and
            // the item is inactive.
            if (!showOutofStockProducts) {
                if (isOutofStock)
                    return null;
            }

            if(data.has("ImageUrl")) {
                ImageInfo imageInfo = new ImageInfo();
                String imageUrl = data.getString("ImageUrl");
                imageInfo.setSrc(buildImageUrl(context,imageUrl));
                model.setImageInfo(imageInfo);
            }
            else
            {
                ImageInfo imageInfo = new ImageInfo();
                // The literal "empty" stands in as the image source when the key is absent.
                imageInfo.setSrc("empty");
                model.setImageInfo(imageInfo);

            }

            model.setTitle(data.getString("Title"));

            model.setProduct_id(data.getString("Identifier"));

            if(!data.isNull("DisplayUrl")){
                String domainName=utility.getShopDomain();
                model.setProductURL("http://"+(TextUtils.isEmpty(domainName)?utility.getShop_url():domainName)+data.getString("DisplayUrl"));
            }

            if(!data.isNull("Tags")){
                model.setTags(data.getString("Tags"));
            }


            model.setVariantList(variantList);
            model.setIsOutOfStock(isOutofStock);
            model.setPublished_at("Published");

            // Serialized last, so the JSON copy includes every field set above.
            model.setJsonObject(gson.toJson(model));


            return model;
        } catch (Exception ex) {

        }

        // Reached after any exception, with nothing reported.
        return null;
    }

    /**
     * The base size comes from the grid item height resource. It is halved when a half width is
     * configured for square or vertical views. Square gives equal sizes; vertical makes the second
     * size 1.5 times the first, so 300 halved to 150 gives 150 and 225. "fill" alignment adds
     * crop_top. Any other view type, or no image config, uses equal sizes with "2x".
     */
    private String buildImageUrl(Context context,String imageUrl){

        String finalImageUrl = "";


        int imageHeight = (int) context.getResources().getDimension(R.dimen.item_grid_original_height);
        if (AppConfig.clientInfo.getImageConfigModel() != null) {
            ImageConfigModel imageConfigModel = AppConfig.clientInfo.getImageConfigModel();
            String imageViewType = imageConfigModel.getImage_view_type();
            switch (imageViewType) {
                case "square":
                    if (imageConfigModel.getHalf_width_px() > 0) {
                        imageHeight = imageHeight / 2;
                    }
                    if(imageConfigModel.getImage_alignment_type().equals("fill"))
                    {
                        finalImageUrl = ImageUtility.getSizedImageUrl(imageUrl, imageHeight, imageHeight, "crop_top", "");

                    }else
                    {
                        finalImageUrl = ImageUtility.getSizedImageUrl(imageUrl, imageHeight, imageHeight, "", "");

                    }
                    break;

                case "vertical":
                    if (imageConfigModel.getHalf_width_px() > 0) {
                        imageHeight = imageHeight / 2;
                    }
                    if(imageConfigModel.getImage_alignment_type().equals("fill"))
                    {
                        finalImageUrl = ImageUtility.getSizedImageUrl(imageUrl, imageHeight, (int)(imageHeight*1.5), "crop_top", "");

                    }else
                    {
                        finalImageUrl = ImageUtility.getSizedImageUrl(imageUrl, imageHeight, (int)(imageHeight*1.5), "", "");

                    }
                    break;

                default:
                    finalImageUrl = ImageUtility.getSizedImageUrl(imageUrl, imageHeight, imageHeight, "", "2x");
                    break;
            }
        } else {
            finalImageUrl = ImageUtility.getSizedImageUrl(imageUrl, imageHeight, imageHeight, "", "2x");
        }
        return finalImageUrl;
    }
}
