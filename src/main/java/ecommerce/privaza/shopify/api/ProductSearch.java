/*
 * Builds a paged search request against a configured search endpoint and turns its JSON reply into
 * a ConfigModel holding products, categories and keyword suggestions. fetch assembles the URL from
 * the query, the page offset and the enabled result sections. It returns an Observable created
 * from a SafeConfigSubscriber that holds this object, the client and the request, so nothing is
 * sent until subscription. parseResponse reads the paging numbers, fills the model and moves
 * startIndex on to the next page, so a later fetch on the same instance asks for the following
 * page. fetch is expected to run first, because it sets includeProducts and defaults startIndex,
 * and parseResponse reads both.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.R;
import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.json.ProductJsonParser;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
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
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

public class ProductSearch {

    private Context context=null;
    private IntegrationsModel integrationsModel;
    private JSONObject integrationDetails;
    private String query;
    /**
     * Offset of the first result to ask for, kept as text. fetch turns an empty value into "0",
     * and parseResponse replaces it with the next page's offset.
     */
    private String startIndex;
    /**
     * Set to true by fetch when product results are requested; parseResponse builds the product
     * list and response parameters only when it is true.
     */
    private boolean includeProducts=false;

    /**
     * Compared case-insensitively with screen-name string resources in parseProduct to choose
     * which out-of-stock setting applies.
     */
    private String sourceScreen;

    public ProductSearch(Context context, IntegrationsModel integrationsModel, String query, String startIndex, String sourceScreen){
        this.context=context;
        this.integrationsModel=integrationsModel;
        this.query=query;
        this.startIndex=startIndex;
        this.sourceScreen=sourceScreen;
    }
    /**
     * Copies each element as its toString text, so non-string entries such as numbers become their
     * text form.
     */
    private ArrayList<String> toStringList(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.get(i).toString());
        }
        return list;
    }
    /**
     * Builds the request URL and wraps the call in an Observable, so the GET is issued only on
     * subscription. With the integration enabled, the base is the details' url plus q, startIndex
     * and output=jsonp, and one flag is added per enabled section. Otherwise the integration URL
     * gets only q and startIndex, and products are included. For the query "red shoes" on the
     * first page, the fallback appends &q=red%20shoes&startIndex=0.
     */
    public Observable<ConfigModel> fetch(){
        String customerUrl=integrationsModel.getUrl();
        // An empty or null offset means the first page; parseResponse relies on this "0" to decide
        // whether to read suggestions and categories.
        if(TextUtils.isEmpty(startIndex)){
            startIndex="0";
        }


        try{

            if(integrationsModel.getDetailsObject()!=null ){
                integrationDetails= (JSONObject) integrationsModel.getDetailsObject();
                // A missing or false enabled key falls to the else branch, which uses the plain
                // integration URL.
                if(integrationDetails!=null && integrationDetails.has("enabled") && integrationDetails.getBoolean("enabled")){

                    //get customer field specific url
                    customerUrl=integrationDetails.getString("url");

                    // Uri.encode escapes the query so that spaces, ampersands and similar
                    // characters cannot break the parameter list.
                    customerUrl=customerUrl+"&q="+Uri.encode(query)+"&startIndex="+startIndex+"&output=jsonp";

                    //deciding what should be fetched
                    if(integrationDetails!=null && integrationDetails.has("showing_sections")){
                        // A malformed section entry stops the loop and is ignored; any flags
                        // already appended stay in the URL.
                        try {
                            JSONArray jsonArray=integrationDetails.getJSONArray("showing_sections");
                            for(int s=0;s<jsonArray.length();s++){
                                // Only sections marked enabled add a flag, and an unknown type
                                // adds nothing. Only the products section sets includeProducts, so
                                // without it parseResponse skips product parsing.
                                if(jsonArray.getJSONObject(s).getBoolean("enabled")) {
                                    switch (jsonArray.getJSONObject(s).getString("type")) {
                                        case "products":
                                            customerUrl = customerUrl + "&items=true";
                                            includeProducts = true;
                                            break;
                                        case "categories":
                                            customerUrl = customerUrl + "&categories=true";
                                            break;
                                        case "keywords":
                                            customerUrl = customerUrl + "&suggestions=true";
                                            break;
                                    }
                                }
                            }

                        }catch (Exception e){

                        }
                    }
                }else{

                    includeProducts=true;
                    customerUrl=customerUrl+"&q="+Uri.encode(query)+"&startIndex="+startIndex;
                }
            }else{
                // no integration details: fall back to the default url
                includeProducts=true;
                customerUrl=customerUrl+"&q="+Uri.encode(query)+"&startIndex="+startIndex;
            }
        }catch (Exception e){

        }

        // If any JSON read above threw, the outer catch leaves customerUrl as far as it had been
        // built, and that value is logged and requested.
        AnalyticsLogger.log("Customer URL",customerUrl);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(customerUrl)
                .get()
                .build();
        // Observable.create defers the work to SafeConfigSubscriber's subscribe, so each
        // subscription runs with this same client and request.
        Observable<ConfigModel> observable=Observable.create(new SafeConfigSubscriber(this,client,request));
        return observable;
    }
    /**
     * Parses one reply into a ConfigModel: object1 holds products, object2 the response
     * parameters, object3 categories and object4 suggestions. Returns null for empty input. Also
     * returns null when a required key such as startIndex, itemsPerPage, totalItems or items is
     * missing, and reports the exception in that case.
     */
    public ConfigModel parseResponse(String data){
        try{
            int start_index,per_page,total,end_index;
            if(!TextUtils.isEmpty(data)) {
                ConfigModel model=new ConfigModel();
                JSONObject jsonObject=new JSONObject(data);
                JSONObject responseParams=new JSONObject();
                start_index=jsonObject.getInt("startIndex");
                per_page=jsonObject.getInt("itemsPerPage");
                total=jsonObject.getInt("totalItems");
                // end_index is the next page's offset: startIndex 20 with itemsPerPage 20 gives
                // 40.
                end_index=start_index+per_page;

                // Checked before startIndex is overwritten below, so suggestions and categories
                // are read only for the first page.
                if(startIndex.equals("0")){
                    if(jsonObject.has("suggestions")){
                        JSONArray suggestionArray=jsonObject.getJSONArray("suggestions");
                        if(suggestionArray!=null && suggestionArray.length()>0){
                            model.object4=toStringList(suggestionArray);
                        }
                    }
                    if(jsonObject.has("categories")){
                        JSONArray categoryArray=jsonObject.getJSONArray("categories");
                        if(categoryArray!=null && categoryArray.length()>0){
                            model.object3=parseCategories(categoryArray);
                        }
                    }
                }
                // Advances the stored offset so that the next fetch on this instance asks for the
                // following page. This happens even when products are not included.
                startIndex= String.valueOf(end_index);
                // items is read unconditionally, so a reply without it lands in the catch and
                // yields null, even when only categories were requested.
                JSONArray productArray=jsonObject.getJSONArray("items");
                // The key comes from a string resource; the value is the raw, unencoded query.
                responseParams.put(context.getString(R.string.keywords),query);
                responseParams.put("totalItems",total);


                if(includeProducts){
                    // Products whose parsing fails or that the stock filter drops come back null
                    // and are skipped, so object1 may hold fewer entries than items had.
                    if(productArray.length()>0){
                        ArrayList<ProductModel> products = new ArrayList<>();
                        for (int i = 0; i < productArray.length(); i++) {
                            ProductModel product = parseProduct(productArray.getJSONObject(i));
                            if(product!=null)
                                products.add(product);
                        }
                        responseParams.put("REQUEST_STATUS",true);
                        model.object1=products;
                        // products_end marks the last page. With totalItems 45 and 20 per page,
                        // offsets 0 and 20 give ends of 20 and 40, so it is false; offset 40 gives
                        // 60, which is at least 45, so it is true.
                        if(end_index>=total){
                            responseParams.put("products_end",true);
                        }else{
                            responseParams.put("products_end",false);
                        }
                        // TAG carries the already-advanced offset, that is, where the next page
                        // starts.
                        responseParams.put("TAG",startIndex);
                    }else{
                        // An empty items array sets REQUEST_STATUS to false and puts neither
                        // products_end nor TAG.
                        responseParams.put("REQUEST_STATUS",false);
                    }
                    // object2 stays unset when products were not requested.
                    model.object2=responseParams;
                }




                return model;
            }

        }catch (Exception e){
            e.printStackTrace();
            // The exception is reported together with the app id before null is returned.
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", ProductSearch.class.getSimpleName()).execute();
        }
        return null;
    }

    /**
     * Maps one search item to a ProductModel, or returns null when a required key is missing or
     * the stock filter drops the item. Variants are built first because the stock decision needs
     * them before images and text fields are filled.
     */
    private ProductModel parseProduct(JSONObject object){
        try{
            ProductModel product=new ProductModel();
            ProductJsonParser productJsonParser=new ProductJsonParser(context);
            Gson gson=new Gson();
            boolean isProductAvailable=true;
            boolean showOutOfStockProducts=true;

            String showOutOfStockKey="";
            // Each screen has its own out-of-stock setting key. An empty or unrecognised screen
            // leaves the key empty, so showOutOfStockProducts stays true and nothing is filtered.
            if(!TextUtils.isEmpty(sourceScreen)) {
                if(sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_home)))
                    showOutOfStockKey=context.getString(R.string.show_out_of_stock_products_home);
                else if(sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_search)))
                    showOutOfStockKey=context.getString(R.string.show_out_of_stock_products_search);
                else if(sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_plp)))
                    showOutOfStockKey=context.getString(R.string.show_out_of_stock_products_plp);
                else if(sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_account)))
                    showOutOfStockKey=context.getString(R.string.show_out_of_stock_products_account);

            }
            if(!TextUtils.isEmpty(showOutOfStockKey))
                showOutOfStockProducts = Utility.getInstance(context).showOutOfStockProducts(showOutOfStockKey);


            // getJSONArray throws when shopify_variants is missing, so such items come back null.
            JSONArray variantArray=object.getJSONArray("shopify_variants");

            ArrayList<Variant> variants=new ArrayList<>();

            if(variantArray != null && variantArray.length()>0) {

                for (int s = 0; s < variantArray.length(); s++) {
                    JSONObject variantObject = variantArray.getJSONObject(s);
                    Variant variant = new Variant();

                    float original_price = (float) variantObject.getDouble("list_price");
                    float price = (float) variantObject.getDouble("price");
                    JSONObject jsonObjectOptions = variantObject.getJSONObject("options");
                    Iterator<String> optionIterator = jsonObjectOptions.keys();
                    ArrayList<ProductOptions> list_options = new ArrayList<>();
                    // Each option becomes a ProductOptions named after the option's value. The
                    // option key itself is not kept, and every position is 0.
                    while (optionIterator.hasNext()) {
                        String optionKey = optionIterator.next();
                        ProductOptions productOptions = new ProductOptions();
                        productOptions.setPosition(0);
                        productOptions.setName(jsonObjectOptions.getString(optionKey));
                        list_options.add(productOptions);
                    }


                    variant.setVariants_Id(variantObject.getString("variant_id"));
                    variant.setOptionList(list_options);
                    variant.setPosition(s);
                    variant.setOriginal_price(original_price);
                    variant.setPrice(price);
                    // The avaliable key is checked first and wins when both keys are present. A
                    // value of "1" or "-1" sets quantityCheck to false and any other value sets it
                    // to true; with neither key, quantityCheck keeps Variant's default.
                    if (variantObject.has("avaliable")) {
                        String avaliable = variantObject.getString("avaliable");
                        if (avaliable.equals("1") || avaliable.equals("-1")) {
                            variant.setQuantityCheck(false);
                        } else
                            variant.setQuantityCheck(true);
                    }else if(variantObject.has("available")){
                        String available = variantObject.getString("available");
                        if (available.equals("1") || available.equals("-1")) {
                            variant.setQuantityCheck(false);
                        } else
                            variant.setQuantityCheck(true);
                    }
                    // The discount is a percentage of the list price: a list price of 50 and a
                    // price of 40 give (50-40)*100/50 = 20. A zero list price is skipped so the
                    // division never yields an infinite or NaN value.
                    if(original_price!=0)
                        variant.setTotal_discount((original_price-price)*100/original_price);
                    variant.setQuantity(0);
                    variants.add(variant);

                }
            }
            // isProductAvailable turns false as soon as one variant has quantityCheck false. It
            // stays true when there are no variants at all.
            isProductAvailable=true;
            for(int i=0;i<variants.size();i++){
                if(!variants.get(i).isQuantityCheck()){
                    isProductAvailable=false;
                    break;
                }
            }
            // When the screen's setting hides such items, a product whose variants all have
            // quantityCheck true, or that has no variants, is dropped.
            if(!showOutOfStockProducts && isProductAvailable){
                return null;
            }

            // Each image string is stored as both the src and the original src.
            if(!object.isNull("shopify_images")){
                JSONArray image_array=object.getJSONArray("shopify_images");

                if(image_array != null && image_array.length()>0) {
                    ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
                    for (int e = 0; e < image_array.length(); e++) {
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.setSrc(image_array.getString(e));
                        imageInfo.setOriginalSrc(image_array.getString(e));
                        imageInfoList.add(imageInfo);
                    }

                    product.setImageInfoList(imageInfoList);
                }
            }
            // A present, non-empty image_link becomes the main image after buildImageUrl rewrites
            // it.
            if(!object.isNull("image_link")) {
                String image_link=object.getString("image_link");
                if(!TextUtils.isEmpty(image_link)){
                    ImageInfo imageInfo=new ImageInfo();
                    imageInfo.setSrc(productJsonParser.buildImageUrl(context,image_link));
                    product.setImageInfo(imageInfo);
                }
            }

            // Without image_link, the first list entry is reused as the main image. Because it is
            // the same object, its src inside the list is rewritten too, while originalSrc keeps
            // the raw value.
            if(product.getImageInfo()==null && product.getImageInfoList()!=null && product.getImageInfoList().size()>0){
                ImageInfo imageInfo=product.getImageInfoList().get(0);
                imageInfo.setSrc(productJsonParser.buildImageUrl(context,product.getImageInfoList().get(0).getSrc()));
                product.setImageInfo(imageInfo);
            }

            // title, product_id, link and tags are required; if any is missing the item goes to
            // the catch and is dropped.
            product.setTitle(object.getString("title"));
            product.setProduct_id(object.getString("product_id"));
            product.setProductURL(object.getString("link"));
            product.setTags(object.getString("tags"));
            product.setVariantList(variants);
            // The out-of-stock flag receives isProductAvailable exactly as computed above.
            product.setIsOutOfStock(isProductAvailable);
            product.setPublished_at("Integration");
            // Serialisation has to stay last so that the stored JSON includes every field set
            // before it.
            product.setJsonObject(gson.toJson(product));
            return product;
        }catch (Exception e){

        }

        return null;
    }

    /**
     * On a malformed entry the catch returns the categories parsed so far, so the list can be
     * partial but is never null.
     */
    private List<CategoryModel> parseCategories(JSONArray categoryArray){
        List<CategoryModel> categoryModelList=new ArrayList<>();
        try {
            if(categoryArray.length()>0){

                for(int i=0;i<categoryArray.length();i++){
                    CategoryModel model=new CategoryModel();
                    JSONObject categoryObj=categoryArray.getJSONObject(i);
                    model.setCategory_name(categoryObj.getString("title"));
                    model.setCategory_id(categoryObj.getString("category_id"));
                    categoryModelList.add(model);
                }
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
        return categoryModelList;
    }
}
