/*
 * Shows a two-pane category browser: a left list of top-level categories a third of the screen
 * wide, and a right pane two thirds wide for the chosen category's children. onCreateView reads
 * the arguments, builds the views and sends a category request through GetConfigHandler on an IO
 * thread, with ConfigSubscriber observing on the main thread; loadData sends the same request
 * again. populateRecyclerViewList fills the left list from layoutModels and hands the selected
 * category, or the first one, to showSubCategories, which gives the right pane a new one-row
 * CategoryRowAdapter. showError swaps the list for an error view with a retry button. A local
 * receiver for "init_update_broadcast" stays registered from onCreateView until onDestroy.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import ecommerce.privaza.shopify.api.ConfigRepository;
import ecommerce.privaza.shopify.common.GetConfigHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.customView.PAGridLayoutManager;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.LayoutModel;

import obvirio.android.app.MainMenuTypeThree;
import obvirio.android.app.util.AppUtils;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NavigationListener;
import obvirio.android.app.util.ShopBridge;
import obvirio.android.app.view.RoundRectCornerImageView;
import privaza.android.baselib.network.ConnectivityChecker;

public class CategoryFragment extends BaseFragment {

    private Messenger messenger;
    SessionCache sharedInstance;
    /**
     * Set from getActivity() in onCreateView; requestCategories, loadCategoriesFromStore and the
     * broadcast registration use it as their context.
     */
    FragmentActivity activity;
    /**
     * Top-level categories for the left list. The "list" argument replaces it when present, and
     * populateRecyclerViewList shows an error when it is null or empty.
     */
    ArrayList<LayoutModel> layoutModels;
    private RecyclerView subCategoryList;
    private RecyclerView categoryList;
    private CategoryRowAdapter subCategoryAdapter;
    private View emptyView;
    private TextView errorText;
    ProgressBar loadProgress;
    private ProgressBar footerProgress;
    private LinearLayout contentContainer;
    private TextView titleText;
    /**
     * Registered for "init_update_broadcast" in onCreateView and unregistered in onDestroy; the
     * receiver's handling lives in CategoryTabReceiver.
     */
    private BroadcastReceiver localBroadcastReceiver = new CategoryTabReceiver(this);
    NavigationListener homeActivity;
    CategoryConfigModel categoryConfig;
    /**
     * Sent as "app_feature_id" with each request. onCreateView resets it to null when arguments
     * exist without that key.
     */
    String featureId;
    boolean hasCategoryData;
    /**
     * Index of the highlighted left-list row. populateRecyclerViewList scrolls to it and
     * CategoryListAdapter styles that row; it starts at 0, matching the first category chosen by
     * default.
     */
    int selectedPosition = 0;
    private boolean showRootCategories = true;
    CategoryListAdapter categoryAdapter;
    /**
     * Category whose children fill the right pane; when it is null, populateRecyclerViewList picks
     * the first top-level entry.
     */
    CategoryModel selectedCategory;
    String layoutId;
    boolean isSubcategory;
    String path;
    /**
     * Replaced by a new three-column grid for each nested block that CategoryRowAdapter binds, so
     * it refers only to the last grid created.
     */
    private PAGridLayoutManager categoryLayoutManager;
    android.view.animation.Animation retryAnimation = new android.view.animation.AlphaAnimation(1F, 0.8F);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashReporter.recordError("CtgPg-onCreateView");
        this.layoutModels = new ArrayList<>();
        homeActivity= (NavigationListener) activity;

        Bundle bundle = getArguments();
        activity = getActivity();

        // The config argument is read only when the list key is present, so the two are expected
        // to arrive together.
        if (bundle != null && bundle.containsKey(getString(R.string.list))) {
            layoutModels = bundle.getParcelableArrayList(getString(R.string.list));
            categoryConfig = bundle.getParcelable(getString(R.string.config));
        }
        if (bundle != null && bundle.containsKey("app_feature_id")) {
            featureId = bundle.getString("app_feature_id");
        }

        if (bundle != null && bundle.containsKey(getString(R.string.layout_id_category_3))) {
            layoutId = bundle.getString(getString(R.string.layout_id_category_3));
        }
        if (bundle != null && bundle.containsKey("isSubcategory")) {
            isSubcategory = bundle.getBoolean("isSubcategory");
        }
        if (bundle != null && bundle.containsKey("path")) {
            path = bundle.getString("path");
        }
        if (isSubcategory) {
            showRootCategories = false;
        }
        sharedInstance = SessionCache.getInstance(activity);
        messenger = new Messenger(new ReplyHandler());

        View view = inflater.inflate(R.layout.fragment_category2, null);
        categoryList = (RecyclerView) view.findViewById(R.id.category_list);
        // The left list gets a third of the system display width and the right pane two thirds;
        // for example, 1080 px gives 360 and 720.
        categoryList.getLayoutParams().width = getThirdWidth();
        subCategoryList = (RecyclerView) view.findViewById(R.id.sub_category_list);
        subCategoryList.getLayoutParams().width = getTwoThirdsWidth();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        subCategoryList.setLayoutManager(layoutManager);
        subCategoryList.setHasFixedSize(false);
        loadProgress = (ProgressBar) view.findViewById(R.id.progressBar);
        contentContainer = (LinearLayout) view.findViewById(R.id.content_container);
        emptyView = view.findViewById(R.id.empty_view);
        titleText = (TextView) view.findViewById(R.id.title_text);

        errorText = (TextView) view.findViewById(R.id.error_text);
        LayoutInflater layoutInflater = inflater;
        // The footer spinner is inflated from its own layout and is not added to this fragment's
        // view; later code only toggles its visibility.
        footerProgress = (ProgressBar) layoutInflater.inflate(R.layout.load_more_footer, null).findViewById(R.id.load_more_progressBar);

        ((Button) view.findViewById(R.id.retry_button)).setOnClickListener(new CategoryRetryClickListener(this));

        // The payload names the category tab and asks for the list. When arguments exist,
        // app_feature_id is put even if it is null, and a null value removes the key from an
        // Android JSONObject.
        JSONObject sendData = new JSONObject();
        try{
            sendData.put("TAG",getString(R.string.category_tab));
            Bundle getBundle = getArguments();
            if(getBundle!=null){
                if(getBundle.containsKey("app_feature_id"))
                    featureId = getBundle.getString("app_feature_id");
                else
                    featureId = null;
                sendData.put("app_feature_id", featureId);
            }

            sendData.put("send_list", true);
        }catch(JSONException e){
            e.printStackTrace();
        }

        requestCategories(sendData);
        // Unregistering before registering keeps a recreated view from leaving the same receiver
        // registered twice.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).unregisterReceiver(localBroadcastReceiver);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).registerReceiver(localBroadcastReceiver, new IntentFilter("init_update_broadcast"));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception while unregistering is printed and teardown continues.
        try{
            CrashReporter.recordError("CtgPg-onDestroy");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).unregisterReceiver(localBroadcastReceiver);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        CrashReporter.recordError("CtgPg-onResume");
        AnalyticsLogger.log("CtgPg-","onResume");
        // Clears the static menu flag on the first resume after it was set, so it affects only
        // that one resume.
        if(MainMenuTypeThree.openedFromMenu){
            MainMenuTypeThree.openedFromMenu =false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The category tab is selected (MainMenuTypeThree): the categories are asked for anew.
     */
    public void loadData() {
        // Does nothing until onCreateView has produced a view. Unlike onCreateView, this adds
        // app_feature_id only when it is non-empty.
        if (getView() != null) {
            JSONObject sendData = new JSONObject();
            try {
                sendData.put("TAG", getString(R.string.category_tab));
                sendData.put("send_list", true);
                if (!TextUtils.isEmpty(featureId)) {
                    sendData.put("app_feature_id", featureId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestCategories(sendData);
        }
    }

    /**
     * The request runs on an IO thread through subscribeOn, and ConfigSubscriber receives the
     * result on the main thread so it can touch views.
     */
    void requestCategories(JSONObject sendData) {
        new GetConfigHandler(activity, getString(R.string.category_tab), sendData)
                .sendRequest().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ConfigSubscriber(this));
    }

    /**
     * Hides the loading and empty views and shows the content first. It then rebuilds the left
     * adapter and shows the right pane, or calls showError with the no-category message when
     * layoutModels is null or empty.
     */
    final void populateRecyclerViewList() {
        CrashReporter.recordError("CtgPg-populateRecyclerViewList");
        emptyView.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        loadProgress.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        if (layoutModels != null && layoutModels.size() > 0) {
            categoryList.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            categoryList.setLayoutManager(layoutManager);
            categoryList.setHasFixedSize(true);
            // A new adapter is built on each call, while selectedPosition and selectedCategory are
            // kept, so the highlight and the right pane survive a reload.
            this.categoryAdapter = new CategoryListAdapter(layoutModels);
            categoryList.setAdapter(this.categoryAdapter);
            if (categoryList != null && this.categoryAdapter != null) {
                categoryList.scrollToPosition(selectedPosition);
            }

            if (selectedCategory != null) {
                showSubCategories(selectedCategory);
            } else {
                // Taking index 0 matches the initial selectedPosition of 0, so on the first load
                // the highlighted row and the right pane show the same category.
                selectedCategory = layoutModels.get(0).getCategoryModel();
                showSubCategories(selectedCategory);
            }

        } else {
            showError(getString(R.string.no_category_store));
        }
    }

    /**
     * Builds a screen-view event whose feature name is the category tag, whose action is screens,
     * and which carries a platform macro. Any exception is sent through ErrorReportTask with the
     * app id and the class name instead of being thrown.
     */
    private void sendAnalyticsScreen() {
        try {
            JSONObject other = new JSONObject();
            String categoryTag = getString(R.string.tag_analytics_category);
            other.put(getString(R.string.tag_analytics_feature_name), categoryTag);
            other.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> macros = new HashMap<>();
            macros.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));

            analytics.sendAnalytics(macros, other);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppConfig.clientInfo.getApp_id(), "",
                    CategoryFragment.class.getSimpleName()).execute();
        }
    }

    @SuppressLint("HandlerLeak")
    private class ReplyHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            int response = message.what;
        }
    }

    /**
     * Show a Screen with error and retry button if any error occurs.
     *
     * @param errorMessage Message to display on error screen view
     */

    final void showError(String errorMessage) {
        // Does nothing unless the fragment is added. It hides the left list and both spinners,
        // then shows the empty view with the given text; it leaves contentContainer and the right
        // pane as they are.
        CrashReporter.recordError("CtgPg-showErrorIfNoCategories");
        if (isAdded()) {
            footerProgress.setVisibility(View.GONE);
            errorText.setText(errorMessage);
            emptyView.setVisibility(View.VISIBLE);
            categoryList.setVisibility(View.GONE);
            loadProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Connectivity is checked before the app id, and each failure shows its own message. Otherwise
     * ConfigRepository loads on an IO thread and CategoryStoreObserver gets the result on the main
     * thread.
     */
    final void loadCategoriesFromStore(String appId, String featureId) {
        if (ConnectivityChecker.isConnected()) {
            if (!TextUtils.isEmpty(appId)) {
                ConfigRepository configRepository = new ConfigRepository(activity, appId);
                configRepository.load().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new CategoryStoreObserver(this));
            } else {
                showError(getString(R.string.no_category_store));
            }
        } else {
            showError(getString(R.string.internet_unavailble));
        }
    }

    /**
     * Division happens before multiplication: 1080 / 3 * 2 = 720, but 1000 gives 333 * 2 = 666, so
     * the panes sum to 999 with getThirdWidth's 333.
     */
    private int getTwoThirdsWidth() {
        int witdh = Resources.getSystem().getDisplayMetrics().widthPixels / 3 * 2;
        return witdh;
    }

    private int getThirdWidth() {
        int witdh = Resources.getSystem().getDisplayMetrics().widthPixels / 3;
        return witdh;
    }

    /**
     * Cells of a nested three-column grid. Each cell shows a leaf category's name and image and
     * hands a tap to CategoryClickListener.
     */
    class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {
        final CategoryFragment owner = CategoryFragment.this;

        private ArrayList<LayoutModel> items = null;

        public SubCategoryAdapter(ArrayList<LayoutModel> items) {
            this.items = items;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item_child, null);
            return new SubCategoryViewHolder(view);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(SubCategoryViewHolder holder, int position) {
            try {

                CategoryModel categoryModel = items.get(position).getCategoryModel();
                final ShopBridge shopBridge = ShopBridge.getInstance();
                holder.titleView.setText(categoryModel.getCategory_name());
                // The image height is a third of the right pane's width times 1.25, about one grid
                // column scaled up. For example, 720 px gives 240, and 240 * 1.25 gives 300.
                int h = (subCategoryList.getLayoutParams().width/3);
                h = (int) (h*1.25);
                holder.imageView.getLayoutParams().height = h;
                AppUtils.INSTANCE.loadImage(getContext(),  holder.imageView, categoryModel.getImageInfo().getSrc());
                holder.itemView.setOnClickListener(new CategoryClickListener(this, categoryModel, shopBridge));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        public class SubCategoryViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            ImageView imageView;
            ProgressBar loadingBar;

            public SubCategoryViewHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.title);
                imageView = (ImageView) view.findViewById(R.id.thumbnail);
                loadingBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            }
        }

    }

    /**
     * Lays out the whole right pane for one category as a single row. Each child becomes a block
     * in the row's container: a titled three-column grid when that child has more than one
     * grandchild, otherwise an image card. A category with no children shows its own image
     * instead.
     */
    class CategoryRowAdapter extends RecyclerView.Adapter<CategoryRowAdapter.CategoryRowViewHolder> {
        final CategoryFragment owner = CategoryFragment.this;


        CategoryModel categoryModel;

        public CategoryRowAdapter(CategoryModel category) {
            this.categoryModel = category;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public CategoryRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_grid_item, null);
            return new CategoryRowViewHolder(view);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(CategoryRowViewHolder holder, int position) {
            try {

                int width;
                int height;

                if (categoryModel.getSubCategorieLayoutModels() != null && categoryModel.getSubCategorieLayoutModels().size() > 0) {

                    holder.thumbnail.setVisibility(View.GONE);

                    ArrayList<LayoutModel> childModels = categoryModel.getSubCategorieLayoutModels();
                    for (int i = 0; i < childModels.size(); i++) {
                        ArrayList<LayoutModel> items = new ArrayList<>();
                        LayoutModel layoutModel = childModels.get(i);
                        CategoryModel categoryModel1 = layoutModel.getCategoryModel();
                        // The threshold is more than one, so a child with exactly one grandchild
                        // is drawn as a single image card rather than a grid.
                        if (categoryModel1.getSubCategorieLayoutModels() != null && categoryModel1.getSubCategorieLayoutModels().size() > 1) {
                            items = categoryModel1.getSubCategorieLayoutModels();
                            View subView = getLayoutInflater().inflate(R.layout.category_grid_item_child, null);
                            ((TextView)subView.findViewById(R.id.title)).setText(categoryModel1.getCategory_name());
                            RecyclerView subList = subView.findViewById(R.id.list);

                            categoryLayoutManager = new PAGridLayoutManager(activity, 3);
                            subList.setLayoutManager(categoryLayoutManager);
                            subList.setHasFixedSize(true);
                            // The container width is the right pane width minus the
                            // category_separator_3x dimension, and it is reset for every child.
                            holder.container.getLayoutParams().width = (int)(subCategoryList.getLayoutParams().width - getResources().getDimension(R.dimen.category_separator_3x));

                            subList.setAdapter(new SubCategoryAdapter(items));
                            // Each block gets a top margin of size_3x to separate it from the
                            // block above.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.topMargin = (int) getResources().getDimension(R.dimen.size_3x);
                            subView.setLayoutParams(params);
                            // Blocks are appended without clearing the container. A new adapter,
                            // and so a new row, is made by each showSubCategories call.
                            holder.container.addView(subView);
                        } else {
                            View subView = getLayoutInflater().inflate(R.layout.category_grid_item, null);
                            RoundRectCornerImageView imageView = (RoundRectCornerImageView) subView.findViewById(R.id.thumbnail);
                            ProgressBar loadingBar = (ProgressBar) subView.findViewById(R.id.progressBar);
                            // The card image is half the right pane's width tall (720 px gives
                            // 360), and its width is the pane width minus the separator.
                            int h = (subCategoryList.getLayoutParams().width/2);
                            height = h;
                            int width_view = (int)(subCategoryList.getLayoutParams().width - getResources().getDimension(R.dimen.category_separator_3x));;
                            holder.container.getLayoutParams().width = width_view;
                            imageView.getLayoutParams().height = height;
                            AppUtils.INSTANCE.loadRoundedImage(getContext(), imageView, categoryModel1.getImageInfo().getSrc(),width_view, height);
                            final ShopBridge shopBridge = ShopBridge.getInstance();
                            subView.setOnClickListener(new CategoryGridClickListener(this, categoryModel1, shopBridge));
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.topMargin = (int) getResources().getDimension(R.dimen.size_3x);
                            subView.setLayoutParams(params);
                            holder.container.addView(subView);
                        }
                    }
                } else {
                    // With no children, the category's own image uses the same half-width height
                    // and separator-reduced width as a child card.
                    int h = (subCategoryList.getLayoutParams().width/2);
                    height = h;
                    width = (int)(subCategoryList.getLayoutParams().width - getResources().getDimension(R.dimen.category_separator_3x));;
                    holder.thumbnail.getLayoutParams().height = height;
                    holder.thumbnail.getLayoutParams().width = (int) width;
                    AppUtils.INSTANCE.loadImage(getContext(), holder.thumbnail, categoryModel.getImageInfo().getSrc());

                    final ShopBridge shopBridge = ShopBridge.getInstance();
                    // CategoryClickListener2 gets the adapter rather than a category; the
                    // adapter's categoryModel is the category being shown.
                    holder.itemView.setOnClickListener(new CategoryClickListener2(this, shopBridge));
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("error", e.getMessage());
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Always one row: every child block lives inside that row, so the right list does not
            // recycle children one by one.
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        public class CategoryRowViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            ProgressBar loadingBar;
            LinearLayout container;
            RecyclerView innerList;

            public CategoryRowViewHolder(View view) {
                super(view);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                loadingBar = (ProgressBar) view.findViewById(R.id.progressBar);
                innerList = (RecyclerView) view.findViewById(R.id.list);
                container = (LinearLayout) view.findViewById(R.id.container);
            }
        }

    }

    /**
     * Left-pane list of top-level category names. The row at selectedPosition gets the marker,
     * bold text and a gray background.
     */
    class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryListViewHolder> {
        final CategoryFragment owner = CategoryFragment.this;

        private ArrayList<LayoutModel> items = null;

        public CategoryListAdapter(ArrayList<LayoutModel> items) {
            this.items = items;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public CategoryListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item, null);
            return new CategoryListViewHolder(view);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(CategoryListViewHolder holder, int position) {

            final LayoutModel layoutModel = items.get(position);

            try {

                final CategoryModel categoryModel = layoutModel.getCategoryModel();
                holder.nameText.setText(categoryModel.getCategory_name());


                if (selectedPosition == position) {
                    holder.selectedMarker.setVisibility(View.VISIBLE);
                    holder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.itemView.setBackgroundColor(getResources().getColor(R.color.background_gray_color));
                } else {
                    // All three attributes are reset here so that a recycled holder that was once
                    // selected does not keep its marker, background or bold text.
                    holder.selectedMarker.setVisibility(View.INVISIBLE);
                    holder.itemView.setBackgroundColor(Color.WHITE);
                    holder.nameText.setTypeface(Typeface.DEFAULT);
                }

                // The bound position goes to ListItemClickListener along with the category.
                holder.itemView.setOnClickListener(new ListItemClickListener(this, categoryModel,position));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        public class CategoryListViewHolder extends RecyclerView.ViewHolder {
            TextView nameText;
            TextView selectedMarker;

            public CategoryListViewHolder(View view) {
                super(view);
                nameText = (TextView) view.findViewById(R.id.title);
                selectedMarker = (TextView) view.findViewById(R.id.selected_marker);
            }
        }

    }

    /**
     * Public entry point for screen analytics; it only delegates to sendAnalyticsScreen.
     */
    public void trackScreen() {
        sendAnalyticsScreen();
    }

    /**
     * Sets the title and replaces the right pane's adapter with a new one-row CategoryRowAdapter
     * for the given category. It does not update selectedCategory or selectedPosition itself.
     */
    public void showSubCategories(CategoryModel categoryModel) {

        titleText.setText(categoryModel.getCategory_name());
        subCategoryList.setVisibility(View.VISIBLE);
        subCategoryAdapter = new CategoryRowAdapter(categoryModel);
        subCategoryList.setAdapter(subCategoryAdapter);

    }
}
