/*
 * Loads custom collections page by page through NetworkRequestSender with basic auth and turns the
 * published ones into CategoryModel entries in SessionCache. fetchCustomCollections advances the
 * static SessionCache.currentPage and sends the request with this instance as handler, so
 * onSuccess or onFailure receives the result. onSuccess hands the body to the inner
 * CustomCollectionsParser, which can call fetchCustomCollections again for the next page before
 * any reply is sent. The failure path always broadcasts a category update, and a completed parse
 * does so when it found collections; both then sleep one second and send a REQUEST_STATUS true
 * message with code requestWhat.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.plobalapps.shopify.R;
import ecommerce.plobalapps.shopify.common.Utility;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.network.ResponseHandler;

public class CustomCollectionsRequest extends ResponseHandler {
    private static final String LOG_TAG = "z";
    private int requestWhat;
    private Utility utility;
    /**
     * Session state shared with the parser, which fills its search, menu and home category lists.
     */
    private SessionCache appState;
    private Messenger replyMessenger = null;
    private Context context = null;

    /**
     * Constructor to initialize the local variables (requestWhat, replyMessenger and context)
     *
     * @param requestWhat    is the message type
     * @param replyMessenger is the response-handler
     * @param context        is the Android context
     */
    public CustomCollectionsRequest(int requestWhat, Messenger replyMessenger, Context context) {
        this.requestWhat = requestWhat;
        this.replyMessenger = replyMessenger;
        this.context = context;
        utility = Utility.getInstance(this.context);
        appState = SessionCache.getInstance(this.context);
    }

    /**
     * broadcasts that the custom categories were updated
     */
    private void broadcastCategories() {
        Intent intent = new Intent("category_broadcast");
        intent.putExtra("type", context.getString(R.string.category_custom_categories));
        context.sendBroadcast(intent);
    }

    /**
     * makes HTTP request to Shopify server to get custom collection {@link Utility#getURL(int)}
     * this handler gets called on success or failure of the request
     */
    public void fetchCustomCollections() {
        NetworkRequestSender client = new NetworkRequestSender(this);
        client.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        // currentPage is static and shared by every instance; it is incremented before the request
        // so it already names the page being asked for, and onFailure decrements it again.
        SessionCache.currentPage++;
        String url = utility.getURL(6) + "?limit=50";
        // The URL built from getURL(6) with a limit of 50 is used only when the counter is 1 after
        // the increment; for any later page the argument is the page number turned into a string.
        client.get(SessionCache.currentPage > 1 ? "" + SessionCache.currentPage : url);
        AnalyticsLogger.log(LOG_TAG, "Called custom collection request Page no :" + SessionCache.currentPage);
    }

    /**
     * handles response of the product list data string from shopify<br/>
     * parses it with {@link CustomCollectionsParser}
     *
     * @param responseBody is the response received
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // Decoded with the platform default charset; parse failures are caught inside the
            // parser, so this catch covers only the decoding and parser construction.
            String responseString = new String(responseBody);
            new CustomCollectionsParser(responseString).parse();
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CustomCollectionsRequest.class.getSimpleName()).execute();
        }
    }

    /**
     * Handled as an empty result rather than an error: the reply still carries REQUEST_STATUS
     * true, along with collection_size 0.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        AnalyticsLogger.log("shopify", "Failed to get the custom collection");
        Message M = Message.obtain(null, requestWhat);
        Bundle dataBundle1 = new Bundle();
        dataBundle1.putBoolean("REQUEST_STATUS", true);
        dataBundle1.putInt("collection_size", 0);
        // Undoes the increment made in fetchCustomCollections, so the next call asks for the same
        // page again.
        SessionCache.currentPage--;
        broadcastCategories();
        appState.setAddressSelected(true);
        try {
            M.setData(dataBundle1);
            // Blocks the calling thread for one second before replying; an interruption lands in
            // the catch, is reported, and no reply is sent.
            Thread.sleep(1000);
            replyMessenger.send(M);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CustomCollectionsRequest.class.getSimpleName()).execute();
        }
    }

    /**
     * parses the response for product list data string from shopify
     *
     * @see CategoryModel
     */
    private class CustomCollectionsParser extends ValueHolder {
        /**
         * The raw body kept for parse; the same string is also passed to the ValueHolder
         * constructor.
         */
        String responseBody = null;

        CustomCollectionsParser(String responseString) {
            super(responseString);
            responseBody = responseString;
        }

        /**
         * Builds categoryList from the "custom_collections" array, then either requests the next
         * page or stores the list and replies. Any exception ends in the outer catch with no
         * reply, including an empty body, which the JSONObject constructor rejects before the
         * emptiness check runs.
         */
        public void parse() {
            ArrayList<CategoryModel> categoryList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                if (!TextUtils.isEmpty(responseBody)) {
                    if (!jsonObject.isNull("custom_collections")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("custom_collections");
                        // Set whenever the key is present, even for an empty array; the address
                        // flag is then set true for an empty array and false otherwise.
                        appState.setFilterApplied(true);
                        if (jsonArray != null && jsonArray.length() == 0) {
                            appState.setAddressSelected(true);
                        } else if (jsonArray.length() == 0) {
                            appState.setAddressSelected(true);
                        } else
                            appState.setAddressSelected(false);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            CategoryModel categoryModel = new CategoryModel();
                            JSONObject categoryObject = jsonArray.getJSONObject(i);
                            // Each field falls back to an empty string when its key is missing or
                            // JSON null.
                            String body_html = "";
                            if (!categoryObject.isNull("body_html")) {
                                body_html = categoryObject.getString("body_html");
                            }
                            String id = "";
                            if (!categoryObject.isNull("id")) {
                                id = categoryObject.getString("id");
                            }
                            String publishedAt = "";
                            if (!categoryObject.isNull("published_at")) {
                                publishedAt = categoryObject.getString("published_at");
                            }
                            String sort_order = "";
                            if (!categoryObject.isNull("sort_order")) {
                                sort_order = categoryObject.getString("sort_order");
                            }
                            String title = "";
                            if (!categoryObject.isNull("title")) {
                                title = categoryObject.getString("title");
                            }
                            String updated_at = "";
                            if (!categoryObject.isNull("updated_at")) {
                                updated_at = categoryObject.getString("updated_at");
                            }
                            try {
                                // Only entries whose published_at is non-empty and not the text
                                // "null" become categories. The position is the index i in the
                                // response array, so when entries 0 and 2 are published their
                                // positions are 0 and 2, not 0 and 1.
                                if (!TextUtils.isEmpty(publishedAt) && !publishedAt.equalsIgnoreCase("null")) {
                                    categoryModel.setCategory_id(id);
                                    categoryModel.setCategory_name(title);
                                    categoryModel.setDescription(body_html);
                                    categoryModel.setIsAvailable(true);
                                    categoryModel.setPosition(i);
                                    categoryModel.setPublished_at(publishedAt);
                                    categoryModel.setUpdated_at(updated_at);
                                    categoryModel.setSortOrder(sort_order);
                                    categoryModel.setCategoryType(context.getString(R.string.category));
                                    categoryList.add(categoryModel);
                                }
                            } catch (Exception e) {
                                new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", getClass().getSimpleName()).execute();
                            }
                        }
                    }
                }

                // Reads the static SessionCache.isAddressSelected. When it is false and this page
                // gave no published collection, for example 50 entries that are all unpublished,
                // the next page is requested and this page sends no reply.
                if (!SessionCache.isAddressSelected && categoryList.size() == 0) {
                    fetchCustomCollections();
                    return;
                }
                // Computed before this page's categories are appended, so it is true only when the
                // menu list was still empty.
                SessionCache.isSplashShown = appState.getMenuCategories().size() == 0;
                if (categoryList.size() > 0) {
                    // The search list is replaced by this page, while the menu and home lists
                    // build up across pages.
                    appState.setSearchCategories(categoryList);
                    appState.getMenuCategories().addAll(categoryList);
                    appState.getHomeCategories().addAll(categoryList);
                    broadcastCategories();
                }
                Message M = Message.obtain(null, requestWhat);
                Bundle dataBundle1 = new Bundle();
                dataBundle1.putBoolean("REQUEST_STATUS", true);
                M.setData(dataBundle1);
                // Same one-second pause as onFailure before the success reply; an interruption
                // skips the reply.
                Thread.sleep(1000);
                replyMessenger.send(M);
            } catch (Exception e) {
                new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CustomCollectionsParser.class.getSimpleName()).execute();
            }
        }
    }
}
