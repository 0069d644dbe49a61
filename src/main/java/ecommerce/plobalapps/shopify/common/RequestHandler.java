package ecommerce.plobalapps.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.callback.ResponseCallback;
import ecommerce.plobalapps.shopify.data.MainHandlerProvider;
import ecommerce.plobalapps.shopify.fetch.ProductByIdLoader;
import ecommerce.plobalapps.shopify.fetch.ProductLoader;
import ecommerce.plobalapps.shopify.checkout.AddressRequestHandler;
import ecommerce.plobalapps.shopify.checkout.AddressUpdater;
import ecommerce.plobalapps.shopify.checkout.CartCheckout;
import ecommerce.plobalapps.shopify.checkout.CustomerLoginHandler;
import ecommerce.plobalapps.shopify.checkout.HomeBannerLoader;
import java.util.ArrayList;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ProductModel;

public class RequestHandler implements Config {

    private static RequestHandler requestHandler;
    private static Context mContext;
    private static SessionCache appDataHandler;
    private static final String TAG = "RequestHandler";

    private RequestHandler() {

    }

    private void _handleAddressRequest(Message message) {

        Bundle data = message.getData();
        if (data != null) {

            String tag = data.getString("TAG");
            String email = "";
            if (data != null && data.containsKey(mContext.getString(R.string.guest_email))) {
                email = data.getString(mContext.getString(R.string.guest_email));
            }
            if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.list))) {
                try {
                    if (TextUtils.isEmpty(email)) {
                        new CustomerLoginHandler(message.what, message.replyTo, mContext, tag, null).refreshCustomer();
                    } else {
                        AddressModel address = new AddressModel();
                        address.setEmail(email);
                        new AddressRequestHandler(message.what, message.replyTo, mContext, address, tag, null).execute();
                    }
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }

            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.add)) || tag.equalsIgnoreCase(mContext.getResources().getString(R.string.tag_update)) || tag.equalsIgnoreCase(mContext.getResources().getString(R.string.delete))) {

                try {
                    if (TextUtils.isEmpty(email)) {
                        AddressModel address = appDataHandler.getSelectedAddress();
                        new AddressUpdater(message.what, message.replyTo, mContext, address, tag, null).executeAddressAction();
                    } else {
                        AddressModel address = data.getParcelable(mContext.getResources().getString(R.string.address_model));

                        new AddressRequestHandler(message.what, message.replyTo, mContext, address, tag, null).execute();
                    }
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }

            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.config))) {
                try {
                    final Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", mContext.getString(R.string.config));
                    JSONObject json = new JSONObject();
                    json.put(mContext.getString(R.string.my_address_edit_avail), true);
                    json.put(mContext.getString(R.string.my_address_remove_avail), true);
                    bundle.putString(mContext.getString(R.string.config), json.toString());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }


            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.countries))) {
                //preparing the dummy a response to load the countries
                try {
                    final Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", tag);
                    bundle.putSerializable(mContext.getString(R.string.countries), new ArrayList<>());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.states))) {
                //preparing the dummy a response to load the states
                try {
                    final Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", tag);
                    bundle.putSerializable(mContext.getString(R.string.states), new ArrayList<>());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.cities))) {
                //preparing the dummy a response to load the cities
                try {
                    final Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", tag);

                    bundle.putSerializable(mContext.getString(R.string.cities), new ArrayList<>());
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception e) {
                    new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }
            }

        } else {
            try {
                final Message msg = Message.obtain(null, message.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                msg.setData(bundle);
                message.replyTo.send(msg);
            } catch (Exception e) {
                new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * Handling the product fetch request
     * */

    private void _handleAllProductRequest(Message message) {

        Bundle data = message.getData();

        try {
            if (data != null) {

                final ProductModel product = data.getParcelable(mContext.getString(R.string.list));
                final int messenger_id = message.what;
                final Messenger mMessenger = message.replyTo;

                if (!TextUtils.isEmpty(product.getProduct_id())) {
                    ProductByIdLoader productByIdLoader = new ProductByIdLoader(MainHandlerProvider.create(), SDKUtility.graphClient(), mContext, "");
                    productByIdLoader.loadProductById(product.getProduct_id(), new ResponseCallback<ProductModel>() {
                        @Override
                        public void onError(Throwable e) {
                            try {
                                final Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();

                                bundle.putBoolean("REQUEST_STATUS", false);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception exception) {
                                new ErrorReportTask(mContext, exception, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                            }
                        }

                        @Override
                        public void onResponse(ProductModel response) {
                            try {
                                boolean showoutofstockProduct = Utility.getInstance(mContext).showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_pdp));
                                final Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(mContext.getString(R.string.list), response);
                                if (data.containsKey("position_value")) {
                                    bundle.putInt("position_value", data.getInt("position_value"));
                                }
                                if (data.containsKey("position")) {
                                    bundle.putInt("position", data.getInt("position"));
                                }
                                bundle.putBoolean("REQUEST_STATUS", true);
                                bundle.putBoolean(mContext.getString(R.string.json_key_show_out_of_stock_products), showoutofstockProduct);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception exception) {
                            }
                        }
                    });
                } else {

                    ProductLoader productLoader = new ProductLoader(MainHandlerProvider.create(), SDKUtility.graphClient(), mContext);
                    productLoader.loadProduct(product.getProductHandle(), new ResponseCallback<ProductModel>() {
                        @Override
                        public void onError(Throwable e) {
                            try {
                                final Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();

                                bundle.putBoolean("REQUEST_STATUS", false);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception exception) {
                                new ErrorReportTask(mContext, exception, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                            }
                        }

                        @Override
                        public void onResponse(ProductModel response) {
                            try {
                                boolean showoutofstockProduct = Utility.getInstance(mContext).showOutOfStockProducts(mContext.getString(R.string.show_out_of_stock_products_pdp));
                                final Message msg = Message.obtain(null, messenger_id);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable(mContext.getString(R.string.list), response);
                                bundle.putBoolean("REQUEST_STATUS", true);
                                bundle.putBoolean(mContext.getString(R.string.json_key_show_out_of_stock_products), showoutofstockProduct);
                                msg.setData(bundle);
                                mMessenger.send(msg);
                            } catch (Exception exception) {
                            }
                        }
                    });
                }
            } else {
                try {
                    final Message msg = Message.obtain(null, message.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    msg.setData(bundle);
                    message.replyTo.send(msg);
                } catch (Exception exception) {
                    new ErrorReportTask(mContext, exception, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
        }
    }

    private void _handleCartOutOfStockRequest(Message message) {
        try {
            Bundle stockBundle = message.getData();
            if (stockBundle != null) {
                stockBundle.getStringArrayList(mContext.getString(R.string.list));
            }
        } catch (Exception exception) {
            new ErrorReportTask(mContext, exception, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
        }

    }

    /**
     * Used to handle Banner Data Request
     *
     * @param message
     */
    private void _handleBannerDataRequest(Message message) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);

        boolean promoBannerVisibility = sharedPreferences.getBoolean(mContext.getString(R.string.tag_show_promo_images_on_home), true);
        boolean imageBannerVisibility = sharedPreferences.getBoolean(mContext.getString(R.string.tag_show_banner_images_on_home), true);

        if (!promoBannerVisibility && !imageBannerVisibility) {
            //Sending the default response to stop the progress in fragment
            try {
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("REQUEST_STATUS", false);
                bundle1.putBoolean("SHOW", false);
                final Message msg = Message.obtain(null, message.what);
                msg.setData(bundle1);
                final Message msgForStopProgress = Message.obtain(null, 3);
                msgForStopProgress.setData(bundle1);
                message.replyTo.send(msg);
                message.replyTo.send(msgForStopProgress);
            } catch (RemoteException e) {
                new ErrorReportTask(mContext, e, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName()).execute();
            }
        } else {
            new HomeBannerLoader(message.what, message.replyTo, mContext).loadBanners();
        }
    }

    private void _handleCardDetailsRequest(Message message) {
        String tag;
        Bundle data = message.getData();
        if (data != null) {
            tag = data.getString("TAG");
            if (tag.equalsIgnoreCase(mContext.getString(R.string.add))) {
                new CartCheckout(message.what, message.replyTo, mContext, data, null, null).placeOrder();
            }
        }
    }
}
