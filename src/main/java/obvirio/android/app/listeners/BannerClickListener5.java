/*
 * Routes a tap on a gallery banner to a screen chosen by the banner's type. The view's tag holds
 * the banner's index in the fragment's banner list. The type is compared, ignoring case, with
 * localized resource strings to choose a product list, a product detail page or an embedded web
 * container. Failures in the product and web branches go to an error report task, so the tap ends
 * without navigating.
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

class BannerClickListener5 implements View.OnClickListener {
    final GalleryFragment host;

    BannerClickListener5(GalleryFragment fragment) {
        host = fragment; }

    @Override
    public void onClick(View v) {
        // The breadcrumb is logged before parsing, so a crash trace shows that the tap was
        // reached.
        CrashReporter.recordError("HomPg-imageClickListener");
        // The tag must be set and parse as an integer; otherwise getTag or parseInt throws before
        // the -1 check runs.
        int position = Integer.parseInt(v.getTag().toString());
        // A tag of -1 makes the tap do nothing.
        if (position != -1) {
            // With no banner list loaded the tap is ignored; an index past the list's end would
            // still throw in get.
            if (host.customBanners != null) {
                BannerModel model = host.customBanners.get(position);
                // Category and sub-category banners open the same product list with identical
                // extras; only the matched type string differs.
                if (model.getType_of_banner().equalsIgnoreCase(host.getString(R.string.category))) {
                    Intent intent = new Intent(v.getContext(), ProductActivity.class);
                    intent.putExtra("ID", host.customBanners.get(position).getBanner_id());
                    intent.putExtra(host.getString(R.string.title), host.customBanners.get(position).getBanner_name());
                    intent.putExtra(host.getString(R.string.categorymodel), model.getCategoryModel());
                    host.startActivity(intent);
                    // The slide animation is applied only in the two category branches; the
                    // product, web and all-products branches keep the default transition.
                    host.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                else if (model.getType_of_banner().equalsIgnoreCase(host.getString(R.string.sub_categories))) {
                    Intent intent = new Intent(v.getContext(), ProductActivity.class);
                    intent.putExtra("ID", host.customBanners.get(position).getBanner_id());
                    intent.putExtra(host.getString(R.string.title), host.customBanners.get(position).getBanner_name());
                    intent.putExtra(host.getString(R.string.categorymodel), model.getCategoryModel());
                    host.startActivity(intent);
                    host.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                else if (model.getType_of_banner().equalsIgnoreCase(host.getString(R.string.product))) {
                    try {
                        Intent intent = new Intent(host.context, ProductDetailsActivity.class);
                        // The bridge turns the banner into a product model sent as the "TAG"
                        // extra, with an "ID" of 0. Any exception from that conversion or the
                        // launch is reported, and nothing opens.
                        privaza.android.baselib.model.ProductModel json = host.shopBridge.productFromBanner(model);
                        intent.putExtra("TAG", json);
                        intent.putExtra("ID", 0);
                        host.startActivity(intent);
                    } catch (Exception e) {
                        new ErrorReportTask(host.context, e, "YOUR_APP_ID", "YOUR_APP_SECRET", BannerClickListener5.class.getSimpleName()).execute();
                    }
                }
                else if (model.getType_of_banner().equalsIgnoreCase(host.getString(R.string.webview))){
                    try {
                        // An empty URL, or the literal text "null" in any casing, leaves the tap
                        // with no effect.
                        if(!TextUtils.isEmpty(model.getBanner_url()) && !model.getBanner_url().equalsIgnoreCase("null")) {
                            JSONObject featuredetails = new JSONObject();
                            // A blank name becomes a single space, so feature_name is always
                            // present in the payload.
                            if (!TextUtils.isEmpty(model.getBanner_name()))
                                featuredetails.put("feature_name", model.getBanner_name());
                            else
                                featuredetails.put("feature_name", " ");
                            // The container gets one JSON string: the feature name, container id
                            // "4", the bridge's app info, and an elements object whose webview_url
                            // is the banner URL.
                            featuredetails.put("container_id", "4");
                            featuredetails.put("app_details", host.shopBridge.getAppInfoJson(host.context));
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("webview_url", model.getBanner_url());
                            featuredetails.put("elements_json", jsonObject);
                            Intent intent = new Intent(host.context, MainActivityContainer.class);
                            intent.putExtra("feature_details", featuredetails.toString());

                            host.startActivity(intent);
                        }
                    }catch (Exception e){
                        new ErrorReportTask(host.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", BannerClickListener5.class.getSimpleName()).execute();

                    }
                }
                else if (model.getType_of_banner().equalsIgnoreCase(host.getString(R.string.all_products))) {
                    // This branch reads extras from the model directly and uses the fragment's
                    // context. A banner whose type matches none of the branches does nothing.
                    Intent intent = new Intent(host.context, ProductActivity.class);
                    intent.putExtra("ID", model.getBanner_id());
                    intent.putExtra(host.getString(R.string.title), model.getBanner_name());
                    intent.putExtra(host.getString(R.string.categorymodel), model.getCategoryModel());
                    host.startActivity(intent);
                }

            }
        }
    }
}
