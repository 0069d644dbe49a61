/*
 * Runs the main tabbed menu screen. It shows a ViewPager of feature fragments built from the
 * theme's menu array, a sliding tab strip, and an optional side drawer whose rows come from a
 * stored drawer arrangement. onCreate picks a layout, wires views, receivers and the drawer, and
 * handles deep links. After the service binds, setupMenuTabs fills tabFeatures and the pager
 * adapter; intents that carry feature_json then either select a tab or open a hidden feature in a
 * container activity. A static tabHistory list drives back navigation, and a Messenger-backed
 * handler takes service replies that update the login and menu state.
 */
package obvirio.android.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ecommerce.privaza.shopify.common.DynamicLayoutUtility;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.listeners.EventListener;
import privaza.android.baselib.listener.SessionListener;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.ThemeModel;

import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.activities.LiveStreamingActivity;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.activities.ProductActivity;
import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.adapter.FeaturePagerAdapter;
import obvirio.android.app.listeners.CartFragment;
import obvirio.android.app.listeners.CartFragment2;
import obvirio.android.app.listeners.CategoryFragment;
import obvirio.android.app.listeners.CategoryFragment2;
import obvirio.android.app.listeners.CategoryFragment3;
import obvirio.android.app.listeners.HomeFragment;
import obvirio.android.app.listeners.GalleryFragment;
import obvirio.android.app.listeners.ImageGalleryFragment;
import obvirio.android.app.listeners.MoreMenuFragment;
import obvirio.android.app.listeners.MorePageFragment;
import obvirio.android.app.listeners.ProfileFragment;
import obvirio.android.app.listeners.ProfileFragment2;
import obvirio.android.app.listeners.PullNotificationsFragment;
import obvirio.android.app.listeners.WishListFragment;
import obvirio.android.app.util.AnalyticsTracker;
import obvirio.android.app.util.NavigationListener;
import obvirio.android.app.util.PositionListener;
import obvirio.android.app.util.ShopBridge;
import obvirio.android.app.view.CustomViewPager;
import obvirio.android.app.view.SlidingTabLayout;

/**
 * Acts as the single listener for tab position changes, navigation callbacks, session changes and
 * fragment events. Most callbacks reach fragments through pagerAdapter, which stays null until
 * onServiceBound runs setupMenuTabs, so callers check it or let the exception reach the error
 * report.
 */
public class MainMenuTypeThree extends BaseActivity implements PositionListener, NavigationListener, SessionListener, EventListener {
    boolean cartLoaded = false;
    boolean menuReady = false;
    /**
     * Filled in onCreate from ShopBridge and passed to the error reports raised in onResume and
     * handleFeatureIntent.
     */
    private String appKey = "", appSecret = "";
    FeaturePagerAdapter pagerAdapter;
    /**
     * Starts at 5, but setupMenuTabs replaces it with the real menu length; selectTab ignores any
     * position that is not below it.
     */
    private int tabCount = 5;
    ProgressDialog loadingDialog = null;
    /**
     * Static, so it outlives this activity instance; handleFeatureIntent sets it to the feature_id
     * of the last intent that was not routed to a container screen.
     */
    public static String pendingFeatureId = "";
    /**
     * Pager index chosen through selectTab; onNewIntent, handleMenuReply and setupMenuTabs move
     * the pager or read titles at this index.
     */
    public int selectedTab = 0;
    /**
     * Index onResume uses to find the cached fragment whose screen view it reports to analytics.
     */
    int currentTab = 0;
    /**
     * Set to true on create and on every new intent, and set to false once a back press goes
     * through the tab history path.
     */
    public static boolean isFreshLaunch;
    /**
     * Set when refreshCurrentFragment finds a GalleryFragment; onDestroy then stores "next_launch"
     * under the is_first_launch preference.
     */
    private boolean shouldClearLaunchFlag = false;

    /**
     * Wraps MessageHandler; sendMessage attaches it to every request so that replies come back to
     * handleMessage on the UI thread.
     */
    private Messenger replyMessenger2;

    private TextView logoutButton;
    private ShopBridge shopData;
    private RelativeLayout rootLayout;
    private CustomViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private DrawerLayout drawerLayout;
    RelativeLayout drawerPanel;
    private ActionBarDrawerToggle drawerToggle;
    RecyclerView menuList;
    protected SharedPreferences prefs2;
    protected SharedPreferences.Editor prefsEditor;
    private LinearLayout loginView;
    private TextView tabHeader;
    TextView userNameView;
    public static boolean openedFromMenu;
    /**
     * Static most-recent-first list of visited tab positions, where index 0 is the current tab;
     * onPositionSelected moves a position to the front and onBackPressed pops it.
     */
    private static ArrayList<Integer> tabHistory;
    /**
     * Registered with LocalBroadcastManager in onCreate, while userUpdateReceiver uses the global
     * context; onDestroy unregisters each one the same way.
     */
    private BroadcastReceiver pullNotificationReceiver = new ThreeDataChangeReceiver(this);
    private UserUpdateReceiver userUpdateReceiver;
    private String pendingLink = "";
    private SessionCache sessionManager;
    /**
     * Raw menu array from the theme; tabFeatures holds its first tabCount entries in order, so an
     * index in tabFeatures equals a pager position and findTabIndex searches it.
     */
    private JSONArray menuConfig;
    JSONArray tabFeatures;
    /**
     * refreshCurrentFragment chooses its refresh call by this fragment's runtime type and does
     * nothing when it is null.
     */
    Fragment currentFragment;

    /**
     * Sets up the screen in a fixed order: layout, views, tab strip, drawer, receivers, then the
     * deep link. The tabs themselves are built later, in onServiceBound.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The font asset is loaded once into the static AppConfig field; later activities reuse it
        // instead of reading the asset again.
        if (AppConfig.defaultTypeface == null) {
            AppConfig.defaultTypeface = Typeface.createFromAsset(getAssets(), "default_font.ttf");
        }
        // A menu type of "3" (compared case-insensitively) selects the type-five layout, and an
        // empty or different value selects the default layout. Both layouts must contain every
        // view id looked up below, because each lookup is cast and used without a null check.
        if (!TextUtils.isEmpty(AppConfig.clientInfo.getMenu_type()) && AppConfig.clientInfo.getMenu_type().equalsIgnoreCase("3")) {
            setContentView(R.layout.activity_home_new_type_five);
        } else {
            setContentView(R.layout.activity_home_new);
        }
        isFreshLaunch = true;
        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
        // Seeding the history with tab 0 means a back press on the first tab empties the list and
        // lets the activity finish.
        tabHistory = new ArrayList<>();
        tabHistory.add(0);
        shopData = ShopBridge.getInstance();
        tabFeatures = new JSONArray();
        sessionManager = SessionCache.getInstance(this);
        prefs2 = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs2.edit();
        appKey = shopData.getAppId();
        appSecret = shopData.getApiKey();
        // The reply messenger has to exist before onServiceBound can call sendMessage, since each
        // request carries it.
        replyMessenger2 = new Messenger(new MessageHandler());
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        tabHeader = (TextView) findViewById(R.id.tabHeader);
        logoutButton = (TextView) findViewById(R.id.logoutButton);
        userNameView = (TextView) findViewById(R.id.userName);
        userNameView.setTypeface(Typeface.DEFAULT_BOLD);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        viewPager.addOnPageChangeListener(new ThreePageChangeListener(this));
        tabLayout.setDividerColors(getResources().getColor(R.color.transparent));
        tabLayout.setBackgroundColor(themeHelper.getTabBarColor());
        tabLayout.bringToFront();
        // When the theme hides the tab bar, the strip and header disappear and swiping is turned
        // off, so tabs change only through selectTab or direct setCurrentItem calls.
        if (AppConfig.clientInfo.getMenuThemeModel() != null && AppConfig.clientInfo.getMenuThemeModel().getHide_tabbar()) {
            tabLayout.setVisibility(View.GONE);
            tabHeader.setVisibility(View.GONE);
            viewPager.setPagingEnabled(false);
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerPanel = (RelativeLayout) findViewById(R.id.drawerPanel);
        menuList = (RecyclerView) findViewById(R.id.menuList);
        loginView = (LinearLayout) findViewById(R.id.loginView);
        // Fills the user name and logout button from the current login state before their click
        // listeners are attached.
        setupToolbar();
        userNameView.setOnClickListener(new ThreeLoginClickListener(this));
        logoutButton.setOnClickListener(new ThreeLogoutClickListener(this));

        // The toggle must exist before onPostCreate and onConfigurationChanged run, because both
        // call it without a null check.
        setupDrawerToggle();

        // The drawer flag comes from the menu theme. If reading it throws, the drawer is left in
        // the layout's default state; without a menu theme the drawer is disabled and locked.
        if (AppConfig.clientInfo.getMenuThemeModel() != null) {
            try {
                setDrawerEnabled(AppConfig.clientInfo.getMenuThemeModel().getDrawer());
            } catch (Exception e) {

            }
        } else {
            setDrawerEnabled(false);
        }
        // Both receivers and the deep link share one try block, so a failure in an earlier step
        // skips the later ones without any report.
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(pullNotificationReceiver, new IntentFilter("pull_notifications_update_broadcast"));
            userUpdateReceiver = new UserUpdateReceiver();
            registerReceiver(userUpdateReceiver, new IntentFilter("user_update_broadcast"));
            handleDeepLink(getIntent());
        } catch (Exception e) {

        }

    }

    /**
     * Refreshes the toolbar only when request 201 returns data whose "login" extra equals 10;
     * every other result is passed to the superclass and otherwise ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 201 && data != null && data.getIntExtra("login", 0) == 10) {
                setupToolbar();
            }
        } catch (Exception e) {
            new ErrorReportTask(getApplicationContext(), e, "YOUR_APP_ID",
                    "YOUR_APP_SECRET", MainMenuTypeThree.class.getSimpleName()).execute();
        }
    }

    /**
     * Clears session flags and the static gallery state, which outlive this activity, so that the
     * next launch begins with products not loaded and no page tag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sessionManager.setSessionActive(false);
        sessionManager.setSessionStarted(false);
        GalleryFragment.productsLoaded = false;
        GalleryFragment.productsCached = false;
        GalleryFragment.currentPageTag = "";
        SessionCache.isOfflineMode = false;
        if (shouldClearLaunchFlag) {
            saveStringPreference("is_first_launch", "next_launch");
        }
        // unregisterReceiver throws for a receiver that was never registered, for example when
        // onCreate failed before registering it, and the empty catch absorbs that.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pullNotificationReceiver);
            unregisterReceiver(userUpdateReceiver);
        } catch (Exception e) {

        }
    }

    /**
     * Runs feature and deep-link handling again for a reused activity. Passing newIntent as true
     * keeps tabHistory as it is, and the pager is then moved to selectedTab even when the intent
     * is null.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            isFreshLaunch = true;
            handleFeatureIntent(intent, true);
            handleDeepLink(intent);
        }
        viewPager.setCurrentItem(selectedTab);
        AnalyticsLogger.log("selected tab", String.valueOf(selectedTab));

    }

    /**
     * First applies a pending cart change to the tab badge, then refreshes the current fragment,
     * then reports a screen view for the fragment cached at currentTab.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before onRefresh runs, so each cart change updates the badge once.
        if (sessionManager.isCartChanged()) {
            sessionManager.setCartChanged(false);
            onRefresh();
        }
        refreshCurrentFragment();
        try {
            // Each branch sends the same kind of event: a feature name tag, the "screens" action
            // and the platform macro. Gallery and Home fragments both report the home tag, and
            // fragment types not listed here send nothing.
            if (pagerAdapter != null) {
                Fragment current_fragment = pagerAdapter.getCachedFragment(currentTab);
                if (current_fragment instanceof CartFragment || current_fragment instanceof CartFragment2) {
                    JSONObject jsonObject = new JSONObject();
                    String cart_analytics_tag = getResources().getString(R.string.tag_analytics_cart);
                    jsonObject.put(getString(R.string.tag_analytics_feature_name), cart_analytics_tag);
                    jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
                    themeHelper.trackAnalytics(map, jsonObject);

                } else if (current_fragment instanceof GalleryFragment) {
                    JSONObject jsonObject = new JSONObject();
                    String home_analytics_tag = getResources().getString(R.string.tag_analytics_home);
                    jsonObject.put(getString(R.string.tag_analytics_feature_name), home_analytics_tag);
                    jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
                    themeHelper.trackAnalytics(map, jsonObject);
                } else if (current_fragment instanceof HomeFragment) {
                    JSONObject jsonObject = new JSONObject();
                    String home_analytics_tag = getResources().getString(R.string.tag_analytics_home);
                    jsonObject.put(getString(R.string.tag_analytics_feature_name), home_analytics_tag);
                    jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
                    themeHelper.trackAnalytics(map, jsonObject);
                } else if (current_fragment instanceof CategoryFragment2 || current_fragment instanceof CategoryFragment3) {
                    JSONObject jsonObject = new JSONObject();
                    String category_analytics_tag = getResources().getString(R.string.tag_analytics_category);
                    jsonObject.put(getString(R.string.tag_analytics_feature_name), category_analytics_tag);
                    jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
                    themeHelper.trackAnalytics(map, jsonObject);
                } else if (current_fragment instanceof MorePageFragment) {
                    JSONObject jsonObject = new JSONObject();
                    String more_analytics_tag = getResources().getString(R.string.tag_analytics_more);
                    jsonObject.put(getString(R.string.tag_analytics_feature_name), more_analytics_tag);
                    jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
                    themeHelper.trackAnalytics(map, jsonObject);
                } else if (current_fragment instanceof WishListFragment) {
                    JSONObject jsonObject = new JSONObject();
                    String favorite_analytics_tag = getResources().getString(R.string.tag_analytics_favorite);
                    jsonObject.put(getString(R.string.tag_analytics_feature_name), favorite_analytics_tag);
                    jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
                    themeHelper.trackAnalytics(map, jsonObject);
                } else if (current_fragment instanceof ProfileFragment || current_fragment instanceof ProfileFragment2) {
                    JSONObject jsonObject = new JSONObject();
                    String profile_analytics_tag = getResources().getString(R.string.tag_analytics_my_profile);
                    jsonObject.put(getString(R.string.tag_analytics_feature_name), profile_analytics_tag);
                    jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
                    themeHelper.trackAnalytics(map, jsonObject);
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, appKey, appSecret, "").execute();

        }

    }

    /**
     * syncState matches the toolbar's drawer icon to the drawer's restored open or closed state.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * An open drawer is closed first and the tab is left unchanged. Otherwise the front history
     * entry is popped and the pager returns to the next one. Example: history [2, 0] becomes [0]
     * and shows tab 0; a second back press leaves [] and finishes the activity with the
     * left-to-right animation.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(drawerPanel);

        } else {

            if (tabHistory.size() > 0) {
                tabHistory.remove(0);
            }
            if (tabHistory.size() > 0) {
                viewPager.setCurrentItem(tabHistory.get(0));
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.enter_left_to_right, R.anim.exit_left_to_right);

            }
            isFreshLaunch = false;
        }
    }

    /**
     * Tabs can only be built once the service is bound. A missing currency triggers request 14,
     * whose reply handleMenuReply handles, and the launch intent is then handled with newIntent
     * set to false.
     */
    @Override
    protected void onServiceBound(ComponentName className, IBinder service) {
        setupMenuTabs();
        Intent intent = getIntent();
        if (TextUtils.isEmpty(AppConfig.clientInfo.getCurrency())) {
            sendMessage(14, null);
        }
        if (intent != null) {
            handleFeatureIntent(intent, false);

        }
    }

    /**
     * Looks up the fragment registered under the "more" feature id, casts it to MoreMenuFragment
     * and reloads it. A null adapter or a failed cast ends in the error report.
     */
    @Override
    public void refreshMoreFragment() {
        try {
            Fragment fragment = pagerAdapter.getFragmentByFeatureId(getString(R.string.config_shop_more));
            if (fragment != null) {
                MoreMenuFragment moreFragment = (MoreMenuFragment) fragment;
                moreFragment.loadData();
            }
        } catch (Exception e) {
            new ErrorReportTask(MainMenuTypeThree.this, e, "YOUR_APP_ID",
                    "YOUR_APP_SECRET", MainMenuTypeThree.class.getSimpleName()).execute();
        }
    }

    /**
     * Reads feature_json from the intent. A feature hidden from the main menu opens in
     * MainActivityContainer; a visible one selects its tab. Missing app_feature_id or feature_id
     * keys throw, and the exception is reported.
     */
    private void handleFeatureIntent(Intent intent, boolean newIntent) {
        try {
            if (intent.hasExtra("feature_json")) {
                Bundle bundle = intent.getExtras();
                String feature_json = bundle.getString("feature_json");
                boolean isHidden = false;
                if (!TextUtils.isEmpty(feature_json)) {
                    JSONObject featureObj = new JSONObject(feature_json);
                    String app_feature_id = featureObj.getString("app_feature_id");
                    String config_featureId = featureObj.getString("feature_id");
                    SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                    // The stored hide configuration holds an app_feature_ids array. The feature
                    // counts as hidden when its app_feature_id matches any entry, ignoring case,
                    // and an empty preference means nothing is hidden.
                    String hisidDeginJson = pref.getString("hide_in_mainmenu_v2", "");
                    if (!TextUtils.isEmpty(hisidDeginJson)) {
                        JSONObject hideConfigJson = new JSONObject(hisidDeginJson);
                        if (hideConfigJson.has("app_feature_ids")) {
                            JSONArray app_feature_ids = hideConfigJson.getJSONArray("app_feature_ids");
                            for (int i = 0; i < app_feature_ids.length(); i++) {
                                String appFeatureId = app_feature_ids.getString(i);
                                if (app_feature_id.equalsIgnoreCase(appFeatureId)) {
                                    isHidden = true;
                                    break;
                                }
                            }
                        }

                    }


                    boolean isOpenedInHostScreen = false;
                    // Hidden features are tagged with a container_id chosen by their feature_id
                    // before the container activity starts. A feature_id that matches no branch is
                    // sent without a container_id.
                    if (isHidden && !TextUtils.isEmpty(config_featureId)) {
                        if (getString(R.string.config_shop_more).equalsIgnoreCase(config_featureId)) {
                            featureObj.put("container_id", "7");

                        } else if (getString(R.string.config_shop_profile).equalsIgnoreCase(config_featureId)) {
                            featureObj.put("container_id", "5");

                        } else if (getString(R.string.config_shop_cart).equalsIgnoreCase(config_featureId)) {
                            featureObj.put("container_id", "2");

                        } else if (getString(R.string.config_shop_categories).equalsIgnoreCase(config_featureId)) {
                            featureObj.put("isSubcategory", false);
                            featureObj.put("container_id", "CONTAINER_CATEGORY");

                        } else if (getString(R.string.config_shop_home).equalsIgnoreCase(config_featureId)) {
                            featureObj.put("container_id", "8");
                        } else if ("31".equalsIgnoreCase(config_featureId)) {
                            featureObj.put("container_id", "31");
                        } else if (getString(R.string.config_shop_fav).equalsIgnoreCase(config_featureId)) {
                            featureObj.put("container_id", "CONTAINER_WISHLIST");
                        }
                        Intent intentObj = new Intent(getApplicationContext(), MainActivityContainer.class);
                        intentObj.putExtra("feature_details", featureObj.toString());
                        startActivity(intentObj);
                        isOpenedInHostScreen = true;
                    }

                    if (!isOpenedInHostScreen) {
                        if (featureObj.has("menu_position")) {
                            // For the launch intent, the seeded front entry is replaced by the
                            // feature's position. Example: history [0] and menu_position 3 become
                            // [] and then [3], so a back press from that tab finishes the
                            // activity. Reused intents leave the history to onPositionSelected.
                            if (!newIntent) {
                                tabHistory.remove(0);
                            }
                            int menuPosition = featureObj.getInt("menu_position");
                            selectTab(menuPosition);
                            if (!newIntent) {
                                tabHistory.add(0, menuPosition);
                            }

                            openedFromMenu = true;
                            AnalyticsLogger.log("Menu position", String.valueOf(menuPosition));
                            featureObj.getString("feature_id");
                        }
                        // pendingFeatureId is updated whenever feature_id is present, even if
                        // menu_position is absent and no tab was selected.
                        if (featureObj.has("feature_id")) {
                            pendingFeatureId = featureObj.getString("feature_id");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            new ErrorReportTask(MainMenuTypeThree.this, ex, appKey, appSecret, "").execute();
            ex.printStackTrace();
        }
    }

    /**
     * Scans tabFeatures in pager order and returns the index of the first entry whose feature_id
     * matches, ignoring case. Example: ids [home, cart, more] with "CART" give 1. It returns -1
     * when nothing matches or the scan throws.
     */
    public int findTabIndex(String identifier) {
        int position = -1;
        try {
            for (int i = 0; i < tabFeatures.length(); i++) {
                JSONObject object = tabFeatures.getJSONObject(i);
                if (object.has("feature_id")) {
                    String featureId = object.getString("feature_id");
                    if (identifier.equalsIgnoreCase(featureId)) {
                        return i;
                    }
                }
            }
        } catch (Exception ex) {
            new ErrorReportTask(MainMenuTypeThree.this, ex, "YOUR_APP_ID", "YOUR_APP_SECRET", MainMenuTypeThree.class.getSimpleName()).execute();
        }
        return position;
    }

    /**
     * Copies the theme menu into tabFeatures, creates the pager adapter and attaches the tab
     * strip, then sets the title from the selected tab. An empty menu makes the title lookup
     * throw, which is reported.
     */
    private void setupMenuTabs() {
        try {
            menuConfig = themeHelper.getMenuArray();
            int menuLength = menuConfig.length();
            if (menuLength != tabCount) {
                // tabCount is synced to the real menu length so that the copy loop covers every
                // entry and selectTab bounds-checks against real tabs.
                tabCount = menuLength;
            }
            for (int i = 0; i < tabCount; i++) {
                JSONObject tabObject = menuConfig.getJSONObject(i);
                tabFeatures.put(tabObject);

            }
            pagerAdapter = new FeaturePagerAdapter(getSupportFragmentManager(), this, tabFeatures);
            viewPager.setAdapter(pagerAdapter);
            tabFeatures.getJSONObject(selectedTab).getString("feature_id");
            tabLayout.setViewPager(viewPager);
            setActionBarTitle(tabFeatures.getJSONObject(selectedTab).getString("feature_name"));
            Fragment currentFragment = pagerAdapter.getCachedFragment(selectedTab);
            // The cached fragment is told to load its data only when the first tab is selected.
            // The type checks run in order and stop at the first match, with CategoryFragment
            // checked last.
            if (selectedTab == 0) {
                if (currentFragment instanceof CartFragment) {
                    CartFragment cartFragment = (CartFragment) currentFragment;
                    cartFragment.loadData();
                } else if (currentFragment instanceof CartFragment2) {
                    CartFragment2 cartFragment = (CartFragment2) currentFragment;
                    cartFragment.loadData();
                } else if (currentFragment instanceof GalleryFragment) {
                    GalleryFragment homeFragment = (GalleryFragment) currentFragment;
                    homeFragment.loadData();
                } else if (currentFragment instanceof HomeFragment) {
                    HomeFragment homeFragment = (HomeFragment) currentFragment;
                    homeFragment.loadData();
                } else if (currentFragment instanceof CategoryFragment2) {
                    CategoryFragment2 categoryFragment = (CategoryFragment2) currentFragment;
                    categoryFragment.loadData();
                } else if (currentFragment instanceof CategoryFragment3) {
                    CategoryFragment3 categoryFragment = (CategoryFragment3) currentFragment;
                    categoryFragment.loadData();
                } else if (currentFragment instanceof MorePageFragment) {
                    MorePageFragment morePageFragment = (MorePageFragment) currentFragment;
                    morePageFragment.loadData();
                } else if (currentFragment instanceof WishListFragment) {
                    WishListFragment wishListFragment = (WishListFragment) currentFragment;
                    wishListFragment.loadData();
                } else if (currentFragment instanceof CategoryFragment) {
                    CategoryFragment categoryFragment = (CategoryFragment) currentFragment;
                    categoryFragment.loadData();
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(MainMenuTypeThree.this, e, "YOUR_APP_ID", "YOUR_APP_SECRET", MainMenuTypeThree.class.getSimpleName()).execute();
        }
    }

    /**
     * The toggle listens to drawer open and close events and drives the toolbar's drawer icon; the
     * `toolbar` it uses comes from the base activity.
     */
    private void setupDrawerToggle() {
        drawerToggle = new ThreeDrawerToggleListener(this, this, drawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
    }

    /**
     * Maps a feature id to an analytics tag: home, categories and cart map directly, and any other
     * id maps to "more". For profile, the my-profile tag is used only when the native profile
     * preference is on and the account settings are non-empty and not disabled; otherwise the
     * favorite tag is used.
     */
    final void logScreenAnalytics(String screenName, String featureId) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put(getString(R.string.tag_analytics_macro_screen_name), screenName);
            String featureTag = getString(R.string.tag_analytics_home);
            if (featureId.equalsIgnoreCase(getString(R.string.config_shop_home))) {
                featureTag = getString(R.string.tag_analytics_home);
            } else if (featureId.equalsIgnoreCase(getString(R.string.config_shop_categories))) {
                featureTag = getString(R.string.tag_analytics_category);
            } else if (featureId.equalsIgnoreCase(getString(R.string.config_shop_profile))) {
                if (prefs2.getBoolean(getString(R.string.tag_isNativeMyProfile), false)) {
                    String customerAccountSettings = Utility.getInstance(this).getCustomerAccountSettings();
                    if (!TextUtils.isEmpty(customerAccountSettings)
                            && !customerAccountSettings.equalsIgnoreCase(getApplicationContext().getString(R.string.disabled))) {
                        featureTag = getString(R.string.tag_analytics_my_profile);
                    } else {
                        featureTag = getString(R.string.tag_analytics_favorite);
                    }
                } else {
                    featureTag = getString(R.string.tag_analytics_favorite);
                }
            } else if (featureId.equalsIgnoreCase(getString(R.string.config_shop_cart))) {
                featureTag = getString(R.string.tag_analytics_cart);
            } else {
                featureTag = getString(R.string.tag_analytics_more);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(getString(R.string.tag_analytics_feature_name), featureTag);
            jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            themeHelper.trackAnalytics(map, jsonObject);
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientInfo.getApp_id(), "",
                    MainMenuTypeThree.class.getSimpleName()).execute();
        }
    }

    /**
     * Binds drawer rows from LayoutModel items and routes taps through openCategory. The level
     * "sub" marks nested rows, and depth is compared with the theme's submenu_levels to decide
     * whether a row shows an expand arrow.
     */
    class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuItemHolder> {
        private ArrayList<LayoutModel> layouts;
        CategoryModel parentCategory;
        int depth;
        ThemeModel theme;
        Context context;
        CategoryConfigModel config;
        String level;
        String tag = "";
        PlobalFunctions featureStore;
        final MainMenuTypeThree mainMenu = MainMenuTypeThree.this;

        public MenuAdapter(final Context context, ArrayList<LayoutModel> layouts, String level, int depth, ThemeModel theme, CategoryConfigModel parentTheme, CategoryModel parentCategory, String tag) {
            this.layouts = layouts;
            this.context = context;
            this.parentCategory = parentCategory;
            this.level = level;
            this.tag = tag;
            this.theme = theme;
            this.depth = depth;
            this.config = parentTheme;
            this.featureStore = PlobalFunctions.getInstance(context);
        }

        @Override
        public int getItemCount() {
            // A null or empty list yields zero rows.
            if (layouts != null && layouts.size() > 0) {
                return layouts.size();
            }

            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_type_menu, null);
            MenuItemHolder holder = new MenuItemHolder(view);
            return holder;
        }

        public class MenuItemHolder extends RecyclerView.ViewHolder {
            ImageView arrowIcon;
            TextView titleView, badgeView;
            View itemRoot;
            RecyclerView subList;
            View divider;
            RelativeLayout badgeContainer;

            public MenuItemHolder(View itemView) {
                super(itemView);
                this.itemRoot = itemView;
                arrowIcon = (ImageView) itemView.findViewById(R.id.arrowIcon);
                titleView = (TextView) itemView.findViewById(R.id.menuTitle);
                badgeView = (TextView) itemView.findViewById(R.id.badgeView);
                subList = (RecyclerView) itemView.findViewById(R.id.listView);
                divider = itemView.findViewById(R.id.divider);
                badgeContainer = (RelativeLayout) itemView.findViewById(R.id.badgeContainer);
            }
        }

        /**
         * Styles one drawer row and sets its badge and arrow. Any exception, such as an unparsable
         * theme color, is swallowed, which can leave the row only partly bound.
         */
        @Override
        public void onBindViewHolder(MenuItemHolder holder, int position) {
            LinkedHashMap<String, CategoryModel> tags_AppFeatures = new LinkedHashMap<String, CategoryModel>();
            try {
                final CategoryModel category = layouts.get(position).getCategoryModel();
                holder.titleView.setTextColor(Color.parseColor(theme.getText_color()));
                holder.titleView.setText(category.getCategory_name());
                // Top-level rows are bold. Sub rows use the regular face, show a divider and draw
                // their text at alpha 128 of 255, which is about half opacity.
                if (!level.equals("sub")) {
                    holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);

                } else {
                    holder.titleView.setTypeface(Typeface.DEFAULT);
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.titleView.setTextColor(holder.titleView.getTextColors().withAlpha(128));
                }
                // A badge appears only on feature_link rows whose stored feature JSON has
                // feature_id "31". Its number is AppConfig.activeTabIndex, and a value of 0 hides
                // it, as do all other row types.
                if (!TextUtils.isEmpty(category.getCategoryType()) && category.getCategoryType().equalsIgnoreCase("feature_link")) {
                    String jsonResult = featureStore.getFeatureJson(category.getCategory_id());
                    if (!TextUtils.isEmpty(jsonResult)) {
                        JSONObject jsonObject = new JSONObject(jsonResult);
                        String featureCode = jsonObject.getString("feature_id");
                        if (featureCode.equals("31")) {

                            if (AppConfig.activeTabIndex == 0) {
                                holder.badgeView.setVisibility(View.GONE);
                            } else {
                                holder.badgeView.setText(String.valueOf(AppConfig.activeTabIndex));
                                holder.badgeView.setVisibility(View.VISIBLE);
                                Drawable badgeBackground = getResources().getDrawable(R.drawable.menu_badge);
                                // SRC_ATOP tints the badge drawable while keeping its shape's
                                // transparency.
                                badgeBackground.setColorFilter(featureStore.getBadgeColor(featureCode), PorterDuff.Mode.SRC_ATOP);
                                holder.badgeView.setTextColor(featureStore.getBadgeTextColor(featureCode));
                                holder.badgeView.setBackground(badgeBackground);
                            }
                        } else {
                            holder.badgeView.setVisibility(View.GONE);

                        }
                    } else {
                        holder.badgeView.setVisibility(View.GONE);

                    }
                } else {
                    holder.badgeView.setVisibility(View.GONE);

                }

                // The click listener gets the row's category, position and holder, plus a tag map
                // that is created empty for each bind.
                holder.itemView.setOnClickListener(new CategoryItemClickListener(this, category, tags_AppFeatures, position, holder));
                // The arrow is shown only when subcategories exist and the theme allows deeper
                // levels. Example: depth 0 with submenu_levels 2 shows it, and depth 2 with
                // submenu_levels 2 does not.
                if (category.getSubCategorieLayoutModels() != null && theme.getSubmenu_levels() > depth) {
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                    holder.arrowIcon.setColorFilter(Color.parseColor(theme.getIcon_color()));
                }

            } catch (Exception e) {

            }
        }


        /**
         * Closes the drawer, then routes the tapped category. Rows with subcategories open a
         * category container; otherwise the category type decides the target screen. The slide
         * animation is applied after every route, including routes that launch nothing.
         */
        public void openCategory(Context context, CategoryModel category_object_list, CategoryConfigModel config) {
            String types = category_object_list.getCategoryType();

            CategoryModel category = category_object_list;
            CategoryConfigModel parentTheme = config;

            onSessionStateChanged(false);
            try {
                // The container receives the subcategory list and a config bundled under "TAG".
                // The config is built from the category's own configuration layered on the parent
                // theme, or is the parent theme when the category has none.
                if (category.getSubCategorieLayoutModels() != null && category.getSubCategorieLayoutModels().size() > 0) {

                    JSONObject object = new JSONObject();
                    object.put("feature_name", category.getCategory_name());
                    object.put("isSubcategory", false);
                    object.put("container_id", "CONTAINER_CATEGORY");

                    Intent intent = new Intent(context.getApplicationContext(), MainActivityContainer.class);
                    intent.putExtra("feature_details", object.toString());
                    Bundle b = new Bundle();
                    b.putParcelableArrayList(context.getString(R.string.list), category.getSubCategorieLayoutModels());

                    if (!TextUtils.isEmpty(category.getConfigurationJsonObject())) {
                        JSONObject configJsonObject = new JSONObject(category.getConfigurationJsonObject());
                        DynamicLayoutUtility instance = DynamicLayoutUtility.getInstance();
                        CategoryConfigModel categoryConfig = instance.getCategoryThemeConfig(configJsonObject, parentTheme);
                        b.putParcelable(context.getString(R.string.config), categoryConfig);
                    } else {
                        b.putParcelable(context.getString(R.string.config), parentTheme);
                    }

                    intent.putExtra("TAG", b);
                    context.startActivity(intent);
                } else {
                    // Category and group rows both open ProductActivity with the id, title and
                    // model. Product rows convert the category into a product model for the
                    // details screen.
                    if (types.equalsIgnoreCase(context.getString(R.string.category))) {
                        Intent intent = new Intent(context, ProductActivity.class);
                        intent.putExtra("ID", category.getCategory_id());
                        intent.putExtra(context.getString(R.string.title), category.getCategory_name());
                        intent.putExtra(context.getString(R.string.categorymodel), category);
                        context.startActivity(intent);

                    } else if (types.equalsIgnoreCase(context.getString(R.string.product))) {
                        try {
                            Intent intent = new Intent(context, ProductDetailsActivity.class);
                            intent.putExtra("TAG", shopData.productFromCategory(category));
                            intent.putExtra("ID", 0);
                            context.startActivity(intent);
                        } catch (Exception ex) {
                            new ErrorReportTask(context, ex, "YOUR_APP_ID",
                                    "YOUR_APP_SECRET", this.getClass().getSimpleName()).execute();
                        }


                    } else if (types.equalsIgnoreCase(context.getString(R.string.webview))) {
                        // The URL comes from the category tags and opens in a Custom Tab that uses
                        // the toolbar color. Empty tags launch nothing, and the context must be an
                        // Activity for launchUrl.
                        String url = "";
                        try {
                            String tags = category.getTags();
                            if (!TextUtils.isEmpty(tags)) {
                                PlobalFunctions functions = PlobalFunctions.getInstance(context.getApplicationContext());
                                url = functions.getUrlFromTags(tags);
                                Uri uri = Uri.parse(url);
                                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                builder.setToolbarColor(functions.getToolbarColor());

                                builder.setShowTitle(true);
                                builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_arrow_back_black_24dp_baseline));
                                builder.enableUrlBarHiding();

                                CustomTabsIntent customTabsIntent = builder.build();
                                customTabsIntent.launchUrl((Activity) context, uri);
                            }
                        } catch (Exception ex) {
                            new ErrorReportTask(context, ex, "YOUR_APP_ID",
                                    "YOUR_APP_SECRET", this.getClass().getSimpleName()).execute();
                        }


                    } else if (types.equalsIgnoreCase("group")) {
                        Intent intent = new Intent(context, ProductActivity.class);

                        intent.putExtra("ID", category.getCategory_id());
                        intent.putExtra(context.getString(R.string.title), category.getCategory_name());
                        intent.putExtra(context.getString(R.string.categorymodel), category);

                        context.startActivity(intent);

                    } else if (types.equalsIgnoreCase("app_feature")) {

                        // The category id is a slash-separated path: the first segment names the
                        // stored feature, and the rest walk down its elements_json. Example:
                        // "abc/sections/2" loads feature abc, steps to elements_json.sections,
                        // then to item 2 of that array.
                        PlobalFunctions functions = PlobalFunctions.getInstance(this.context);

                        String tags = category.getCategory_id();
                        String[] parts = tags.split("/");
                        String jsonResult = functions.getFeatureJson(parts[0]);

                        if (!TextUtils.isEmpty(jsonResult)) {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            DynamicLayoutUtility dynamicInstance = DynamicLayoutUtility.getInstance();

                            try {
                                JSONObject features_json = jsonObject.getJSONObject("elements_json");
                                String featureId = jsonObject.getString("feature_id");
                                Object obj = features_json;

                                // walk the path parts down the category elements
                                for (int j = 1; j < parts.length; j++) {
                                    // The walk happens only for the categories feature; for any
                                    // other feature, obj stays as elements_json. On the first
                                    // step, a theme found at that key replaces the parent theme,
                                    // and each object passed through layers its own
                                    // "configuration" on top.
                                    if (featureId.equals(this.context.getString(R.string.config_shop_categories))) {
                                        if (j == 1 && !features_json.isNull(parts[j]) && features_json.get(parts[j]) instanceof JSONObject) {
                                            parentTheme = dynamicInstance.getCategoryThemeConfig(features_json.getJSONObject(parts[1]), null);
                                        }
                                        if (obj instanceof JSONObject) {
                                            JSONObject contentValues = (JSONObject) obj;
                                            obj = contentValues.get(parts[j]);
                                            if (!contentValues.isNull("configuration")) {
                                                parentTheme = dynamicInstance.getCategoryThemeConfig(contentValues.getJSONObject("configuration"), parentTheme);
                                            }
                                        } else if (obj instanceof JSONArray) {
                                            JSONArray contentJsonArray = (JSONArray) obj;
                                            // Only all-digit segments index into an array; any
                                            // other segment leaves obj where it is.
                                            if (parts[j].matches("[0-9]+")) {
                                                obj = contentJsonArray.get(Integer.parseInt(parts[j]));
                                            }
                                        }
                                    }
                                }

                                // An object becomes one category model and an array uses the first
                                // element's model; any walk or parse error is printed and nothing
                                // opens.
                                if (obj instanceof JSONObject) {
                                    category = dynamicInstance.getCategoryType(this.context.getApplicationContext(), 0, (JSONObject) obj, "-1");
                                } else if (obj instanceof JSONArray) {
                                    JSONArray contentJsonArray = (JSONArray) obj;
                                    category = ((LayoutModel) dynamicInstance.getCategoryElementsList(this.context, contentJsonArray, "-1").get(0)).getCategoryModel();
                                }

                                shopData.openCategory(this.context, category, parentTheme, "", "", "");

                            } catch (Exception Ex) {
                                Ex.printStackTrace();
                            }
                        }


                    } else if (types.equalsIgnoreCase("feature_link")) {

                        try {
                            String jsonResult = featureStore.getFeatureJson(category.getCategory_id());
                            if (!TextUtils.isEmpty(jsonResult)) {
                                JSONObject jsonObject = new JSONObject(jsonResult);
                                JSONArray hiddenFeatures = featureStore.getHiddenFeatures();
                                SharedPreferences pref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                                String hisidDeginJson = pref.getString("hide_in_mainmenu_v2", "");
                                if (hiddenFeatures.length() > 0) {
                                    JSONObject hiddenFeature = new JSONObject();
                                    String appFeatureId = jsonObject.getString("app_feature_id");
                                    String configFaetureId = jsonObject.getString("feature_id");
                                    boolean isHidden = false;
                                    if (!TextUtils.isEmpty(hisidDeginJson)) {
                                        JSONObject hideConfigJson = new JSONObject(hisidDeginJson);
                                        if (hideConfigJson.has("app_feature_ids")) {
                                            JSONArray app_feature_ids = hideConfigJson.getJSONArray("app_feature_ids");
                                            for (int i = 0; i < app_feature_ids.length(); i++) {
                                                String app_feature_id = app_feature_ids.getString(i);
                                                if (appFeatureId.equalsIgnoreCase(app_feature_id)) {
                                                    isHidden = true;
                                                    break;
                                                }
                                            }
                                        }

                                    }
                                    if (isHidden) {
                                        hiddenFeature = featureStore.getFeatureDetails(appFeatureId);
                                        // An empty app_feature_id falls back to selecting the tab
                                        // instead of opening a container.
                                        if (!TextUtils.isEmpty(appFeatureId)) {
                                            if (getString(R.string.config_shop_more).equalsIgnoreCase(configFaetureId)) {
                                                hiddenFeature.put("container_id", "7");

                                            } else if (getString(R.string.config_shop_profile).equalsIgnoreCase(configFaetureId)) {
                                                hiddenFeature.put("container_id", "5");

                                            } else if (getString(R.string.config_shop_cart).equalsIgnoreCase(configFaetureId)) {
                                                hiddenFeature.put("container_id", "2");

                                            } else if (getString(R.string.config_shop_categories).equalsIgnoreCase(configFaetureId)) {
                                                hiddenFeature.put("isSubcategory", false);
                                                hiddenFeature.put("container_id", "CONTAINER_CATEGORY");

                                            } else if (getString(R.string.config_shop_home).equalsIgnoreCase(configFaetureId)) {
                                                hiddenFeature.put("container_id", "8");

                                            } else if (getString(R.string.config_shop_image_gallery).equalsIgnoreCase(configFaetureId)) {
                                                hiddenFeature.put("container_id", "CONTAINER_IMAGES_GRID");

                                            } else if ("31".equalsIgnoreCase(configFaetureId)) {
                                                hiddenFeature.put("container_id", "31");
                                            } else if (getString(R.string.config_shop_fav).equalsIgnoreCase(configFaetureId)) {
                                                hiddenFeature.put("container_id", "CONTAINER_WISHLIST");

                                            }

                                            Bundle bundle = new Bundle();
                                            bundle.putString("app_details", shopData.getAppInfoJson(getApplicationContext()).toString());
                                            bundle.putString("feature_details", hiddenFeature.toString());
                                            bundle.putString("app_feature_id", appFeatureId);

                                            Intent intent = new Intent(context.getApplicationContext(), MainActivityContainer.class);
                                            intent.putExtra("feature_details", hiddenFeature.toString());
                                            context.startActivity(intent);
                                        } else {
                                            int menuPositon = jsonObject.getInt("menu_position");
                                            String title = jsonObject.getString("feature_name");
                                            setActionBarTitle(title);
                                            selectTab(menuPositon);
                                            onSessionStateChanged(false);
                                        }

                                    } else {
                                        int menuPositon = jsonObject.getInt("menu_position");
                                        String title = jsonObject.getString("feature_name");
                                        setActionBarTitle(title);
                                        selectTab(menuPositon);
                                        onSessionStateChanged(false);
                                    }

                                } else {
                                    int menuPositon = jsonObject.getInt("menu_position");
                                    String title = jsonObject.getString("feature_name");
                                    setActionBarTitle(title);
                                    selectTab(menuPositon);
                                    onSessionStateChanged(false);
                                }

                            }
                        } catch (Exception e) {

                        }

                    }

                }
            } catch (Exception ex) {
                new ErrorReportTask(context, ex, "YOUR_APP_ID",
                        "YOUR_APP_SECRET", MainMenuTypeThree.MenuAdapter.class.getSimpleName()).execute();

            }

            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

    }

    /**
     * Positions not below tabCount are ignored, so a stale menu_position cannot move the pager
     * past the last tab. Example: with 4 tabs, a request for 5 changes nothing.
     */
    private void selectTab(int selectedTab) {
        if (selectedTab < tabCount) {
            this.selectedTab = selectedTab;
            viewPager.setCurrentItem(this.selectedTab);
        }
    }

    /**
     * Created on the UI thread in onCreate, so replies are handled there. Reply codes 8, 14 and 23
     * go to the user-status, menu and login handlers; all others go to the default Handler.
     */
    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8:
                    handleUserStatus(msg);
                    break;
                case 14:
                    handleMenuReply(msg);
                    break;
                case 23:
                    handleLoginReply(msg);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * On a successful reply the pager moves to selectedTab, and that tab's name is logged only if
     * the index is inside tabFeatures.
     */
    private void handleMenuReply(Message msg) {
        try {
            Bundle data = msg.getData();
            boolean success = data.getBoolean("REQUEST_STATUS");
            if (success) {
                viewPager.setCurrentItem(selectedTab);
                if (menuConfig.length() > 0) {
                    if (tabFeatures.length() > selectedTab) {
                        JSONObject jsonObj = tabFeatures.getJSONObject(selectedTab);
                        System.out.println("menuJsonArray Detail-" + jsonObj.getString("feature_name"));
                    }
                }
            }
        } catch (Exception ex) {
            new ErrorReportTask(MainMenuTypeThree.this, ex, "YOUR_APP_ID", "YOUR_APP_SECRET", MainMenuTypeThree.class.getSimpleName()).execute();
        }
    }

    /**
     * The loading dialog is dismissed whether or not the request succeeded. On success the cart
     * badge is refreshed, and the toolbar then shows either the logged-out state or the customer's
     * first name.
     */
    private void handleLoginReply(Message msg) {
        try {
            Bundle data = msg.getData();
            boolean success = data.getBoolean("REQUEST_STATUS");
            loadingDialog.dismiss();
            if (success) {
                onRefresh();
                // A missing or false logged-in flag counts as logged out: the Intercom user is
                // reset unless this is a preview app, the login label returns, and
                // "logout_broadcast" is sent to other receivers.
                if (!data.containsKey(getString(R.string.is_user_loged_in))
                        || !data.getBoolean(getString(R.string.is_user_loged_in))) {
                    if (!AppConfig.clientInfo.is_preview_app()) {
                        Intercom.client().logout();
                        Intercom.client().registerUnidentifiedUser();
                    }
                    logoutButton.setVisibility(View.GONE);
                    userNameView.setText(getString(R.string.login));

                    Intent intent = new Intent("logout_broadcast");
                    sendBroadcast(intent);
                } else {
                    userNameView.setText(SDKUtility.getCustomer().firstName);
                    logoutButton.setText(getString(R.string.logout));
                    logoutButton.setVisibility(View.VISIBLE);
                }

            }

        } catch (Exception ex) {

        }
    }

    /**
     * Acts only on replies tagged with the logged-in key. A logged-in reply shows the full name
     * and the logout label, and a logged-out reply hides the logout button; failures are
     * swallowed.
     */
    private void handleUserStatus(Message msg) {
        try {
            Bundle data = msg.getData();
            boolean requestSuccessful = data.getBoolean("REQUEST_STATUS");
            if (data.containsKey("TAG")) {
                String tag = data.getString("TAG");
                if (tag.equalsIgnoreCase(getString(R.string.is_user_loged_in))) {
                    if (data.getBoolean(getString(R.string.is_user_loged_in))) {
                        logoutButton.setText(getString(R.string.logout));
                        userNameView.setVisibility(View.VISIBLE);
                        userNameView.setText(SDKUtility.getCustomer().firstName + " " + SDKUtility.getCustomer().lastName);
                    } else {
                        logoutButton.setVisibility(View.GONE);

                    }
                }

            }
        } catch (Exception ex) {

        }
    }


    /**
     * Only feature codes "31" and "27" have a tab badge. The tab strip child at the matching index
     * must be a RelativeLayout holding txtBadge, which shows AppConfig.activeTabIndex or hides
     * when that value is 0.
     */
    public void updateTabBadge(String featureCode, JSONObject data) {
        if (!TextUtils.isEmpty(featureCode)) {
            switch (featureCode) {
                case "31":
                case "27": {
                    int index = findTabIndex(featureCode);
                    if (index != -1) {
                        View view = tabLayout.getTabStripView().getChildAt(index);
                        if (view instanceof RelativeLayout) {
                            RelativeLayout container = (RelativeLayout) view;
                            TextView tvBadge = (TextView) container.findViewById(R.id.txtBadge);
                            int count = AppConfig.activeTabIndex;
                            if (count == 0) {
                                tvBadge.setVisibility(View.GONE);
                            } else {
                                tvBadge.setText(String.valueOf(count));
                                tvBadge.setVisibility(View.VISIBLE);

                            }

                        }
                    }
                    break;
                }
            }
        }
    }


    /**
     * Shows the floating live-stream view when the stored integration status is in_progress or
     * scheduled, or when live_sale_end_time (in seconds) is still ahead. Example: end 5000 against
     * a current time of 4000 shows it. An empty or invalid stored string throws, and the view
     * keeps its current state.
     */
    @Override
    protected void onLiveStreamingDisabled() {
        try {
            JSONObject livestremingObject = new JSONObject(prefs2.getString("livestreaming" + getString(R.string.integrations), ""));
            String status = "";
            boolean show = false;
            if (livestremingObject.has("status")) {
                status = livestremingObject.getString("status");
            }
            if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("in_progress")) {
                show = true;
            } else if (status.equalsIgnoreCase("scheduled")) {
                show = true;
            } else if (livestremingObject.has("live_sale_end_time")) {
                Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                long time = currentTime.getTimeInMillis() / 1000;
                if (livestremingObject.getLong("live_sale_end_time") > time) {
                    show = true;
                }
            }

            RelativeLayout view = (RelativeLayout) findViewById(R.id.streamhostview);
            if (show) {
                JSONObject livestremingextraObj = new JSONObject(prefs2.getString("livestreamingextra_details", ""));
                view.setVisibility(View.VISIBLE);
                RelativeLayout floatingContainer = (RelativeLayout) findViewById(R.id.floatingView);
                floatingContainer.setVisibility(View.VISIBLE);
                floatingContainer.bringToFront();
                floatingContainer.setOnClickListener(new ThreeLiveStreamClickListener(this));
                // Only "bottom-left" and "bottom-right" add placement rules; any other position
                // keeps the layout's default placement.
                if (livestremingextraObj.has("position")) {
                    String positionS = livestremingextraObj.getString("position");
                    switch (positionS) {
                        case "bottom-left":
                            view.setGravity(Gravity.START);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            view.setLayoutParams(params);
                            break;
                        case "bottom-right":
                            view.setGravity(Gravity.END);
                            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view.getLayoutParams();
                            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            view.setLayoutParams(params2);
                            break;
                    }
                }
            } else {
                view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A logged-in user with known customer data gets the full name and a visible logout button,
     * then returns early. Every other case, including login with no customer object, shows the
     * login label and hides logout.
     */
    public void setupToolbar() {
        try {

            if (Utility.getInstance(getApplicationContext()).IsUserLoggedIn()) {
                if (SDKUtility.getCustomer() != null) {
                    logoutButton.setVisibility(View.VISIBLE);
                    userNameView.setText(SDKUtility.getCustomer().firstName + " " + SDKUtility.getCustomer().lastName);
                    logoutButton.setText(getString(R.string.logout));
                    return;
                }
            }
            userNameView.setText(getString(R.string.login));
            logoutButton.setVisibility(View.GONE);

        } catch (Exception e) {
        }
    }

    /**
     * When a cart tab exists, its badge shows the cart item count. Example: 3 items show "3" and 0
     * items hide it. Without a cart tab, the strip is redrawn and the adapter is notified, with
     * the refresh-pending mark set before the notification and cleared after it.
     */
    @Override
    public void onRefresh() {
        try {
            int cartIndex = findTabIndex(getResources().getString(R.string.config_shop_cart));
            if (cartIndex != -1) {
                TextView badgeView = (TextView) ((RelativeLayout) tabLayout.getTabStripView().getChildAt(cartIndex))
                        .findViewById(R.id.txtBadge);
                ArrayList<ShoppingCartItem> cartItems = getCartItems();
                if (cartItems.size() > 0) {
                    badgeView.setVisibility(View.VISIBLE);
                    badgeView.setText(String.valueOf(cartItems.size()));
                } else {
                    badgeView.setVisibility(View.GONE);
                }
            } else {
                if (tabLayout != null) {
                    tabLayout.invalidate();
                }
                if (pagerAdapter != null) {
                    pagerAdapter.markRefreshPending();
                    pagerAdapter.notifyDataSetChanged();
                    pagerAdapter.clearRefreshPending();
                }
            }
        } catch (Exception ex) {
            new ErrorReportTask(MainMenuTypeThree.this, ex, "YOUR_APP_ID",
                    "YOUR_APP_SECRET", MainMenuTypeThree.class.getSimpleName()).execute();
        }
    }

    /**
     * Forwards only the feature name to the screen tracker.
     */
    final void trackScreen(String featureName, String featureId) {
        AnalyticsTracker.getInstance(this).trackScreen(this, featureName);
    }

    /**
     * Picks the refresh call from the current fragment's runtime type. A GalleryFragment is not
     * refreshed; it only sets the flag that onDestroy uses to store the next-launch value.
     */
    final void refreshCurrentFragment() {


        try {
            if (currentFragment != null) {
                if (currentFragment instanceof CartFragment) {

                    ((CartFragment) currentFragment).refreshCart();
                } else if (currentFragment instanceof CartFragment2) {
                    CartFragment2 cartFragment2 = (CartFragment2) currentFragment;
                    cartFragment2.refreshCart();
                } else if (currentFragment instanceof ProfileFragment) {

                    ((ProfileFragment) currentFragment).refreshProfile();
                } else if (currentFragment instanceof ProfileFragment2) {
                    ProfileFragment2 profileFragment2 = (ProfileFragment2) currentFragment;
                    profileFragment2.refreshProfile();
                } else if (currentFragment instanceof HomeFragment) {

                    ((HomeFragment) currentFragment).loadData();
                } else if (currentFragment instanceof GalleryFragment) {

                    shouldClearLaunchFlag = true;

                } else if (currentFragment instanceof ImageGalleryFragment) {
                    ImageGalleryFragment imageGalleryFragment = (ImageGalleryFragment) currentFragment;
                    imageGalleryFragment.refreshIfOnline();
                } else if (currentFragment instanceof PullNotificationsFragment) {
                    PullNotificationsFragment pullNotificationsFragment = (PullNotificationsFragment) currentFragment;
                    pullNotificationsFragment.onVisible();
                } else if (currentFragment instanceof WishListFragment) {
                    WishListFragment wishListFragment = (WishListFragment) currentFragment;
                    wishListFragment.loadData();
                }
            }
        } catch (Exception ex) {
            new ErrorReportTask(MainMenuTypeThree.this, ex, "YOUR_APP_ID",
                    "YOUR_APP_SECRET", MainMenuTypeThree.class.getSimpleName()).execute();

        }

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onEvent(String eventName, Bundle bundle) {

    }

    /**
     * Each position appears at most once. Example: history [2, 0] and selecting 0 remove it from
     * index 1, giving [2], then put it in front, giving [0, 2].
     */
    @Override
    public void onPositionSelected(int position) {
        // move the selected tab to the front of the back-navigation history
        for (int i = 0; i < tabHistory.size(); i++) {
            if (position == tabHistory.get(i)) {
                tabHistory.remove(i);
                break;
            }
        }
        tabHistory.add(0, position);
    }

    /**
     * Event names map to a profile action, and unknown names do nothing. The two "_35" events
     * refresh a ProfileFragment2; "user_profile_page" refreshes a ProfileFragment, and the non-35
     * address event updates the ProfileFragment's address.
     */
    @Override
    public void onResult(String eventName, Object obj) {
        int i;
        switch (eventName) {
            case "user_profile_page":
                i = 0;
                break;
            case "user_profile_page_35":
                i = 1;
                break;
            case "user_profile_page_update_address_35":
                i = 2;
                break;
            case "user_profile_page_update_address":
                i = 3;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                ProfileFragment profileFragment = (ProfileFragment) pagerAdapter.getFragmentByFeatureId(getResources().getString(R.string.config_shop_profile));
                if (profileFragment != null) {
                    profileFragment.updateProfile();
                }
                break;
            case 1:
            case 2:
                ProfileFragment2 profileFragmentV2 = (ProfileFragment2) pagerAdapter.getFragmentByFeatureId(getResources().getString(R.string.config_shop_profile));
                if (profileFragmentV2 != null) {
                    profileFragmentV2.updateProfile();
                }
                break;
            case 3:
                ProfileFragment profileFragment2 = (ProfileFragment) pagerAdapter.getFragmentByFeatureId(getResources().getString(R.string.config_shop_profile));
                if (profileFragment2 != null) {
                    profileFragment2.updateAddress();
                }
                break;

        }
    }

    /**
     * Looks up the fragment by app feature id and jumps to the page_position in its arguments.
     * "change_tab_to_home" falls back to tab 0 only if no jump happened, and null arguments throw
     * and are reported.
     */
    @Override
    public void onMessage(String featureName, String message) {
        try {
            if (pagerAdapter != null) {
                boolean isHandled = false;
                Fragment fragment = pagerAdapter.getFragmentByAppFeatureId(featureName);
                if (fragment != null) {
                    Bundle bundle = fragment.getArguments();
                    if (bundle.containsKey("page_position")) {
                        int position = bundle.getInt("page_position");
                        viewPager.setCurrentItem(position);
                        isHandled = true;
                    }
                }

                // For the profile feature, a disabled or empty account setting leads to the
                // WishListFragment branch; otherwise the profile fragment is told to show its wish
                // list.
                if (featureName.equalsIgnoreCase(getResources().getString(R.string.config_shop_profile)) && message.equalsIgnoreCase("change_tab_to_favourite")) {

                    String custAccountSettings = Utility.getInstance(this).getCustomerAccountSettings();
                    if (!TextUtils.isEmpty(custAccountSettings)) {
                        if (custAccountSettings.equalsIgnoreCase(this.getApplicationContext().getString(R.string.disabled))) {
                            WishListFragment wishListFragment = new WishListFragment();
                            wishListFragment.setScreenTitle("Favorite");
                        } else {
                            ((ProfileFragment) pagerAdapter.getFragmentByFeatureId(featureName)).showWishList();

                        }
                    } else {
                        WishListFragment wishListFragment = new WishListFragment();
                        wishListFragment.setScreenTitle("Favorite");

                    }
                }


                if (!isHandled && message.equalsIgnoreCase("change_tab_to_home")) {
                    viewPager.setCurrentItem(0);

                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
            new ErrorReportTask(MainMenuTypeThree.this, ex, "YOUR_APP_ID",
                    "YOUR_APP_SECRET", MainMenuTypeThree.class.getSimpleName()).execute();

        }

    }


    /**
     * Same routing as onMessage, but the fragment is found by feature id and the link string is
     * compared against the same commands.
     */
    @Override
    public void onLink(String featureName, String link) {
        try {
            if (pagerAdapter != null) {
                boolean isHandled = false;
                Fragment fragment = pagerAdapter.getFragmentByFeatureId(featureName);
                if (fragment != null) {
                    Bundle bundle = fragment.getArguments();
                    if (bundle.containsKey("page_position")) {
                        int position = bundle.getInt("page_position");
                        viewPager.setCurrentItem(position);
                        isHandled = true;
                    }
                }

                if (featureName.equalsIgnoreCase(getResources().getString(R.string.config_shop_profile)) && link.equalsIgnoreCase("change_tab_to_favourite")) {

                    String custAccountSettings = Utility.getInstance(this).getCustomerAccountSettings();
                    if (!TextUtils.isEmpty(custAccountSettings)) {
                        if (custAccountSettings.equalsIgnoreCase(this.getApplicationContext().getString(R.string.disabled))) {
                            WishListFragment wishListFragment = new WishListFragment();
                            wishListFragment.setScreenTitle("Favorite");
                        } else {
                            ((ProfileFragment) fragment).showWishList();

                        }
                    } else {
                        WishListFragment wishListFragment = new WishListFragment();
                        wishListFragment.setScreenTitle("Favorite");

                    }
                }


                if (!isHandled && link.equalsIgnoreCase("change_tab_to_home")) {
                    viewPager.setCurrentItem(0);

                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
            new ErrorReportTask(MainMenuTypeThree.this, ex, "YOUR_APP_ID",
                    "YOUR_APP_SECRET", MainMenuTypeThree.class.getSimpleName()).execute();

        }
    }

    /**
     * A fresh login refreshes the toolbar and opens the drawer; otherwise the drawer is closed if
     * it is open, which is how openCategory closes it before it navigates.
     */
    @Override
    public void onSessionStateChanged(boolean isLoggedInNow) {
        if (isLoggedInNow) {
            setupToolbar();
            drawerLayout.openDrawer(drawerPanel);
        } else {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(drawerPanel);
            }
        }
    }


    /**
     * Registered in onCreate for "user_update_broadcast"; each broadcast re-reads the login state
     * into the toolbar.
     */
    public class UserUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            setupToolbar();
        }
    }

    /**
     * Reads the stored drawer arrangement JSON. A non-empty object may show the login view and
     * builds the drawer list on the io scheduler, with the result delivered on the main thread. An
     * empty object {} disables the drawer, while an empty or invalid string throws and leaves the
     * panel as the caller set it.
     */
    private void loadDrawerArrangement() {
        DynamicLayoutUtility instance = DynamicLayoutUtility.getInstance();
        try {
            String drawerArrangement = prefs2.getString("drawer_arrangement", "");
            JSONObject jsonObj = new JSONObject(drawerArrangement);
            if (jsonObj.length() > 0) {
                if (jsonObj.has("show_loginview") && jsonObj.getBoolean("show_loginview") && !AppConfig.clientInfo.getCustomer_account().equals(getString(R.string.disabled))) {
                    loginView.setVisibility(View.VISIBLE);
                }
                instance.getDrawerArrangementList(MainMenuTypeThree.this, jsonObj).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new ThreeConfigSubscriber(MainMenuTypeThree.this));
                return;
            }
            setDrawerEnabled(false);
        } catch (Exception e) {
        }
    }

    /**
     * Enabling shows the panel and loads its contents. Disabling hides it and cannot recurse,
     * because the disabled branch does not call loadDrawerArrangement.
     */
    private void setDrawerEnabled(boolean enabled) {
        if (enabled) {
            drawerPanel.setVisibility(View.VISIBLE);
            loadDrawerArrangement();
        } else {
            drawerPanel.setVisibility(View.GONE);
            // lock the drawer closed
            drawerLayout.setDrawerLockMode(1, drawerPanel);
        }
    }

    /**
     * Handles targets in order. A live-streaming redirect opens that screen first. An external
     * target_url opens a Custom Tab and stops. An internal target_url may open both a product and
     * a collection, then stops. Otherwise the intent data, or a stored referrer URL, is parsed for
     * a products or collections path.
     */
    private void handleDeepLink(Intent intent) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
            if (intent != null) {
                String targetUrl;
                if (intent.hasExtra("target_url")) {
                    targetUrl = intent.getStringExtra("target_url");
                } else {
                    targetUrl = "";
                }
                if (intent.hasExtra("live_streaming_redirect")
                        && intent.getBooleanExtra("live_streaming_redirect", false)) {
                    startActivity(new Intent(this, LiveStreamingActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                // external links open in a custom tab
                if (!TextUtils.isEmpty(targetUrl)
                        && !targetUrl.contains(getString(R.string.deep_link_host))) {
                    Uri uri = Uri.parse(targetUrl);
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(themeHelper.getToolbarColor());
                    builder.setShowTitle(true);
                    builder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back_black_24dp_baseline));
                    builder.enableUrlBarHiding();
                    builder.build().launchUrl(this, uri);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return;
                }
                if (!TextUtils.isEmpty(targetUrl)) {
                    // The product and collection ids are read from the target_url path; each one
                    // launches its own screen, so a URL containing both opens two activities.
                    String productId = themeHelper.getPathValue(targetUrl, "products");
                    if (!TextUtils.isEmpty(productId)) {
                        Intent productIntent = new Intent(this, ProductDetailsActivity.class);
                        ProductModel model = new ProductModel();
                        model.setProduct_id(productId);
                        productIntent.putExtra("TAG", model);
                        productIntent.putExtra("ID", 0);
                        startActivity(productIntent);
                    }
                    String collectionId = themeHelper.getPathValue(targetUrl, "collections");
                    if (!TextUtils.isEmpty(collectionId)) {
                        Intent collectionIntent = new Intent(this, ProductActivity.class);
                        CategoryModel model = new CategoryModel();
                        model.setCategory_id(collectionId);
                        collectionIntent.putExtra(getString(R.string.categorymodel), model);
                        String title = themeHelper.getQueryValue(targetUrl, "title");
                        if (!TextUtils.isEmpty(title)) {
                            collectionIntent.putExtra(getString(R.string.title), title);
                        }
                        collectionIntent.putExtra("ID", model.getCategory_id());
                        startActivity(collectionIntent);
                    }
                    return;
                }
                Uri data = intent.getData();
                if (data == null) {
                    String referrerUrl = sharedPreferences.getString(getString(R.string.deeplink_referrer_url), "");
                    AnalyticsLogger.log("Deeplinking",
                            "goToDeepLinkedScreen ->  data == null -> deeplink_referrer_url - " + referrerUrl);
                    if (!TextUtils.isEmpty(referrerUrl)) {
                        data = Uri.parse(referrerUrl);
                    }
                }
                if (data != null) {
                    AnalyticsLogger.log("Deeplinking", "Deeplinking url = " + data.toString());
                    List<String> pathSegments = data.getPathSegments();
                    data.getLastPathSegment();
                    data.getPath();
                    data.getQuery();
                    String queryTitle = data.getQueryParameter("title");
                    if (pathSegments != null) {
                        String pathType = "";
                        String handle = "";
                        // Skips a first segment containing "home". Segments containing products or
                        // collections set the type, and any other segment becomes the handle, with
                        // the last one winning. Example: /collections/summer?title=Sale gives type
                        // collections, handle summer and the title Sale.
                        for (int i = 0; i < pathSegments.size(); i++) {
                            if (i != 0 || !pathSegments.get(i).contains("home")) {
                                if (!pathSegments.get(i).contains("products")
                                        && !pathSegments.get(i).contains("collections")) {
                                    handle = pathSegments.get(i);
                                } else {
                                    pathType = pathSegments.get(i);
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(pathType) && !TextUtils.isEmpty(handle)) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            if (pathType.contains("products")) {
                                Intent productIntent = new Intent(this, ProductDetailsActivity.class);
                                ProductModel model = new ProductModel();
                                // If the link host is contained in the configured shop domain, the
                                // segment is treated as a handle; otherwise it is treated as an
                                // id. The stored referrer URL is cleared only after a screen was
                                // launched.
                                if (getString(R.string.deep_link_shop_domain).contains(data.getHost())) {
                                    model.setProductHandle(handle);
                                } else {
                                    model.setProduct_id(handle);
                                }
                                productIntent.putExtra("TAG", model);
                                productIntent.putExtra("ID", 0);
                                startActivity(productIntent);
                                editor.putString(getString(R.string.deeplink_referrer_url), "").commit();
                            } else if (pathType.contains("collections")) {
                                Intent collectionIntent = new Intent(this, ProductActivity.class);
                                CategoryModel model = new CategoryModel();
                                if (getString(R.string.deep_link_shop_domain).contains(data.getHost())) {
                                    model.setHandle(handle);
                                } else {
                                    model.setCategory_id(handle);
                                }
                                collectionIntent.putExtra(getString(R.string.categorymodel), model);
                                if (!TextUtils.isEmpty(queryTitle)) {
                                    collectionIntent.putExtra(getString(R.string.title), queryTitle);
                                }
                                collectionIntent.putExtra("ID", handle);
                                startActivity(collectionIntent);
                                editor.putString(getString(R.string.deeplink_referrer_url), "").commit();
                            }
                        } else {
                            TextUtils.isEmpty(pathType);
                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID",
                    "YOUR_APP_SECRET", MainMenuTypeThree.class.getSimpleName()).execute();
        }
    }

    /**
     * Every request carries replyMessenger2, so each reply comes back to MessageHandler.
     */
    @Override
    public void sendMessage(int i, Bundle bundle) {
        sendMessageTo(i, bundle, this.replyMessenger2);
    }

    /**
     * The dialog cannot be dismissed by tapping outside unless needCancelButton is true, which
     * also adds a cancel button. The OK button runs the logout confirmation listener, and errors
     * while showing the dialog are ignored.
     */
    final void showMessageDialog(String msg, boolean needCancelButton) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(msg);
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.Ok), new ThreeLogoutConfirmListener(this));
            if (needCancelButton) {
                builder.setCancelable(true);
                builder.setNegativeButton(getResources().getString(R.string.cancel_btn), new ThreeDialogDismissListener(MainMenuTypeThree.this));
            }

            AlertDialog alertDialog = builder.create();

            alertDialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
    }

}
