/*
 * Fetches the store's smart collections over HTTP and turns those with an image into banners kept
 * in SessionCache as the bottom banners. fetchCollections sends a basic-auth GET whose result
 * arrives in onSuccess or onFailure. onSuccess parses the body with SmartCollectionsParser and
 * then sends a REQUEST_STATUS true reply carrying requestCode, while onFailure sends status false.
 * Parse errors are reported inside the parser and do not change the reply, so a success reply
 * means the request succeeded, not that banners were found. Each run replaces the cached bottom
 * banners, possibly with an empty list.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.content.SharedPreferences;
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
 * Handles the transaction with the shopify server for smart collections
 *
 */

public class SmartCollectionsHandler extends ResponseHandler {

    private Messenger messenger = null;
    private Context context = null;
    private int requestCode;
    private Utility utility;

    public SmartCollectionsHandler(int requestCode, Messenger replyMessenger, Context context) {
        this.requestCode = requestCode;
        this.messenger = replyMessenger;
        this.context = context;
        utility = Utility.getInstance(this.context);
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        try {
            AnalyticsLogger.log("shopify", "Failed to get the smart collection");
            // The reply carries only the status flag with no error text, so the receiver cannot
            // tell causes apart.
            Message msg = Message.obtain(null, requestCode);
            Bundle data = new Bundle();
            data.putBoolean("REQUEST_STATUS", false);
            msg.setData(data);
            messenger.send(msg);
        }  catch (RemoteException ex) {
            ex.printStackTrace();
            new ErrorReportTask(context, ex, AppConfig.clientInfo.getApp_id(), "", SmartCollectionsHandler.class.getSimpleName()).execute();
        }

    }

    public void fetchCollections() {
        NetworkRequestSender requestSender = new NetworkRequestSender(this);
        // Credentials come from Utility's app API key and token, sent as HTTP basic auth.
        requestSender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        // The result arrives asynchronously through this handler's onSuccess or onFailure.
        requestSender.get(utility.getURL(1));
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        try {
            // The body is decoded with the platform default charset, which is UTF-8 on Android.
            String response = new String(bytes);
            SmartCollectionsParser smartCollectionsParser = new SmartCollectionsParser(response);
            // parse runs synchronously and stores its banners before the reply below, so a
            // receiver reading SessionCache after the reply sees the new list.
            smartCollectionsParser.parse();
            Message msg = Message.obtain(null, requestCode);
            Bundle data = new Bundle();
            data.putBoolean("REQUEST_STATUS", true);
            msg.setData(data);
            messenger.send(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
            new ErrorReportTask(context, ex, AppConfig.clientInfo.getApp_id(), "", SmartCollectionsHandler.class.getSimpleName()).execute();
        }
    }

    /**
     * Parses the smart_collections array into BannerModel objects, each wrapping a CategoryModel,
     * and stores them as bottom banners, honoring an optional limit saved in shared preferences.
     */
    class SmartCollectionsParser extends ValueHolder {

        String json = null;

        SmartCollectionsParser(String json) {
            super(json);
            this.json = json;
        }

        public void parse() {
            // Banners are gathered in JSON order; category objects reach the cache only through
            // the banners that wrap them.
            ArrayList<BannerModel> invisibleBanners = new ArrayList<>();
            SessionCache sessionCache = SessionCache.getInstance(context);
            try {
                JSONObject collectionJson = new JSONObject(json);
                JSONArray collectionsArray = collectionJson.getJSONArray("smart_collections");


                for (int i = 0; i < collectionsArray.length(); i++) {
                    CategoryModel category = new CategoryModel();
                    BannerModel banner = new BannerModel();
                    JSONObject collectionObject = collectionsArray.getJSONObject(i);
                    // Missing or JSON-null fields stay as empty strings, so the setters below
                    // never receive null from these.
                    String body_html = "", id = "", published_at = "", title = "", updated_at = "", sort_order = "";
                    if (!collectionObject.isNull("body_html")) {
                        body_html = collectionObject.getString("body_html");
                    }
                    if (!collectionObject.isNull("id")) {
                        id = collectionObject.getString("id");
                    }
                    if (!collectionObject.isNull("published_at")) {
                        published_at = collectionObject.getString("published_at");
                    }
                    if (!collectionObject.isNull("title")) {
                        title = collectionObject.getString("title");
                    }
                    if (!collectionObject.isNull("updated_at")) {
                        updated_at = collectionObject.getString("updated_at");
                    }
                    if (!collectionObject.isNull("sort_order")) {
                        sort_order = collectionObject.getString("sort_order");
                    }

                    // This try covers one collection, so a bad entry is reported and skipped while
                    // the loop goes on.
                    try {
                        ImageInfo imageinfo = new ImageInfo();
                        // only collections with an image become banners
                        if (collectionObject.has("image")) {
                            // An "image" key whose value is null or not an object makes
                            // getJSONObject throw, and the catch below skips that collection.
                            JSONObject imageJson = collectionObject.getJSONObject("image");
                            String created_at = "", src = "";

                            if (!imageJson.isNull("created_at")) {
                                created_at = imageJson.getString("created_at");
                            }
                            if (!imageJson.isNull("src")) {
                                src = imageJson.getString("src");
                            }
                            imageinfo.setCreated_at(created_at);
                            imageinfo.setSrc(src);

                            category.setImageInfo(imageinfo);
                            banner.setImageInfo(imageinfo);


                            banner.setType_of_banner(context.getString(R.string.category));
                            banner.setBanner_id(id);
                            banner.setParent_id(id);
                            banner.setBanner_name(title);
                            banner.setDescription(body_html);
                            banner.setIsAvailable(true);
                            // Position is the index in the JSON array, not in the banner list, so
                            // skipped collections leave gaps; entries 0 and 2 with images get
                            // positions 0 and 2.
                            banner.setPosition(i);
                            banner.setPublished_at(published_at);
                            banner.setUpdated_at(updated_at);

                            category.setCategory_id(id);
                            category.setCategory_name(title);
                            category.setDescription(body_html);
                            category.setIsAvailable(true);
                            category.setPosition(i);
                            category.setPublished_at(published_at);
                            category.setUpdated_at(updated_at);
                            category.setSortOrder(sort_order);
                            banner.setCategoryModel(category);
                            // Only collections with a publish date become banners; an empty value
                            // or the literal text "null" counts as unpublished.
                            if (!(TextUtils.isEmpty(published_at)) && !published_at.equalsIgnoreCase("null")) {
                                invisibleBanners.add(banner);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                    }
                }
            } catch (JSONException e) {
                // A missing smart_collections array or unreadable JSON ends parsing here; banners
                // gathered so far are still stored below.
                e.printStackTrace();
                new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", SmartCollectionsParser.class.getSimpleName()).execute();
            }
            if (invisibleBanners.size() > 0) {
                SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                // A stored limit of -1, also the default when none was saved, means no limit.
                int bannerLimit = preferences.getInt(context.getString(R.string.tag_banner_limit), -1);

                if (bannerLimit == -1) {
                    sessionCache.setBottomBanners(invisibleBanners);
                } else {
                    ArrayList<BannerModel> banners = new ArrayList<>();
                    int size = invisibleBanners.size();

                    // With 5 banners and a limit of 3, the first 3 in JSON order are kept; a limit
                    // of 0, or any negative limit other than -1, yields an empty list because the
                    // size exceeds it and the loop never runs.
                    if (size > bannerLimit) {
                        for (int i = 0; i < bannerLimit; i++) {
                            banners.add(i, invisibleBanners.get(i));
                        }

                        sessionCache.setBottomBanners(banners);
                    } else {
                        sessionCache.setBottomBanners(invisibleBanners);
                    }
                }
            } else {
                // An empty result still overwrites the cache, clearing banners from an earlier
                // run.
                sessionCache.setBottomBanners(invisibleBanners);
            }
        }

    }

}
