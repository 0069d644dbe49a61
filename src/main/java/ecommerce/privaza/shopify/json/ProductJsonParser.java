/*
 * Turns product JSON into ProductModel, Variant, ImageInfo, ProductOptions and BannerModel
 * objects, reading either snake_case product JSON or camelCase product summaries. The entry points
 * (parseProduct, parseProductDetail, parseProductSummary, filterProducts, parseProducts and
 * parseBanners) read the top-level fields first. They hand images to parseImages or
 * parseImageInfo, variants to one of the variant parsers and options to parseOptions, then
 * assemble the model. The product and variant paths map the caller's source screen name to a
 * show-out-of-stock preference key and ask Utility whether such items should appear, dropping
 * variants or whole products when not. Most parse methods catch their own failures and return null
 * or a partially filled result rather than throwing.
 */
package ecommerce.privaza.shopify.json;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.R;
import ecommerce.plobalapps.shopify.common.ImageUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

/**
 * Holds no state besides the Context, so one instance can be reused for any number of parses.
 */
public class ProductJsonParser {
    /**
     * Used for the resource strings that name source screens, the dimension used for image sizing,
     * the Utility singleton, the shared preferences read by parseProducts and every error report.
     */
    private Context context;

    public ProductJsonParser(Context context) {
        this.context = context;
    }

    /**
     * Builds each entry through parseImageInfo, so every src is kept exactly as received and not
     * resized. Entries that are not JSON objects are skipped. The first failure ends the loop but
     * still returns the images parsed before it, so the result is never null and is empty for an
     * empty array.
     */
    public ArrayList<ImageInfo> parseImages(JSONArray imagesJsonArray) {
        int imagesArraySize = imagesJsonArray.length();
        ArrayList<ImageInfo> imagesInfoList = new ArrayList<>(imagesArraySize);
        if (imagesArraySize != 0)
            try {
                for (int i = 0; i < imagesArraySize; i++)
                    if (imagesJsonArray.get(i) instanceof JSONObject)
                        imagesInfoList.add(parseImageInfo(imagesJsonArray.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
                // The exception goes to an ErrorReportTask tagged with the app id from AppConfig
                // and this class's simple name, and the partial list is still returned.
                new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                        ProductJsonParser.class.getSimpleName());
            }

        return imagesInfoList;
    }

    /**
     * Convenience form that always applies the published_at check, so unpublished products come
     * back null.
     */
    public ProductModel parseProduct(JSONObject jsonObjectProduct,String sourceScreen) {
            return  parseProduct(jsonObjectProduct, sourceScreen,true);
    }

        /**
         * Parses one product from snake_case product JSON. It returns null when the product is
         * unpublished (if checked) or when variants or options is missing or malformed. It also
         * returns null when the product is out of stock on a screen set to hide such products, and
         * on any other failure. An empty variants array also ends in null, because parseVariants
         * then returns null and the stock loop lands in the catch.
         */
        public ProductModel parseProduct(JSONObject jsonObjectProduct,String sourceScreen,boolean isPublishedAtCheck) {
        try {
            Utility utility =Utility.getInstance(context);
            String description = "";
            String created_at = "", product_id = "", product_type = "", published_at = "", title = "", updated_at = "", vendor = "", tag = "";
            String productHandle = "";
            // Strips script CDATA markers that can wrap body_html, so "// <![CDATA[x]]>" becomes
            // "x".
            if (jsonObjectProduct.has("body_html")) {
                description = jsonObjectProduct.optString("body_html");
                description = description.replace("// <![CDATA[", "").replace("]]>",
                        "");

            }
            // These four are read without an isNull guard, so a JSON null can arrive as the text
            // "null". This is why published_at is tested for that text as well as for emptiness.
            created_at = jsonObjectProduct.optString("created_at");
            product_id = jsonObjectProduct.optString("id");
            product_type = jsonObjectProduct.optString("product_type");
            published_at = jsonObjectProduct.optString("published_at");
            // Unpublished products are dropped before any image or variant work is done, and
            // callers passing false keep them.
            if (isPublishedAtCheck && (TextUtils.isEmpty(published_at)
                    || published_at.equalsIgnoreCase("null")))
                return null;

            // isNull is true both for a missing key and for a JSON null, so either case leaves the
            // empty default instead of the text "null".
            if (!jsonObjectProduct.isNull("title"))
                title = jsonObjectProduct.optString("title");


            if (!jsonObjectProduct.isNull("updated_at"))
                updated_at = jsonObjectProduct.optString("updated_at");

            if (!jsonObjectProduct.isNull("vendor"))
                vendor = jsonObjectProduct.optString("vendor");

            if (!jsonObjectProduct.isNull("tags"))
                tag = jsonObjectProduct.optString("tags");
                // Runs whatever the tags check above decides. An absent or null handle gives an
                // empty handle, which still goes into the product URL below.
                productHandle = jsonObjectProduct.isNull("handle")?"":jsonObjectProduct.optString("handle");

            ArrayList<ImageInfo> imagesInfoList;

            // Images are parsed only when the key exists, its text is not "null" and it is a
            // non-empty array. getJSONArray throws for a non-array value, which sends the whole
            // product to the catch and a null result.
            if (jsonObjectProduct.has("images") && !jsonObjectProduct.getString("images").equals("null") && jsonObjectProduct.getJSONArray("images").length() > 0)
                imagesInfoList = parseImages(jsonObjectProduct.getJSONArray("images"));
            else
                imagesInfoList = new ArrayList<>();


            // variants is required, so a missing key or a non-array value throws and the product
            // parses to null.
            JSONArray variantsArray = jsonObjectProduct.getJSONArray("variants");

            // Prices are taken as they are (priceInDollars false) and no default variant is
            // requested. Variants may already be dropped here by the screen's out-of-stock
            // preference.
            ArrayList<Variant> variantList = parseVariants(variantsArray, imagesInfoList, false,sourceScreen);

            // The product counts as in stock as soon as one variant is either not quantity-checked
            // or has a positive quantity. Example: variants (checked, quantity 0) and (unchecked,
            // quantity 0) give isOutOfStock false because of the second. An empty list leaves it
            // true.
            boolean isOutOfStock = true;
            for (int i = 0; i < variantList.size(); i++) {
                if (!variantList.get(i).isQuantityCheck() || variantList.get(i).getQuantity() > 0) {
                    isOutOfStock = false;
                    break;
                }
            }

            // options is required in the same way as variants. parseOptions returns null for an
            // empty array, and that null is stored as the option list.
            ArrayList<ProductOptions> optionsList = parseOptions(jsonObjectProduct.getJSONArray("options"));

            ProductModel products = new ProductModel();
            // The single main image is parsed only when present and not the text "null".
            // getJSONObject throws for a non-object value, which ends in a null product.
            if (jsonObjectProduct.has("image")) {
                if (!jsonObjectProduct.getString("image").equals("null"))
                    products.setImageInfo(parseImageInfo(jsonObjectProduct.getJSONObject("image")));
            }
            products.setIsOutOfStock(isOutOfStock);
            products.setIsAllDetailsAvailable(false);
            products.setOptionList(optionsList);
            products.setVariantList(variantList);
            products.setCreated_at(created_at);
            products.setDescription(description);
            products.setProduct_id(product_id);
            products.setPublished_at(published_at);
            products.setTitle(title);
            products.setTags(tag);
            products.setUpdated_at(updated_at);
            products.setVendor(vendor);
            products.setImageInfoList(imagesInfoList);
            Gson gson = new Gson();
            products.setProductHandle(productHandle);
            String domain = utility.getShopDomain();
            domain = TextUtils.isEmpty(domain)?utility.getShop_url():domain;
            products.setProductURL("http://"+domain+"/products/"+ productHandle);
            // true means out-of-stock products are shown, and it stays true when the screen is
            // empty or not recognised.
            boolean showCheck = true;
            // Rewrites sourceScreen from a screen name to its preference key, comparing
            // case-insensitively with the resource strings; an unknown screen becomes empty, so no
            // preference is read. The account screen is mapped here but not in parseVariants, so
            // variants parsed for that screen are never filtered there.
            if (!TextUtils.isEmpty(sourceScreen)) {
                if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_home)))
                    sourceScreen = context.getString(R.string.show_out_of_stock_products_home);
                else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_search)))
                    sourceScreen = context.getString(R.string.show_out_of_stock_products_search);
                else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_plp)))
                    sourceScreen = context.getString(R.string.show_out_of_stock_products_plp);
                else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_account)))
                    sourceScreen = context.getString(R.string.show_out_of_stock_products_account);
                else
                    sourceScreen = "";
            }
            if(!TextUtils.isEmpty(sourceScreen))
                showCheck = utility.showOutOfStockProducts(sourceScreen);
            // A product is dropped only when both hold: the screen's preference hides out-of-stock
            // items and no variant is available.
            if(!showCheck && isOutOfStock)
                return  null;
            // Serialises the finished model with Gson and stores that text on the model itself,
            // after the other setters so the snapshot carries every parsed field.
            products.setJsonObject(gson.toJson(products));
            return products;
        } catch (Exception e) {
            // Any failure, including the missing keys noted above, yields null instead of an
            // exception.
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Reads fields under the same rules as parseImageInfo, with two differences: product_id is
     * stored through setId next to the image id in setImageId, and src is rewritten by
     * buildImageUrl into a sized URL. All setters run after reading, so a JSONException returns an
     * ImageInfo with none of the parsed values set.
     */
    public ImageInfo parseImage(JSONObject jsonObjectImage) {
        String created_at = "", id = "", product_id = "", updated_at = "", src = "";
        int position = 0;

        ImageInfo imageInfo = new ImageInfo();
        try {
            if (!jsonObjectImage.isNull("created_at"))
                created_at = jsonObjectImage.optString("created_at");


            if (!jsonObjectImage.isNull("id"))
                id = jsonObjectImage.optString("id");

            // Falls back to an imageId key when id is absent, null or empty, so JSON using either
            // key name fills the image id.
            if (TextUtils.isEmpty(id) && !jsonObjectImage.isNull("imageId"))
                id = jsonObjectImage.getString("imageId");


            // getInt accepts numeric text but throws for other text, which ends reading as
            // described above.
            if (!jsonObjectImage.isNull("position"))
                position = jsonObjectImage.getInt("position");



            if (!jsonObjectImage.isNull("product_id"))
                product_id = jsonObjectImage.optString("product_id");

            if (!jsonObjectImage.isNull("updated_at"))
                updated_at = jsonObjectImage.optString("updated_at");

            if (!jsonObjectImage.isNull("src"))
                src = jsonObjectImage.optString("src");



            imageInfo.setUpdated_at(updated_at);
            imageInfo.setCreated_at(created_at);
            imageInfo.setId(product_id);
            imageInfo.setImageId(id);
            imageInfo.setPosition(position);

            imageInfo.setSrc(buildImageUrl(context, src));
        } catch (JSONException e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                    ProductJsonParser.class.getSimpleName());
        }


        return imageInfo;

    }

    /**
     * Overload with no preselected variant, passing an empty id on to be compared with each
     * variant's id.
     */
    public ArrayList<Variant> parseVariants(JSONArray variantJsonArray, ArrayList<ImageInfo> imageInfoList, boolean priceInDollars,String sourceScreen) {
        return parseVariants(variantJsonArray, imageInfoList, priceInDollars,sourceScreen,"");
    }

    /**
     * Parses the variants of snake_case product JSON, resolving each one's option names, prices,
     * stock rule and images, and divides prices by 100 when priceInDollars is set. It returns null
     * for an empty array, and otherwise a list without the variants hidden by the out-of-stock
     * preference. The per-field locals live outside the loop but are reassigned on every branch,
     * so no value leaks from one variant to the next. A failure anywhere stops the loop and
     * returns the variants added so far.
     */
    public ArrayList<Variant> parseVariants(JSONArray variantJsonArray, ArrayList<ImageInfo> imageInfoList, boolean priceInDollars,String sourceScreen,String passedVariantId) {
        ArrayList<Variant> variantArrayList = null;
        String barcode = "", compare_at_price = "", created_at = "", variant_id = "", inventory_management = "", option1 = "", variantSku = "",
                option2 = "", option3 = "", product_id = "", title = "", updated_at = "", weight_unit = "", imageId = "";
        int position = 0, quantity = 0;
        float original_price = 0, price = 0, weight = 0, totalDiscount = 0f;

        boolean requires_shipping = false;
        ArrayList<ProductOptions> optionsList;
        ProductOptions productOptions;
        int variantArraySize = variantJsonArray.length();

        Utility utility =Utility.getInstance(context) ;
        if (variantArraySize != 0)
            try {
                variantArrayList = new ArrayList<>(variantArraySize);
                for (int i = 0; i < variantArraySize; i++) {
                    Variant variant = new Variant();
                    optionsList = new ArrayList<>();
                    JSONObject variantObj = variantJsonArray.getJSONObject(i);


                    if (variantObj.isNull("barcode")) {
                        barcode = "";
                    } else {
                        barcode = variantObj.optString("barcode");
                    }


                    // compare_at_price feeds original_price and the discount. It is parsed in its
                    // own try, so a malformed value only zeroes original_price and the variant is
                    // still kept.
                    if (variantObj.isNull("compare_at_price")) {
                        compare_at_price = "";
                    } else {
                        compare_at_price = variantObj.getString("compare_at_price");
                    }

                    if (!TextUtils.isEmpty(compare_at_price)) {
                        try {
                            original_price = Float.parseFloat(compare_at_price);
                            // With priceInDollars the value is treated as hundredths, so 2500
                            // becomes 25.0.
                            if (priceInDollars)
                                original_price = original_price / 100;
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                                    this.getClass().getSimpleName());
                            original_price = 0;
                        }
                    } else {
                        original_price = 0;
                    }


                    if (variantObj.isNull("created_at")) {
                        created_at = "";
                    } else {
                        created_at = variantObj.optString("created_at");
                    }


                    if (variantObj.isNull("id")) {
                        variant_id = "";
                    } else {
                        variant_id = variantObj.optString("id");
                    }

                    // Read only when the key exists. An absent key leaves it empty, which makes
                    // the variant not quantity-checked below.
                    if (variantObj.has("inventory_management")) {
                        inventory_management = variantObj.getString("inventory_management");
                    } else {
                        inventory_management = "";
                    }


                    // option1 to option3 hold the variant's value for each product option, and
                    // empty ones are skipped when the option list is built.
                    if (variantObj.isNull("option1")) {
                        option1 = "";
                    } else {
                        option1 = variantObj.optString("option1");
                    }

                    if (variantObj.isNull("option2")) {
                        option2 = "";
                    } else {
                        option2 = variantObj.optString("option2");
                    }

                    if (variantObj.isNull("option3")) {
                        option3 = "";
                    } else {
                        option3 = variantObj.optString("option3");
                    }


                    if (variantObj.isNull("position")) {
                        position = 0;
                    } else {
                        position = variantObj.optInt("position");
                    }


                    // Read as text so that it is parsed inside the guarded block below, and an
                    // empty price becomes 0.
                    String originalValue = "";

                    if (!variantObj.isNull("price"))
                        originalValue = variantObj.getString("price");


                    // A failed price parse keeps the weight values read before it
                    weight = 0;
                    weight_unit = "";
                    // Weight and price share one try, so a malformed weight also skips the price
                    // parse and leaves the price at 0.
                    try {
                        if (!variantObj.isNull("weight"))
                            weight = Float.parseFloat(variantObj.optString("weight"));
                        else
                            weight = 0;

                        if (!variantObj.isNull("weight_unit"))
                            weight_unit = variantObj.optString("weight_unit");
                        else
                            weight_unit = "";

                        if (!TextUtils.isEmpty(originalValue)) {
                            // Example with priceInDollars: a price of "1999" gives about 19.99.
                            price = Float.parseFloat(originalValue);
                            if (priceInDollars)
                                price = price / 100;

                        } else {
                            price = 0;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                                this.getClass().getSimpleName());
                        price = 0;
                    }


                    // Read without a guard, so a JSON null product_id can become the text "null".
                    product_id = variantObj.optString("product_id");


                    if (!variantObj.isNull("requires_shipping")) {
                        requires_shipping = variantObj.getBoolean("requires_shipping");
                    } else {
                        requires_shipping = false;
                    }


                    if (variantObj.isNull("sku")) {
                        variantSku = "";
                    } else {
                        variantSku = variantObj.optString("sku");
                    }


                    // Only a true taxable flag touches the variant, making it taxable with a zero
                    // tax amount. False or null leaves the Variant defaults.
                    if (!variantObj.isNull("taxable")) {
                        boolean taxable = variantObj.getBoolean("taxable");
                        if (taxable) {
                            variant.setTaxable(taxable);
                            variant.setProductTax(0.0f);
                        }
                    }


                    if (variantObj.isNull("title")) {
                        title = "";
                    } else {
                        title = variantObj.optString("title");
                    }


                    if (variantObj.isNull("updated_at")) {
                        updated_at = "";
                    } else {
                        updated_at = variantObj.optString("updated_at");
                    }


                    // getInt throws for non-numeric text, which stops the whole variant loop
                    // through the outer catch.
                    if (!variantObj.isNull("inventory_quantity")) {
                        quantity = variantObj.getInt("inventory_quantity");
                    } else {
                        quantity = 0;
                    }
                    if (variantObj.isNull("image_id")) {
                        imageId = "";
                    } else {
                        imageId = variantObj.optString("image_id");
                    }

                    // Each non-empty option value that is not the text "null" becomes a
                    // ProductOptions named by the value. Its position follows its slot (0, 1 or
                    // 2), so when option1 is missing option2 still sits at position 1.
                    if (!TextUtils.isEmpty(option1)) {
                        if (!option1.equalsIgnoreCase("null")) {
                            productOptions = new ProductOptions();
                            productOptions.setPosition(0);
                            productOptions.setName(option1);
                            optionsList.add(productOptions);
                        }
                    }

                    if (!TextUtils.isEmpty(option2)) {
                        if (!option2.equalsIgnoreCase("null")) {
                            productOptions = new ProductOptions();
                            productOptions.setPosition(1);
                            productOptions.setName(option2);
                            optionsList.add(productOptions);
                        }
                    }

                    if (!TextUtils.isEmpty(option3)) {
                        if (!option3.equalsIgnoreCase("null")) {
                            productOptions = new ProductOptions();
                            productOptions.setPosition(2);
                            productOptions.setName(option3);
                            optionsList.add(productOptions);
                        }
                    }


                    // Collects the product images whose id equals the variant's image_id, ignoring
                    // case. The list is set even when nothing matches, so a variant with an
                    // image_id gets an empty list rather than none. Without an image_id, or
                    // without product images, nothing is set.
                    if (!TextUtils.isEmpty(imageId)) {
                        if (imageInfoList != null && imageInfoList.size() > 0) {
                            ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                            for (int i1 = 0; i1 < imageInfoList.size(); i1++) {
                                ImageInfo imageInfo = imageInfoList.get(i1);
                                // Product images carry the id that parseImageInfo read from id or
                                // imageId, and images without an id never match.
                                if(!TextUtils.isEmpty(imageInfo.getImageId()) && imageInfo.getImageId().equalsIgnoreCase(imageId)){
                                    imageInfos.add(imageInfo);
                                }
                            }
                            variant.setImageInfoArrayList(imageInfos);
                        }
                    }

                    variant.setOptionList(optionsList);
                    variant.setProduct_id(product_id);

                    variant.setPosition(position);

                    variant.setCreated_at(created_at);

                    variant.setBarcode(barcode);

                    variant.setSku(variantSku);

                    variant.setTitle(title);

                    variant.setWeight_unit(weight_unit);

                    variant.setWeight(weight);


                    variant.setVariants_Id(variant_id);

                    if(variant_id.equals(passedVariantId)){
                        variant.isDefaultSelected();
                    }

                    variant.setUpdated_at(updated_at);
                    // A variant is quantity-checked only when its inventory management equals the
                    // compared value, its policy is deny and it has no stock. Deny with quantity 3
                    // gives false, and deny with quantity 0 gives true. Any other management or
                    // policy gives false, so that variant always counts as available.
                    if (!TextUtils.isEmpty(inventory_management) && inventory_management.equalsIgnoreCase("Shopify")) {
                        String quantityCheck = variantObj.optString("inventory_policy");
                        if (quantityCheck.equalsIgnoreCase("deny")) {
                            if (quantity > 0)
                                variant.setQuantityCheck(false);
                            else
                                variant.setQuantityCheck(true);
                        } else {
                            variant.setQuantityCheck(false);
                        }
                    } else {
                        variant.setQuantityCheck(false);
                    }

                    variant.setQuantity(quantity);
                    variant.setOriginal_price(original_price);
                    variant.setPrice(price);
                    // The discount is a percentage of original_price: original 50 and price 40
                    // give (50 - 40) * 100 / 50 = 20. A zero original_price, from a missing or bad
                    // compare_at_price, skips the division and leaves the Variant's default
                    // discount.
                    if (original_price != 0) {
                        totalDiscount = original_price - price;
                        totalDiscount = (totalDiscount * 100) / original_price;
                        variant.setTotal_discount(totalDiscount);
                    }
                    variant.setShippingRequires(requires_shipping);
                    // Shipping charges are set to zero only for variants that require shipping,
                    // and the others keep the Variant default.
                    if (requires_shipping) {
                        variant.setShippingCharges(0f);
                    }

                    boolean isAdded = false;

                    boolean check = true;
                    String source = "";
                    // Only the home, search and product-list screens are mapped to a preference
                    // key. Any other screen leaves source empty and check true, so every variant
                    // is kept.
                    if (!TextUtils.isEmpty(sourceScreen)) {
                        if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_home)))
                            source = context.getString(R.string.show_out_of_stock_products_home);
                        else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_search)))
                            source = context.getString(R.string.show_out_of_stock_products_search);
                        else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_plp)))
                            source = context.getString(R.string.show_out_of_stock_products_plp);
                    }

                    if(!TextUtils.isEmpty(source))
                        check = utility.showOutOfStockProducts(source);

                    // A variant is left out only when the screen hides out-of-stock items, the
                    // variant is quantity-checked and its quantity is zero or less.
                    if (!check && variant.isQuantityCheck() && !(variant.getQuantity() > 0)) {
                        isAdded = false;
                    } else {
                        isAdded = true;
                    }

                    if(isAdded) {
                        variantArrayList.add(variant);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                        ProductJsonParser.class.getSimpleName());
            }

        return variantArrayList;
    }

    /**
     * Reads product-level option definitions, each with its id, name, product id and list of
     * values, and returns null for an empty array. Non-object entries are skipped but still use an
     * index, so with a string at index 0 and objects at 1 and 2 the options get positions 1 and 2.
     * An entry without a values array throws, which returns the options parsed before it.
     */
    private ArrayList<ProductOptions> parseOptions(JSONArray optionsJsonArray) {
        ArrayList<ProductOptions> optionsList = null;
        int optionsArraySize = optionsJsonArray.length();
        if (optionsArraySize != 0)
            try {
                optionsList = new ArrayList<>(optionsArraySize);
                for (int i = 0; i < optionsArraySize; i++) {
                    if (optionsJsonArray.get(i) instanceof JSONObject) {
                        JSONObject optionsObj = optionsJsonArray.getJSONObject(i);
                        ProductOptions productOptions = new ProductOptions();
                        String options_id = optionsObj.optString("id");
                        String name = optionsObj.optString("name");
                        String product_id = optionsObj.optString("product_id");
                        ArrayList<String> valueList = new ArrayList<>();
                        JSONArray valuesJsonArray = optionsObj
                                .getJSONArray("values");
                        if (valuesJsonArray != null) {
                            int optionsSize = valuesJsonArray.length();
                            if (optionsSize != 0) {
                                for (int j = 0; j < optionsSize; j++) {
                                    // optString turns any value type into text, so numeric option
                                    // values are kept as strings.
                                    valueList.add(valuesJsonArray.optString(j));
                                }
                            }
                        }
                        productOptions.setProduct_id(product_id);
                        productOptions.setOptions_id(options_id);
                        productOptions.setName(name);
                        productOptions.setPosition(i);
                        productOptions.setValues(valueList);
                        optionsList.add(productOptions);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                        ProductJsonParser.class.getSimpleName());
            }
        return optionsList;
    }

    /**
     * Reads an image object and keeps src unchanged, storing no product id and doing no resizing,
     * unlike parseImage. All setters run after reading, so a JSONException returns an ImageInfo
     * with none of the parsed values set.
     */
    private ImageInfo parseImageInfo(JSONObject json) {
        String created_at = "", id = "", product_id = "", updated_at = "", src = "";
        int position = 0;

        ImageInfo imageInfo = new ImageInfo();
        try {
            if (!json.isNull("created_at"))
                created_at = json.optString("created_at");


            if (!json.isNull("id"))
                id = json.optString("id");

            // The imageId fallback lets JSON with either key name fill the image id that variant
            // image matching compares against.
            if (TextUtils.isEmpty(id) && !json.isNull("imageId"))
                id = json.getString("imageId");


            if (!json.isNull("position"))
                position = json.getInt("position");



            if (!json.isNull("product_id"))
                product_id = json.optString("product_id");

            if (!json.isNull("updated_at"))
                updated_at = json.optString("updated_at");

            if (!json.isNull("src"))
                src = json.optString("src");



            imageInfo.setUpdated_at(updated_at);
            imageInfo.setCreated_at(created_at);
            imageInfo.setImageId(id);
            imageInfo.setPosition(position);

            imageInfo.setSrc(src);
        } catch (JSONException e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                    ProductJsonParser.class.getSimpleName());
        }


        return imageInfo;

    }

    /**
     * Takes the fourth slash-separated segment of a URL, lowercases it and splits it on plus signs
     * into tags. Example: "/collections/all/Red+Blue" splits into "", "collections", "all" and
     * "Red+Blue", giving the tags red and blue. It returns null for an empty URL, for fewer than
     * four segments (such as "/collections/all") and on error.
     */
    private ArrayList<String> parseTagsFromUrl(String url) {
        ArrayList<String> tags = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                String[] urls = url.split("/");
                if (urls.length >= 4) {
                    String response = urls[3];
                    response = response.toLowerCase();
                    // The plus sign is escaped because split takes a regular expression.
                    String[] ens = response.split("\\+");
                    tags = toTagList(ens);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                    ProductJsonParser.class.getSimpleName());
            tags = null;
        }
        return tags;
    }

    /**
     * Variant parser for parseProductDetail. It reads the same snake_case keys as parseVariants
     * with these differences: prices are never divided by 100, options can come from
     * option_values, and the variant whose id equals passedVariantId is flagged as the default
     * selection. A deny policy marks a variant quantity-checked whatever its quantity. It returns
     * null for an empty array and, on failure, the variants parsed so far.
     */
    public ArrayList<Variant> parseVariantsForScreen(JSONArray variantJsonArray, ArrayList<ImageInfo> imageInfoList,String sourceScreen,String passedVariantId) {
        ArrayList<Variant> variantArrayList = null;
        String barcode = "", compare_at_price = "", created_at = "", variant_id = "", inventory_management = "", option1 = "", variantSku = "",
                option2 = "", option3 = "", product_id = "", title = "", updated_at = "", weight_unit = "", imageId = "";
        int position = 0, quantity = 0;
        float original_price = 0, price = 0, weight = 0, totalDiscount = 0f;
        boolean requires_shipping = false;
        ArrayList<ProductOptions> optionsList;
        ProductOptions productOptions;
        int variantArraySize = variantJsonArray.length();
        Utility utility =Utility.getInstance(context) ;
        if (variantArraySize != 0)
            try {
                variantArrayList = new ArrayList<>(variantArraySize);
                for (int i = 0; i < variantArraySize; i++) {
                    Variant variant = new Variant();
                    optionsList = new ArrayList<>();
                    JSONObject variantObj = variantJsonArray.getJSONObject(i);


                    if (variantObj.isNull("barcode")) {
                        barcode = "";
                    } else {
                        barcode = variantObj.optString("barcode");
                    }


                    if (variantObj.isNull("compare_at_price")) {
                        compare_at_price = "";
                    } else {
                        compare_at_price = variantObj.getString("compare_at_price");
                    }

                    // No conversion from hundredths here, so "25.00" stays 25.0.
                    if (!TextUtils.isEmpty(compare_at_price)) {
                        try {
                            original_price = Float.parseFloat(compare_at_price);
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                                    this.getClass().getSimpleName());
                            original_price = 0;
                        }
                    } else {
                        original_price = 0;
                    }


                    if (variantObj.isNull("created_at")) {
                        created_at = "";
                    } else {
                        created_at = variantObj.optString("created_at");
                    }


                    if (variantObj.isNull("id")) {
                        variant_id = "";
                    } else {
                        variant_id = variantObj.optString("id");
                    }

                    if (variantObj.has("inventory_management")) {
                        inventory_management = variantObj.getString("inventory_management");
                    } else {
                        inventory_management = "";
                    }


                    if (variantObj.isNull("option1")) {
                        option1 = "";
                    } else {
                        option1 = variantObj.optString("option1");
                    }

                    if (variantObj.isNull("option2")) {
                        option2 = "";
                    } else {
                        option2 = variantObj.optString("option2");
                    }

                    if (variantObj.isNull("option3")) {
                        option3 = "";
                    } else {
                        option3 = variantObj.optString("option3");
                    }


                    if (variantObj.isNull("position")) {
                        position = 0;
                    } else {
                        position = variantObj.optInt("position");
                    }


                    String originalValue = "";

                    if (!variantObj.isNull("price"))
                        originalValue = variantObj.getString("price");


                    // A failed price parse keeps the weight values read before it
                    weight = 0;
                    weight_unit = "";
                    try {
                        if (!variantObj.isNull("weight"))
                            weight = Float.parseFloat(variantObj.optString("weight"));
                        else
                            weight = 0;

                        if (!variantObj.isNull("weight_unit"))
                            weight_unit = variantObj.optString("weight_unit");
                        else
                            weight_unit = "";

                        if (!TextUtils.isEmpty(originalValue)) {
                            price = Float.parseFloat(originalValue);


                        } else {
                            price = 0;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                                this.getClass().getSimpleName());
                        price = 0;
                    }


                    product_id = variantObj.optString("product_id");


                    if (!variantObj.isNull("requires_shipping")) {
                        requires_shipping = variantObj.getBoolean("requires_shipping");
                    } else {
                        requires_shipping = false;
                    }


                    if (variantObj.isNull("sku")) {
                        variantSku = "";
                    } else {
                        variantSku = variantObj.optString("sku");
                    }


                    if (!variantObj.isNull("taxable")) {
                        boolean taxable = variantObj.getBoolean("taxable");
                        if (taxable) {
                            variant.setTaxable(taxable);
                            variant.setProductTax(0.0f);
                        }
                    }


                    if (variantObj.isNull("title")) {
                        title = "";
                    } else {
                        title = variantObj.optString("title");
                    }


                    if (variantObj.isNull("updated_at")) {
                        updated_at = "";
                    } else {
                        updated_at = variantObj.optString("updated_at");
                    }


                    if (!variantObj.isNull("inventory_quantity")) {
                        quantity = variantObj.getInt("inventory_quantity");
                    } else {
                        quantity = 0;
                    }
                    if (variantObj.isNull("image_id")) {
                        imageId = "";
                    } else {
                        imageId = variantObj.optString("image_id");
                    }

                    if (!TextUtils.isEmpty(option1)) {
                        if (!option1.equalsIgnoreCase("null")) {
                            productOptions = new ProductOptions();
                            productOptions.setPosition(0);
                            productOptions.setName(option1);
                            optionsList.add(productOptions);
                        }
                    }
                    if (!TextUtils.isEmpty(option2)) {
                        if (!option2.equalsIgnoreCase("null")) {
                            productOptions = new ProductOptions();
                            productOptions.setPosition(1);
                            productOptions.setName(option2);
                            optionsList.add(productOptions);
                        }
                    }
                    if (!TextUtils.isEmpty(option3)) {
                        if (!option3.equalsIgnoreCase("null")) {
                            productOptions = new ProductOptions();
                            productOptions.setPosition(2);
                            productOptions.setName(option3);
                            optionsList.add(productOptions);
                        }
                    }

                    // Without option1 the options come from option_values instead
                    if (TextUtils.isEmpty(option1) || option1.equalsIgnoreCase("null")) {
                        if (variantObj.has("option_values")) {
                            JSONArray optionValues = variantObj.getJSONArray("option_values");
                            if (optionValues != null && optionValues.length() > 0) {
                                // Clearing discards any option2 or option3 entries already added,
                                // so the list comes only from option_values, positioned by array
                                // index.
                                optionsList.clear();
                                for (int j = 0; j < optionValues.length(); j++) {
                                    // Each entry must be an object with a value key, otherwise the
                                    // variant loop ends through the outer catch.
                                    JSONObject optionValue = optionValues.getJSONObject(j);
                                    productOptions = new ProductOptions();
                                    productOptions.setPosition(j);
                                    productOptions.setName(optionValue.getString("value"));
                                    optionsList.add(productOptions);
                                }
                            }
                        }
                    }


                    if (!TextUtils.isEmpty(imageId)) {
                        if (imageInfoList != null && imageInfoList.size() > 0) {
                            ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                            for (int i1 = 0; i1 < imageInfoList.size(); i1++) {
                                ImageInfo imageInfo = imageInfoList.get(i1);
                                if (!TextUtils.isEmpty(imageInfo.getImageId()) && imageInfo.getImageId().equalsIgnoreCase(imageId)) {
                                    imageInfos.add(imageInfo);
                                }
                            }
                            variant.setImageInfoArrayList(imageInfos);
                        }
                    }

                    variant.setOptionList(optionsList);
                    variant.setProduct_id(product_id);

                    variant.setPosition(position);

                    variant.setCreated_at(created_at);

                    variant.setBarcode(barcode);

                    variant.setSku(variantSku);

                    variant.setTitle(title);

                    variant.setWeight_unit(weight_unit);

                    variant.setWeight(weight);


                    variant.setVariants_Id(variant_id);
                    // With an empty passedVariantId, a variant whose id is missing or null also
                    // matches, because its id was set to empty above.
                    if (variant_id.equals(passedVariantId))
                        variant.setDefaultSelected(true);

                    variant.setUpdated_at(updated_at);
                    // Here deny alone sets the check. The stock test happens in the filter below,
                    // which still requires a quantity of zero or less before dropping the variant.
                    if (!TextUtils.isEmpty(inventory_management) && inventory_management.equalsIgnoreCase("Shopify")) {
                        String quantityCheck = variantObj.optString("inventory_policy");
                        if (quantityCheck.equalsIgnoreCase("deny")) {
                            variant.setQuantityCheck(true);
                        } else {
                            variant.setQuantityCheck(false);
                        }
                    } else {
                        variant.setQuantityCheck(false);
                    }

                    variant.setQuantity(quantity);
                    variant.setOriginal_price(original_price);
                    variant.setPrice(price);
                    if (original_price != 0) {
                        totalDiscount = original_price - price;
                        totalDiscount = (totalDiscount * 100) / original_price;
                        variant.setTotal_discount(totalDiscount);
                    }
                    variant.setShippingRequires(requires_shipping);
                    if (requires_shipping) {
                        variant.setShippingCharges(0f);
                    }

                    boolean check =true;
                    String source = "";

                    // The account screen is not mapped here, so variants parsed for it are kept
                    // whatever their stock.
                    if (!TextUtils.isEmpty(sourceScreen)) {
                        if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_home)))
                            source = context.getString(R.string.show_out_of_stock_products_home);
                        else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_search)))
                            source = context.getString(R.string.show_out_of_stock_products_search);
                        else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_plp)))
                            source = context.getString(R.string.show_out_of_stock_products_plp);
                    }


                    if(!TextUtils.isEmpty(source))
                        check =  utility.showOutOfStockProducts(source);

                    // A hidden variant is skipped. If it was the default selection,
                    // parseProductDetail then finds no default and returns null.
                    if(!check && variant.isQuantityCheck() && !(variant.getQuantity()>0)){
                        continue;
                    }
                    variantArrayList.add(variant);

                }

            } catch (Exception e) {
                e.printStackTrace();
                new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                        ProductJsonParser.class.getSimpleName());
            }

        return variantArrayList;
    }


    /**
     * Trims each entry and replaces its inner spaces with hyphens, keeping empty entries and
     * duplicates, so " Summer Sale" becomes "Summer-Sale". Both callers here lowercase the text
     * first. An empty array gives null, and a null array also ends in null through the catch.
     */
    public ArrayList<String> toTagList(String[] ens) {
        ArrayList<String> tagList = null;
        try {
            if (ens.length > 0) {
                tagList = new ArrayList<>();
                for (int j = 0; j < ens.length; j++) {
                    String tag = ens[j];
                    tag = tag.trim();
                    tag = tag.replace(" ", "-");
                    tagList.add(tag);
                }

            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                    ProductJsonParser.class.getSimpleName());
            tagList = null;
        }
        return tagList;
    }


    /**
     * The category's tags stay untouched when the URL yields no tags.
     */
    public void setCategoryTags(CategoryModel category, String url) {
        ArrayList<String> tags = parseTagsFromUrl(url);
        if (tags != null) {
            category.setTagsForCategory(tags);
        }
    }

    /**
     * Converts the millisecond difference to the requested unit. TimeUnit.convert truncates toward
     * zero, so 1500 ms gives 1 second, and an end before the start gives a negative value.
     */
    public static long elapsedTime(Date startDate, Date endDate, TimeUnit timeUnit) {
        //milliseconds
        long different = endDate.getTime() - startDate.getTime();
        return timeUnit.convert(different,TimeUnit.MILLISECONDS);
    }

    /**
     * Builds a ProductModel from product JSON that names a selected variant in variant_id. That
     * variant is moved to the front of the variant list and supplies the main image. It returns
     * null if product_id, variants or options is missing, if the product is unpublished, if it is
     * out of stock on a screen hiding such products, or if no surviving variant matches
     * variant_id.
     */
    public ProductModel parseProductDetail(JSONObject json,String sourceScreen) {
        ProductModel productModel = new ProductModel();
        try {
            Utility utility =Utility.getInstance(context);
            // product_id is required, because getString throws without it and the method then
            // returns null.
            String productId = json.getString("product_id");

            String title = "";

            if (!json.isNull("title"))
                title = json.getString("title");

            String handle = "";
                if (!json.isNull("handle"))
                    handle = json.getString("handle");

            String publishedAt = "";
            if (!json.isNull("published_at"))
                publishedAt = json.getString("published_at");

            // isNull above already turns a JSON null into empty, so the "null" test only catches
            // that literal text.
            if (TextUtils.isEmpty(publishedAt) || publishedAt.equalsIgnoreCase("null"))
                return null;

            String vendor = "";
            if (!json.isNull("vendor"))
                vendor = json.getString("vendor");

            String type = "";
            if (!json.isNull("type"))
                type = json.getString("type");

            String created ="";
            if (!json.isNull("created_at"))
                created = json.optString("created_at");

            String tags = "";
            if (!json.isNull("tags"))
                tags = json.optString("tags");



            ArrayList<ImageInfo> imageInfos;
            // Three outcomes: a missing key gives an empty list, an empty or "null" value gives
            // null, and otherwise the value's text is parsed as a JSON array of images.
            if (json.has("images")) {
                String images = json.getString("images");
                if (!TextUtils.isEmpty(images) && !images.equals("null")) {

                    imageInfos = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(images);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Entries go through parseImageInfo, so their src is kept unresized, while
                        // the fallback main image below is resized.
                        ImageInfo imageInfo = parseImageInfo(object);
                        imageInfos.add(imageInfo);
                    }

                } else {
                    imageInfos = null;
                }
            }else
                imageInfos = new ArrayList<>();


            // The variant matching variant_id becomes the default selection
            String variants = json.getString("variants");
            JSONArray jsonArray = new JSONArray(variants);
            String passedVariantId = "";
            if(json.has("variant_id"))
                passedVariantId = json.getString("variant_id");
            // imageInfos may be null here, and parseVariantsForScreen checks for that before
            // matching variant images.
            ArrayList<Variant> variantList = parseVariantsForScreen(jsonArray,imageInfos,sourceScreen,passedVariantId);

            // The availability rule is the same as in parseProduct. An empty variants array makes
            // variantList null, which throws into the catch and returns null.
            boolean isOutOfStock = true;
            for (int i = 0; i < variantList.size(); i++) {
                if (!variantList.get(i).isQuantityCheck() || variantList.get(i).getQuantity() > 0) {
                    isOutOfStock = false;
                    break;
                }
            }


            // Unlike parseVariantsForScreen, this mapping includes the account screen, so the
            // whole product can still be hidden there.
            String source = "";
            if (!TextUtils.isEmpty(sourceScreen)) {
                if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_home)))
                    source = context.getString(R.string.show_out_of_stock_products_home);
                else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_search)))
                    source = context.getString(R.string.show_out_of_stock_products_search);
                else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_plp)))
                    source = context.getString(R.string.show_out_of_stock_products_plp);
                else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_account)))
                    source = context.getString(R.string.show_out_of_stock_products_account);
                else
                    source = "";
            }

            boolean showCheck = true;
            if(!TextUtils.isEmpty(source))
                showCheck = utility.showOutOfStockProducts(source);
            if(!showCheck && isOutOfStock)
                return  null;

            // Stays -1 when no variant was flagged. This happens when no variant id equals
            // variant_id (an absent variant_id only matches a variant with an empty id) or when
            // the matching variant was filtered out.
            int defaultVariantPosition = -1;


            for (int i = 0; i < variantList.size(); i++) {
                Variant variant = variantList.get(i);
                if(variant.isDefaultSelected()) {
                    defaultVariantPosition = i;
                    // The main image is the first image matched to the default variant, if it has
                    // any.
                    ArrayList<ImageInfo> imageInfoArrayList = variant.getImageInfoArrayList();
                    if(imageInfoArrayList!=null && imageInfoArrayList.size()>0){
                        productModel.setImageInfo(imageInfoArrayList.get(0));
                    }
                    break;
                }
            }

            // Moves the default variant to the front: with [A, B, C] and B selected, the list
            // becomes [B, A, C]. Without a default variant the product is not returned at all.
            if (defaultVariantPosition !=-1) {
                Variant variant = variantList.get(defaultVariantPosition);
                variantList.remove(defaultVariantPosition);
                variantList.add(0, variant);
            }else{
                return null;
            }

            if(productModel.getImageInfo()==null) {
                // Fall back to the product's single "image" value
                if (json.has("image")) {
                    // The value is treated as an image URL and resized through buildImageUrl
                    // before use.
                    String image = json.getString("image");
                    if (image != null) {
                        if (!image.equals("null")) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setSrc(buildImageUrl(context,image));
                            productModel.setImageInfo(imageInfo);
                        }
                    }
                }
            }

            productModel.setIsOutOfStock(isOutOfStock);
            // options is required, so without it the method returns null even after the checks
            // above pass.
            String options = json.getString("options");
            jsonArray = new JSONArray(options);

            ArrayList<ProductOptions> optionsList = parseOptions(jsonArray);
            productModel.setIsAllDetailsAvailable(false);
            productModel.setOptionList(optionsList);
            productModel.setVariantList(variantList);
            productModel.setCreated_at(created);
            productModel.setProduct_id(productId);
            productModel.setPublished_at(publishedAt);
            productModel.setTitle(title);
            productModel.setVendor(vendor);
            productModel.setTags(tags);
            productModel.setProductHandle(handle);
            productModel.setImageInfoList(imageInfos);
            // Uses https and the shop URL setting, without the shop domain setting that
            // parseProduct and parseProductSummary prefer.
            productModel.setProductURL("https://"+utility.getShop_url()+"/products/"+ handle);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return productModel;
    }

    /**
     * Parses the products array of a response object and keeps only products whose comma-separated
     * tags include every tag in tagsToFilterList, passing each kept one through parseProduct. A
     * null or empty filter list keeps every product. It returns null when the text is not JSON or
     * the array is missing or empty, and after a later failure the products added so far.
     */
    public ArrayList<ProductModel> filterProducts(String sourceScreen,ArrayList<String> tagsToFilterList,String result){
        ArrayList<ProductModel> productList = null;
        try {
            // result must be a JSON object. optJSONArray gives null when products is missing or is
            // not an array.
            JSONObject jsonObject = new JSONObject(result);
            JSONArray productArray = jsonObject.optJSONArray("products");
            if (productArray !=null && productArray.length()>0) {
                int productArraySize = productArray.length();
                productList = new ArrayList<ProductModel>(productArraySize);
                for (int i = 0; i < productArraySize; i++) {
                    JSONObject productsJson = productArray.getJSONObject(i);
                    if(tagsToFilterList!=null) {
                        String tags = "";
                        if (!productsJson.isNull("tags"))
                            tags = productsJson.optString("tags");

                        if (!TextUtils.isEmpty(tags)) {
                            // Product tags are lowercased and normalised by toTagList, so "Red,
                            // Summer Sale" becomes red and summer-sale. Filter tags are compared
                            // as given, so they must already be in that form.
                            tags = tags.toLowerCase();
                            String[] ens = tags.split(",");
                            ArrayList<String> productTags = toTagList(ens);
                            int matchCount = 0;
                            // Every filter tag must match. Example: filter [red, sale] against
                            // tags red and summer-sale matches 1 of 2, so the product is skipped;
                            // a product with no tags is skipped for any non-empty filter.
                            for (int j = 0; j < tagsToFilterList.size(); j++) {
                                String tagToCheck = tagsToFilterList.get(j);
                                if (productTags.contains(tagToCheck)) {
                                    matchCount++;
                                }
                            }
                            if (matchCount != tagsToFilterList.size()) {
                                continue;
                            }
                        } else if (tagsToFilterList.size() > 0)
                            continue;
                    }

                    // Unpublished products and products hidden as out of stock come back null and
                    // are left out.
                    ProductModel aProducts = parseProduct(productsJson,sourceScreen);
                    if(aProducts!=null)
                        productList.add(aProducts);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                    ProductJsonParser.class.getSimpleName());
        }

        return  productList;
    }

    /**
     * Reads a JSON array of banners, each becoming a BannerModel that carries a CategoryModel with
     * the same id, name, image, position and publish time. Banners without an image src are
     * skipped, but positions still follow the array index, so skipped banners leave gaps. Only
     * JSONException is caught, and it ends the loop with the banners built so far.
     */
    public ArrayList<BannerModel> parseBanners(String result) {
        String domain;
        ArrayList<BannerModel> bannerList = new ArrayList<>();
        try {
            Utility utility =Utility.getInstance(context);
            // result must be a top-level JSON array, and other text throws at once and gives an
            // empty list.
            JSONArray bannerArray = new JSONArray(result);
            for (int i = 0; i < bannerArray.length(); i++) {
                CategoryModel aCategoryModel = new CategoryModel();
                String banner_id = "", published_at = "", banner_name = "", banner_url = "", link_type = "", src = "", sortOrder = "";
                JSONObject bannerObj = bannerArray.getJSONObject(i);
                //banner_id
                if (!bannerObj.isNull("banner_id"))
                    banner_id = bannerObj.getString("banner_id");

                //published_at
                if (!bannerObj.isNull("published_at"))
                    published_at = bannerObj.getString("published_at");

                //banner_name
                if (!bannerObj.isNull("banner_name"))
                    banner_name = bannerObj.getString("banner_name");

                //banner_url
                if (!bannerObj.isNull("banner_url"))
                    banner_url = bannerObj.getString("banner_url");

                //link_type
                if (!bannerObj.isNull("link_type"))
                    link_type = bannerObj.getString("link_type");

                //imageInfo
                if (!bannerObj.isNull("imageInfo")) {
                    JSONObject imageInfo = bannerObj.getJSONObject("imageInfo");
                    //src
                    src = imageInfo.getString("src");
                }

                // CategoryModel
                if (!bannerObj.isNull("categoryModel")) {
                    JSONObject categoryModel = bannerObj.getJSONObject("categoryModel");
                    // sortOrder is read as text and only the category receives it.
                    sortOrder = categoryModel.getString("sortOrder");
                }

                if (!TextUtils.isEmpty(src)) {
                    BannerModel aBannerModel = new BannerModel();
                    aBannerModel.setType_of_banner(link_type);

                    if (aBannerModel.getType_of_banner() != null) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setSrc(src);
                        aCategoryModel.setImageInfo(imageInfo);
                        // The banner and its category share one ImageInfo instance, so a change to
                        // either one's image is seen by both.
                        aBannerModel.setImageInfo(imageInfo);
                        aBannerModel.setBanner_id(banner_id);
                        // The banner id is also its parent id and, further down, the category id.
                        aBannerModel.setParent_id(banner_id);
                        aBannerModel.setBanner_name(banner_name);
                        aBannerModel.setIsAvailable(true);
                        aBannerModel.setPosition(i);
                        aBannerModel.setPublished_at(published_at);
                        if (banner_url.startsWith("http://") || banner_url.startsWith("https://")) {
                            aBannerModel.setBanner_url(banner_url);
                        } else {
                            domain = utility.getShop_url();
                            aBannerModel.setBanner_url("https://" + domain + banner_url);
                        }
                        aCategoryModel.setCategory_id(banner_id);
                        aCategoryModel.setCategory_name(banner_name);
                        aCategoryModel.setIsAvailable(true);
                        aCategoryModel.setPosition(i);
                        aCategoryModel.setPublished_at(published_at);
                        aCategoryModel.setSortOrder(sortOrder);
                        // Tags come from banner_url as received, before the shop prefix is added,
                        // so "/collections/all/red+blue" gives red and blue.
                        setCategoryTags(aCategoryModel, banner_url);
                        aBannerModel.setCategoryModel(aCategoryModel);
                        bannerList.add(aBannerModel);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                    ProductJsonParser.class.getSimpleName()).execute();
        }

        return  bannerList;
    }


    /**
     * Parses a JSON array of product summaries through parseProductSummary and leaves out null
     * results. The default-variant-only setting is read once from the private preferences file
     * named after the package and is true when never set. The result is never null: empty or
     * invalid text gives an empty list, and a failing entry ends the loop with the products parsed
     * before it.
     */
    public ArrayList<ProductModel> parseProducts(String jsonString, String sourceScreen){
        ArrayList<ProductModel> productList = new ArrayList<>();

        boolean show_default_variant_only = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("show_default_variant_only", true);

        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObjectProducts = jsonArray.getJSONObject(i);
                    ProductModel product = parseProductSummary(jsonObjectProducts, sourceScreen, show_default_variant_only);

                    if (product != null) {
                        productList.add(product);
                    }



                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return  productList;
    }

    /**
     * Parses a product summary with camelCase keys (productHandle, variantList, imageInfoList,
     * optionList, isOutOfStock). Its stock flag is read from the JSON, not computed from the
     * variants. It returns null when the product is unpublished, when variantList is missing, on
     * any error, or when the product is out of stock on a screen hiding such products.
     */
    public ProductModel parseProductSummary(JSONObject jsonObjectProducts, String sourceScreen, boolean
            show_default_variant_only) {




        try {
            Utility utility =Utility.getInstance(context) ;
            ProductModel products = new ProductModel();
            // A non-empty type marks a short entry. Only product id, type and price are kept, with
            // the price stored as the hidden product price, and no published or stock check
            // applies.
            String typeValue = jsonObjectProducts.has("type") ? jsonObjectProducts.getString("type") : "";
            if(!TextUtils.isEmpty(typeValue)){
                if(jsonObjectProducts.has("product_id"))
                    products.setProduct_id(jsonObjectProducts.getString("product_id"));
                if(jsonObjectProducts.has("type"))
                    products.setProduct_type(jsonObjectProducts.getString("type"));
                if(jsonObjectProducts.has("price"))
                    products.setHiddenProductPrice(jsonObjectProducts.getString("price"));
                return products;
            }

            // These four are read without isNull guards, so a JSON null can arrive as the text
            // "null", which published_at is tested against.
            String description = jsonObjectProducts.optString("description");
            String created_at = jsonObjectProducts.optString("created_at");
            String product_id = jsonObjectProducts.optString("product_id");
            String published_at = jsonObjectProducts.optString("published_at");
            if (TextUtils.isEmpty(published_at) || published_at.equalsIgnoreCase("null"))
                return null;

            String title = "";
            if (!jsonObjectProducts.isNull("title"))
                title = jsonObjectProducts.optString("title");

            String updated_at = "";
            if (!jsonObjectProducts.isNull("updated_at"))
                updated_at = jsonObjectProducts.optString("updated_at");

            String vendor = "";
            if (!jsonObjectProducts.isNull("vendor"))
                vendor = jsonObjectProducts.optString("vendor");

            String tags = "";
            if (!jsonObjectProducts.isNull("tags"))
                tags = jsonObjectProducts.optString("tags");

            String productHandle = "";
            if (!jsonObjectProducts.isNull("productHandle"))
                productHandle = jsonObjectProducts.optString("productHandle");

            String jsonObject = "";
            if (!jsonObjectProducts.isNull("jsonObject"))
                jsonObject = jsonObjectProducts.optString("jsonObject");

            if (!jsonObjectProducts.isNull("cursor")) {
                products.setCursor(jsonObjectProducts.optString("cursor"));
            }

            ArrayList<ImageInfo> imageInfoList;
            // Uses the same three-part guard as parseProduct, applied to the imageInfoList key.
            if (jsonObjectProducts.has("imageInfoList") && jsonObjectProducts.getString("imageInfoList") != null && !jsonObjectProducts.getString("imageInfoList").equals("null") && jsonObjectProducts.getJSONArray("imageInfoList").length() > 0)
                imageInfoList = parseImages(jsonObjectProducts.getJSONArray("imageInfoList"));
            else
                imageInfoList = new ArrayList<>();

            // variantList is required, and without it the summary is discarded.
            JSONArray variantList = jsonObjectProducts.getJSONArray("variantList");

            boolean isOutOFStock;
            // A missing or null isOutOfStock counts as out of stock, so such a summary disappears
            // on screens that hide out-of-stock products.
            if(!jsonObjectProducts.isNull("isOutOfStock"))
                isOutOFStock = jsonObjectProducts.getBoolean("isOutOfStock");
            else
                isOutOFStock = true;


            // Prices are taken as they are. When show_default_variant_only is true, no variant is
            // filtered for stock.
            ArrayList<Variant> variants = parseVariantsFiltered(variantList, imageInfoList, false, sourceScreen,show_default_variant_only);

            // The account screen is not mapped here, so summaries parsed for it are never hidden.
            String source = "";
            if (!TextUtils.isEmpty(sourceScreen)) {
                if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_home)))
                    source = context.getString(R.string.show_out_of_stock_products_home);
                else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_search)))
                    source = context.getString(R.string.show_out_of_stock_products_search);
                else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_plp)))
                    source = context.getString(R.string.show_out_of_stock_products_plp);

            }

            boolean showCheck = true;
            if(!TextUtils.isEmpty(source))
                showCheck = utility.showOutOfStockProducts(source);
            products.setIsOutOfStock(isOutOFStock);
            // optionList is optional here, unlike options in parseProduct.
            if(!jsonObjectProducts.isNull("optionList")){
                JSONArray optionsArray = jsonObjectProducts.getJSONArray("optionList");
                ArrayList<ProductOptions> optionsList = parseOptions(optionsArray);
                products.setOptionList(optionsList);
            }
            if (jsonObjectProducts.has("imageInfo")) {
                if (!jsonObjectProducts.getString("imageInfo").equals("null"))
                    products.setImageInfo(parseImageInfo(jsonObjectProducts.getJSONObject("imageInfo")));
            }
            products.setIsAllDetailsAvailable(false);
            products.setVariantList(variants);
            products.setCreated_at(created_at);
            products.setDescription(description);
            products.setProduct_id(product_id);
            products.setPublished_at(published_at);
            products.setTitle(title);
            products.setTags(tags);
            products.setUpdated_at(updated_at);
            products.setVendor(vendor);
            products.setImageInfoList(imageInfoList);
            // Keeps the stored jsonObject text as read, rather than serialising the model again as
            // parseProduct does.
            products.setJsonObject(jsonObject);
            products.setProductHandle(productHandle);
            String domain = utility.getShopDomain();
            domain = TextUtils.isEmpty(domain)?utility.getShop_url():domain;
            products.setProductURL("http://"+domain+"/products/"+ productHandle);
            // The stock check comes after the model is filled, so a hidden product's model is
            // simply discarded.
            if(!showCheck && isOutOFStock)
                return  null;
            return products;

        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }


    /**
     * Parses variants in the camelCase form of product summaries. Keys original_price,
     * variants_Id, quantity and quantityCheck take the place of compare_at_price, id,
     * inventory_quantity and the inventory policy. optionList and imageInfoArrayList supply
     * options and images directly. It returns null for an empty array and, on failure, the
     * variants parsed so far.
     */
    public ArrayList<Variant> parseVariantsFiltered(JSONArray variantJsonArray, ArrayList<ImageInfo> imageInfoList, boolean priceInDollars,String sourceScreen,boolean show_default_variant_only) {
        ArrayList<Variant> variantArrayList = null;
        String barcode = "", compare_at_price = "", created_at = "", variant_id = "", variantSku = "",
                product_id = "", title = "", updated_at = "", weight_unit = "", imageId = "";
        int position = 0, quantity = 0;
        float original_price = 0, price = 0, weight = 0, totalDiscount = 0f;
        boolean requires_shipping = false;
        ArrayList<ProductOptions> optionsList;
        int variantArraySize = variantJsonArray.length();
        Utility utility =Utility.getInstance(context) ;
        if (variantArraySize != 0)
            try {
                variantArrayList = new ArrayList<>(variantArraySize);
                for (int i = 0; i < variantArraySize; i++) {
                    Variant variant = new Variant();
                    optionsList = new ArrayList<>();
                    JSONObject variantObj = variantJsonArray.getJSONObject(i);

                    if (variantObj.isNull("barcode")) {
                        barcode = "";
                    } else {
                        barcode = variantObj.optString("barcode");
                    }


                    if (variantObj.isNull("original_price")) {
                        compare_at_price = "";
                    } else {
                        compare_at_price = variantObj.getString("original_price");
                    }

                    if (!TextUtils.isEmpty(compare_at_price)) {
                        try {
                            original_price = Float.parseFloat(compare_at_price);
                            if (priceInDollars)
                                original_price = original_price / 100;
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                                    this.getClass().getSimpleName());
                            original_price = 0;
                        }
                    } else {
                        original_price = 0;
                    }


                    if (variantObj.isNull("created_at")) {
                        created_at = "";
                    } else {
                        created_at = variantObj.optString("created_at");
                    }


                    if (variantObj.isNull("variants_Id")) {
                        variant_id = "";
                    } else {
                        variant_id = variantObj.optString("variants_Id");
                    }


                    if (variantObj.isNull("position")) {
                        position = 0;
                    } else {
                        position = variantObj.optInt("position");
                    }


                    String originalValue = "";

                    if (!variantObj.isNull("price"))
                        originalValue = variantObj.getString("price");


                    // A failed price parse keeps the weight values read before it
                    weight = 0;
                    weight_unit = "";
                    try {
                        if (!variantObj.isNull("weight"))
                            weight = Float.parseFloat(variantObj.optString("weight"));
                        else
                            weight = 0;

                        if (!variantObj.isNull("weight_unit"))
                            weight_unit = variantObj.optString("weight_unit");
                        else
                            weight_unit = "";

                        if (!TextUtils.isEmpty(originalValue)) {
                            price = Float.parseFloat(originalValue);
                            if (priceInDollars)
                                price = price / 100;

                        } else {
                            price = 0;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                                this.getClass().getSimpleName());
                        price = 0;
                    }


                    product_id = variantObj.optString("product_id");


                    if (!variantObj.isNull("requires_shipping")) {
                        requires_shipping = variantObj.getBoolean("requires_shipping");
                    } else {
                        requires_shipping = false;
                    }


                    if (variantObj.isNull("sku")) {
                        variantSku = "";
                    } else {
                        variantSku = variantObj.optString("sku");
                    }


                    if (!variantObj.isNull("taxable")) {
                        boolean taxable = variantObj.getBoolean("taxable");
                        if (taxable) {
                            variant.setTaxable(taxable);
                            variant.setProductTax(0.0f);
                        }
                    }


                    if (variantObj.isNull("title")) {
                        title = "";
                    } else {
                        title = variantObj.optString("title");
                    }


                    if (variantObj.isNull("updated_at")) {
                        updated_at = "";
                    } else {
                        updated_at = variantObj.optString("updated_at");
                    }


                    if (!variantObj.isNull("quantity")) {
                        quantity = variantObj.getInt("quantity");
                    } else {
                        quantity = 0;
                    }
                    if(variantObj.isNull("image_id")){
                        imageId = "";
                    }else{
                        imageId = variantObj.optString("image_id");
                    }
                    // Each option entry needs a name, and its position is 0 when absent.
                    if (!variantObj.isNull("optionList")) {
                        JSONArray optionArray = variantObj.getJSONArray("optionList");
                        for(int j =0;j<optionArray.length();j++){
                            ProductOptions optionsModel = new ProductOptions();
                            JSONObject jsonObject = optionArray.getJSONObject(j);
                            if(jsonObject.has("position"))
                                optionsModel.setPosition(jsonObject.getInt("position"));
                            else
                                optionsModel.setPosition(0);
                            optionsModel.setName(jsonObject.getString("name"));
                            optionsList.add(optionsModel);
                        }

                    }

                    // Each stored image must have src and imageId keys. Only those two are
                    // restored, and src is used without resizing.
                    if(!variantObj.isNull("imageInfoArrayList")) {
                        JSONArray imageInfoAray = variantObj.getJSONArray("imageInfoArrayList");
                        ArrayList<ImageInfo> imageInfos =  new ArrayList<>();
                        for(int j =0;j<imageInfoAray.length();j++){
                            JSONObject infoObject = imageInfoAray.getJSONObject(j);
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setSrc(infoObject.getString("src"));
                            imageInfo.setImageId(infoObject.getString("imageId"));
                            imageInfos.add(imageInfo);
                        }
                        variant.setImageInfoArrayList(imageInfos);
                    }


                    variant.setOptionList(optionsList);
                    variant.setProduct_id(product_id);
                    variant.setPosition(position);
                    variant.setCreated_at(created_at);
                    variant.setBarcode(barcode);
                    variant.setSku(variantSku);
                    variant.setTitle(title);
                    variant.setWeight_unit(weight_unit);
                    variant.setWeight(weight);
                    variant.setVariants_Id(variant_id);
                    variant.setUpdated_at(updated_at);
                    // optBoolean accepts true or the text "true" in any case, and anything else
                    // leaves the check off.
                    if (!variantObj.isNull("quantityCheck")) {
                        if (variantObj.optBoolean("quantityCheck"))
                            variant.setQuantityCheck(true);
                        else
                            variant.setQuantityCheck(false);

                    } else {
                        variant.setQuantityCheck(false);
                    }

                    variant.setQuantity(quantity);
                    variant.setOriginal_price(original_price);
                    variant.setPrice(price);
                    if (original_price != 0) {
                        totalDiscount = original_price - price;
                        totalDiscount = (totalDiscount * 100) / original_price;
                        variant.setTotal_discount(totalDiscount);
                    }
                    variant.setShippingRequires(requires_shipping);
                    if (requires_shipping) {
                        variant.setShippingCharges(0f);
                    }

                    boolean check =true;
                    String source = "";

                    // This parser also maps the account screen, unlike parseVariants and
                    // parseVariantsForScreen.
                    if (!TextUtils.isEmpty(sourceScreen)) {
                        if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_home)))
                            source = context.getString(R.string.show_out_of_stock_products_home);
                        else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_search)))
                            source = context.getString(R.string.show_out_of_stock_products_search);
                        else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_plp)))
                            source = context.getString(R.string.show_out_of_stock_products_plp);
                        else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_account)))
                            source = context.getString(R.string.show_out_of_stock_products_account);
                    }


                    if(!TextUtils.isEmpty(source))
                        check =  utility.showOutOfStockProducts(source);

                    // The default-variant-only setting overrides the stock filter, so every
                    // variant is kept in stored order.
                    if(show_default_variant_only){
                        variantArrayList.add(variant);
                        continue;
                    } else if(!check && variant.isQuantityCheck() && !(variant.getQuantity()>0)){
                        continue;
                    }
                    variantArrayList.add(variant);
                }

            } catch (Exception e) {
                e.printStackTrace();
                new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "",
                        ProductJsonParser.class.getSimpleName());
            }

        return variantArrayList;
    }
    // Builds a sized image URL according to the configured image view type.

    public String buildImageUrl(Context context ,String url){
        // Uses the passed context, not the field, to read the home page item height in pixels.
        // getDimension gives a float that the cast truncates. That value is the square size
        // whenever there is no image config or the configured half width is not positive.
        String imageUrl ="";

        int dimensionPixel = (int) context.getResources().getDimension(R.dimen.home_page_item_height);
        if (AppConfig.clientInfo.getImageConfigModel()!=null) {
            ImageConfigModel config = AppConfig.clientInfo.getImageConfigModel();
            final String imageType = config.getImage_view_type();
            // square gives both sides half the configured half width, so a half width of 720 gives
            // 360 by 360. vertical keeps that width and makes the height 1.5 times it, truncated,
            // so 360 by 540. The fill alignment passes "crop_top" as the crop argument, and other
            // alignments pass none.
            switch (imageType) {
                case "square":
                    if (config.getHalf_width_px() > 0)
                        dimensionPixel = config.getHalf_width_px() / 2;

                    String resizeMode = config.getImage_alignment_type();
                    if (resizeMode.equals("fill"))
                        imageUrl = ImageUtility.getSizedImageUrl(url, dimensionPixel, dimensionPixel, "crop_top", "");
                    else
                        imageUrl = ImageUtility.getSizedImageUrl(url, dimensionPixel, dimensionPixel, "", "");

                    break;

                case "vertical":
                    if (config.getHalf_width_px() > 0)
                        dimensionPixel = config.getHalf_width_px() / 2;


                    resizeMode = config.getImage_alignment_type();
                    if (resizeMode.equals("fill"))
                        imageUrl = ImageUtility.getSizedImageUrl(url, dimensionPixel, (int) (dimensionPixel * 1.5), "crop_top", "");
                    else
                        imageUrl = ImageUtility.getSizedImageUrl(url, dimensionPixel, (int) (dimensionPixel * 1.5), "", "");

                    break;

                // Any other view type asks, like the no-config branch, for a square at the
                // resource size with "2x" as the last argument.
                default:
                    imageUrl = ImageUtility.getSizedImageUrl(url, dimensionPixel, dimensionPixel, "", "2x");
            }
        } else {
            imageUrl  = ImageUtility.getSizedImageUrl(url, dimensionPixel, dimensionPixel, "", "2x");
        }

        return imageUrl;
    }

}
