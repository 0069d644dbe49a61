/*
 * Pulls smart collections over HTTP with basic auth and turns each published one into a
 * CategoryModel. Models whose ids are not yet in the home categories are merged into the shared
 * SessionCache lists. Listeners are then told through a category_broadcast intent, and the caller
 * through a Messenger reply. requestSmartCollections() bumps SessionCache.totalPages, and
 * onFailure rolls it back. CollectionParser may call requestSmartCollections() again for another
 * page, stopping once a page adds categories or comes back empty.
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

import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.network.ResponseHandler;
import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;

public class SmartCollectionHandler extends ResponseHandler {

  private Messenger messenger = null;
  private int messageWhat;
  private Context context = null;
  private Utility utility;

  public SmartCollectionHandler(int whatMsg, final Messenger messenger, Context context) {
    this.messageWhat = whatMsg;
    this.messenger = messenger;
    this.context = context;
    this.utility = Utility.getInstance(context);

  }

  public void requestSmartCollections() {

    NetworkRequestSender requestSender = new NetworkRequestSender(this);
    requestSender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
    // The counter is incremented before it is tested, so only a call that leaves it at 1 or below
    // asks this URL for up to 50 collections.
    String url = utility.getURL(1) + "?limit=50";
    SessionCache.getInstance(context).totalPages++;
    if (SessionCache.totalPages > 1) {
      requestSender.get(SessionCache.totalPages + "");
    } else {
      requestSender.get(url);
    }
    AnalyticsLogger.log("CustomCollectionHandler", "Called smart collection request Page no :" + SessionCache.totalPages);
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {

    try {
      String json = new String(rawJsonResponse);
      new CollectionParser(json).parseAndSave();

    } catch (Exception e) {
      new ErrorReportTask(this.context, e, AppConfig.clientInfo.getApp_id(), "", SmartCollectionHandler.class.getSimpleName()).execute();
    }
  }


  /**
   * A failed request still replies REQUEST_STATUS true with collection_size 0. It rolls the page
   * counter back, marks tracking enabled and broadcasts, so listeners see the categories already
   * cached.
   */
  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] errorResponse
          , Throwable e) {
    try {
      AnalyticsLogger.log("shopify", "Failed to get the custom collection");
      Message msg = Message.obtain(null, this.messageWhat);
      Bundle bundle = new Bundle();
      bundle.putBoolean("REQUEST_STATUS", true);
      bundle.putInt("collection_size", 0);
      SessionCache sessionCache = SessionCache.getInstance(context);
      SessionCache.totalPages--;
      msg.setData(bundle);
      sessionCache.setTrackingEnabled(true);
      broadcastCategories();
      // The one-second pause blocks whichever thread delivers this callback and delays the
      // Messenger reply until after the broadcast.
      Thread.sleep(1000);
      messenger.send(msg);
    } catch (Exception e1) {
      new ErrorReportTask(context,
              e1, AppConfig.clientInfo.getApp_id(), "",
              SmartCollectionHandler.class.getSimpleName()).execute();
    }

  }

  private class CollectionParser extends ValueHolder {

    String json = null;

    CollectionParser(String json) {
      super(json);
      this.json = json;
    }

    /**
     * A missing smart_collections key throws in getJSONArray and lands in the outer catch, so no
     * reply is sent.
     */
    public void parseAndSave() {

      ArrayList<CategoryModel> categoryModels = new ArrayList<CategoryModel>();
      SessionCache sessionCache = SessionCache.getInstance(context);
      ArrayList<CategoryModel> arr_categories = sessionCache.getHomeCategories();
      try {
        JSONObject obj_res = new JSONObject(json);
        JSONArray arr_collections = obj_res.getJSONArray("smart_collections");

        sessionCache.setFilterApplied(true);

        // An empty page enables tracking, which later stops further requests; any non-empty page
        // disables it.
        if (arr_collections != null && arr_collections.length() == 0) {
          sessionCache.setTrackingEnabled(true);
        } else if (arr_collections.length() < 1) {
          sessionCache.setTrackingEnabled(true);
        } else {
          sessionCache.setTrackingEnabled(false);
        }

        for (int i = 0; i < arr_collections.length(); i++) {
          CategoryModel categoryModel = new CategoryModel();
          BannerModel bannerModel = new BannerModel();
          JSONObject jsonObject = arr_collections.getJSONObject(i);
          String description = jsonObject.isNull("body_html") ? "" :
                  jsonObject.getString("body_html");

          String categoryId = jsonObject.isNull("id") ? ""
                  : jsonObject.getString("id");

          String publishedAt = jsonObject.isNull("published_at") ? ""
                  : jsonObject.getString("published_at");

          String sortOrder = jsonObject.isNull("sort_order") ? ""
                  : jsonObject.getString("sort_order");

          String title = jsonObject.isNull("title") ? ""
                  : jsonObject.getString("title");

          String updatedAt = jsonObject.isNull("updated_at") ? ""
                  : jsonObject.getString("updated_at");

          try {

            // Skips unpublished collections, meaning those with an empty published_at or the text
            // "null"; the continue inside the try still advances the loop.
            if (TextUtils.isEmpty(publishedAt)) {
              continue;   // skip this category if published at is empty
            }

            if (!publishedAt.equalsIgnoreCase("null")) {
              categoryModel.setCategory_id(categoryId);
              categoryModel.setCategory_name(title);
              categoryModel.setDescription(description);
              categoryModel.setIsAvailable(true);
              // Position is the index in this page's array and counts skipped entries, so
              // published entries 0 and 2 get positions 0 and 2.
              categoryModel.setPosition(i);
              categoryModel.setPublished_at(publishedAt);
              categoryModel.setUpdated_at(updatedAt);
              categoryModel.setSortOrder(sortOrder);
              categoryModel.setCategoryType(context.getString(R.string.category));
              boolean isNewCategory = true;
              // Ids are compared case-insensitively with the home categories as read before
              // parsing began.
              if (arr_categories.size() > 0) {
                for (int j = 0; j < arr_categories.size(); j++) {
                  if (categoryId.equalsIgnoreCase(arr_categories.get(j).getCategory_id())) {
                    isNewCategory = false;
                    break;
                  }
                }
                if (isNewCategory) {
                  categoryModels.add(categoryModel);
                }
              } else {
                categoryModels.add(categoryModel);
              }
            }
          } catch (Exception e) {
            new ErrorReportTask(context,
                    e, AppConfig.clientInfo.getApp_id(), "",
                    getClass().getSimpleName()).execute();
          }
        }

        // A non-empty page that added nothing new requests the next page and returns with no reply
        // or broadcast.
        if (!SessionCache.isTrackingEnabled && categoryModels.size() == 0) {
          requestSmartCollections();
          return;
        }
        SessionCache.isSplashShown = false;
        // True only when no subcategories are stored yet, checked before this page's models are
        // added.
        SessionCache.isTutorialShown = sessionCache.getSubCategories().size() == 0 ? true : false;

        if (categoryModels.size() > 0) {
          sessionCache.setSearchCategories(categoryModels);
          sessionCache.getSubCategories().addAll(categoryModels);
          sessionCache.getHomeCategories().addAll(categoryModels);
          broadcastCategories();
        } else {
          // With nothing new, search categories are cleared and a broadcast sent only once the end
          // was reached and no home categories exist at all.
          if (SessionCache.isTrackingEnabled && sessionCache.getHomeCategories().size() == 0) {
            sessionCache.getSearchCategories().clear();
            broadcastCategories();
          }
        }

        // Every path that gets here replies REQUEST_STATUS true, after sleeping one second on the
        // current thread.
        Message msg = Message.obtain(null, messageWhat);
        Bundle bundle = new Bundle();
        bundle.putBoolean("REQUEST_STATUS", true);
        msg.setData(bundle);
        Thread.sleep(1000);
        messenger.send(msg);

      } catch (Exception e) {
        new ErrorReportTask(context,
                e, AppConfig.clientInfo.getApp_id(), "",
                CollectionParser.class.getSimpleName()).execute();
      }
    }
  }

  /**
   * The type extra carries the smart-categories string, which tells receivers of
   * category_broadcast which kind of category this broadcast covers.
   */
  private void broadcastCategories() {
    Intent broadCastIntent = new Intent("category_broadcast");
    broadCastIntent.putExtra("type", context.getString(R.string.category_smart_categories));
    context.sendBroadcast(broadCastIntent);
  }


}
