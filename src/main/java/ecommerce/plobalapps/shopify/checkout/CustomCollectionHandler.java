/*
 * Loads the store's custom collections over HTTP, turns each collection that has an image into a
 * top banner in SessionCache, and then tells the requester by a Messenger reply.
 * fetchCustomCollections sends a basic-auth GET whose response comes back to onSuccess or
 * onFailure on this same handler. onSuccess passes the body to the inner CollectionParser, which
 * writes the banners to the cache before the success message goes out. Every reply uses the
 * constructor's request code as Message.what and carries a REQUEST_STATUS flag: true after a
 * parse, false on failure.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.Utility;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ImageInfo;

/**
 * Each instance serves one request: the what code and reply Messenger fixed at construction are
 * used for whichever callback fires.
 */
public class CustomCollectionHandler extends ResponseHandler {
    private Messenger replyMessenger = null;
    private Context context = null;
    private int what;
    private Utility utility;

    public CustomCollectionHandler(int what, Messenger replyMessenger, Context context) {
        super();
        this.what = what;
        this.replyMessenger = replyMessenger;
        this.context = context;
        utility = Utility.getInstance(this.context);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        AnalyticsLogger.log("shopify","Failed to get the custom collection");
        Message msg = Message.obtain(null, what);
        Bundle data = new Bundle();
        data.putBoolean("REQUEST_STATUS", false);
        msg.setData(data);
        try {
            // If the receiving side is gone, send throws RemoteException; the failure is reported
            // through ErrorReportTask and the requester gets no reply.
            replyMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CustomCollectionHandler.class.getSimpleName());
            errorReportTask.execute();
        }
    }

    /**
     * Call once after construction; the sender is given this handler, so the response arrives at
     * onSuccess or onFailure below.
     */
    public void fetchCustomCollections(){
        NetworkRequestSender networkRequestSender = new NetworkRequestSender(this);
        networkRequestSender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        networkRequestSender.get(utility.getURL(6));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] converted) {
        try {
            String jsonString = new String(converted);
            CollectionParser collectionParser = new CollectionParser(jsonString);
            // parseCollections catches its own JSON errors, so a malformed body still leaves an
            // empty or partial banner list in the cache, and the reply below still reports
            // success.
            collectionParser.parseCollections();
            Message msg = Message.obtain(null, what);
            Bundle data = new Bundle();
            data.putBoolean("REQUEST_STATUS", true);
            msg.setData(data);
            // The reply is sent only after parseCollections has stored the banners, so a receiver
            // that reads SessionCache on this message sees the new list.
            replyMessenger.send(msg);
        }catch(Exception e){
            e.printStackTrace();
            ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CustomCollectionHandler.class.getSimpleName());
            errorReportTask.execute();
        }

    }

    /**
     * Reads the custom_collections array and builds one BannerModel, linked to its CategoryModel,
     * for each collection that has an image.
     */
    class CollectionParser extends ValueHolder {
        String json = null;
        CollectionParser(String json) {
            super(json);
            this.json = json;
        }

        public void parseCollections() {
            ArrayList<CategoryModel> categoryModels = new ArrayList<CategoryModel>();
            ArrayList<BannerModel> bannerModels = new ArrayList<BannerModel>();
            SessionCache sessionCache = SessionCache.getInstance(context);
            try {
                // A body that is not an object, or that lacks this key, throws JSONException here;
                // the loop is skipped and the banner list stays empty.
                JSONArray collectionsArray = new JSONObject(json).getJSONArray("custom_collections");
                int collectionsCount = collectionsArray.length();
                for (int i = 0; i < collectionsCount; i++) {
                    CategoryModel categoryModel = new CategoryModel();
                    BannerModel bannerModel = new BannerModel();
                    // A JSONException from this read or the field reads below is outside the
                    // per-collection try, so it ends the whole loop and keeps only the banners
                    // gathered so far.
                    JSONObject collectionJSON = collectionsArray.getJSONObject(i);
                    String body_html = "";
                    String handle = "";
                    String category_id = "";
                    String published_at = "";
                    String published_scope = "";
                    String sort_order = "";
                    String template_suffix = "";
                    String category_name = "";
                    String updated_at = "";
                    String type_of_banner = "";
                    // isNull is true for both a missing key and an explicit JSON null, so either
                    // becomes an empty string; getString turns numbers such as the id into their
                    // text form.
                    body_html = collectionJSON.isNull("body_html") ? "" : collectionJSON.getString("body_html");
                    handle = collectionJSON.isNull("handle") ? "" : collectionJSON.getString("handle");
                    category_id = collectionJSON.isNull("id") ? "" : collectionJSON.getString("id");
                    published_at = collectionJSON.isNull("published_at") ? "" : collectionJSON.getString("published_at");
                    published_scope = collectionJSON.isNull("published_scope") ? "" : collectionJSON.getString("published_scope");
                    sort_order = collectionJSON.isNull("sort_order") ? "" : collectionJSON.getString("sort_order");
                    template_suffix = collectionJSON.isNull("template_suffix") ? "" : collectionJSON.getString("template_suffix");
                    category_name = collectionJSON.isNull("title") ? "" : collectionJSON.getString("title");
                    updated_at = collectionJSON.isNull("updated_at") ? "" : collectionJSON.getString("updated_at");
                    //  image info
                    try {
                        ImageInfo imageInfo = new ImageInfo();
                        String url = "";
                        String created_at = "";
                        // collections without an image are not turned into banners
                        if (collectionJSON.has("image")) {
                            // An image key that holds JSON null makes getJSONObject throw; the
                            // inner catch reports it and this collection gets no banner.
                            JSONObject image = collectionJSON.getJSONObject("image");
                            created_at = image.isNull("created_at") ? "" : image.getString("created_at");
                            url = image.isNull("src") ? "" : image.getString("src");
                            imageInfo.setCreated_at(created_at);
                            imageInfo.setSrc(url);
                            categoryModel.setImageInfo(imageInfo);
                            bannerModel.setImageInfo(imageInfo);
                            type_of_banner = context.getString(R.string.category);
                            bannerModel.setType_of_banner(type_of_banner);
                            bannerModel.setBanner_id(category_id);
                            bannerModel.setParent_id(category_id);
                            bannerModel.setBanner_name(category_name);
                            bannerModel.setDescription(body_html);
                            bannerModel.setIsAvailable(true);
                            // Position is the index in the response array, not in the kept list:
                            // if collections 0 and 2 have images and 1 does not, the banners get
                            // positions 0 and 2.
                            bannerModel.setPosition(i);
                            bannerModel.setPublished_at(published_at);
                            bannerModel.setUpdated_at(updated_at);


                            categoryModel.setCategory_id(category_id);
                            categoryModel.setCategory_name(category_name);
                            categoryModel.setDescription(body_html);
                            categoryModel.setIsAvailable(true);
                            categoryModel.setPosition(i);
                            categoryModel.setPublished_at(published_at);
                            categoryModel.setUpdated_at(updated_at);
                            categoryModel.setSortOrder(sort_order);

                            bannerModel.setCategoryModel(categoryModel);

                            /*Banners whose published_at is empty or "null" are left out of the final list.*/
                            if(!TextUtils.isEmpty(published_at) && !published_at.equalsIgnoreCase("null")) {
                                bannerModels.add(bannerModel);
                            }
                        }
                    } catch (Exception ie) {
                        // A failure on one collection is reported, and the loop goes on with the
                        // next one.
                        ie.printStackTrace();
                        ErrorReportTask errorReportTask = new ErrorReportTask(context, ie, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName());
                        errorReportTask.execute();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ErrorReportTask errorReportTask = new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CollectionParser.class.getSimpleName());
                errorReportTask.execute();
            }
            // The limit is read from the app's private preferences file, which is named after the
            // package.
            if(bannerModels.size() > 0) {
                // -1 means no limit is set
                int promoLimit = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(context.getString(R.string.tag_promo_limit), -1);
                int bannerModelsSize = bannerModels.size();
                if(promoLimit == -1) {
                    sessionCache.setTopBanners(bannerModels);
                } else if(bannerModelsSize > promoLimit) {
                  ArrayList<BannerModel> cutBannerModels = new ArrayList<BannerModel>();
                    // Keeps the first promoLimit banners in response order. For example, 5 banners
                    // with a limit of 3 stores banners 0 to 2, and a limit of 0 stores an empty
                    // list. A limit of 10 falls to the else branch and stores all 5.
                    for(int i=0; i<promoLimit; i++) {
                       cutBannerModels.add(i, bannerModels.get(i));
                    }
                    sessionCache.setTopBanners(cutBannerModels);
                } else {
                    sessionCache.setTopBanners(bannerModels);
                }
            } else {
                // The cache gets the list even when it is empty, so every run of this method ends
                // with exactly one setTopBanners call.
                sessionCache.setTopBanners(bannerModels);
            }
        }
    }
}
