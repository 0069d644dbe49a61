package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.C;

import ecommerce.privaza.shopify.R;
import ecommerce.privaza.shopify.checkout.CustomCollectionsRequest;
import ecommerce.privaza.shopify.checkout.SmartCollectionHandler;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

public class RequestHandler implements Config {
    private static Context mContext;
    private static SessionCache appDataHandler;

    private static final String TAG;

    private void sendCleverTapAddToCartAnalytics(
            Message message,
            Bundle bundle,
            ShoppingCartItem shoppingCartItem,
            Variant variant_result) {
        try {

            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance
                    (mContext.getApplicationContext());
            ProductModel productModel = shoppingCartItem.getProduct();
            Variant productVariant = variant_result;

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_id),
                    productModel.getProduct_id());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_title),
                    productModel.getTitle());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_price),
                    String.valueOf(productVariant.getPrice()));
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_id),
                    productVariant.getVariants_Id());
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_name),
                    productVariant.getTitle());

            String product_url = mContext.getString(R.string.deep_link_host) +
                    mContext.getString(R.string.deep_link_product_suburl) +
                    productModel.getProduct_id();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_url), product_url);

            String product_image_url = "";
            if (productVariant.getImageInfoArrayList() != null && productVariant.getImageInfoArrayList()
                    .size() > 0) {
                product_image_url = productVariant.getImageInfoArrayList().get(0).getSrc();
            }
            if (TextUtils.isEmpty(product_image_url) && productModel.getImageInfo() != null && !TextUtils.isEmpty(productModel.getImageInfo().getSrc())) {
                product_image_url = productModel.getImageInfo().getSrc();
            }

            map.put(mContext.getString(R.string.tag_analytics_macro_product_image_url),
                    product_image_url);
            map.put(mContext.getString(R.string.tag_analytics_macro_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_platform));
            map.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));

            JSONObject jsonObject = new JSONObject();
            String pdp = mContext.getString(R.string.tag_analytics_pdp);
            if (bundle.containsKey(mContext.getString(R.string.tag_analytics_feature_name))) {
                pdp = bundle.getString(mContext.getString(R.string.tag_analytics_feature_name));
            }
            jsonObject.put(mContext.getString(R.string.tag_analytics_feature_name),
                    pdp);
            jsonObject.put(mContext.getString(R.string.tag_analytics_action),
                    mContext.getString(R.string.action_add_to_cart));

            plobalFunctions.sendAnalytics(map, jsonObject);
            C.v();

            if (AppConfig.PersonalizerConfig.isActive) {

                Bundle bundlePersonalize = new Bundle();
                bundlePersonalize.putString("TAG", "LIMESPOT");
                bundlePersonalize.putString(mContext.getString(R.string.type), "ACTIVTY_LOG");
                bundlePersonalize.putString("ID", shoppingCartItem.getProduct().getProduct_id());
                bundlePersonalize.putString("ACTIVTY_LOG", "ItemAddToCart");
                if (bundle.containsKey("SOURCE"))
                    bundlePersonalize.putString("SOURCE", bundle.getString("SOURCE"));
                if (bundle.containsKey("SOURCE PAGE"))
                    bundlePersonalize.putString("SOURCE PAGE", bundle.getString("SOURCE PAGE"));


                message.setData(bundlePersonalize);
                _handleIntegrationsRequest(message);

            }
            if (AppConfig.KlaviyoConfig.isActive) {

                Bundle bundle1 = new Bundle();
                bundle1.putString("TAG", "klaviyo");
                bundle1.putString(mContext.getString(R.string.type), "ACTIVTY_LOG");
                bundle1.putParcelable("OBJECT", productModel);
                bundle1.putParcelable("EXTRA", productVariant);
                bundle1.putString("ACTIVTY_LOG", "Added to Cart");

                message.setData(bundle1);
                _handleIntegrationsRequest(message);
            }


        } catch (Exception e) {
            new ErrorReportTask(mContext, e,
                    AppConfig.clientInfo.getApp_id(),
                    "",
                    RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void sendCleverTapBuyNowAnalytics(
            Bundle bundle,
            ShoppingCartItem shoppingCartItem,
            Variant variant_result) {
        try {

            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance
                    (mContext.getApplicationContext());
            ProductModel productModel = shoppingCartItem.getProduct();
            Variant productVariant = variant_result;

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_id),
                    productModel.getProduct_id());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_title),
                    productModel.getTitle());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_price),
                    String.valueOf(productVariant.getPrice()));
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_id),
                    productVariant.getVariants_Id());
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_name),
                    productVariant.getTitle());

            String product_url = mContext.getString(R.string.deep_link_host) + mContext.getString(R.string.deep_link_product_suburl) + productModel.getProduct_id();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_url), product_url);

            String product_image_url = "";
            if (productVariant.getImageInfoArrayList() != null && productVariant.getImageInfoArrayList()
                    .size() > 0) {
                product_image_url = productVariant.getImageInfoArrayList().get(0).getSrc();
            }
            if (TextUtils.isEmpty(product_image_url) && productModel.getImageInfo() != null && !TextUtils.isEmpty(productModel.getImageInfo().getSrc())) {
                product_image_url = productModel.getImageInfo().getSrc();
            }

            map.put(mContext.getString(R.string.tag_analytics_macro_product_image_url),
                    product_image_url);
            map.put(mContext.getString(R.string.tag_analytics_macro_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_platform));
            map.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(mContext.getString(R.string.tag_analytics_feature_name),
                    mContext.getString(R.string.tag_analytics_pdp));
            jsonObject.put(mContext.getString(R.string.tag_analytics_action),
                    mContext.getString(R.string.action_buy_now));

            plobalFunctions.sendAnalytics(map, jsonObject);
            C.v();


        } catch (Exception e) {
            new ErrorReportTask(mContext, e,
                    AppConfig.clientInfo.getApp_id(),
                    "",
                    RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void sendCleverTapEditCartAnalytics(
            ShoppingCartItem shoppingCartItem,
            int previous_quantity,
            int new_quantity) {

        String product_image_url="";
        try {

            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance
                    (mContext.getApplicationContext());
            ProductModel productModel = shoppingCartItem.getProduct();
            Variant productVariant = Utility.getInstance(mContext).getVariantByVariantId
                    (shoppingCartItem.getVariant_id(),
                            productModel.getVariantList());

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_id),
                    productModel.getProduct_id());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_title),
                    productModel.getTitle());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_price),
                    String.valueOf(productVariant.getPrice()));
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_id),
                    productVariant.getVariants_Id());
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_name),
                    productVariant.getTitle());
            map.put(mContext.getString(R.string.tag_analytics_macro_previous_quantity),
                    String.valueOf(previous_quantity));
            map.put(mContext.getString(R.string.tag_analytics_macro_new_quantity),
                    "" + String.valueOf(new_quantity));
            String product_url = mContext.getString(R.string.deep_link_host) +
                    mContext.getString(R.string.deep_link_product_suburl) +
                    productModel.getProduct_id();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_url), product_url);

            if (productVariant.getImageInfoArrayList() != null && productVariant.getImageInfoArrayList()
                    .size() > 0) {
                product_image_url = productVariant.getImageInfoArrayList().get(0).getSrc();
            }
            if (TextUtils.isEmpty(product_image_url) && productModel.getImageInfo() != null && !TextUtils.isEmpty(productModel.getImageInfo().getSrc())) {
                product_image_url = productModel.getImageInfo().getSrc();
            }
            map.put(mContext.getString(R.string.tag_analytics_macro_product_image_url),
                    product_image_url);

            if (new_quantity < previous_quantity) {
                map.put(mContext.getString(R.string.tag_analytics_macro_action),
                        mContext.getString(R.string.tag_clever_tap_quantity_decrease));
            } else {
                map.put(mContext.getString(R.string.tag_analytics_macro_action),
                        mContext.getString(R.string.tag_clever_tap_quantity_increase));
            }

            map.put(mContext.getString(R.string.tag_analytics_macro_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_platform));

            map.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(mContext.getString(R.string.tag_analytics_feature_name),
                    mContext.getString(R.string.tag_analytics_cart));
            jsonObject.put(mContext.getString(R.string.tag_analytics_action),
                    mContext.getString(R.string.action_edit_from_cart));

            plobalFunctions.sendAnalytics(map,jsonObject);

        } catch (Exception e) {
            new ErrorReportTask(mContext, e,
                    AppConfig.clientInfo.getApp_id(),
                    "",
                    RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void sendCleverTapRemoveCartAnalytics(Bundle bundle, ShoppingCartItem shoppingCartItem) {
        String product_image_url="";

        try {

            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance
                    (mContext.getApplicationContext());
            ProductModel productModel = shoppingCartItem.getProduct();
            Variant productVariant = Utility.getInstance(mContext).getVariantByVariantId
                    (shoppingCartItem.getVariant_id(),
                            productModel.getVariantList());

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_id),
                    productModel.getProduct_id());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_title),
                    productModel.getTitle());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_price),
                    String.valueOf(productVariant.getPrice()));
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_id),
                    productVariant.getVariants_Id());
            map.put(mContext.getString(R.string.tag_analytics_macro_variant_name),
                    productVariant.getTitle());

            map.put(mContext.getString(R.string.tag_analytics_macro_quantity),
                    "" + shoppingCartItem.getQuantity());
            String product_url = mContext.getString(R.string.deep_link_host) + mContext.getString(R.string.deep_link_product_suburl) + productModel.getProduct_id();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_url), product_url);

            if (productVariant.getImageInfoArrayList() != null && productVariant.getImageInfoArrayList()
                    .size() > 0) {
                product_image_url = productVariant.getImageInfoArrayList().get(0).getSrc();
            }
            if (TextUtils.isEmpty(product_image_url) && productModel.getImageInfo() != null && !TextUtils.isEmpty(productModel.getImageInfo().getSrc())) {
                product_image_url = productModel.getImageInfo().getSrc();
            }
            map.put(mContext.getString(R.string.tag_analytics_macro_product_image_url),
                    product_image_url);


            map.put(mContext.getString(R.string.tag_analytics_macro_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_platform));

            map.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(mContext.getString(R.string.tag_analytics_feature_name),
                    mContext.getString(R.string.tag_analytics_cart));

            String action = mContext.getString(R.string.action_remove_from_cart);

            if (bundle.containsKey(mContext.getString(R.string.outOfStock))) {
                action = mContext.getString(R.string.action_remove_from_cart_out_of_stock);
            }

            jsonObject.put(mContext.getString(R.string.tag_analytics_action), action);

            plobalFunctions.sendAnalytics(map,jsonObject);

        } catch (Exception e) {
            new ErrorReportTask(mContext, e,
                    AppConfig.clientInfo.getApp_id(),
                    "",
                    RequestHandler.class.getSimpleName()).execute();
        }

    }

    private void sendCleverTapWishlistAddAnalytics(
            Bundle bundle,
            ProductModel productModel,
            Variant productVariant,
            String Action,
            Message message) {
        try {

            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance
                    (mContext.getApplicationContext());


            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(mContext.getString(R.string.tag_analytics_macro_action),
                    Action);

            map.put(mContext.getString(R.string.tag_analytics_macro_product_id),
                    productModel.getProduct_id());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_title),
                    productModel.getTitle());
            map.put(mContext.getString(R.string.tag_analytics_macro_product_price),
                    String.valueOf(productVariant.getPrice()));

            String product_url = mContext.getString(R.string.deep_link_host) +
                    mContext.getString(R.string.deep_link_product_suburl) +
                    productModel.getProduct_id();
            map.put(mContext.getString(R.string.tag_analytics_macro_product_url), product_url);

            String product_image_url = "";

            if (productModel.getImageInfo() != null && !TextUtils.isEmpty(productModel.getImageInfo
                    ().getSrc())) {
                product_image_url = productModel.getImageInfo().getSrc();
            }
            map.put(mContext.getString(R.string.tag_analytics_macro_product_image_url),
                    product_image_url);

            map.put(mContext.getString(R.string.tag_analytics_macro_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_platform));

            map.put(mContext.getString(R.string.tag_analytics_macro_ecom_platform),
                    mContext.getString(R.string.tag_analytics_macro_value_ecom_platform));

            if (!TextUtils.isEmpty(Action) && Action.equalsIgnoreCase(mContext.getString(R.string
                    .tag_clever_tap_favourite_added))) {

                map.put(mContext.getString(R.string.tag_analytics_send_ga),
                        "true");

            } else {
                map.put(mContext.getString(R.string.tag_analytics_send_ga),
                        "false");
            }

            JSONObject jsonObject = new JSONObject();
            String pdp = mContext.getString(R.string.tag_analytics_pdp);
            if (bundle.containsKey(mContext.getString(R.string.tag_analytics_feature_name))) {
                pdp = bundle.getString(mContext.getString(R.string.tag_analytics_feature_name));
            }
            jsonObject.put(mContext.getString(R.string.tag_analytics_feature_name),
                    pdp);
            jsonObject.put(mContext.getString(R.string.tag_analytics_action),
                    mContext.getString(R.string.action_add_to_favorite));

            plobalFunctions.sendAnalytics(map,jsonObject);

            C.v();
            if (AppConfig.PersonalizerConfig.isActive) {


                Bundle bundleLimeSpot = new Bundle();
                bundleLimeSpot.putString("TAG", "LIMESPOT");
                bundleLimeSpot.putString(mContext.getString(R.string.type), "ACTIVTY_LOG");
                bundleLimeSpot.putString("ID", productModel.getProduct_id());
                if (!TextUtils.isEmpty(Action) && Action.equalsIgnoreCase(mContext.getString(R.string
                        .tag_clever_tap_favourite_added))) {
                    bundleLimeSpot.putString("ACTIVTY_LOG", "ItemLike");
                } else {
                    bundleLimeSpot.putString("ACTIVTY_LOG", "ItemUnlike");
                }

                message.setData(bundleLimeSpot);
                _handleIntegrationsRequest(message);
            }

        } catch (Exception e) {
            new ErrorReportTask(mContext, e,
                    AppConfig.clientInfo.getApp_id(),
                    "",
                    RequestHandler.class.getSimpleName()).execute();
        }

    }

    public void _handleCustomCollectionWithCategoryRequest(Message message) {
        AnalyticsLogger.log(TAG, "CUSTOM_COLLECTION_REQUEST");
        CustomCollectionsRequest request = new CustomCollectionsRequest(message.what,
                message.replyTo,
                mContext);
        request.fetchCustomCollections();


    }

    public void _handleSmartCollectionWithCategoryRequest(Message message) {
        AnalyticsLogger.log(TAG, "SMART_COLLECTION_REQUEST");
        SmartCollectionHandler request = new SmartCollectionHandler(message.what,
                message.replyTo,
                mContext);
        request.requestSmartCollections();


    }

    // Returns only the cart items whose product has no product type.
    public ArrayList<ShoppingCartItem> getShoppingCartData() {
        ArrayList<ShoppingCartItem> shoppingCartItemArrayList;
        ArrayList<ShoppingCartItem> tempList = new ArrayList<>();

        shoppingCartItemArrayList = appDataHandler.getCartItems();

        for (int i = 0; i < shoppingCartItemArrayList.size(); i++) {
            if (shoppingCartItemArrayList.get(i).getProduct().getProduct_type() == null) {
                tempList.add(shoppingCartItemArrayList.get(i));
            }
        }
        return tempList;
    }

}
