/*
 * Routes a tap on a gallery banner to a screen chosen by the banner's type. The tapped view's tag
 * holds an index into GalleryFragment's static smartBanners list. The type is compared, ignoring
 * case, with string resources for category, sub-category, product, web view and all-products
 * banners. Category-like types open ProductActivity with the banner id, name and category model, a
 * product opens ProductDetailsActivity, and a web view banner opens MainActivityContainer with a
 * JSON feature description. Exceptions in the product and web view branches go to ErrorReportTask
 * instead of propagating.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.BannerModel;

import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.activities.ProductActivity;
import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.util.CrashReporter;

class BannerClickListener implements View.OnClickListener {
    /**
     * Pager adapter that created this listener; its fragment supplies the string resources, the
     * activity, shopBridge and startActivity.
     */
    final GalleryFragment.BannerPagerAdapter owner;

    BannerClickListener(GalleryFragment.BannerPagerAdapter adapter) {
        owner = adapter;
    }

    public void onClick(View view) {
        // The tag must hold a decimal integer string, used as an index into the banner list; a tag
        // of -1 makes the tap do nothing.
        int pos = Integer.parseInt(view.getTag().toString());
        if (pos != -1) {
            // With no banner list loaded the tap is ignored; otherwise the index must lie within
            // the list's bounds.
            if (GalleryFragment.smartBanners != null) {
                BannerModel bannerModel = GalleryFragment.smartBanners
                        .get(pos);
                // Passes a marker string that ends with the banner id to CrashReporter.recordError
                // before any routing happens.
                CrashReporter.recordError("HomPg-ViewPagerAdapter-imageView-setOnClickListener-id-"
                        + bannerModel.getBanner_id());
                bannerModel.getType_of_banner();
                // Each branch compares the type against a string resource, so matching depends on
                // the resource values rather than fixed literals; a type that matches none of the
                // five branches opens nothing.
                if (bannerModel.getType_of_banner().equalsIgnoreCase(owner.fragment
                        .getString(R.string.category))) {
                    Intent intent = new Intent(view.getContext(),
                            ProductActivity.class);
                    // "ID" is a fixed key, while the title and category model keys come from
                    // string resources, so the receiving activity must read them through the same
                    // resources.
                    intent.putExtra("ID", bannerModel.getBanner_id());
                    intent.putExtra(owner.fragment.getString(R.string.title),
                            bannerModel.getBanner_name());
                    intent.putExtra(owner.fragment
                            .getString(R.string.categorymodel), bannerModel
                            .getCategoryModel());
                    owner.fragment.startActivity(intent);
                } else if (bannerModel.getType_of_banner().equalsIgnoreCase(
                        owner.fragment.getString(R.string.sub_categories))) {
                    // Sub-category banners send the same three extras as category banners; only
                    // the matched type differs.
                    Intent intent = new Intent(view.getContext(),
                            ProductActivity.class);
                    intent.putExtra("ID", bannerModel.getBanner_id());
                    intent.putExtra(owner.fragment
                            .getString(R.string.title), bannerModel
                            .getBanner_name());
                    intent.putExtra(owner.fragment
                            .getString(R.string.categorymodel), bannerModel
                            .getCategoryModel());
                    owner.fragment.startActivity(intent);
                } else if (bannerModel.getType_of_banner().equalsIgnoreCase(owner.fragment
                        .getString(R.string.product))) {
                    try {
                        Intent intent = new Intent(owner.fragment
                                .activity, ProductDetailsActivity.class);
                        // shopBridge.productFromBanner turns the banner into the product extra,
                        // and ID is fixed at 0; any exception from the conversion or the launch is
                        // reported instead of thrown.
                        intent.putExtra("TAG", owner.fragment.shopBridge.productFromBanner(bannerModel));
                        intent.putExtra("ID", 0);
                        owner.fragment.startActivity(intent);
                    } catch (Exception exception) {
                        new ErrorReportTask(owner.fragment.activity, exception,
                                "YOUR_APP_ID", "YOUR_API_SECRET", BannerClickListener.class.getSimpleName())
                                .execute(new String[0]);
                    }
                } else if (bannerModel.getType_of_banner().equalsIgnoreCase(owner.fragment
                        .getString(R.string.webview))) {
                    try {
                        // A blank URL, or the literal text "null" in any letter case, opens
                        // nothing.
                        if (!TextUtils.isEmpty(bannerModel.getBanner_url())
                                && !bannerModel.getBanner_url()
                                .equalsIgnoreCase("null")) {
                            // Builds the feature description with feature_name (a single space
                            // when the banner has no name), container_id "4", app_details from
                            // shopBridge and elements_json holding webview_url, then sends it as a
                            // string extra.
                            JSONObject webviewJsonObject = new JSONObject();
                            if (!TextUtils.isEmpty(bannerModel
                                    .getBanner_name())) {
                                webviewJsonObject.put("feature_name", bannerModel
                                        .getBanner_name());
                            } else {
                                webviewJsonObject.put("feature_name", " ");
                            }
                            webviewJsonObject.put("container_id", "4");
                            webviewJsonObject.put("app_details", owner.fragment
                                    .shopBridge.getAppInfoJson(owner.fragment.activity));
                            JSONObject elementJsonObject = new JSONObject();
                            elementJsonObject.put("webview_url", bannerModel
                                    .getBanner_url());
                            webviewJsonObject.put("elements_json", elementJsonObject);
                            Intent intent = new Intent(owner.fragment
                                    .activity, MainActivityContainer.class);
                            intent.putExtra("feature_details", webviewJsonObject
                                    .toString());
                            owner.fragment.startActivity(intent);
                        }
                    } catch (Exception e) {
                        new ErrorReportTask(owner.fragment.getActivity(),
                                e, "YOUR_APP_ID", "YOUR_API_SECRET", BannerClickListener.class.getSimpleName())
                                .execute(new String[0]);
                    }
                } else if (bannerModel.getType_of_banner().equalsIgnoreCase(owner.fragment
                        .getString(R.string.all_products))) {
                    // All-products banners carry the same three extras as category banners.
                    Intent intent = new Intent(view.getContext(),
                            ProductActivity.class);
                    intent.putExtra("ID", bannerModel.getBanner_id());
                    intent.putExtra(owner.fragment.getString(R.string.title),
                            bannerModel.getBanner_name());
                    intent.putExtra(owner.fragment
                            .getString(R.string.categorymodel), bannerModel
                            .getCategoryModel());
                    owner.fragment.startActivity(intent);
                }
            }
        }
    }
}
