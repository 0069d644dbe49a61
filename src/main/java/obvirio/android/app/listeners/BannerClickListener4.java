/*
 * Click handler for the category screen's banner that routes on the banner's type string, compared
 * case-insensitively against string resources. A category banner opens the product list with the
 * banner id, the name and, when present, its category model. A product banner opens product
 * details with a TAG value built by the fragment's session. A webview banner with a non-empty URL
 * opens the generic container screen with a JSON feature description. Any other type does nothing,
 * and exceptions go to the error report task instead of propagating.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.CategoryModel;

import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.activities.ProductActivity;
import obvirio.android.app.activities.ProductDetailsActivity;

class BannerClickListener4 implements View.OnClickListener {
    final CategoryFragment2 fragment;

    BannerClickListener4(CategoryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            // The banner is read from the fragment at click time, so whichever banner is set when
            // tapped is used; a null type throws and ends in the outer catch.
            if (fragment.banner.getType_of_banner().equalsIgnoreCase(fragment.getString(R.string.category))) {
                CategoryModel categoryModel = fragment.banner.getCategoryModel();
                Intent intent = new Intent(v.getContext(), ProductActivity.class);
                intent.putExtra("ID", fragment.banner.getBanner_id());
                intent.putExtra(fragment.getString(R.string.title), fragment.banner.getBanner_name());
                if (categoryModel != null)
                    intent.putExtra(fragment.getString(R.string.categorymodel), categoryModel);
                fragment.startActivity(intent);
            } else if (fragment.banner.getType_of_banner().equalsIgnoreCase(fragment.getString(R.string.product))) {
                try {
                    Intent in = new Intent(fragment.activity, ProductDetailsActivity.class);
                    in.putExtra("TAG", fragment.session.a(fragment.banner));
                    // ID is fixed at 0 for product details opened from a banner.
                    in.putExtra("ID", 0);
                    fragment.startActivity(in);
                } catch (Exception e) {
                    new ErrorReportTask(fragment.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", getClass().getSimpleName()).execute();
                }

            } else if (fragment.banner.getType_of_banner().equalsIgnoreCase(fragment.getString(R.string.webview))) {
                try {
                    // A null or empty URL makes the tap do nothing for webview banners.
                    if (!TextUtils.isEmpty(fragment.banner.getBanner_url())) {
                        JSONObject json_object = new JSONObject();
                        json_object.put("feature_name", fragment.banner.getBanner_name());
                        // Container id "4" is used here; LinkClickListener builds the same payload
                        // shape with "3".
                        json_object.put("container_id", "4");
                        json_object.put("app_details", fragment.session.b(fragment.activity));
                        JSONObject json_object_element = new JSONObject();
                        json_object_element.put("webview_url", fragment.banner.getBanner_url());
                        // The URL travels nested, e.g.
                        // {"feature_name":"Sale","container_id":"4","app_details":...,"elements_json":{"webview_url":"<banner
                        // url>"}}, serialized to a string extra.
                        json_object.put("elements_json", json_object_element);
                        Intent intent1 = new Intent(fragment.activity, MainActivityContainer.class);
                        intent1.putExtra("feature_details", json_object.toString());
                        fragment.startActivity(intent1);
                    }
                } catch (Exception e) {
                    new ErrorReportTask(fragment.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", getClass().getSimpleName())
                            .execute();
                }

            }
        } catch (Exception e) {
            new ErrorReportTask(fragment.getActivity(), e, "YOUR_APP_ID", "YOUR_APP_SECRET", BannerClickListener4.class.getSimpleName())
                    .execute();
        }

    }
}
