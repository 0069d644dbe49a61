package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import ecommerce.privaza.shopify.R;
import ecommerce.privaza.shopify.checkout.CouponRemover;
import ecommerce.privaza.shopify.checkout.GiftCardRemover;
import ecommerce.privaza.shopify.checkout.DiscountCodeApplier;
import ecommerce.privaza.shopify.checkout.DiscountCodeApplier2;
import ecommerce.privaza.shopify.storage.CartWishRepository;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.OrderDetailsItemModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.WishListItem;

public class RequestHandler implements Config {

    private static Context mContext;
    private static SessionCache appDataHandler;


    private void handleContactUsRequest(Message message) {

        try {
            SharedPreferences prefs = (mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE));
            String shopInfo = prefs.getString("SHOP_RESPONSE", "");
            if (TextUtils.isEmpty(shopInfo)) {
                _handleShopRequest(message);
                return;
            }
            Message response = Message.obtain(null,
                    message.what);
            Bundle b = new Bundle();
            try {
                JSONObject shopObject = null;

                JSONObject jsonObject = new JSONObject(shopInfo);
                shopObject = jsonObject.getJSONObject("shop");
                String phone = shopObject.isNull("phone") ? "" : shopObject.getString("phone");
                String contact_email = shopObject.isNull("email") ? "" : shopObject.getString("email");
                String customer_email = shopObject.isNull("customer_email") ? "" : shopObject.getString("customer_email");
                String address = shopObject.isNull("address1") ? "" : shopObject.getString("address1");

                if (!shopObject.isNull("city")) {
                    address = address + "<br>" + shopObject.getString("city");

                }

                if (!shopObject.isNull("zip")) {
                    address = address + " " + shopObject.getString("zip");
                }

                if (!shopObject.isNull("province")) {
                    address = address + "<br>" + shopObject.getString("province");
                }

                if (!shopObject.isNull("country_name")) {
                    address = address + "<br>" + shopObject.getString("country_name");
                }


                JSONObject jsonObject1 = new JSONObject();
                if (!TextUtils.isEmpty(address)) {
                    jsonObject1.put(mContext.getResources().getString(R.string.contact_address), address);
                }
                if (!TextUtils.isEmpty(phone)) {
                    jsonObject1.put(mContext.getResources().getString(R.string.contact_number), phone);
                }
                if (!TextUtils.isEmpty(contact_email)) {
                    jsonObject1.put(mContext.getResources().getString(R.string.contact_email), contact_email);
                }
                if (!TextUtils.isEmpty(customer_email)) {
                    jsonObject1.put(mContext.getResources().getString(R.string.customer_email), customer_email);
                }
                b.putBoolean("REQUEST_STATUS", true);
                b.putString("TAG", jsonObject1.toString());
            } catch (Exception e) {
                b.putBoolean("REQUEST_STATUS", false);
                new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
            }
            response.setData(b);
            message.replyTo.send(response);
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }

    }


    private void handleCouponRequest(final Message message) {
        Bundle data = message.getData();
        if (data != null) {
            String tag = data.getString("TAG");
            if (tag.equalsIgnoreCase(mContext.getString(R.string.tag_apply))) {
                DiscountCodeApplier disCode = new DiscountCodeApplier(message.what, message.replyTo, mContext, data, null);
                disCode.loadCheckout();
            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.remove))) {
                new CouponRemover(message.what, message.replyTo, mContext, data, null).removeCoupon();
            }

        }
    }

    private void handleGiftCardRequest(final Message message) {
        Bundle data = message.getData();
        if (data != null) {
            String tag = data.getString("TAG");
            if (tag.equalsIgnoreCase(mContext.getString(R.string.tag_apply))) {
                DiscountCodeApplier2 discountCodeApplier2 = new DiscountCodeApplier2(message.what, message.replyTo, mContext, data, null);
                discountCodeApplier2.applyCoupon();
            } else if (tag.equalsIgnoreCase(mContext.getString(R.string.remove))) {
                new GiftCardRemover(message.what, message.replyTo, mContext, data, null).removeGiftCard();
            }

        }
    }


    private void handleOrderDetailRequest(Message message) {
        try {
            Bundle data = message.getData();
            if (data != null) {
                Message response = Message.obtain(null, 27);
                data.getString("TAG");

                try {
                    ArrayList<ShoppingCartItem> shoppingCartItemArrayList = appDataHandler.getCartItems();

                    ArrayList<OrderDetailsItemModel> orderDetailsItemModels = new ArrayList<>();
                    orderDetailsItemModels.clear();

                    OrderDetailsItemModel total = new OrderDetailsItemModel();
                    OrderDetailsItemModel discount = new OrderDetailsItemModel();
                    /*for additional order item apart from the ordered items*/
                    OrderDetailsItemModel additional_order_item = null;
                    float hiddenPrice = 0;
                    total.setName(mContext.getString(R.string.sub_total_text));
                    discount.setName(mContext.getString(R.string.discount));
                    discount.setIsAdd(false);
                    total.setIsAdd(true);

                    if (shoppingCartItemArrayList != null && shoppingCartItemArrayList.size() > 0) {

                        float amount = 0;
                        float dis_amount = 0;
                        float actual_price = 0;
                        Utility utility = Utility.getInstance(mContext);
                        for (int i = 0; i < shoppingCartItemArrayList.size(); i++) {
                            try {
                                ShoppingCartItem item = shoppingCartItemArrayList.get(i);

                                ProductModel productModel = item.getProduct();
                                if (productModel.getProduct_type() == null) {
                                    Variant variant = utility.getVariantByVariantId(item.getVariant_id(), item.getProduct().getVariantList());
                                    float amount_to_add = variant.getPrice();

                                    float item_amount = item.getQuantity() * amount_to_add;
                                    amount = amount + item_amount;

                                    float original_price = variant.getOriginal_price();
                                    float item_actual_price;
                                    if (original_price > 0 && original_price > amount_to_add) {
                                        item_actual_price = original_price * item.getQuantity();
                                    } else {
                                        item_actual_price = amount_to_add * item.getQuantity();
                                    }
                                    actual_price = actual_price + item_actual_price;

                                    LinkedHashMap<String, String> p_att = item.getCustomAttributes();
                                    float itemDisc = 0;

                                    if (p_att != null) {

                                        LinkedHashMap<String, String> p_att_new = new LinkedHashMap<>();

                                        boolean isLikedAdded = false;
                                        if (productModel.getExcludeProperties() != null) {
                                            String removeKey = productModel.getExcludeProperties();
                                            if (!TextUtils.isEmpty(removeKey)) {
                                                for (Map.Entry<String, String> entry : p_att.entrySet()) {
                                                    String key = entry.getKey();
                                                    String value = entry.getValue();
                                                    if (!removeKey.equalsIgnoreCase(key)) {
                                                        p_att_new.put(key, value);
                                                    }

                                                }

                                                isLikedAdded = true;
                                            }
                                        }
                                        if (!isLikedAdded) {
                                            p_att_new = p_att;
                                        }

                                        // unreadable linked products or discount values leave this item's discount at zero
                                        try {
                                            if (p_att_new.containsKey("pa_linked_products")) {
                                                String linkedProducts = p_att_new.get("pa_linked_products");
                                                JSONArray jsonArray = new JSONArray(linkedProducts);
                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                                    if (!TextUtils.isEmpty(jsonObject.getString("product_id")) && !jsonObject.isNull("price")) {
                                                        String jPrice = jsonObject.getString("price");
                                                        String qty = jsonObject.getString("qty");
                                                        if (!TextUtils.isEmpty(jPrice)) {
                                                            hiddenPrice = hiddenPrice + (Float.parseFloat(jPrice) * Float.parseFloat(qty));
                                                        }
                                                    }
                                                }


                                            }


                                            if (p_att_new.containsKey("line_item_discounted_amount")) {
                                                String discountedAmount = p_att_new.get("line_item_discounted_amount");
                                                if (!TextUtils.isEmpty(discountedAmount)) {
                                                    itemDisc = Float.parseFloat(discountedAmount) * item.getQuantity();
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }

                                    }

                                    if (itemDisc > 0) {
                                        dis_amount = dis_amount + itemDisc;
                                    } else if (item_actual_price > item_amount) {
                                        dis_amount = dis_amount + (item_actual_price - item_amount);
                                    }

                                } else if (productModel.getHiddenProductPrice() != null && item.getQuantity() > 0) {
                                    String price = productModel.getHiddenProductPrice();
                                    if (!TextUtils.isEmpty(price) && item.getQuantity() > 0) {
                                        hiddenPrice = hiddenPrice + (Float.parseFloat(price) * item.getQuantity());
                                    }
                                }

                            } catch (Exception e) {
                                data.putBoolean("REQUEST_STATUS", false);
                                e.printStackTrace();
                                new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                            }

                        }


                        if (amount > actual_price) {
                            actual_price = amount;
                        }
                        total.setAmount(actual_price);

                        discount.setAmount(dis_amount);
                    } else {
                        total.setAmount(0);
                        discount.setAmount(0);
                    }
                    orderDetailsItemModels.add(total);

                    if (hiddenPrice > 0) {
                        additional_order_item = new OrderDetailsItemModel();
                        additional_order_item.setName(mContext.getString(R.string.total_price_cart_item));
                        additional_order_item.setIsAdd(true);
                        additional_order_item.setAmount(hiddenPrice);
                        orderDetailsItemModels.add(additional_order_item);
                    }
                    orderDetailsItemModels.add(discount);

                    data.putParcelableArrayList(mContext.getString(R.string.list), orderDetailsItemModels);
                    data.putString("TAG", mContext.getString(R.string.list));
                    data.putBoolean("REQUEST_STATUS", true);
                    response.setData(data);
                    message.replyTo.send(response);
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                }
            } else {
                try {
                    Message response = Message.obtain(null, message.what);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    response.setData(b);
                    message.replyTo.send(response);

                } catch (Exception e1) {
                    new ErrorReportTask(mContext, e1, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();

                }
            }

        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    /**
     * Sets the library flags, loads the stored cart and wish list and replies with a success status.
     *
     * @param message request whose sender receives the reply
     */
    private void initLibData(Message message) {
        AppConfig.clientInfo.setIs_myaccount_webview(true);
        AppConfig.clientInfo.setIs_dependant_product_options(true);
        initFromDatabase();
        try {
            SharedPreferences prefs = (mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE));
            String shopInfo = prefs.getString("SHOP_RESPONSE", "");
            if (!TextUtils.isEmpty(shopInfo))
                PlobalFunctions.getInstance(mContext).saveShopDetails(shopInfo);
            Message response = Message.obtain(null, message.what);
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS", true);
            response.setData(b);
            message.replyTo.send(response);
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void initFromDatabase() {
        CartWishRepository cartWishRepository = CartWishRepository.getInstance();
        cartWishRepository.getWishList(mContext)
                .a(f.b.a.b.b_2.a())
                .a(new f.b.f.a_2<ArrayList<WishListItem>>() {
                    @Override
                    public void onNext(ArrayList<WishListItem> wishListItems) {
                        appDataHandler.setWishList(wishListItems);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });


        cartWishRepository.getCart(mContext)
                .a(f.b.a.b.b_2.a())
                .a(new f.b.f.a_2<ArrayList<ShoppingCartItem>>() {
                    @Override
                    public void onNext(ArrayList<ShoppingCartItem> cartItems) {
                        appDataHandler.setCartItems(cartItems);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });


    }
}
