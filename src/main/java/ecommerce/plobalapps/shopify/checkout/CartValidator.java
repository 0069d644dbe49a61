/*
 * Checks a shopping cart against current product data and answers through a Messenger with code
 * what. validate accepts the cart at once when SDK credentials are missing. Otherwise it starts an
 * asynchronous fetch: through VariantsLoader when productJson is null, or through
 * ProductListRepository, which posts to the URL held in productJson. The products arrive on the
 * main thread in CartProductsObserver or SafeCartProductsObserver, and both call buildLineItems.
 * That method turns cart items and their linked add-ons into Checkout line items and ends in
 * sendLineItems or sendErrorCode. On success the items are stored on the shared SDKUtility rather
 * than in the reply.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Base64;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.products.loader.VariantsLoader;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import ecommerce.privaza.shopify.api.ProductListRepository;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.network.ConnectivityChecker;

public class CartValidator {
    private Messenger messenger = null;
    private Context context = null;
    private int what;
    private String tag;
    /**
     * sendLineItems writes the validated line items into this instance's CartLineItemList.
     */
    SDKUtility utility;
    private ArrayList<ShoppingCartItem> cartItems;
    /**
     * Null selects the variant-fetch path in validate; otherwise it must hold a "url" string for
     * the product request.
     */
    private JSONObject productJson;



    public CartValidator(int what, Messenger messenger, Context context, ArrayList<ShoppingCartItem> cartItems,JSONObject jsonObject, String tag) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
        this.cartItems=cartItems;
        this.productJson=jsonObject;
        utility =  SDKUtility.getInstance(context);
        this.tag = tag;
        // An empty or null tag becomes "", so the equalsIgnoreCase checks in sendErrorCode can run
        // on it.
        if(TextUtils.isEmpty(tag)){
            this.tag="";
        }
    }
    public void validate() {


        // This local shadows the SDKUtility field of the same name and serves only the credential
        // check.
        Utility utility = Utility.getInstance(context);
        if (TextUtils.isEmpty(utility.get_Sdk_api_key()) || TextUtils.isEmpty(utility.get_Sdk_App_ID())) {
            //without SDK credentials the cart is treated as valid.
            sendLineItems(null);
        } else {

           if(productJson==null){
               //product json is null, validation for cart.

               HashSet<String>variantIds=new HashSet<>();
               ArrayList<ShoppingCartItem>lineItems=new ArrayList<>();
               for(int i=0;i<cartItems.size();i++){
                   ShoppingCartItem cartItem=cartItems.get(i);
                   ProductModel productModel=cartItem.getProduct();
                   // The HashSet keeps each id once, so a variant that is both a cart item and
                   // another item's add-on is requested once.
                   variantIds.add(cartItem.getVariant_id());
                   boolean isExcludeCartProperties = false;
                   Map<String, String> filteredCartProperties = new LinkedHashMap<>();
                   // Every cart item is kept in order, and buildLineItems later walks this list.
                   lineItems.add(cartItem);
                   LinkedHashMap<String, String> mCartProperties = cartItem.getCustomAttributes();
                   // excludeProperties is a single key name compared case-insensitively with every
                   // attribute key. For example, excluding "note" from {Note: a, size: M} leaves
                   // {size: M}. The filtered map replaces the original only when a key was
                   // actually removed.
                   if (productModel.getExcludeProperties() != null && !TextUtils.isEmpty(productModel.getExcludeProperties())) {
                       String excludeProperties = productModel.getExcludeProperties();
                       for (Map.Entry<String, String> entry : mCartProperties.entrySet()) {
                           String key = entry.getKey();
                           String value = entry.getValue();
                           if (!excludeProperties.equalsIgnoreCase(key)) {
                               filteredCartProperties.put(key, value);
                           } else {
                               isExcludeCartProperties = true;
                           }
                       }
                   }
                   if (isExcludeCartProperties) {
                       // The cast holds because filteredCartProperties is always created as a
                       // LinkedHashMap.
                       mCartProperties = (LinkedHashMap<String, String>) filteredCartProperties;
                   }
                   // pa_linked_products holds a JSON array of add-on objects, and each one's
                   // variant_id joins the fetch list. A malformed array, or an object without
                   // variant_id, ends reading this item's add-ons silently, but the item itself
                   // stays.
                   if(mCartProperties != null && mCartProperties.containsKey("pa_linked_products")) {
                       try {
                           String addOnsJson = mCartProperties.get("pa_linked_products");
                           JSONArray mJsonArray = new JSONArray(addOnsJson);
                           for (int index = 0; index < mJsonArray.length(); index++) {
                               JSONObject mAddObj = mJsonArray.getJSONObject(index);
                               String varaintId = mAddObj.getString("variant_id");
                               if(!TextUtils.isEmpty(varaintId)){
                                   variantIds.add(varaintId);
                               }

                           }
                       } catch (Exception es) {
                       }

                   }



               }
               // Ids are joined in the set's iteration order, so {"11","12"} may give "11,12" or
               // "12,11".
               String resultIds = TextUtils.join(",", variantIds);


               VariantsLoader variantsLoader = new VariantsLoader(SDKUtility.getNoCacheGraphClient(), context);

               // The fetch runs on the io scheduler, and its result is delivered on the main
               // thread to CartProductsObserver with lineItems.
               variantsLoader.fetchVariants(resultIds).toObservable().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new CartProductsObserver(this,lineItems));

           }else{
               try{
                   ArrayList<ShoppingCartItem>lineItems=new ArrayList<>();
                   JSONArray jsonArray=new JSONArray();
                   // Builds one product and variant id pair per cart item, with that item's linked
                   // add-on objects appended just before its pair.
                   for(int i=0;i<cartItems.size();i++){
                       JSONObject jsonObject=new JSONObject();
                       ShoppingCartItem cartItem=cartItems.get(i);
                       jsonObject.put("product_id",cartItem.getProduct().getProduct_id());
                       jsonObject.put("variant_id",cartItem.getVariant_id());
                       lineItems.add(cartItem);
                       ProductModel productModel2=cartItem.getProduct();
                       boolean isExcludeCartProperties = false;
                       Map<String, String> filteredCartProperties = new LinkedHashMap<>();

                       LinkedHashMap<String, String> mCartProperties = cartItem.getCustomAttributes();
                       if (productModel2.getExcludeProperties() != null && !TextUtils.isEmpty(productModel2.getExcludeProperties())) {
                           String excludeProperties = productModel2.getExcludeProperties();
                           for (Map.Entry<String, String> entry : mCartProperties.entrySet()) {
                               String key = entry.getKey();
                               String value = entry.getValue();
                               if (!excludeProperties.equalsIgnoreCase(key)) {
                                   filteredCartProperties.put(key, value);
                               } else {
                                   isExcludeCartProperties = true;
                               }
                           }
                       }
                       if (isExcludeCartProperties) {
                           mCartProperties = (LinkedHashMap<String, String>) filteredCartProperties;
                       }
                       if(mCartProperties != null && mCartProperties.containsKey("pa_linked_products")) {
                           try {
                               String addOnsJson = mCartProperties.get("pa_linked_products");
                               JSONArray mJsonArray = new JSONArray(addOnsJson);
                               for (int index = 0; index < mJsonArray.length(); index++) {
                                   JSONObject mAddObj = mJsonArray.getJSONObject(index);
                                   String prod=mAddObj.getString("product_id");
                                   if(!TextUtils.isEmpty(prod)){
                                       // Add-on objects are copied whole, and only when their
                                       // product_id is non-empty. An object lacking product_id
                                       // throws and ends this item's add-on loop.
                                       jsonArray.put(mAddObj);
                                   }

                               }
                           } catch (Exception es) {
                           }

                       }
                       jsonArray.put(jsonObject);

                   }

                   JSONObject body=new JSONObject();
                   // The request body has the form {"json_data": [...]}.
                   body.put("json_data",jsonArray);
                   String strurl=productJson.getString("url");

                   // The {shop_url} placeholder is replaced with the store's myshopify domain from
                   // AppConfig.
                   String urlStr = strurl.replace("{shop_url}", AppConfig.clientInfo.getMyshopify_domain());

                   ProductListRepository repository = new ProductListRepository(context, urlStr, body);
                   // SafeCartProductsObserver catches exceptions thrown from buildLineItems or
                   // sendErrorCode inside the observer.
                   repository.loadProducts()
                           .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                           .subscribeOn(io.reactivex.schedulers.Schedulers.io())

                           .subscribe(new SafeCartProductsObserver(this, lineItems));
               }catch (Exception e){
                   // A failure while building the body or reading "url" is reported as -4000, the
                   // generic validation failure.
                   sendErrorCode(-4000);
               }

           }

        }

    }

    /**
     * Ends by calling either sendLineItems or sendErrorCode. Each cart item must match a fetched
     * product by id, and a variant by id whose isQuantityCheck is false. The first cart item
     * without such a match stops the loop and gives -1000, and so does an empty cart. Linked
     * add-ons are added when they match, but an unmatched add-on never fails validation. An
     * exception, such as malformed add-on JSON or a price that BigDecimal cannot parse, gives
     * -4000.
     */
    final void buildLineItems(ArrayList<ShoppingCartItem> lineItems, ArrayList<ProductModel> productModelLists) {
        List<Checkout.LineItem> items = new ArrayList<>();
        try {
            boolean isQuantityCheck = true;
            for (int i = 0; i < lineItems.size(); i++) {
                // Created fresh for each cart item; it collects the attributes that go on this
                // item's own line item.
                LinkedHashMap<String, String> customAttributes=new LinkedHashMap<>();
                ShoppingCartItem shoppingCartItem = lineItems.get(i);
                ProductModel productModel=shoppingCartItem.getProduct();
                boolean isExcludeCartProperties = false;

                Map<String, String> filteredCartProperties = new LinkedHashMap<>();
                LinkedHashMap<String, String> mCartProperties = shoppingCartItem.getCustomAttributes();
                // The same single-key exclusion as in validate, repeated because the filtered map
                // there was local.
                if (productModel.getExcludeProperties() != null && !TextUtils.isEmpty(productModel.getExcludeProperties())) {
                    String excludeProperties = productModel.getExcludeProperties();
                    for (Map.Entry<String, String> entry : mCartProperties.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (!excludeProperties.equalsIgnoreCase(key)) {
                            filteredCartProperties.put(key, value);
                        } else {
                            isExcludeCartProperties = true;
                        }
                    }
                }
                if (isExcludeCartProperties) {
                    mCartProperties = (LinkedHashMap<String, String>) filteredCartProperties;
                }
                if(mCartProperties != null && mCartProperties.size()>0) {
                    if(mCartProperties.containsKey("pa_linked_products")) {
                        // linked add-on products become line items of their own
                        String addOnsJson = mCartProperties.get("pa_linked_products");
                        JSONArray mJsonArray = new JSONArray(addOnsJson);
                        for (int index = 0; index < mJsonArray.length(); index++) {
                            JSONObject mAddObj = mJsonArray.getJSONObject(index);
                            String addPrdId=mAddObj.getString("product_id");
                            String addVarId=mAddObj.getString("variant_id");
                            for (int j = 0; j < productModelLists.size(); j++) {
                                ProductModel productModel1 = productModelLists.get(j);
                                if(productModel1.getProduct_id().equals(addPrdId)) {
                                    // An add-on takes its parent's quantity, so a parent of
                                    // quantity 2 gives each matching add-on quantity 2; add-on
                                    // line items carry no custom attributes.
                                    int quantity = shoppingCartItem.getQuantity();
                                    for (int k = 0; k < productModel1.getVariantList().size(); k++) {
                                        Variant variant = (Variant) productModel1.getVariantList().get(k);
                                        if (addVarId.equals(variant.getVariants_Id()) && !variant.isQuantityCheck()) {
                                            // The id is the Base64 of the encode_product_variant
                                            // resource text followed by the variant id. It is
                                            // trimmed to drop the trailing newline that
                                            // Base64.DEFAULT adds.
                                            String encodedId = Base64.encodeToString((context.getString(R.string.encode_product_variant) + addVarId).getBytes(), Base64.DEFAULT).trim();
                                            Checkout.LineItem lineItem = new Checkout.LineItem(encodedId, productModel1.getProduct_id(), productModel1.getTitle(), variant.getTitle(),
                                                    quantity, null, new BigDecimal(variant.getPrice()), null, null);
                                            items.add(lineItem);
                                            break;
                                        }
                                    }
                                }
                            }

                        }
                    }
                    // Every remaining attribute is copied except hide_from_display and
                    // pa_linked_products, so those two never reach checkout.
                    Set<String> mCartKeys = mCartProperties.keySet();
                    for (String key : mCartKeys) {
                        if(!key.equals("hide_from_display") && !key.equals("pa_linked_products")) {
                            customAttributes.put(key, mCartProperties.get(key));
                        }
                    }
                }
                // stays -1 when no available variant of the cart item was found
                int index = -1;
                String productId = productModel.getProduct_id();
                for (int j = 0; j < productModelLists.size(); j++) {
                    ProductModel productModel1 = productModelLists.get(j);
                    if (productModel1.getProduct_id().equals(productId)) {
                        String variantId = shoppingCartItem.getVariant_id();
                        int quantity = shoppingCartItem.getQuantity();
                        for (int k = 0; k < productModel1.getVariantList().size(); k++) {
                            Variant variant = (Variant) productModel1.getVariantList().get(k);
                            // Example: a cart item with product P1, variant V2 and quantity 3,
                            // where the fetched V2 has isQuantityCheck false, gives one line item
                            // of quantity 3 priced from V2. If V2 has isQuantityCheck true, index
                            // stays -1.
                            if (variantId.equals(variant.getVariants_Id()) && !variant.isQuantityCheck()) {
                                String encodedId = Base64.encodeToString((context.getString(R.string.encode_product_variant) + variantId).getBytes(), Base64.DEFAULT).trim();
                                // lineItems holds the same objects as cartItems, so the cart item
                                // now holds the freshly fetched product model.
                                shoppingCartItem.setProduct(productModel1);
                                Checkout.LineItem lineItem = new Checkout.LineItem(encodedId, productModel1.getProduct_id(), productModel1.getTitle(), variant.getTitle(),
                                        quantity, null, new BigDecimal(variant.getPrice()), null, customAttributes);
                                items.add(lineItem);
                                index = j;
                                break;

                            }
                        }
                    }
                }

                // One unmatched cart item fails the whole cart, and the items built so far are
                // dropped.
                if (index == -1) {
                    isQuantityCheck = false;
                    break;
                }
            }
            // An empty result also fails, so a cart with no items is reported as -1000.
            if(isQuantityCheck && items.size()>0) {

                sendLineItems(items);
            }else {
                sendErrorCode(-1000);

            }
        }catch (Exception e){
            sendErrorCode(-4000);
        }


    }

    /**
     * When items is null, as on the no-credentials path, CartLineItemList keeps what it held
     * before. The reply carries only status true, TAG validate and cartValid "true", so receivers
     * read the items from SDKUtility.
     */
    private void sendLineItems(List<Checkout.LineItem> items) {
        try {
            Message msg = Message.obtain(null, what);


            Bundle b = new Bundle();

            if (items != null) {
                    utility.CartLineItemList = items;

            }
            try {
                b.putBoolean("REQUEST_STATUS", true);
                b.putString("TAG", context.getResources().getString(R.string.validate));
                b.putString(context.getResources().getString(R.string.cartValid), "true");
                msg.setData(b);
                //send message back to UI
                messenger.send(msg);
            } catch (Exception e) {
                new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CartValidator.class.getSimpleName());
        }
    }
    /**
     * Picks the user message from connectivity, tag and code. Offline gives check_internet.
     * Otherwise a buy-now tag with code -1000 gives no_quantity, and every other case gives
     * cart_valiaton_failed. If the connectivity check throws, the same choice is made without the
     * offline case.
     */
    void sendErrorCode(int errorCode) {
        try {
            String errorMsg;
            AnalyticsLogger.log("appdebug", "Failed to login");
            Message msg = Message.obtain(null, what);
            Bundle b = new Bundle();
            try {

                ConnectivityChecker connectivityChecker = ConnectivityChecker.getInstance(context);

                if (!connectivityChecker.isOnline()) {
                    errorMsg = context.getResources().getString(R.string.check_internet);
                } else {
                    if (tag.equalsIgnoreCase(context.getString(R.string.tag_buy_now))) {
                        if (errorCode == -1000) {
                            errorMsg = context.getResources().getString(R.string.no_quantity);
                        } else {
                            errorMsg = context.getResources().getString(R.string.cart_valiaton_failed);
                        }
                    } else {
                        errorMsg = context.getResources().getString(R.string.cart_valiaton_failed);

                    }
                }
            } catch (Exception e) {

                if (tag.equalsIgnoreCase(context.getString(R.string.tag_buy_now))) {
                    if (errorCode == -1000) {
                        errorMsg = context.getResources().getString(R.string.no_quantity);
                    } else {
                        errorMsg = context.getResources().getString(R.string.cart_valiaton_failed);
                    }
                } else {
                    errorMsg = context.getResources().getString(R.string.cart_valiaton_failed);

                }
            }

            // TAG is the validate resource, as on success, so receivers branch on REQUEST_STATUS
            // being false.
            b.putString("TAG", context.getResources().getString(R.string.validate));
            b.putString(context.getResources().getString(R.string.message), errorMsg);
            b.putBoolean("REQUEST_STATUS", false);
            msg.setData(b);
            //send message back to UI
            messenger.send(msg);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CartValidator.class.getSimpleName());
        }
    }

}
