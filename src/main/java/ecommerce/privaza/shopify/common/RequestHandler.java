package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ecommerce.privaza.shopify.R;
import ecommerce.privaza.shopify.storage.ShopDatabaseHelper;
import ecommerce.privaza.shopify.checkout.CartItemsRequest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

public class RequestHandler implements Config {

    private static Context mContext;
    private static SessionCache appDataHandler;

    private void _handleCartRequest(final Message msg) {
        final Messenger messenger = msg.replyTo;
        final int what = msg.what;
        boolean is_added_to_cart = true;
        try {
            Bundle bundle = msg.getData();
            if (bundle == null)
                return;
            String tag = bundle.getString("TAG");
            PlobalFunctions plobalFunctions = PlobalFunctions.getInstance(mContext.getApplicationContext());
            Utility utility = Utility.getInstance(mContext);
            if (tag.equalsIgnoreCase(mContext.getString(R.string.add))) {
                Bundle resultBundle = new Bundle();
                ShoppingCartItem shoppingCartItem = bundle.getParcelable(mContext.getResources().getString(R.string.cart_item));
                ShopDatabaseHelper databaseHelper = new ShopDatabaseHelper(mContext);
                ProductModel productModel = shoppingCartItem.getProduct();
                int quantityToAdd = shoppingCartItem.getQuantity();
                boolean status = false;
                if (quantityToAdd <= 1) {
                    quantityToAdd = 1;
                }
                String result = databaseHelper.addToCart(shoppingCartItem, quantityToAdd);
                Variant variant= null;
                if (!result.equalsIgnoreCase(mContext.getString(R.string.no_quantity))) {
                    if (productModel.getProduct_type() == null) {
                        variant = utility.getVariantByVariantId(shoppingCartItem.getVariant_id(),
                                shoppingCartItem.getProduct().getVariantList());
                        float price = variant.getPrice();
                        if (price > 0) {
                            plobalFunctions.formatPrice(Float.toString(price));
                        } else {
                            plobalFunctions.formatPrice(Float.toString(variant.getOriginal_price()));
                        }
                    }

                    try {

                        if(bundle.containsKey("is_added_to_cart")){
                            is_added_to_cart = bundle.getBoolean("is_added_to_cart");
                        }
                        if(is_added_to_cart) {
                            sendCleverTapAddToCartAnalytics(msg, bundle, shoppingCartItem, variant);
                        }

                    } catch (Exception e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                    }
                    if(bundle.containsKey("adapter_position")){
                        int adapter_position = bundle.getInt("adapter_position");
                        resultBundle.putInt("adapter_position", adapter_position);
                    }
                    if(bundle.containsKey("product_position")){
                        int product_position = bundle.getInt("product_position");
                        resultBundle.putInt("product_position", product_position);
                    }

                    appDataHandler.saveCartItem(shoppingCartItem);
                    resultBundle.putParcelable(mContext.getResources().getString(R.string.cart_item), shoppingCartItem);
                    Intent cartIntent = new Intent("cart_update_broadcast");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(cartIntent);
                    status = true;
                }
                resultBundle.putString("TAG", mContext.getResources().getString(R.string.add));
                resultBundle.putBoolean("is_added_to_cart", is_added_to_cart);
                resultBundle.putString(mContext.getResources().getString(R.string.add), result);
                Message message = Message.obtain(null, 9);

                resultBundle.putBoolean("REQUEST_STATUS", status);
                message.setData(resultBundle);
                msg.replyTo.send(message);
            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.list))) {
                ShopDatabaseHelper dbHelper = new ShopDatabaseHelper(mContext);

                ArrayList<ShoppingCartItem> items = dbHelper.getCartItems();

                appDataHandler.setCartItems(items);

                // Keep only the items that have no product type.
                ArrayList<ShoppingCartItem> filteredItems = new ArrayList<>();
                ArrayList<ShoppingCartItem> bundleItems = appDataHandler.getCartItems();
                for (int i = 0; i < bundleItems.size(); i++) {
                    if (bundleItems.get(i).getProduct().getProduct_type() == null) {
                        filteredItems.add(bundleItems.get(i));
                    }
                }
                boolean isProductsEmpty = false;
                ArrayList<ShoppingCartItem> mItemList = filteredItems;
                if (mItemList.size() <= 0) {
                    isProductsEmpty = true;
                }
                if (!isProductsEmpty) {
                    boolean criteriaAvailable = false;
                    JSONObject criteria = null;
                    String criteriaString = null;
                    try {
                        if (bundle.containsKey("sync")) {
                            criteriaString = bundle.getString("sync");
                            criteria = new JSONObject(criteriaString);
                            if (!criteria.getString("type").equalsIgnoreCase("Shopify")) {
                                criteriaAvailable = true;
                            }
                        }
                    } catch (Exception e) {
                        // Unreadable criteria: request by variant ids instead.
                    }

                    if (criteriaAvailable) {
                        // Request the cart items together with the criteria.
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < mItemList.size(); i++) {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("product_id", mItemList.get(i).getProduct().getProduct_id());
                            jsonObject1.put("variant_id", mItemList.get(i).getVariant_id());
                            array.put(jsonObject1);

                            ProductModel productModel = mItemList.get(i).getProduct();
                            LinkedHashMap<String, String> customAttr = mItemList.get(i).getCustomAttributes();
                            LinkedHashMap<String, String> customAttributes = new LinkedHashMap<>();
                            boolean containsExcludeProperty = false;
                            if (productModel.getExcludeProperties() != null) {
                                String excludeProperty = productModel.getExcludeProperties();
                                if (!TextUtils.isEmpty(excludeProperty)) {
                                    containsExcludeProperty = true;
                                    for (Map.Entry<String, String> entry : customAttr.entrySet()) {
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (!excludeProperty.equalsIgnoreCase(key)) {
                                            customAttributes.put(key, value);
                                        }
                                    }
                                }
                            }
                            if (containsExcludeProperty) {
                                customAttr = customAttributes;
                            }
                            if (customAttr != null && customAttr.containsKey("pa_linked_products")) {
                                LinkedHashMap<String, String> lHashMap = customAttr;
                                try {
                                    String append = lHashMap.get("pa_linked_products");
                                    JSONArray jArray = new JSONArray(append);
                                    for (int index = 0; index < jArray.length(); index++) {
                                        JSONObject jsonObject2 = jArray.getJSONObject(index);
                                        if (!TextUtils.isEmpty(jsonObject2.getString("product_id"))) {
                                            array.put(jsonObject2);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Malformed linked products are skipped.
                                }
                            }
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("json_data", array);
                            CartItemsRequest request = new CartItemsRequest(what, messenger, mContext, criteria, jsonData);
                            request.execute();
                        }
                    }
                    // Without criteria, request the cart items by their variant ids.
                    else{
                        HashSet<String> variantIds = new HashSet<>();
                        String variantListString = "";
                        for (int i = 0; i < mItemList.size(); i++) {
                            ProductModel productModel = mItemList.get(i).getProduct();
                            variantIds.add(mItemList.get(i).getVariant_id());
                            LinkedHashMap<String, String> customAttr = mItemList.get(i).getCustomAttributes();
                            LinkedHashMap<String, String> customAttributes = new LinkedHashMap<>();
                            boolean containsExcludeProperty = false;
                            if (productModel.getExcludeProperties() != null) {
                                String excludeProperty = productModel.getExcludeProperties();
                                if (!TextUtils.isEmpty(excludeProperty)) {
                                    containsExcludeProperty = true;
                                    for (Map.Entry<String, String> entry : customAttr.entrySet()) {
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        if (!excludeProperty.equalsIgnoreCase(key)) {
                                            customAttributes.put(key, value);
                                        }
                                    }
                                }
                            }
                            if (containsExcludeProperty) {
                                customAttr = customAttributes;
                            }
                            if(customAttr!=null&&customAttr.containsKey("pa_linked_products")){
                                String append = customAttr.get("pa_linked_products");
                                String productId = "";
                                try {
                                    JSONArray jArray = new JSONArray(append);
                                    for (int index=0;index<jArray.length();index++) {
                                        JSONObject jsonObject = jArray.getJSONObject(index);
                                        productId = jsonObject.getString("variant_id");
                                        if (!TextUtils.isEmpty(productId)) {
                                            variantIds.add(productId);
                                        }
                                    }

                                }catch (Exception e){
                                    // Malformed linked products are skipped.
                                }
                            }

                            variantListString = TextUtils.join(",",variantIds);
                        }
                        CartItemsRequest request = new CartItemsRequest(what, messenger, mContext, variantListString);
                        request.execute();
                    }
                } else {
                    // Empty cart: reply at once with a failed status.
                    Bundle resultBundle = new Bundle();
                    Message resultMessage = Message.obtain(null,
                            msg.what);
                    resultBundle.putString("TAG", mContext.getString(R.string.list));
                    resultBundle.putBoolean("REQUEST_STATUS", false);
                    resultMessage.setData(resultBundle);
                    try {
                        msg.replyTo.send(resultMessage);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName());
                    }
                }
            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.tag_update))) {
                Bundle resultBundle = new Bundle();
                ShoppingCartItem shoppingCartItem = bundle.getParcelable(mContext.getResources().getString(R.string.cart_item));
                ShopDatabaseHelper databaseHelper = new ShopDatabaseHelper(mContext);
                int oldQuantity = shoppingCartItem.getQuantity();
                int newQuantity = bundle.getInt("ID");
                int quantityToAdd = newQuantity - oldQuantity;
                ProductModel productModel = shoppingCartItem.getProduct();
                boolean status = false;
                String result = databaseHelper.updateQuantity(shoppingCartItem, newQuantity);
                if (!result.equalsIgnoreCase(mContext.getString(R.string.no_quantity))) {
                    status = true;
                    appDataHandler.saveCartItem(shoppingCartItem);

                    Variant variant = utility.getVariantByVariantId(shoppingCartItem.getVariant_id(),
                            shoppingCartItem.getProduct().getVariantList());
                    float price = variant.getPrice();
                    String priceString;
                    if (price > 0) {
                        priceString = plobalFunctions.formatPrice(Float.toString(price));
                    } else {
                        priceString = plobalFunctions.formatPrice(Float.toString(variant.getOriginal_price()));
                    }
                    String itemName = shoppingCartItem.getProduct().getProduct_id() + "_" + priceString + "_" + quantityToAdd;
                    sendCleverTapEditCartAnalytics(shoppingCartItem, oldQuantity, newQuantity);
                    if(bundle.containsKey("adapter_position")){
                        int adapter_position = bundle.getInt("adapter_position");
                        resultBundle.putInt("adapter_position", adapter_position);
                    }
                    if(bundle.containsKey("product_position")){
                        int product_position = bundle.getInt("product_position");
                        resultBundle.putInt("product_position", product_position);
                    }
                    Intent cartIntent = new Intent("cart_update_broadcast");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(cartIntent);
                }
                resultBundle.putString("TAG", mContext.getString(R.string.tag_update));
                resultBundle.putString(mContext.getString(R.string.tag_update), result);
                if (bundle.containsKey("FROM")) {
                    resultBundle.putString("FROM", bundle.getString("FROM"));
                }
                Message message = Message.obtain(null, 9);

                resultBundle.putBoolean("REQUEST_STATUS", status);
                message.setData(resultBundle);
                msg.replyTo.send(message);
                handleOrderDetailRequest(msg);
            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.add_all))) {
                Bundle resultBundle = new Bundle();
                ArrayList<ShoppingCartItem> addedList = new ArrayList<>();
                ArrayList<ShoppingCartItem> shoppingCartItems = bundle.getParcelableArrayList(mContext.getResources().getString(R.string.cart_item));
                ShopDatabaseHelper databaseHelper = new ShopDatabaseHelper(mContext);
                boolean status = true;
                String result = "";
                for (int i = 0; i < shoppingCartItems.size(); i++) {
                    ShoppingCartItem shoppingCartItem = shoppingCartItems.get(i);
                    ProductModel productModel = shoppingCartItem.getProduct();
                    int quantityToAdd = shoppingCartItem.getQuantity();
                    if (quantityToAdd <= 1) {
                        quantityToAdd = 1;
                    }
                    result = databaseHelper.addToCart(shoppingCartItem, quantityToAdd);
                    if (!result.equalsIgnoreCase(mContext.getString(R.string.no_quantity))) {
                        Variant variant= null;
                        if (productModel.getProduct_type() == null) {
                            variant = utility.getVariantByVariantId(shoppingCartItem.getVariant_id(),
                                    shoppingCartItem.getProduct().getVariantList());
                        }
                        try {
                           sendCleverTapAddToCartAnalytics(msg, bundle, shoppingCartItem, variant);
                        } catch (Exception e) {
                            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                        }
                        appDataHandler.saveCartItem(shoppingCartItem);
                        addedList.add(shoppingCartItem);
                    } else {
                        status = false;
                    }
                }
                resultBundle.putParcelableArrayList(mContext.getResources().getString(R.string.cart_item), addedList);
                resultBundle.putString("TAG", mContext.getResources().getString(R.string.add_all));
                resultBundle.putString(mContext.getResources().getString(R.string.add_all), result);
                Message message = Message.obtain(null, 9);

                resultBundle.putBoolean("REQUEST_STATUS", status);
                message.setData(resultBundle);
                msg.replyTo.send(message);
            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.clear_list))) {
                Bundle resultBundle = new Bundle();
                ShopDatabaseHelper dbHelper = new ShopDatabaseHelper(mContext);
                resultBundle.putString("TAG", mContext.getResources().getString(R.string.clear_list));
                boolean status = false;
                // The cart is cleared only when the flag is present and false.
                boolean isFromBuyNow = true;
                if(bundle.containsKey(mContext.getString(R.string.tag_is_from_buy_now))){
                    isFromBuyNow = bundle.getBoolean(mContext.getString(R.string.tag_is_from_buy_now));
                }
                if (!isFromBuyNow) {
                    status = dbHelper.clearCart();
                    if (status) {
                        appDataHandler.clearCartItems();
                    }
                }else{
                    status = true;
                }
                Message message = Message.obtain(null, 9);

                resultBundle.putBoolean("REQUEST_STATUS", status);
                message.setData(resultBundle);
                msg.replyTo.send(message);

            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.delete))) {
                Bundle resultBundle = new Bundle();
                ShoppingCartItem shoppingCartItem = bundle.getParcelable(mContext.getResources().getString(R.string.cart_item));
                ShopDatabaseHelper dbHelper = new ShopDatabaseHelper(mContext);
                int pos = appDataHandler.indexOfCartItem(shoppingCartItem);
                boolean status = false;
                if (pos != -1) {
                    Variant variant = utility.getVariantByVariantId(shoppingCartItem.getVariant_id(),
                            shoppingCartItem.getProduct().getVariantList());
                    dbHelper.removeFromCart(shoppingCartItem);
                    status = true;
                    String sourceScreen = "";
                    if(bundle.containsKey("source_screen")){
                        sourceScreen = bundle.getString("source_screen");
                    }
                    if(TextUtils.isEmpty(sourceScreen) || !sourceScreen.equals(mContext.getString(R.string.cart))) {
                        appDataHandler.removeCartItem(pos);
                    }
                    resultBundle.putInt("ID", pos);
                    float price = variant.getPrice();
                    if (price > 0) {
                        plobalFunctions.formatPrice(Float.toString(price));
                    } else {
                        plobalFunctions.formatPrice(Float.toString(variant.getOriginal_price()));
                    }

                    try {

                        if(bundle.containsKey("adapter_position")){
                            int adapter_position = bundle.getInt("adapter_position");
                            resultBundle.putInt("adapter_position", adapter_position);
                        }
                        if(bundle.containsKey("product_position")){
                            int product_position = bundle.getInt("product_position");
                            resultBundle.putInt("product_position", product_position);
                        }
                        sendCleverTapRemoveCartAnalytics(bundle, shoppingCartItem);
                        if(TextUtils.isEmpty(sourceScreen) ||!sourceScreen.equals(mContext.getString(R.string.cart))) {
                            Intent cartIntent = new Intent("cart_update_broadcast");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(cartIntent);
                        }
                    } catch (Exception e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                    }
                }

                Message message = Message.obtain(null, 9);
                resultBundle.putString("TAG", mContext.getResources().getString(R.string.delete));


                resultBundle.putBoolean("REQUEST_STATUS", status);
                message.setData(resultBundle);
                msg.replyTo.send(message);
            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

}
