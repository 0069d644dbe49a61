/*
 * RecyclerView adapter that shows CategoryModel items as cat_grid_item rows, each with a title and
 * a subtitle. Each bind sets the HTML-rendered category name and hides the subtitle only at
 * position 0. It gives the holder a CategoryClickListener2 built from this adapter, the model, its
 * parent id and the ShopBridge instance, and the holder forwards row clicks to that listener.
 * trackScreenView and trackCategorySelection send analytics through AnalyticsManager. Failures in
 * binding or tracking are reported via ErrorReportTask instead of being thrown.
 */
package obvirio.android.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsManager;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.CategoryModel;
import obvirio.android.app.util.ShopBridge;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    Context context;
    /**
     * Held by reference and read by getItemCount, so it must not be null, and changes only show
     * after a notify call.
     */
    ArrayList<CategoryModel> categories;

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public CategoryAdapter(Context context, ArrayList<CategoryModel> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_grid_item, parent, false);
        return new CategoryViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Any exception while binding is reported, not thrown, and the recycled row keeps whatever
        // its views last held.
        try {
            final CategoryModel model = categories.get(position);
            String cat_name = model.getCategory_name();
            String parent_id = model.getParent_id();
            String mainId = categories.get(0).getParent_id();
            ShopBridge bridge = ShopBridge.getInstance();
            // The else branch matters because holders are recycled: a row reused from position 0
            // would otherwise keep its subtitle hidden.
            if (position == 0) {
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
            }
            // Markup and entities in the name are rendered, e.g. "Shoes &amp; Bags" shows as Shoes
            // & Bags.
            holder.titleView.setText(Html.fromHtml(cat_name));
            // A fresh listener is made on every bind, so a recycled holder always points at the
            // model for its current position.
            CategoryClickListener2 categoryItemClickListener = new CategoryClickListener2(this, model, parent_id, bridge);
            holder.setClickListener(categoryItemClickListener);
        } catch (Exception e) {
            ErrorReportTask error = new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_API_KEY", CategoryAdapter.class.getSimpleName());
            error.execute();
        }

    }

    /**
     * Sends a screen-view event through trackAnalytics, with screenName as the feature name, the
     * screens tag as the action, and the platform macro as an app field.
     */
    final void trackScreenView(final String screenName) {
        try {
            AnalyticsManager analyticsManager = AnalyticsManager.getInstance(context.getApplicationContext());
            final JSONObject additionalParams = new JSONObject();
            additionalParams.put(context.getString(R.string.tag_analytics_feature_name), screenName);
            additionalParams.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.tag_analytics_screens));
            HashMap<String, Object> appField = new HashMap<String, Object>();
            appField.put(context.getString(R.string.tag_analytics_macro_platform), context.getString(R.string.tag_analytics_macro_value_platform));
            analyticsManager.trackAnalytics(appField, additionalParams);
        } catch (Exception e) {
            ErrorReportTask error = new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", CategoryAdapter.class.getSimpleName());
            error.execute();
        }
    }

    /**
     * Sends a category event through sendAnalytics. With a null subModel the action is view
     * category. Otherwise the action is view sub-category, and the sub-category id and name come
     * from the first entry of subModel's sub-category list rather than from subModel itself.
     */
    final void trackCategorySelection(CategoryModel model, CategoryModel subModel) {
        try {
            final AnalyticsManager analyticsManager = AnalyticsManager.getInstance(context.getApplicationContext());
            final HashMap<String, Object> appField = new HashMap<String, Object>();
            appField.put(context.getString(R.string.tag_analytics_macro_category_id), model.getCategory_id());
            appField.put(context.getString(R.string.tag_analytics_macro_category_name), model.getCategory_name());
            if (subModel != null) {
                // An empty sub-category list makes get(0) throw, so the error is reported and no
                // event is sent.
                CategoryModel subModel1 = (CategoryModel) subModel.getSubCategories().get(0);
                appField.put(context.getString(R.string.tag_analytics_macro_sub_category_id), subModel1.getCategory_id());
                appField.put(context.getString(R.string.tag_analytics_macro_sub_category_name), subModel1.getCategory_name());
            }
            JSONObject additionalParams = new JSONObject();
            additionalParams.put(context.getString(R.string.tag_analytics_feature_name), context.getString(R.string.tag_analytics_category));
            if (subModel != null) {
                additionalParams.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.tag_analytics_view_sub_category));
            } else {
                additionalParams.put(context.getString(R.string.tag_analytics_action), context.getString(R.string.tag_analytics_view_category));
            }
            analyticsManager.sendAnalytics(appField, additionalParams);
            com.facebook.FacebookSdk.getApplicationContext();
        } catch (Exception e) {
            ErrorReportTask error = new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_API_KEY", CategoryAdapter.class.getSimpleName());
            error.execute();
        }

    }

    /**
     * Receives a row click with the clicked view, the row position and whether it was a long
     * click.
     */
    public interface CategoryClickListener {
        void onItemClick(View v, int pos, boolean isLongClick);
    }

    /**
     * Row holder that makes the whole item view clickable and forwards its clicks to the listener
     * set during bind.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView, subtitleView;

        private CategoryClickListener clickListener;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Does nothing until a listener is set, and isLongClick is always false on this path.
            if (clickListener != null) clickListener.onItemClick(v, getPosition(), false);
        }

        public void setClickListener(CategoryClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }
    }
}
