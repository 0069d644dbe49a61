package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;

import ecommerce.privaza.shopify.R;
import ecommerce.privaza.shopify.checkout.ProductListHandler;
import ecommerce.privaza.shopify.checkout.GooglePayCheckout;
import ecommerce.privaza.shopify.checkout.CustomerDetailsHandler;
import ecommerce.privaza.shopify.checkout.CustomerAccountLoader;
import ecommerce.privaza.shopify.checkout.FilterLoader;
import ecommerce.privaza.shopify.checkout.QueryTask;
import ecommerce.privaza.shopify.api.DeliverySlotLoader;
import ecommerce.privaza.shopify.tasks.klaviyo.CustomerIdentifier;
import ecommerce.privaza.shopify.tasks.klaviyo.EventTracker;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.CurrencyModel;
import privaza.android.baselib.model.FilterModel;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.SortItems;
import privaza.android.baselib.network.ConnectivityChecker;
import privaza.android.baselib.network.tasks.CurrencyRateManager;

public class RequestHandler implements Config {

    private static Context mContext;

    private void _handleConfigShippingChargeRequest(Message msg) {
        try {
            Message message = Message.obtain(null, msg.what);
            Bundle bundle = new Bundle();
            JSONObject configMap = new JSONObject();
            bundle.putBoolean("REQUEST_STATUS", true);
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            boolean showShippingCharge = sharedPreferences.getBoolean(mContext.getString(R.string.tag_displayShppingCharges), true);
            boolean showMoreInfoFromPdp = sharedPreferences.getBoolean(mContext.getString(R.string.tag_moreInfoFromPDP), true);
            configMap.put(mContext.getString(R.string.shipping_charge), showShippingCharge);
            configMap.put(mContext.getString(R.string.is_more_section),showMoreInfoFromPdp);

            bundle.putString(mContext.getString(R.string.config), configMap.toString());

            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    private void _handleCurrencyRequest(Message msg) {
        try {
            final Messenger replyTo = msg.replyTo;
            final int what= msg.what;
            final Bundle bundle= msg.getData();
            if (AppConfig.clientInfo.getSelectedCurrency()!=null) {
                String currecy_format = Html.fromHtml(AppConfig.clientInfo.getSelectedCurrency().getCurrency_format()).toString().trim();
                String format = PlobalFunctions.getInstance(mContext).replaceCurrencyPlaceholder(currecy_format);
                AppConfig.clientInfo.setCurrency_format(format);
            }
            CurrencyRateManager currencyRateManager=new CurrencyRateManager(mContext,bundle);
          currencyRateManager
                 .fetchRates()
               .b(Schedulers.b())
             .a(AndroidSchedulers.mainThread())
             .a(new Observer<Bundle>() {
                        @Override
                 public void onComplete() {

                   }

                    @Override
                   public void onError(Throwable e) {
                      try {
                            Message message = Message.obtain(null, what);
                           Bundle bundle = new Bundle();
                           bundle.putBoolean("REQUEST_STATUS", false);
                            message.setData(bundle);
                           replyTo.send(message);
                        } catch (Exception ex) {
                        }
                    }

                 @Override
                  public void onSubscribe(Disposable d) {

                }

                 @Override
                 public void onNext(Bundle bundle) {
                       try {
                           Message message = Message.obtain(null, what);
                           bundle.putBoolean("REQUEST_STATUS", true);
                            if (bundle.containsKey("ID"))
                           {
                                CurrencyModel currencyModel=bundle.getParcelable("ID");

                                String currencyFormat = Html.fromHtml(currencyModel.getCurrency_format()).toString().trim();
                                String format = PlobalFunctions.getInstance(mContext).replaceCurrencyPlaceholder(currencyFormat);
                               AppConfig.clientInfo.setCurrency_format(format);
                            }
                            message.setData(bundle);
                           replyTo.send(message);
                       } catch (Exception ex) {
                       }
                   }
                });
        } catch (Exception ex) {
        }
    }

    private void _handleCustomCollectionRequest(Message msg) {
        try {
            Message message = Message.obtain(null, msg.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, "shopify", "", RequestHandler.class.getSimpleName());
        }
    }

    private void _handleCustomerAccountRequest(Message msg) {
        try {
            final Messenger replyTo = msg.replyTo;
            final CustomerAccountLoader customerAccountLoader = new CustomerAccountLoader(msg.what, replyTo, mContext);
            customerAccountLoader.fetchAccount()
                    .a(AndroidSchedulers.mainThread())
                    .b(Schedulers.b())
                    .a(new Observer<Bundle>() {

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        Message message = Message.obtain(null, 42);
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("REQUEST_STATUS", false);
                                        message.setData(bundle);
                                        replyTo.send(message);
                                    } catch (RemoteException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNext(Bundle o) {
                                    try {
                                        Message message = Message.obtain(null, 42);
                                        if (replyTo != null) {
                                            message.setData(o);
                                            replyTo.send(message);
                                        }
                                    } catch (Exception ex) {
                                    }
                                }

                                @Override
                                public void onSubscribe(Disposable d) {

                                }
                            }
                    );
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }


    private void _handleCustomerDetailsRequest(Message msg) {
        if (msg.getData() != null) {
            if (Utility.getInstance(mContext).IsUserLoggedIn()) {
                CustomerDetailsHandler customerDetailsHandler = new CustomerDetailsHandler(msg.what, msg.replyTo, mContext);
                customerDetailsHandler.fetch();
            } else {
                try {
                    Message message = Message.obtain(null, 50);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    bundle.putString(mContext.getResources().getString(R.string.message), "");
                    message.setData(bundle);
                    msg.replyTo.send(message);
                } catch (Exception ex) {
                }
            }
        }
    }

    private void _handleFilterRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();

            final Messenger replyTo = msg.replyTo;

            String shopId = bundle.getString("app_details");

            JSONObject clientInfo = new JSONObject(shopId);

            CategoryModel categoryModel=null;

            if (bundle.containsKey(mContext.getString(R.string.categorymodel)))
            {
                categoryModel=bundle.getParcelable(mContext.getString(R.string.categorymodel));
            }

            String filter="";
            FilterModel filterSelected = null;

            if (bundle.containsKey(mContext.getString(R.string.filter)))
            {
                if(!TextUtils.isEmpty(filter=bundle.getString(mContext.getString(R.string.filter))))
                    filterSelected=bundle.getParcelable(mContext.getString(R.string.filter_selected));

            }

            final FilterLoader filterLoader = new FilterLoader(msg.replyTo,mContext,clientInfo,categoryModel,filter,filterSelected);
            filterLoader
                        .fetchFilters().a(AndroidSchedulers.mainThread()).b(Schedulers.b())
                .a(new Observer<ArrayList<FilterModel>>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            Message message = Message.obtain(null, 33);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("REQUEST_STATUS", false);
                            bundle.putString("TAG", mContext.getString(R.string.list));
                            message.setData(bundle);
                            replyTo.send(message);
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<FilterModel> filterList) {

                        try {
                            Message message = Message.obtain(null, 33);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("REQUEST_STATUS", true);
                            bundle.putString("TAG", mContext.getString(R.string.list));

                            bundle.putParcelableArrayList(mContext.getResources().getString(R.string.list), filterList);
                            message.setData(bundle);
                            replyTo.send(message);
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                    }

                });
        } catch (Exception ex) {
        }
    }

    private void _handleForgetPasswordRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();
            String email = bundle.getString(mContext.getString(R.string.email));
            QueryTask queryTask = new QueryTask(msg.what, msg.replyTo, mContext, email);
            queryTask.fetch();
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    private void _handleGetCountryList(Message msg) {
        try {
            if (msg.getData() != null) {
                boolean response_status =ConnectivityChecker.getInstance(mContext).isOnline() ;
                if (response_status) {
                    return;
                } else {
                    try {
                        String tag = mContext.getResources().getString(R.string.tag_no_internet);
                        Message message = Message.obtain(null, msg.what);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("REQUEST_STATUS", false);
                        bundle.putString("TAG", tag);
                        bundle.putString(mContext.getResources().getString(R.string.message), mContext.getResources().getString(R.string.internet_unavailble));
                        message.setData(bundle);
                        msg.replyTo.send(message);
                    } catch (Exception ex) {
                        ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName());
                        errorReportTask.execute();
                    }
                    return;
                }
            }
        } catch (Exception ex) {
            ErrorReportTask errorReportTaskTwo = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTaskTwo.execute();
            return;
        }
        try {
            Message message = Message.obtain(null, msg.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception ex) {
            try {
                ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", this.getClass().getSimpleName());
                errorReportTask.execute();
            } catch (Exception reportEx) {
                ErrorReportTask errorReportTaskTwo = new ErrorReportTask(mContext, reportEx, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
                errorReportTaskTwo.execute();
            }
        }
    }

    private void _handleGetSortingListRequest(Message msg) {
        try {
            Message message = Message.obtain(null, 12);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            ArrayList<SortItems> sortitems = getSortTypes();
            bundle.putSerializable(mContext.getResources().getString(R.string.avail_soting_type_list), sortitems);
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    private void _handleGooglePayRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            GooglePayCheckout googlePayCheckout = new GooglePayCheckout(msg.what, msg.replyTo, mContext, bundle);
            googlePayCheckout.startGooglePay();
        }
    }

    private void _handleGuestLoginRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            String tag = bundle.getString("TAG");
            if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.init))) {
                _handleInitGuestLoginRequest(msg);
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.guest_login))) {
                boolean response_status =ConnectivityChecker.getInstance(mContext).isOnline();
                if (response_status) {
                    ArrayList list = (ArrayList) bundle.getSerializable(mContext.getResources().getString(R.string.list));
                } else {
                    try {
                        Message message = Message.obtain(null, msg.what);
                        Bundle bundle1 = new Bundle();
                        bundle1.putBoolean("REQUEST_STATUS", false);
                        bundle1.putString("TAG", tag);
                        bundle1.putString(mContext.getResources().getString(R.string.message), mContext.getResources().getString(R.string.check_internet));
                        message.setData(bundle1);
                        msg.replyTo.send(message);
                    } catch (Exception ex) {
                        ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
                        errorReportTask.execute();
                    }
                }
            }
        }
    }


    private void _handleHomeProductRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();

            if (bundle != null) {
                boolean shopify = bundle.getBoolean(mContext.getString(R.string.tag_featured_products), true);
                SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                String collectionId = sharedPreferences.getString(mContext.getString(R.string.tag_feature_collection_id), "");
                String sortType= sharedPreferences.getString(mContext.getString(R.string.tag_feature_collection_sort_type), "");
                String lPage;
                int nPage;
                String cPage = "";
                String s = bundle.getString("TAG");
                lPage = !TextUtils.isEmpty(s) ? s : "0";
                nPage = Integer.parseInt(lPage) + 1;
                if (bundle.containsKey(mContext.getString(R.string.list)) && nPage > 1) {
                    ArrayList<ProductModel> productList = (ArrayList<ProductModel>) bundle.getSerializable(mContext.getString(R.string.list));
                    if (productList != null && productList.size() > 0) {
                        cPage = productList.get(productList.size() - 1).getCursor();
                    }
                }

                bundle.putString(mContext.getString(R.string.tag_analytics_macro_source_screen), mContext.getString(R.string.source_screen_home));
                ProductListHandler productListHandler = new ProductListHandler(msg.what, msg.replyTo, mContext, collectionId, cPage, String.valueOf(nPage), bundle,sortType,true);
                productListHandler.fetchProducts();
            }
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    private void _handleInitGuestLoginRequest(Message msg) {
        try {
            Message message = Message.obtain(null, 37);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("TAG", mContext.getString(R.string.init));
            bundle.putString(mContext.getString(R.string.list), mContext.getString(R.string.guest_login_form_json));
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    private void _handleInitRegisterFormRequest(Message msg) {
        try {
            Message message = Message.obtain(null, 20);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("TAG", mContext.getString(R.string.init));
            JSONObject registerFormJson = new JSONObject(mContext.getString(R.string.register_form_json));
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            String extraForm = sharedPreferences.getString(mContext.getString(R.string.tag_register_extra_form), "");
            if (!TextUtils.isEmpty(extraForm)) {
                try {
                    JSONArray formArray = registerFormJson.getJSONArray("form");
                    JSONArray extraFormArray = new JSONArray(extraForm);
                    for (int i = 0; i < extraFormArray.length(); i++) {
                        JSONObject extraFormObject = extraFormArray.getJSONObject(i);
                        if (extraFormObject.getBoolean("show")) {
                            formArray.put(extraFormObject);
                        }

                    }
                } catch (Exception ex) {
                }
            }
            bundle.putString(mContext.getString(R.string.list), registerFormJson.toString());
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception ex) {
            ErrorReportTask errorReportTask = new ErrorReportTask(mContext, ex, AppConfig.clientInfo.getApp_id(), "", RequestHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    private void _handleIntegrationsRequest(Message msg) {
        try {
            final Bundle bundle = msg.getData();
            if (bundle != null) {
                final Messenger replyTo = msg.replyTo;
                final int what = msg.what;
                String integration = bundle.getString("TAG");
                if (integration.equals(mContext.getString(R.string.cart))) {
                    if (bundle.getString(mContext.getString(R.string.type)).equals("local_delivery")) {
                        IntegrationsModel integrationsModel = (IntegrationsModel) bundle.getSerializable("local_delivery");
                        DeliverySlotLoader loader = new DeliverySlotLoader(mContext, integrationsModel, bundle);
                        loader.load().a(AndroidSchedulers.mainThread()).b(Schedulers.c()).a(new Observer<Bundle>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                try {
                                    Message message = Message.obtain(null, what);
                                    bundle.putBoolean("REQUEST_STATUS", false);
                                    message.setData(bundle);
                                    replyTo.send(message);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Bundle bundle) {
                                try {
                                    Message message = Message.obtain(null, what);
                                    message.setData(bundle);
                                    replyTo.send(message);

                                } catch (Exception ex) {

                                }
                            }
                        });

                    }
                } else if (integration.equals("LIMESPOT")) {
                    _handleLimeSpotRequest(msg);
                } else if (integration.equals("klaviyo")) {
                    _handleKlaviyoRequest(msg);
                }
            }
        } catch (Exception ex) {
        }
    }

    private void _handleKlaviyoRequest(final Message msg) {
        try {
            final Bundle bundle = msg.getData();
            switch (bundle.getString(mContext.getString(R.string.type))) {
                case "User Login":
                    CustomerIdentifier customerIdentifier = new CustomerIdentifier(mContext, bundle);
                    customerIdentifier
                            .identify()
                            .a(AndroidSchedulers.mainThread())
                            .b(Schedulers.c())
                            .a(new Observer<Bundle>() {
                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(Bundle b) {

                                    // Re-dispatch the identified customer as an activity log event
                                    if (b.containsKey(mContext.getString(R.string.param))){
                                        String params = b.getString(mContext.getString(R.string.param));
                                        b.putString("TAG","klaviyo");
                                        b.putString(mContext.getString(R.string.type),"ACTIVTY_LOG");
                                        b.putString("ACTIVTY_LOG",params);
                                        msg.setData(b);
                                        _handleKlaviyoRequest(msg);
                                    }



                                }
                            });

                    break;
                case "ACTIVTY_LOG":
                    Utility utility = Utility.getInstance(mContext);
                    if (AppConfig.KlaviyoConfig.isTracking || utility.IsUserLoggedIn()){

                        EventTracker eventTracker = new EventTracker(mContext, bundle);
                        eventTracker.trackEvent()
                                .a(AndroidSchedulers.mainThread())
                                .b(Schedulers.c())
                                .a(new Observer<Bundle>() {
                                    @Override
                                    public void onComplete() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Bundle b) {

                                    }
                                });
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception ex) {

        }
    }

}
