package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.privaza.shopify.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

public class RequestHandler implements Config {
    private static final String TAG = RequestHandler.class.getSimpleName();
    private static Context mContext;
    private static SessionCache appDataHandler;

    public boolean sendRequest(Message message) {

        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getPackageName(), Context
                .MODE_PRIVATE);
        Bundle data = null;
        switch (message.what) {
            case 4:
                AnalyticsLogger.log(TAG, "ALL_CATEGORY_REQUEST");
                boolean isCategoryEnabled = mContext.getSharedPreferences(mContext.getPackageName(), Context
                        .MODE_PRIVATE).getBoolean(mContext.getString(R.string.tag_is_category), true);
                if (!isCategoryEnabled) {
                    // Feature is turned off: reply with a failed status
                    Message msg = Message.obtain(null, 4);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msg.setData(b);
                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName());
                    }
                    break;
                }
                _handleCategoryResponse(message);

                break;
            case 18:

                SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(),
                        Context.MODE_PRIVATE);
                boolean isFeaturedProductEnabled = sharedPreferences.getBoolean(mContext.getString(R.string.tag_featured_products), true);
                boolean isAllProducEbled = sharedPreferences.getBoolean(mContext.getString(R.string.tag_all_products), true);
                String featuredCollectionId = sharedPreferences.getString(mContext.getString(R.string.tag_feature_collection_id), "");
                if (isFeaturedProductEnabled && !TextUtils.isEmpty(featuredCollectionId)) {
                    data = message.getData();
                    data.putBoolean(mContext.getString(R.string.tag_featured_products), isFeaturedProductEnabled);
                    message.setData(data);
                    _handleHomeProductRequest(message);

                } else {
                    // No featured collection: reply with an empty product list without calling the API
                    Message msg = Message.obtain(null, 18);
                    Bundle b = new Bundle();
                    b.putString(mContext.getString(R.string.status), "no_api_call");
                    b.putBoolean("REQUEST_STATUS", true);
                    b.putBoolean("products_end", true);
                    ArrayList<ProductModel> productModels = new ArrayList<>();
                    b.putParcelableArrayList(mContext.getString(R.string.product_list), productModels);
                    msg.setData(b);
                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName());
                    }
                }

                return false;

            case 19:
                try {
                    Message msg = Message.obtain(null, message.what);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msg.setData(b);
                    message.replyTo.send(msg);
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                            .class.getSimpleName());
                }
                break;

            case 39:
                _handleCustomCollectionWithCategoryRequest(message);

                return false;

            case 40:
                _handleSmartCollectionWithCategoryRequest(message);
                return false;

            case 14:
                initLibData(message);
                break;

            case 10:

                boolean isMyFavourites = mContext.getSharedPreferences(mContext.getPackageName(), Context
                        .MODE_PRIVATE).getBoolean(mContext.getString(R.string.tag_favourites), true);
                if (!isMyFavourites) {
                    Message msg = Message.obtain(null, 10);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msg.setData(b);

                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName()).execute();
                    }
                } else {

                    _handleWishListRequest(message);
                }

                break;

            case 9:
            	_handleCartRequest(message);
                break;
            case 29:
            	_handleProductTitleRequest(message);

                return false;
            case 11:

                boolean isInfo = mContext.getSharedPreferences(mContext.getPackageName(), Context
                        .MODE_PRIVATE).getBoolean(mContext.getString(R.string.tag_info), true);
                if (!isInfo) {
                    Message msg = Message.obtain(null, 11);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msg.setData(b);
                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName()).execute();
                    }
                    break;
                }
            	_handlePagesRequest(message);
            	
                break;

            case 2:
            	_handleBannerDataRequest(message);
                break;

            case 3:

                break;

            case 7:

                break;
                
            case 15:
            	boolean isMyaccouts = mContext.getSharedPreferences(mContext.getPackageName(), Context
                        .MODE_PRIVATE).getBoolean(mContext.getString(R.string.tag_my_account_show), true);
                if (!isMyaccouts) {
                    Message msg = Message.obtain(null, 15);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msg.setData(b);
                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName()).execute();
                    }
                    break;
                
            	}
            	else
            	_handleMyAccountsRequest(message);

                break;

            case 20:
            	_handleNativeRegisterRequest(message);

                return false;

            case 8:
            	_handleNativeLoginRequest(message);

                break;

            case 23:
            	_handleNativeLogoutRequest(message);

                break;

            case 16:
            	_handleCheckoutRequest(message);
                break;

            case 33:
            	_handleFilterRequest(message);

                break;

            case 17:
            	_handleTrackOrderRequest(message);

                break;

            case 34:
            	_handleConfigRequest(message);

                break;

            case 60:
            	_handleCurrencyRequest(message);

                break;

            case 37:
            	_handleGuestLoginRequest(message);

                break;

            case 21:
            	boolean ishow = mContext.getSharedPreferences(mContext.getPackageName(), Context
                        .MODE_PRIVATE).getBoolean(mContext.getString(R.string.tag_showContactUs), true);
                if (!ishow) {
                    Message msg = Message.obtain(null, 21);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msg.setData(b);
                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName()).execute();
                    }
                    break;
                
            	}
            	else
            	
                handleContactUsRequest(message);
                break;

            case 27:
                handleOrderDetailRequest(message);
                break;

            case 38:
            	boolean ispolices= mContext.getSharedPreferences(mContext.getPackageName(), Context
                        .MODE_PRIVATE).getBoolean(mContext.getString(R.string.tag_more), true);
                if (!ispolices) {
                	Message msg = Message.obtain(null, 38);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msg.setData(b);
                    try {
                        message.replyTo.send(msg);
                    } catch (RemoteException e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName()).execute();
                    }
                    break;
                
            	}
            	else

                _handlePolicyRequest(message);
                break;

            case 42:
            	_handleCustomerAccountRequest(message);

                break;

            case 24:
            	_handlePreviewLogoutRequest(message);

                break;

            case 22:
            	_handleAddressRequest(message);

                return false;

            case 28:
            	_handlePaymentSuccessRequest(message);

                return false;

            case 26:
            	_handlePaymentOperationRequest(message);

                break;

            case 43:
            	_handlePlaceOrderRequest(message);

                return false;

            case 44:
            	_handleShippingChargeRequest(message);

                return false;

            case 32:
            	_handleConfigShippingChargeRequest(message);

                return false;

            case 35:
            	handleCouponRequest(message);

                break;

            case 31:
            	_handleValidateRequest(message);
				return false;

            case 45:
            	handleGiftCardRequest(message);
				break;

            case 46:
            	_handleCardDetailsRequest(message);
				break;

            case 47:
            	_handleCompleteCheckoutRequest(message);
				break;

            case 48:
            	_handleMyOrderRequest(message);
				break;

            case 49:
            	_handleCustomerDetailsRequest(message);
				break;

            case 59:
            	_handleIntegrationsRequest(message);
				break;
				
			case 50:
				_handlePDPDescriptionRequest(message);
				break;

            case 52:
				_handleForgetPasswordRequest(message);
				break;

            case 53:
				_handleRenewSessionRequest(message);
				return false;

            case 55:
				_handleCategoryProductRequest(message);
				break;

            case 56:
				_handleProductIdsRequest(message);
				break;
				
            case 57:
				_handleQRCodeRequest(message);
				break;
				
            case 58:
				_handleGooglePayRequest(message);
				break;

            case 61:
                _handleShopRequest(message);
                break;

            case 12:
                _handleGetSortingListRequest(message);

                break;
            default:
                return false;
        }
        return true;
    }

    public RequestHandler(Context context) {
        mContext = context.getApplicationContext();
        appDataHandler = SessionCache.getInstance(mContext);
    }

    public ArrayList<ProductModel> sortOnCreatedDate(ArrayList<ProductModel> productList) {

        int n = productList.size(); // Length of list
        int i, j; // counters
        for (i = 1; i < n; i++) {
            for (j = 0; j < (n - 1); j++) {
                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
                dateFormat.setTimeZone(timeZone);
                try {
                    if (!TextUtils.isEmpty(productList.get(j).getPublished_at()) && !TextUtils.isEmpty
                            (productList.get(j + 1).getPublished_at())) {
                        Date dateA = dateFormat.parse(productList.get(j).getPublished_at());
                        Date dateB = dateFormat.parse(productList.get(j + 1).getPublished_at());
                        if (dateA.compareTo(dateB) < 0) {

                            ProductModel temp1 = productList.get(j);
                            productList.set(j, productList.get(j + 1));
                            productList.set(j + 1, temp1);

                        }
                    }
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                            .class.getSimpleName()).execute();
                }

            }
        }

        return productList;
    }

    ////sort on discount
    public ArrayList<ProductModel> sortOnDiscount(ArrayList<ProductModel> productList) {
        ArrayList<ProductModel> discountedItem = new ArrayList<>();
        ArrayList<ProductModel> nondiscountedItem = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            ArrayList<Variant> variantList = productList.get(i).getVariantList();
            float discountPercentage;
            float originalPrice = 0;
            float price = 0;
            float discount = 0;
            float discountPercntage = 0;
            originalPrice = variantList.get(0).getOriginal_price();
            price = variantList.get(0).getPrice();
            discount = originalPrice - price;
            discountPercntage = (discount * 100) / originalPrice;
            discountPercentage = originalPrice != 0 ? discountPercntage : 0;
            if (discountPercentage > 0) {
                discountedItem.add(productList.get(i));
            } else {
                nondiscountedItem.add(productList.get(i));
            }
        }
        int n = discountedItem.size(); // Length of list
        int i, j; // counters
        for (i = 1; i < n; i++) {
            for (j = 0; j < (n - 1); j++) {

                ArrayList<Variant> variantList = discountedItem.get(j).getVariantList();
                float discountPercentage = 0;
                float discountPercentage2 = 0;

                ArrayList<Variant> variantList2 = discountedItem.get(j + 1).getVariantList();
                if (variantList != null && variantList.size() > 0 && variantList2 != null && variantList2.size() > 0) {
                    try {
                        float originalPrice = 0;
                        float price = 0;
                        float discount = 0;
                        float discountPercntage = 0;

                        originalPrice = variantList.get(0).getOriginal_price();
                        price = variantList.get(0).getPrice();
                        discount = originalPrice - price;
                        discountPercntage = (discount * 100) / originalPrice;
                        discountPercentage = originalPrice != 0 ? discountPercntage : 0;

                        float originalPrice2 = 0;
                        float price2 = 0;
                        float discount2 = 0;
                        float discountPercntage2 = 0;

                        originalPrice2 = variantList2.get(0).getOriginal_price();
                        price2 = variantList2.get(0).getPrice();
                        discount2 = originalPrice2 - price2;
                        discountPercntage2 = (discount2 * 100) / originalPrice2;
                        discountPercentage2 = originalPrice2 != 0 ? discountPercntage2 : 0;

                        if (discountPercentage < discountPercentage2) {
                            ProductModel temp1 = discountedItem.get(j);
                            discountedItem.set(j, discountedItem.get(j + 1));
                            discountedItem.set(j + 1, temp1);
                        }
                    } catch (Exception e) {
                        new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                                .class.getSimpleName()).execute();
                    }
                }
            }
        }

        discountedItem.addAll(nondiscountedItem);
        return discountedItem;
    }

    public ArrayList<ProductModel> sortOnPrice(ArrayList<ProductModel> productList, boolean lowToHigh) {

        try {
            int n = productList.size(); // Length of list
            int i, j; // counters
            for (i = 1; i < n; i++) {
                for (j = 0; j < (n - 1); j++) {

                    ArrayList<Variant> variantList = productList.get(j).getVariantList();
                    float price = 0;
                    float price2 = 0;

                    ArrayList<Variant> variantList2 = productList.get(j + 1).getVariantList();
                    if (variantList != null && variantList.size() > 0 && variantList2 != null && variantList2.size() > 0) {
                        try {

                            price = variantList.get(0).getPrice();
                            price2 = variantList2.get(0).getPrice();

                            if (lowToHigh) {
                                if (price < price2) {
                                    ProductModel temp1 = productList.get(j);
                                    productList.set(j, productList.get(j + 1));
                                    productList.set(j + 1, temp1);
                                }
                            } else {
                                if (price > price2) {
                                    ProductModel temp1 = productList.get(j);
                                    productList.set(j, productList.get(j + 1));
                                    productList.set(j + 1, temp1);
                                }
                            }
                        } catch (Exception e) {
                            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", getClass()
                                    .getSimpleName()).execute();
                        }
                    }

                }
            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler
                    .class.getSimpleName()).execute();
        }
        return productList;
    }
}
