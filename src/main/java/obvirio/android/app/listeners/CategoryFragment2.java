/*
 * Shows the store's categories either as an expandable list with a banner header and a load-more
 * footer, or as a plain recycler list, depending on a source string, and keeps that list in step
 * with data from requests and broadcasts. On resume or loadData it first draws whatever is cached
 * (a session snapshot, the session's home categories, or JSON kept in preferences), then asks the
 * host activity to send a request through a Messenger whose replies reach ResponseHandler by
 * request code. Category lists arrive through the "category_broadcast" receiver, where
 * syncCategories compares them with the stored JSON and either draws them or raises the
 * new-updates notice. State is shared through SessionCache and its static fields. The session's
 * profile-loaded flag is set before each request and cleared by the reply handlers, so it guards
 * against overlapping requests.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mikelau.croperino.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ImageInfo;

import obvirio.android.app.MainMenuTypeThree;
import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.adapter.CategoryAdapter;
import obvirio.android.app.adapter.CategoryListAdapter;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.ShopBridge;
import privaza.android.baselib.network.ConnectivityChecker;

public class CategoryFragment2 extends BaseFragment {
    private CategoryAdapter recyclerAdapter = null;
    private CategoryListAdapter expandableAdapter = null;
    private Gson gson;
    private Messenger messenger;
    private CategoryReceiver receiver;
    private RecyclerView recyclerView;
    private ExpandableListView expandableList;
    private ProgressBar progressBar;
    private ProgressBar loadMoreProgress;
    BannerModel banner;
    /**
     * Source string of the list being shown, read from preferences in syncCategories or from the
     * session's currency code; the receiver stores it back into the session when updates are
     * pending.
     */
    private String displayedFrom;
    private View emptyView;
    private TextView errorText;
    ShopBridge shopBridge;
    SessionCache session;
    /**
     * Attached to the new-updates notice in onCreateView.
     */
    View.OnClickListener clickListener = new UpdatesAvailableClickListener(this);
    TextView newUpdatesText;
    /**
     * Single list that backs both adapters; it is changed in place, and the populate methods wrap
     * it in a fresh adapter each time.
     */
    ArrayList<CategoryModel> categories;
    ImageView bannerImage;
    private View bannerContainer;
    android.view.animation.Animation retryAnimation = new android.view.animation.AlphaAnimation(1F, 0.8F);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CrashReporter.recordError("CtgPg-onCreateView");
        gson = new Gson();
        shopBridge = ShopBridge.getInstance();
        // The receiver is registered once per fragment instance and unregistered in onDestroy, so
        // recreating the view does not register it twice.
        if (receiver == null) {
            receiver = new CategoryReceiver();
            context.registerReceiver(receiver, new IntentFilter("category_broadcast"));
        }

        session = SessionCache.getInstance(context);

        // Replies to sendRequest are addressed to this Messenger, so they arrive in
        // ResponseHandler on the thread that created the view.
        messenger = new Messenger(new ResponseHandler());

        View rootView = inflater.inflate(R.layout.fragment_page_category2, null);
        categories = new ArrayList<>();
        newUpdatesText = rootView.findViewById(R.id.new_updates_available);
        newUpdatesText.setOnClickListener(clickListener);

        recyclerView = rootView.findViewById(R.id.category_recyclerview);
        expandableList = rootView.findViewById(R.id.expand_list);
        progressBar = rootView.findViewById(R.id.category_progress);
        emptyView = rootView.findViewById(R.id.category_empty_view);
        errorText = rootView.findViewById(R.id.category_empty_text);
        bannerContainer = inflater.inflate(R.layout.category_banner_imageview, null);
        bannerImage = bannerContainer.findViewById(R.id.banner_view);

        View footerView = inflater.inflate(R.layout.load_more_footer, null);
        loadMoreProgress = footerView.findViewById(R.id.load_more_progressBar);

        // Banner header and load-more footer exist only on the expandable list; recycler mode
        // shows neither. Both are added here, before populateExpandableList sets any adapter.
        expandableList.addHeaderView(bannerContainer);
        expandableList.addFooterView(footerView);

        Button btnError = rootView.findViewById(R.id.category_errorbtn);
        btnError.setOnClickListener(new RetryClickListener3(this));

        // The banner stays hidden until handleBannerResponse receives one with image info.
        hideBanner();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered; the catch keeps teardown
        // going.
        try {
            CrashReporter.recordError("CtgPg-onDestroy");
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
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
        // Cached data is drawn first so the screen is not blank; callCategoriesApi then checks
        // categories.size() to choose between the full-screen spinner and the footer spinner.
        displayCachedResponse2();
        callCategoriesApi();
        if (MainMenuTypeThree.openedFromMenu) {
            MainMenuTypeThree.openedFromMenu = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The category tab is selected (MainMenuTypeThree): the categories are shown and asked for as on resume.
     */
    public void loadData() {
        // categories is null until onCreateView has run, so a call made before the views exist
        // does nothing.
        if (categories != null) {
            displayCachedResponse2();
            callCategoriesApi();
        }
    }

    final void hideBanner() {
        bannerContainer.setVisibility(View.GONE);
        bannerImage.setVisibility(View.GONE);
    }

    private void populateExpandableList() {
        CrashReporter.recordError("CtgPg-populateExpandableList");
        emptyView.setVisibility(View.GONE);
        loadMoreProgress.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // With an empty list the visibility of both lists is left as it was; only the spinners and
        // the empty view are hidden.
        if (categories.size() > 0) {
            expandableList.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        expandableAdapter = new CategoryListAdapter(getActivity(), categories);
        expandableList.setAdapter(expandableAdapter);
        expandableList.setOnScrollListener(new ListScrollListener(this));

        expandableList.setOnGroupClickListener(new CategoryGroupClickListener(this));

        expandableList.setOnChildClickListener(new CategoryChildClickListener(this));
    }


    /**
     * Same as populateExpandableList but for the recycler style; a new adapter and layout manager
     * are built on every call.
     */
    private void populateRecyclerViewList() {
        CrashReporter.recordError("CtgPg-populateRecyclerViewList");
        emptyView.setVisibility(View.GONE);
        loadMoreProgress.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        if (categories.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
        }

        recyclerAdapter = new CategoryAdapter(getActivity(), categories);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(recyclerAdapter);

    }

    /**
     * Requires banner to be non-null; handleBannerResponse checks this before calling.
     */
    private void loadBanner() {
        ImageInfo info = banner.getImageInfo();
        if (info != null) {
            bannerImage.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.VISIBLE);
            bannerImage.setOnClickListener(new BannerClickListener4(this));
            com.squareup.picasso.Picasso.with(getActivity()).load(info.getSrc()).into(bannerImage, new ShowOnLoadCallback(this));
        } else {
            hideBanner();
        }
    }

    /**
     * Sends a screen-view event with the category feature name, the screens action and the
     * platform macro; any failure is reported through ErrorReportTask instead of being thrown.
     */
    private void sendScreenAnalytics() {
        try {
            JSONObject analyticsJson = new JSONObject();
            String feature = getString(R.string.tag_analytics_category);
            analyticsJson.put(getString(R.string.tag_analytics_feature_name), feature);
            analyticsJson.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> eventData = new HashMap<>();
            eventData.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            analytics.trackAnalytics(eventData, analyticsJson);
        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(getActivity(), e, AppConfig.clientInfo.getApp_id(), "", CategoryFragment2.class.getSimpleName());
            task.execute(new String[0]);
        }
    }

    /**
     * Draws cached categories in order of preference: the session snapshot saved while updates are
     * pending, then the session's home categories, then the JSON stored under "category_json".
     * When nothing is found it may show the no-categories error.
     */
    final void displayCachedResponse2() {
        CrashReporter.recordError("CtgPg-displayCachedResponse");
        AnalyticsLogger.log("CtgPg-", "displayCachedResponse()");
        // Pending updates: show the snapshot CategoryReceiver stored, using the currency code it
        // saved as the source, and keep the notice visible.
        if (session.isRewardsLoaded()) {
            categories.clear();
            categories.addAll(session.getCategories());
            newUpdatesText.setVisibility(View.VISIBLE);
            displayedFrom = session.getCurrencyCode();
            AnalyticsLogger.log("CtgPg-", "Displaying new updates available : " + displayedFrom);
            populateCategories(displayedFrom);
        } else {
            newUpdatesText.setVisibility(View.INVISIBLE);
            String source = getPreference(getString(R.string.current_category_displayed_from), "");
            ArrayList<CategoryModel> freshList = session.getHomeCategories();
            if (freshList.size() > 0) {
                categories.clear();
                categories.addAll(freshList);
                AnalyticsLogger.log("CtgPg-", "Displaying available categories : " + source);
                populateCategories(source);
                // A request is in flight, so a non-empty list gets the footer spinner to show more
                // is coming.
                if (session.isProfileLoaded()) {
                    if (categories.size() > 0) {
                        loadMoreProgress.setVisibility(View.VISIBLE);
                    }
                } else {
                    loadMoreProgress.setVisibility(View.GONE);
                }
            } else {
                String json = getPreference("category_json", "");
                if (!TextUtils.isEmpty(json)) {
                    Type listType = new CategoryListTypeToken(this).getType();
                    ArrayList<CategoryModel> list = gson.fromJson(json, listType);
                    // Loading from stored JSON resets paging, flags and all session lists first,
                    // so the next callCategoriesApi starts again with the category request (code
                    // 4).
                    clearCategoriesApiVariables();
                    categories.addAll(list);
                    // Filling the home categories here means the next call takes the in-memory
                    // branch above instead of parsing the JSON again.
                    session.getHomeCategories().addAll(list);
                    AnalyticsLogger.log("CtgPg-", "Displaying cached response : " + source);
                    populateCategories(source);
                    if (session.isProfileLoaded()) {
                        if (categories.size() > 0) {
                            loadMoreProgress.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadMoreProgress.setVisibility(View.GONE);
                    }
                } else {
                    // Nothing cached: the error is shown only when no request is in flight and the
                    // tracking flag is set; otherwise the list is simply emptied.
                    categories.clear();
                    if (!session.isProfileLoaded()) {
                        if (SessionCache.isTrackingEnabled) {
                            showErrorIfNoCategories(getString(R.string.no_category_store));
                        }

                    }
                }
            }
        }
    }

    /**
     * Reply to request 19. A failed status, a missing banner or a banner without image info all
     * hide the banner; replies arriving while detached are ignored.
     */
    private void handleBannerResponse(Message msg) {
        try {
            if (isAdded()) {
                Bundle bundle = msg.getData();
                if (bundle.getBoolean("REQUEST_STATUS")) {
                    banner = (BannerModel) bundle.getSerializable(getString(R.string.get_banners));
                    if (banner != null && banner.getImageInfo() != null) {
                        loadBanner();
                    } else {
                        hideBanner();
                    }
                } else {
                    hideBanner();
                }
            }
        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(context, e, "YOUR_APP_ID",
                    "YOUR_ACCESS_KEY", CategoryFragment2.class.getSimpleName());
            task.execute(new String[0]);
        }
    }

    /**
     * Clears the displayed list, the session's home, menu and sub-category lists, the paging
     * counters and the checkout, payment, address and tracking flags, and marks no request as in
     * flight.
     */
    private void clearCategoriesApiVariables() {
        categories.clear();
        CrashReporter.recordError("CtgPg-clearCategoriesAPIVariables");
        SessionCache.isCheckoutStarted = false;
        SessionCache.isPaymentPending = false;
        session.getHomeCategories().clear();
        SessionCache.totalPages = 0;
        SessionCache.currentPage = 0;
        SessionCache.isAddressSelected = false;
        session.getMenuCategories().clear();
        SessionCache.isTrackingEnabled = false;
        session.getSubCategories().clear();
        session.setProfileLoaded(false);
    }

    /**
     * Persists the source under a preference key; displayCachedResponse2 and syncCategories read
     * it back.
     */
    private void saveDisplayedFrom(String source) {
        setPreference(getString(R.string.current_category_displayed_from), source);
    }

    public void trackScreenView() {
        sendScreenAnalytics();
    }


    /**
     * Does nothing when detached. The host must be a BaseActivity, which sends the request and
     * replies to this fragment's messenger.
     */
    public void sendRequest(int RequestType, Bundle bundle) {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).sendMessageTo(RequestType, bundle, messenger);
        }
    }

    private void handleCategoryResponse(Message msg) {
        try {
            AnalyticsLogger.log("CtgPg-", "_handleCategoryResponse");
            // The in-flight flag is cleared before anything else, so the retry below can pass the
            // guard in callCategoriesApi.
            session.setProfileLoaded(false);
            if (isAdded()) {
                Bundle bundle = msg.getData();
                boolean status = bundle.getBoolean("REQUEST_STATUS");
                if (!session.isSyncPending()) {
                    // A failed category request is sent again at once unless a sync is pending.
                    if (!status) {
                        callCategoriesApi();
                    }
                }
            }
        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(context, e, "YOUR_APP_ID",
                    "YOUR_ACCESS_KEY", CategoryFragment2.class.getSimpleName());
            task.execute(new String[0]);
        }
    }

    /**
     * Chooses at most one request. It sends nothing while a request is in flight or updates are
     * pending. Online, it sends categories (4) when the checkout flag is false. Otherwise, if the
     * payment flag is false, it sends custom collections (39) until those are loaded, then smart
     * collections (40). Example: checkout true, payment false, custom loaded, smart not loaded →
     * 40. Offline, it shows the internet message.
     */
    final void callCategoriesApi() {
        CrashReporter.recordError("CtgPg-callCategoriesAPI");
        boolean isCalled = false;
        // Size is read before any request: 0 means the full progress bar replaces both lists, more
        // than 0 means only the footer spinner shows.
        int count = categories.size();
        if (!session.isProfileLoaded() && !session.isRewardsLoaded()) {
            if (ConnectivityChecker.isConnected()) {

                if (!SessionCache.isCheckoutStarted) {
                    isCalled = true;
                    // Set before sending, so a second call made before the reply arrives sends
                    // nothing.
                    session.setProfileLoaded(true);

                    AnalyticsLogger.log("CtgPg-", "Called category request");

                    sendRequest(4, null);
                } else if (!SessionCache.isPaymentPending) {
                    if (!session.isCustomCollectionsLoaded()) {
                        isCalled = true;
                        if (count > 0) {
                            loadMoreProgress.setVisibility(View.VISIBLE);
                        }
                        session.setProfileLoaded(true);

                        AnalyticsLogger.log("CtgPg-", "Called custom collection request Page no : " + (SessionCache.currentPage + 1));

                        sendRequest(39, null);
                    } else if (!session.isSmartCollectionsLoaded()) {
                        isCalled = true;
                        if (count > 0) {
                            loadMoreProgress.setVisibility(View.VISIBLE);
                        }
                        session.setProfileLoaded(true);

                        AnalyticsLogger.log("CtgPg-", "Called smart collection request Page no : " + (SessionCache.totalPages + 1));

                        sendRequest(40, null);
                    }
                }

                if (isCalled) {
                    if (count == 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.INVISIBLE);
                        expandableList.setVisibility(View.INVISIBLE);
                    }
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                // The error view replaces the list only when nothing is shown; the message is
                // shown in both cases.
                if (count == 0) {
                    showErrorIfNoCategories(getString(R.string.check_internet));
                }

                showMessage(getResources().getString(R.string.check_internet));
            }
        }
    }

    /**
     * Same payload as sendScreenAnalytics except that the caller supplies the feature name.
     */
    final void trackFeatureAnalytics(String featureName) {
        try {
            JSONObject analyticsJson = new JSONObject();
            analyticsJson.put(getString(R.string.tag_analytics_feature_name), featureName);
            analyticsJson.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> eventData = new HashMap<>();
            eventData.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            analytics.trackAnalytics(eventData, analyticsJson);
        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(getActivity(), e, AppConfig.clientInfo.getApp_id(), "", CategoryFragment2.class.getSimpleName());
            task.execute(new String[0]);
        }
    }

    /**
     * Clears the footer and the in-flight flag, then calls callCategoriesApi again; once the
     * session reports custom collections loaded, that call moves on to smart collections.
     */
    private void handleCustomCollectionResponse(Message msg) {
        loadMoreProgress.setVisibility(View.GONE);
        session.setProfileLoaded(false);
        AnalyticsLogger.log("CtgPg-", "_handleCustomCollectionResponce");
        if (isAdded()) {
            callCategoriesApi();
        }
    }

    /**
     * Paging trigger: it asks for more when the last visible row is within three rows of the end,
     * but only while a filter is applied and no updates are pending. Example: first 10, visible 8,
     * size 20 gives 21 ≥ 20, so it calls; with size 25 it does not.
     */
    void loadMoreIfNeeded(int first, int visibleItems) {
        try {
            if (session.isFilterApplied()) {
                if (!session.isRewardsLoaded()) {
                    if (categories == null) {
                        return;
                    }
                    if (first + visibleItems + 3 >= categories.size()) {
                        callCategoriesApi();
                    }
                }
            }
        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(context, e, "YOUR_APP_ID",
                    "YOUR_ACCESS_KEY", CategoryFragment2.class.getSimpleName());
            task.execute(new String[0]);
        }
    }

    /**
     * Maps a source to a layout: the smart, custom and main-menu sources use the expandable list
     * and the mobile source uses the recycler. Any other value, including an empty string, changes
     * nothing. A null source throws inside the try and is reported.
     */
    private void populateCategories(String source) {
        try {
            CrashReporter.recordError("CtgPg-populateCategories");
            AnalyticsLogger.log("CtgPg-", "populateCategories " + source);
            switch (source) {
                case "category_smart_categories":
                    populateExpandableList();
                    break;
                case "category_custom_categories":
                    populateExpandableList();
                    break;
                case "category_main_menu":
                    populateExpandableList();
                    break;
                case "category_mobile_categories":
                    populateRecyclerViewList();
                    break;
            }
        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(context, e, "YOUR_APP_ID",
                    "YOUR_ACCESS_KEY", CategoryFragment2.class.getSimpleName());
            task.execute(new String[0]);
        }
    }

    /**
     * A null child records a top-level category click; otherwise the sub-category id and name are
     * added and the action changes to the sub-category action.
     */
    void trackCategoryClick(CategoryModel header, CategoryModel child) {
        try {
            HashMap<String, Object> eventData = new HashMap<>();
            eventData.put(getString(R.string.tag_analytics_macro_category_id), header.getCategory_id());
            eventData.put(getString(R.string.tag_analytics_macro_category_name), header.getCategory_name());
            if (child != null) {
                eventData.put(getString(R.string.tag_analytics_macro_sub_category_id), child.getCategory_id());
                eventData.put(getString(R.string.tag_analytics_macro_sub_category_name), child.getCategory_name());
            }

            JSONObject analyticsJson = new JSONObject();
            analyticsJson.put(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_category));
            if (child != null) {
                analyticsJson.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_category_sub_category));
            } else {
                analyticsJson.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_category_category));
            }
            analytics.sendAnalytics(eventData, analyticsJson);
            com.facebook.FacebookSdk.getApplicationContext();
        } catch (Exception e) {
            ErrorReportTask task = new ErrorReportTask(getActivity(), e, "YOUR_APP_ID",
                    "YOUR_ACCESS_KEY", CategoryFragment2.class.getSimpleName());
            task.execute(new String[0]);
        }
    }

    /**
     * True when serverData is non-empty and differs from dataAvailable, and either dataAvailable
     * is not the smart-categories string or there are no menu categories and the tutorial has been
     * shown (&& binds tighter than ||). Example: "category_main_menu" versus
     * "category_custom_categories" gives true. A true result shows the notice and marks updates
     * pending.
     */
    public boolean isNewUpdateAvailable(String serverData, String dataAvailable) {
        boolean updated = false;
        if (!TextUtils.isEmpty(serverData)) {
            if (!serverData.equals(dataAvailable)) {
                if (!dataAvailable.equals(getString(R.string.category_smart_categories)) || session.getMenuCategories().size() == 0 && SessionCache.isTutorialShown) {
                    updated = true;
                }
            }
        }
        if (updated) {
            newUpdatesText.setVisibility(View.VISIBLE);
            AnalyticsLogger.log("CtgPg-", "New updates availalbe");
            session.setRewardsLoaded(true);
        }
        return updated;
    }


    /**
     * Merges the fetched categories into the screen. The fresh list is serialised with Gson and
     * compared as a string with the JSON saved earlier, so any difference in values or order
     * counts as a change. Changes are stored and flagged as pending updates rather than drawn over
     * the current list, and cases that do not return end by redrawing with the given source.
     */
    private void syncCategories(String source) {
        String freshJson;
        String previousJson;
        ArrayList<CategoryModel> freshList = session.getFetchedCategories();
        freshJson = gson.toJson(freshList);
        previousJson = getPreference("category_json", "");

        // Read before any saveDisplayedFrom below, so displayedFrom still holds the previously
        // shown source when the receiver snapshots it.
        displayedFrom = getPreference(getString(R.string.current_category_displayed_from), "");
        switch (source) {
            case "category_smart_categories":
            case "category_custom_categories":
                AnalyticsLogger.log("CtgPg-", "Page cPageNo : " + SessionCache.currentPage);
                AnalyticsLogger.log("CtgPg-", "Page sPageNo : " + SessionCache.totalPages);
                // The source has changed: the fresh list, or an empty value when it is empty, is
                // stored for the next cached display, and the shown list is left as it is.
                if (isNewUpdateAvailable(displayedFrom, source)) {
                    if (freshList.size() == 0) {
                        saveDisplayedFrom("");
                        setPreference("category_json", "");
                    } else {
                        saveDisplayedFrom(source);
                        setPreference("category_json", freshJson);
                    }
                    return;
                } else {
                    if (SessionCache.isSplashShown) {
                        if (TextUtils.isEmpty(previousJson)) {
                            categories.clear();
                            categories.addAll(freshList);
                            saveDisplayedFrom(source);
                            setPreference("category_json", freshJson);
                        } else {
                            if (previousJson.equals(freshJson)) {
                                AnalyticsLogger.log("CtgPg-", "Json is same");
                                categories.clear();
                                categories.addAll(freshList);
                            } else {
                                AnalyticsLogger.log("CtgPg-", "Json Changed");
                                newUpdatesText.setVisibility(View.VISIBLE);
                                session.setRewardsLoaded(true);
                            }
                        }
                    } else {
                        if (session.getMenuCategories().size() == 0 && SessionCache.isTutorialShown) {
                            if (TextUtils.isEmpty(previousJson)) {
                                if (freshList.size() > 0) {
                                    categories.clear();
                                    categories.addAll(freshList);
                                    saveDisplayedFrom(source);
                                    setPreference("category_json", freshJson);
                                }
                            } else if (previousJson.equals(freshJson)) {
                                AnalyticsLogger.log("CtgPg-", "Json is same");
                                categories.clear();
                                categories.addAll(freshList);
                            } else {
                                if (freshList.size() > 0) {
                                    AnalyticsLogger.log("CtgPg-", "Json Changed");
                                    newUpdatesText.setVisibility(View.VISIBLE);
                                    session.setRewardsLoaded(true);
                                    saveDisplayedFrom(source);
                                    setPreference("category_json", freshJson);
                                    return;
                                } else {
                                    AnalyticsLogger.log("CtgPg-", "Json Changed");
                                    newUpdatesText.setVisibility(View.VISIBLE);
                                    session.setRewardsLoaded(true);
                                    saveDisplayedFrom("");
                                    setPreference("category_json", "");
                                }
                            }
                        } else {
                            // In this branch pages are appended without clearing, so the list
                            // grows across collection pages.
                            categories.addAll(freshList);
                        }
                    }
                }
                // Smart source with nothing to show, the tracking flag on and no home categories:
                // show the error and skip the redraw.
                if (source.equals("category_smart_categories")) {
                    if (categories.size() == 0) {
                        if (SessionCache.isTrackingEnabled) {
                            if (session.getHomeCategories().size() == 0) {
                                showErrorIfNoCategories(getString(R.string.no_category_store));
                                return;
                            }
                        }
                    }
                }
                break;
            case "category_main_menu":
            case "category_mobile_categories":
                // No stored JSON and an empty fetch means nothing has arrived yet, so it requests
                // again instead of drawing.
                if (TextUtils.isEmpty(previousJson)) {
                    if (freshList.size() == 0) {
                        callCategoriesApi();
                        return;
                    }
                    saveDisplayedFrom(source);
                    setPreference("category_json", freshJson);
                    categories.addAll(freshList);
                } else {
                    if (previousJson.equals(freshJson)) {
                        categories.clear();
                        categories.addAll(freshList);
                    } else {
                        if (freshList.size() != 0) {
                            saveDisplayedFrom(source);
                            setPreference("category_json", freshJson);
                            newUpdatesText.setVisibility(View.VISIBLE);
                            session.setRewardsLoaded(true);
                            return;
                        }
                        // The fetch came back empty, so the source is swapped for the stored one
                        // before the stored data is cleared; the redraw below then keeps the old
                        // layout.
                        source = getPreference(getString(R.string.current_category_displayed_from), "");
                        saveDisplayedFrom("");
                        setPreference("category_json", "");
                        newUpdatesText.setVisibility(View.VISIBLE);
                        session.setRewardsLoaded(true);
                    }
                }
                break;
        }
        populateCategories(source);
    }

    /**
     * Reply to request 40: hides the footer and, only while attached, clears the in-flight flag;
     * unlike the custom-collection reply, it sends no follow-up request.
     */
    private void handleSmartCollectionResponse(Message msg) {
        loadMoreProgress.setVisibility(View.GONE);
        AnalyticsLogger.log("CtgPg-", "_handleSmartCollectionResponce");
        if (isAdded()) {
            session.setProfileLoaded(false);

        }
    }

    /**
     * Does nothing when detached. Otherwise it hides both lists and both spinners and shows the
     * message in the empty view.
     */
    void showErrorIfNoCategories(String message) {
        CrashReporter.recordError("CtgPg-showErrorIfNoCategories");
        if (isAdded()) {
            loadMoreProgress.setVisibility(View.GONE);
            errorText.setText(message);
            emptyView.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Receives "category_broadcast" with the source under "type". After syncing, if updates are
     * pending, it copies the shown list and its source into the session so displayCachedResponse2
     * can redraw them later.
     */
    public class CategoryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            CrashReporter.recordError("CtgPg-MyBroadcastReceiver-onReceive");

            String source = intent.getStringExtra("type");
            AnalyticsLogger.log("CtgPg-", "Broadcasted " + source);
            syncCategories(source);
            if (session.isRewardsLoaded()) {
                session.setCurrencyCode(displayedFrom);
                session.getCategories().clear();
                session.getCategories().addAll(categories);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // request codes: 4 categories, 19 banners, 39 custom collections, 40 smart collections
            switch (msg.what) {
                // Any request code other than these four is ignored.
                case 4:
                    handleCategoryResponse(msg);
                    break;

                case 40:
                    handleSmartCollectionResponse(msg);
                    break;

                case 39:
                    handleCustomCollectionResponse(msg);
                    break;
                case 19:
                    handleBannerResponse(msg);
                    break;
            }
        }
    }
}
