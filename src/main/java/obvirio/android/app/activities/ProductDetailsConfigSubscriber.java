/*
 * Receives a ConfigModel from an RxJava stream and copies its four payload slots into fields of
 * ProductDetailsActivity. It then asks the activity to build its basic info and populate its data.
 * object2 and object3 are cast to lists, and object4 is used only when it is an IntegrationsModel.
 * object1 is read as a JSONObject whose keys fill booleans and nested JSON settings. All of this
 * parsing runs before initBasicInfo and populateData, so those calls see the updated fields.
 */
package obvirio.android.app.activities;

import android.graphics.Color;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.IntegrationsModel;

class ProductDetailsConfigSubscriber extends io.reactivex.observers.DisposableObserver<ConfigModel> {
  final ProductDetailsActivity activity;

  ProductDetailsConfigSubscriber(ProductDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNext(ConfigModel configmodel) {
    Object obj = configmodel.object2;
    if (obj != null) {
      this.activity.cartIntegrations = (ArrayList) obj;
    }

    Object obj1 = configmodel.object3;
    if (obj1 != null){
      this.activity.integrations = (ArrayList) obj1;
    }

    Object obj2 = configmodel.object4;
    if (obj2 != null && obj2 instanceof IntegrationsModel) {
      this.activity.integration = (IntegrationsModel) obj2;
    }

    Object obj3 = configmodel.object1;
    if (obj3 != null) {
      try {
        JSONObject jsonobject = (JSONObject) obj3;
        // These four getBoolean calls have no has() check, so a missing or non-boolean key throws
        // into the outer catch. That skips every later setting, but the activity is still
        // initialized at the end.
        this.activity.isRelatedLoaded = jsonobject.getBoolean(this.activity.getString(R.string.shipping_charge));
        this.activity.isReviewsLoaded = jsonobject.getBoolean(this.activity.getString(R.string.is_more_section));
        this.activity.showAddToCart = jsonobject.getBoolean(this.activity.getString(R.string.show_buy_now));
        this.activity.autoSelectVideo = jsonobject.getBoolean(this.activity.getString(R.string.show_video));
        if (jsonobject.has("restricted_action_ids")) {
          // The value is taken as text and parsed again as a JSON array, so it may arrive as a
          // string like ["a","b"], which yields the list [a, b].
          String s = jsonobject.getString("restricted_action_ids");
          JSONArray jsonarray = new JSONArray(s);
          // An empty array leaves integrationIds as it was instead of replacing it with an empty
          // list.
          if (jsonarray.length() > 0) {
            this.activity.integrationIds = new ArrayList();
            for (int i = 0; i < jsonarray.length(); i++) {
              this.activity.integrationIds.add(jsonarray.getString(i));
            }
          }
        }
        if (jsonobject.has("theme")) {
          JSONObject jsonobject1;
          // The theme is also JSON text; an empty string is skipped. isNull treats both an absent
          // key and JSON null as missing.
          String s1 = jsonobject.getString("theme");
          if (!TextUtils.isEmpty(s1)) {
             jsonobject1 = new JSONObject(s1);
            if (!jsonobject1.isNull("product_basic_info")) {
              this.activity.attributesJson = jsonobject1.getJSONObject("product_basic_info");
            }
            if (!jsonobject1.isNull("section_header"))
              this.activity.layoutOptions = jsonobject1.getJSONObject("section_header");
          }
        }
        if (jsonobject.has(this.activity.getString(R.string.tag_description))) {
          JSONObject jsonobject1 = jsonobject.getJSONObject(this.activity.getString(R.string.tag_description));
          if (jsonobject1.has("show")) {
            this.activity.isVariantSelected = jsonobject1.getBoolean("show");
          }
          if (jsonobject1.has("show_title")) {
            this.activity.isSizeSelected = jsonobject1.getBoolean("show_title");
          }
        }
        // This color comes from SharedPreferences, not from the config. It has its own catch so
        // that a bad color string does not abort the remaining parsing.
        String s2 = this.activity.prefs.getString(this.activity.getString(R.string.pdp_page_indicator_color), "");
        if (!TextUtils.isEmpty(s2)) {
          try {
            int j = Color.parseColor(s2);
            this.activity.pageIndicator.setFillColor(j);
          } catch (Exception exception1) {
            // an invalid color string keeps the default indicator color
          }
        }
        if (jsonobject.has("variant_image_automator")) {
          this.activity.mediaConfig = jsonobject.getJSONObject("variant_image_automator");
        }
        if (jsonobject.has("confirmation_popup")) {
          this.activity.hideConfig = jsonobject.getJSONObject("confirmation_popup");
        }
        if (jsonobject.has("variant_swatch_king_config")) {
          this.activity.stockJson = jsonobject.getJSONObject("variant_swatch_king_config");
        }
        if (jsonobject.has("variant_swatch_king")) {
          JSONObject jsonobject3 = jsonobject.getJSONObject("variant_swatch_king");
          // getJSONObject throws if custom_swatch_config is absent; because this is the last step,
          // no other setting is lost.
          this.activity.shippingJson = jsonobject3.getJSONObject("custom_swatch_config");
        }
      } catch (Exception exception) {
        exception.getMessage();
      }
    }
    // Runs whether or not object1 was present or parsed. A failure here is sent to ErrorReportTask
    // instead of crashing.
    try {
      activity.initBasicInfo();
      activity.populateData();
    } catch (Exception exception) {
      new ErrorReportTask(activity, exception, "YOUR_APP_ID", "YOUR_API_KEY", activity.getClass().getSimpleName()).execute();
    }
  }

  /**
   * Stream errors are dropped, so the activity is not populated from this observer.
   */
  @Override
  public void onError(Throwable throwable) {
  }

  @Override
  public void onComplete() {
  }
}
