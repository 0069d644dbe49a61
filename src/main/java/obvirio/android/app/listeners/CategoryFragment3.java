/*
 * Shows a store's category layout in a RecyclerView, as a vertical list or a two-column grid, or
 * shows a message panel with a retry button when there is nothing to show. onCreateView copies the
 * fragment arguments into fields, inflates the views, registers a local broadcast receiver for
 * "init_update_broadcast" and starts a config request through requestConfig, whose result reaches
 * a ConfigObserver3 on the main thread. loadCategories loads the category config on an io thread
 * and passes it to a CategoryConfigObserver. populateRecyclerView then builds a HomeLayoutAdapter
 * from layoutModels and categoryConfig, and showErrorIfNoCategories swaps the list for the message
 * panel. loadData repeats the config request, and trackScreen sends one screen analytics event.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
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
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.LayoutModel;

import obvirio.android.app.MainMenuTypeThree;
import obvirio.android.app.adapter.HomeLayoutAdapter;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NavigationListener;

public class CategoryFragment3 extends BaseFragment {
    /**
     * Rows handed to HomeLayoutAdapter. onCreateView starts this as an empty list and replaces it
     * with the parcelable list from the arguments when that key is present; populateRecyclerView
     * treats null or empty as "no categories".
     */
    ArrayList<LayoutModel> layoutModels;
    CategoryConfigModel categoryConfig;
    SessionCache appState;
    boolean isPending;
    NavigationListener hostActivity;
    HomeLayoutAdapter adapter = null;
    /**
     * Stays true unless the arguments set isSubcategory, in which case onCreateView turns it off.
     */
    boolean showTitle = true;
    String layoutId;
    String featureId;
    boolean isSubcategory;
    String path;
    private RecyclerView recyclerView;
    ProgressBar progressBar;
    private View emptyView;
    private TextView messageText;
    private ProgressBar loadMoreProgress;
    /**
     * Built with this fragment; onCreateView registers it and onDestroy unregisters it, both
     * through LocalBroadcastManager.
     */
    private BroadcastReceiver updateReceiver = new SendListReceiver(this);
    /**
     * Wraps a new MessageHandler and is replaced on each onCreateView.
     */
    private Messenger messenger;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashReporter.recordError("CtgPg-onCreateView");
        layoutModels = new ArrayList<>();
        // The host context must implement NavigationListener, or this cast throws
        // ClassCastException.
        hostActivity = (NavigationListener) context;
        Bundle bundle = getArguments();
        // The list and the config are read together, and only when the list key exists; otherwise
        // layoutModels stays the empty list and categoryConfig stays null.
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
            showTitle = false;
        }
        appState = SessionCache.getInstance(context);
        messenger = new Messenger(new MessageHandler());
        View rootView = inflater.inflate(R.layout.category_fragment_grid, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.category_recycle_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.category_product_pb);
        emptyView = rootView.findViewById(R.id.product_not_selectable);
        messageText = (TextView) rootView.findViewById(R.id.txt_no_product);
        // The footer is inflated on its own and is not attached to rootView here; only its
        // progress bar is kept, so the other methods can hide it.
        View footer = inflater.inflate(R.layout.load_more_footer, null);
        loadMoreProgress = (ProgressBar) footer.findViewById(R.id.load_more_progressBar);
        Button mBtnRetry = (Button) rootView.findViewById(R.id.btn_retry);
        mBtnRetry.setOnClickListener(new RetryClickListener6(this));
        // Request parameters: the category tab tag, send_list true, and app_feature_id when
        // arguments exist. In org.json, putting a null value removes the key, so app_feature_id is
        // sent only when the argument held a value.
        JSONObject object = new JSONObject();
        try {
            object.put("TAG", getString(R.string.category_tab));
            Bundle args = this.getArguments();
            if (args != null) {
                // Reads featureId again; when the key is absent, this sets featureId back to null.
                if (args.containsKey("app_feature_id")) {
                    featureId = args.getString("app_feature_id");
                } else {
                    featureId = null;
                }
                object.put("app_feature_id", featureId);
            }
            object.put("send_list", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestConfig(object);
        // Unregistering first means a second onCreateView on the same instance still leaves only
        // one registration of updateReceiver.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
        LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, new IntentFilter("init_update_broadcast"));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from logging or from unregistering is only printed, so onDestroy always
        // completes.
        try {
            CrashReporter.recordError("CtgPg-onDestroy");
            LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
        } catch (Exception e) {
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
        AnalyticsLogger.log("CtgPg-", "onResume");
        // Clears the static MainMenuTypeThree.openedFromMenu flag each time this fragment resumes.
        if (MainMenuTypeThree.openedFromMenu) {
            MainMenuTypeThree.openedFromMenu = false;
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
        // Runs only while a view exists, that is after onCreateView and before the view is
        // destroyed. Unlike onCreateView, it adds app_feature_id only when featureId is non-empty.
        if (getView() != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("TAG", getString(R.string.category_tab));
                object.put("send_list", true);
                if (!TextUtils.isEmpty(featureId)) {
                    object.put("app_feature_id", featureId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestConfig(object);
        }
    }

    /**
     * Builds a JSON event from the feature name and action, plus a map holding the platform macro,
     * and passes both to analytics. Any exception is sent to ErrorReportTask with the app id and
     * this class name.
     */
    private void sendScreenAnalytics() {
        try {
            JSONObject jsonObject = new JSONObject();
            String screenName = getString(R.string.tag_analytics_category);
            jsonObject.put(getString(R.string.tag_analytics_feature_name), screenName);
            jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));

            analytics.sendAnalytics(map, jsonObject);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppConfig.clientInfo.getApp_id(), "", CategoryFragment3.class.getSimpleName()).execute();
        }
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    }

    /**
     * There are three outcomes. With no network, the message panel shows the no-internet text.
     * With an empty shopifyDomain, it shows the no-category text. Otherwise ConfigRepository loads
     * the config. The isAdded checks come before getString, which needs the fragment to be
     * attached.
     */
    final void loadCategories(String shopifyDomain, String shopName) {
        if (networkUtils.isNetworkAvailable()) {
            if (!TextUtils.isEmpty(shopifyDomain)) {
                ConfigRepository repository = new ConfigRepository(context, shopifyDomain);
                // The load runs on the io scheduler; the observer receives results on the main
                // thread, so it can update views.
                repository.load()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribeWith(new CategoryConfigObserver(this, shopName));
            } else {
                if (isAdded()) {
                    showErrorIfNoCategories(getString(R.string.no_category_store));
                }
            }
        } else {
            if (isAdded()) {
                showErrorIfNoCategories(getString(R.string.internet_unavailble));
            }
        }
    }

    public void trackScreen() {
        sendScreenAnalytics();
    }

    /**
     * Hides the empty panel and both progress bars first, then chooses a layout. The isPending
     * parameter shadows the field of the same name and is the value passed to the adapter.
     */
    void populateRecyclerView(boolean isPending, String shopName) {
        CrashReporter.recordError("CtgPg-populateRecyclerViewList");

        emptyView.setVisibility(View.GONE);
        loadMoreProgress.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (layoutModels != null && layoutModels.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // If shopName equals the layout_id_category_3 string (case ignored), the rows use a
            // linear list whatever the theme says. Otherwise categoryConfig and its theme model
            // must be non-null: a layout type of "list" or "LIST" gives a linear list, and any
            // other value gives a grid.
            if (!TextUtils.isEmpty(shopName) && shopName.equalsIgnoreCase(getString(R.string.layout_id_category_3))) {
                adapter = new HomeLayoutAdapter(getActivity(), layoutModels, isPending, categoryConfig, shopName, featureId);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);
            } else {
                if (categoryConfig.getTheme_model().getLayout_type().equalsIgnoreCase("list")) {
                    adapter = new HomeLayoutAdapter(getActivity(), layoutModels, isPending, categoryConfig, shopName, featureId);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter = new HomeLayoutAdapter(getActivity(), layoutModels, isPending, categoryConfig, shopName, featureId);
                    // Two columns. CategorySpanSizeLookup, built with this fragment, gives each
                    // position's span out of 2. If building it throws, the exception is swallowed
                    // and the grid keeps the default lookup of span 1 per item.
                    GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
                    try {
                        mLayoutManager.setSpanSizeLookup(new CategorySpanSizeLookup(this));
                    } catch (Exception e) {
                        e.getMessage();
                    }
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                }
            }
        } else {
            // Reached when layoutModels is null or empty.
            showErrorIfNoCategories(getString(R.string.no_category_store));
        }
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it shows the message panel with the
     * given text and hides the list and both progress bars.
     */
    final void showErrorIfNoCategories(String message) {
        CrashReporter.recordError("CtgPg-showErrorIfNoCategories");
        if (isAdded()) {
            loadMoreProgress.setVisibility(View.GONE);
            messageText.setText(message);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * GetConfigHandler receives the context, the category tab tag and the params; its request runs
     * on io, and ConfigObserver3 gets the response on the main thread.
     */
    void requestConfig(JSONObject params) {
        GetConfigHandler handler = new GetConfigHandler(context, getString(R.string.category_tab), params);
        handler.sendRequest()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ConfigObserver3(this));
    }

}
