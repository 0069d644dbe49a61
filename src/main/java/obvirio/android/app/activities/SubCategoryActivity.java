/*
 * Shows the child categories of the category passed in the intent as a vertical list, and on back
 * press steps up through earlier levels. onCreate wires the views, reads the category and the
 * title from the intent, and calls prepareSubCategoryList. That method copies the current
 * category's children into subCategories and chooses between the list and an empty message.
 * CategoryAdapter reads subCategories through the activity, so the list is rebuilt whenever
 * currentCategory changes; onBackPressed does this after popping categoryStack. The two tracking
 * methods send analytics through AnalyticsManager and report any failure through ErrorReportTask.
 */
package obvirio.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsManager;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.CategoryModel;

import obvirio.android.app.util.ShopBridge;

/**
 * The sub-categories of a category (CategoryClickListener2): a list that goes one level deeper on each tap
 * (SubCategoryClickListener) and one level back on back; a leaf opens ProductActivity or ProductDetailsActivity.
 */
public class SubCategoryActivity extends BaseActivity {

    /**
     * Held as a plain View and cast to RecyclerView wherever the layout manager or adapter is set.
     */
    View recyclerView;
    View progressBar;
    View emptyView;
    TextView emptyMessage;
    Animation fadeAnimation;
    ShopBridge settings;
    CategoryModel currentCategory;
    /**
     * Categories to return to on back press. onBackPressed pops the most recent one and shows its
     * children, and the activity closes only once this stack is empty.
     */
    Stack<CategoryModel> categoryStack = new Stack<>();
    /**
     * Children of currentCategory that the adapter lists; each prepareSubCategoryList call
     * replaces it with a new list.
     */
    ArrayList<CategoryModel> subCategories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        toolbar.setNavigationIcon(R.drawable.navigation_back);
        settings = ShopBridge.getInstance();
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progressbar);
        emptyView = findViewById(R.id.layout);
        emptyMessage = findViewById(R.id.error_text);
        fadeAnimation = new AlphaAnimation(1F, 0.8F);
        ((RecyclerView) recyclerView).setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.retry_button).setOnClickListener(new RetryClickListener2(this));
        try {
            Intent intent = getIntent();
            // The category arrives as a Parcelable extra; if it is missing, currentCategory stays
            // null and prepareSubCategoryList shows the empty message.
            currentCategory = intent.getParcelableExtra(getString(R.string.categorymodel));
            String title = intent.getStringExtra(getString(R.string.title));
            // The title may contain HTML, hence Html.fromHtml; without a title extra the toolbar
            // title is left unchanged.
            if (title != null) {
                setTitleSpanned(Html.fromHtml(title));
            }
            prepareSubCategoryList();
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", SubCategoryActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Rebuilds subCategories from currentCategory, then shows either the list with a fresh adapter
     * or the no-category message. A null category or a null child list counts as empty. The
     * progress bar is hidden in both cases.
     */
    void prepareSubCategoryList() {
        subCategories = new ArrayList<>();
        if (currentCategory != null && currentCategory.getSubCategories() != null) {
            subCategories.addAll(currentCategory.getSubCategories());
        }
        progressBar.setVisibility(View.GONE);
        if (subCategories.size() > 0) {
            emptyView.setVisibility(View.GONE);
            ((RecyclerView) recyclerView).setAdapter(new CategoryAdapter(this));
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyMessage.setText(getString(R.string.no_category_store));
        }
    }

    @Override
    public void onBackPressed() {
        // For example, if two categories have been pushed, two back presses return to each in turn
        // and the third closes the activity.
        if (categoryStack.size() > 0) {
            currentCategory = categoryStack.pop();
            // The title now comes from the popped category's name, not from the intent's title
            // extra.
            setTitleSpanned(Html.fromHtml(currentCategory.getCategory_name()));
            prepareSubCategoryList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends a screen-action event carrying the given feature name and the platform macro through
     * trackAnalytics; a JSON or other failure is reported, not thrown.
     */
    void trackFeature(String featureName) {
        try {
            JSONObject additionalParams = new JSONObject();
            additionalParams.put(getString(R.string.tag_analytics_feature_name), featureName);
            additionalParams.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> appField = new HashMap<String, Object>();
            appField.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            AnalyticsManager.getInstance(getApplicationContext()).trackAnalytics(appField, additionalParams);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", SubCategoryActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Sends a view-sub-category event with the parent category's id and name, adding the
     * sub-category's id and name only when subModel is non-null. model must be non-null; a null
     * one throws inside the try and is only reported.
     */
    void trackCategorySelection(CategoryModel model, CategoryModel subModel) {
        try {
            HashMap<String, Object> appField = new HashMap<String, Object>();
            appField.put(getString(R.string.tag_analytics_macro_category_id), model.getCategory_id());
            appField.put(getString(R.string.tag_analytics_macro_category_name), model.getCategory_name());
            if (subModel != null) {
                appField.put(getString(R.string.tag_analytics_macro_sub_category_id), subModel.getCategory_id());
                appField.put(getString(R.string.tag_analytics_macro_sub_category_name), subModel.getCategory_name());
            }
            JSONObject additionalParams = new JSONObject();
            additionalParams.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_category));
            additionalParams.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_view_sub_category));
            AnalyticsManager.getInstance(getApplicationContext()).sendAnalytics(appField, additionalParams);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", SubCategoryActivity.class.getSimpleName()).execute();
        }
    }

    /**
     * Callback for a row tap that receives the adapter position; the view holder calls it only
     * when a listener has been bound.
     */
    public interface CategoryClickListener {
        void onItemClick(View v, int pos, boolean isLongClick);
    }

    /**
     * Lists the enclosing activity's subCategories without copying them, so the item count and the
     * rows follow whichever list the activity holds when they are read.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        final SubCategoryActivity activity;
        final Context context;

        CategoryAdapter(SubCategoryActivity activity) {
            this.activity = activity;
            this.context = activity;
        }

        @Override
        public int getItemCount() {
            return activity.subCategories.size();
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_grid_item, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, int position) {
            CategoryModel model = activity.subCategories.get(position);
            holder.titleView.setText(Html.fromHtml(model.getCategory_name()));
            // Sub-category rows show only the name; the subtitle of the shared grid item layout
            // stays hidden.
            holder.subtitleView.setVisibility(View.GONE);
            // Each bind replaces the holder's listener, so a recycled row acts on the category it
            // now shows.
            holder.clickListener = new SubCategoryClickListener(this, model);
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final TextView titleView;
            final TextView subtitleView;
            CategoryClickListener clickListener;

            CategoryViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                subtitleView = itemView.findViewById(R.id.subtitle);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                // changing; it is passed on unchanged.
                if (clickListener != null) clickListener.onItemClick(v, getAdapterPosition(), false);
            }
        }
    }
}
