/*
 * Hosts the app's main screen: a left drawer listing the theme's features, a right drawer holding
 * a cart, and the chosen feature's fragment shown in a root frame. A feature is a JSON object;
 * openFeature builds its fragment through ShopBridge, and showFeature pushes that fragment onto
 * the shared AppConfig.fragmentStack, which onBackPressed pops. The menu is built in setupMenu
 * only once the base activity reports a bound service, so onCreate only binds views, wires the
 * drawer toggle and registers three local broadcast receivers. onDestroy unregisters those
 * receivers and clears the stack. Intents can carry a feature to open, a target URL, a
 * live-streaming redirect or deep link data, and handleIntent routes each to its screen.
 */
package obvirio.android.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.listeners.EventListener;
import privaza.android.baselib.listener.SessionListener;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.ThemeModel;
import privaza.android.baselib.model.UserBasicInfo;

import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.activities.LiveStreamingActivity;
import obvirio.android.app.activities.LoginActivity;
import obvirio.android.app.activities.ProductActivity;
import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.adapter.SelectableMenuAdapter;
import obvirio.android.app.listeners.CartFragment;
import obvirio.android.app.listeners.CartFragment2;
import obvirio.android.app.listeners.CategoryFragment2;
import obvirio.android.app.listeners.CategoryFragment3;
import obvirio.android.app.listeners.HomeFragment;
import obvirio.android.app.listeners.GalleryFragment;
import obvirio.android.app.listeners.MorePageFragment;
import obvirio.android.app.listeners.ProfileFragment;
import obvirio.android.app.listeners.ProfileFragment2;
import obvirio.android.app.listeners.WishListFragment;
import obvirio.android.app.util.NavigationListener;
import obvirio.android.app.util.ShopBridge;

public class MainMenuTypeSeven extends BaseActivity implements SessionListener, View.OnClickListener, NavigationListener, EventListener {
    DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Holds the app_feature_id of the feature last opened or brought back by Back. onNewIntent,
     * onLink and onMessage compare against it so that picking the shown feature again only closes
     * the drawer. onResume skips its fragment refresh pass while it is still empty.
     */
    String currentFeatureId = "";
    private RelativeLayout leftDrawer, rightDrawer;
    private RecyclerView menuList;
    SelectableMenuAdapter menuAdapter;
    private ArrayList<View> views;
    private int[] location = new int[2];
    String appId = "";
    String apiKey = "";
    SessionCache appState;
    /**
     * selectedPosition is the menu row highlighted when setupMenu creates the adapter. It stays 0
     * unless the launch intent's feature JSON carries a "menu_position".
     */
    private int lastPosition = 0, selectedPosition = 0;
    boolean positionChanged = false;
    private ShopBridge appConfig;
    private TextView userNameView;
    Utility utility;
    /**
     * Filled from themeHelper in setupMenu and null before that, which is why onResume, onLink and
     * onMessage check it before use.
     */
    JSONArray featureArray;
    /**
     * Cart copy that lives in the right drawer. It is created by addCartFragment and never pushed
     * onto AppConfig.fragmentStack.
     */
    Fragment cartFragment;
    /**
     * Assigned only in showFeature, so it is null until the first feature is shown; onResume
     * checks for that. The else branch of onBackPressed and onResult use it directly, so they rely
     * on a feature having been shown first.
     */
    protected FragmentManager fragmentManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back closes an open drawer first. Otherwise it works on the shared fragment stack: with zero
     * or one entry the activity handles Back itself, and with more it removes the top fragment and
     * shows the one below. Example: with a stack of [Home, Cart], Cart is removed and Home is
     * shown, and the title, cart state and menu highlight come from Home's feature_details.
     */
    @Override
    public void onBackPressed() {
        // onSessionStateChanged(false) closes whichever drawer is open, so both drawer branches
        // share it and no fragment is popped in either.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            onSessionStateChanged(false);
        } else if (drawerLayout.isDrawerOpen(Gravity.END)) {
            onSessionStateChanged(false);
        } else if (AppConfig.fragmentStack.size() < 1) {
            super.onBackPressed();
        } else if (AppConfig.fragmentStack.size() == 1) {
            // The last remaining fragment is not removed; Back falls through to the activity. If
            // that fragment's arguments lack parsable feature_details, the exception path reports
            // the error and super.onBackPressed is not reached.
            try {
                Bundle args = AppConfig.fragmentStack.get(AppConfig.fragmentStack.size() - 1).getArguments();
                JSONObject jsonObject = new JSONObject(args.getString("feature_details"));
                String feature_id = jsonObject.getString("feature_id");
                super.onBackPressed();
            } catch (Exception e) {
                new ErrorReportTask(MainMenuTypeSeven.this, e, appId, apiKey, "").execute();
            }
        } else {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Hiding and showing a fragment in a transaction does not pause or resume it, so
                // the outgoing top is paused and the newly exposed one resumed by hand, matching
                // what showFeature does when it hides a fragment.
                AppConfig.fragmentStack.lastElement().onPause();
                // pop runs before the next lastElement call, so every later lastElement refers to
                // the fragment that was below the removed one.
                transaction.remove(AppConfig.fragmentStack.pop());
                AppConfig.fragmentStack.lastElement().onResume();
                transaction.show(AppConfig.fragmentStack.lastElement());
                transaction.commit();
                // After the pop, the new top's arguments still hold the feature JSON that
                // showFeature stored in them. That JSON restores cart visibility, menu highlight,
                // currentFeatureId and the toolbar title.
                Bundle args = AppConfig.fragmentStack.get(AppConfig.fragmentStack.size() - 1).getArguments();

                JSONObject jsonObject = new JSONObject(args.getString("feature_details"));
                String feature_id = jsonObject.getString("feature_id");
                String feature_name = jsonObject.getString("feature_name");

                showCartIfNeeded(feature_id);
                // "menu_position" exists only when whoever opened the feature put it into the JSON
                // (setupMenu, onLink, onMessage or an intent's feature_json). Without it, the
                // highlight stays where it was.
                if (jsonObject.has("menu_position")) {
                    if (menuAdapter != null) {
                        menuAdapter.setSelectedPosition(jsonObject.getInt("menu_position"));
                    }
                }
                currentFeatureId = jsonObject.getString("app_feature_id");
                setActionBarTitle(feature_name);
            } catch (Exception e) {
                new ErrorReportTask(MainMenuTypeSeven.this, e, appId, apiKey, "").execute();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle keeps its own view of the toolbar indicator, so it needs each configuration
        // change passed on.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Sets the enter animation for this activity before its layout is inflated.
        overridePendingTransition(R.anim.top_bottom_in, R.anim.top_bottom_out);
        setContentView(R.layout.activity_menu_type_seven);
        try {
            /**instance of app config shop bridge*/
            appConfig = ShopBridge.getInstance();
            appId = appConfig.getAppId();
            apiKey = appConfig.getApiKey();
            // Session cache whose menu and screen refresh flags are consumed in onResume.
            appState = SessionCache.getInstance(this);
            // bindViews must run before setupDrawerToggle, because the toggle is built around the
            // drawerLayout field that bindViews assigns.
            bindViews();
            setupDrawerToggle();
            // listen for user, cart and notification updates
            LocalBroadcastManager.getInstance(this).registerReceiver(userUpdateReceiver, new IntentFilter("user_update_broadcast"));
            // Each receiver registered here is unregistered in onDestroy; a receiver added here
            // needs a matching unregister there.
            LocalBroadcastManager.getInstance(this).registerReceiver(cartUpdateReceiver, new IntentFilter("cart_update_broadcast"));
            LocalBroadcastManager.getInstance(this).registerReceiver(pullNotificationsReceiver, new IntentFilter("pull_notifications_update_broadcast"));
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, apiKey, "").execute();
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // fragmentStack is static on AppConfig, so it outlives this activity. Clearing it keeps a
        // later instance from starting with fragments that belonged to this one.
        AppConfig.fragmentStack.clear();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userUpdateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cartUpdateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pullNotificationsReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            try {
                // A feature_json extra moves the menu highlight only when it names a different
                // feature. openFeature still runs in both cases, and showFeature replaces any
                // earlier instance with the same app_feature_id, so resending the current feature
                // rebuilds its fragment.
                if (intent.hasExtra("feature_json")) {
                    String featureJson = intent.getExtras().getString("feature_json");
                    JSONObject jsonObject = new JSONObject(featureJson);
                    if (!currentFeatureId.equals(jsonObject.getString("app_feature_id"))) {
                        if (menuAdapter != null) {
                            if (jsonObject.has("menu_position")) {
                                selectedPosition = jsonObject.getInt("menu_position");
                                positionChanged = true;
                                menuAdapter.setSelectedPosition(selectedPosition);
                            }
                        }
                    }
                    openFeature(jsonObject);
                }
                // handleIntent runs after the feature is opened, so any product, collection,
                // live-stream or custom-tab screen it starts opens on top of that feature.
                handleIntent(intent);
            } catch (Exception e) {
                new ErrorReportTask(this, e, appId, apiKey, "").execute();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restore makes the toolbar's drawer icon match whether the drawer is
        // actually open.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The live-stream banner is re-evaluated on each resume because it depends on stored
            // status and end time, which can change while the activity is in the background.
            onLiveStreamingDisabled();
            // Both refresh flags are cleared as they are handled. A set menu flag redraws the menu
            // rows. Either flag then sends every feature fragment still held by the manager,
            // looked up by its app_feature_id tag, the refresh or tracking call for its type; for
            // example, a HomeFragment gets refreshAllAdapters. Types not listed are skipped, and
            // any exception ends the pass without a report.
            if (appState.isMenuRefreshRequired() || appState.isScreenRefreshRequired()) {
                if (appState.isMenuRefreshRequired()) {
                    if (menuAdapter != null) {
                        menuAdapter.notifyDataSetChanged();
                    }
                    appState.setMenuRefreshRequired(false);
                }
                appState.setScreenRefreshRequired(false);
                if (!TextUtils.isEmpty(currentFeatureId)) {
                    if (fragmentManager != null) {
                        if (featureArray != null && featureArray.length() > 0) {
                            for (int i = 0; i < featureArray.length(); i++) {
                                JSONObject jsonObject = featureArray.getJSONObject(i);
                                Fragment fragment = fragmentManager.findFragmentByTag(jsonObject.getString("app_feature_id"));
                                if (fragment != null) {
                                    if (fragment instanceof CartFragment) {
                                        ((CartFragment) fragment).onScreenAttached();
                                    } else if (fragment instanceof CartFragment2) {
                                        ((CartFragment2) fragment).trackScreen();
                                    } else if (fragment instanceof GalleryFragment) {
                                        ((GalleryFragment) fragment).trackHomeScreen();
                                    } else if (fragment instanceof HomeFragment) {
                                        ((HomeFragment) fragment).refreshAllAdapters();
                                    } else if (fragment instanceof CategoryFragment2) {
                                        ((CategoryFragment2) fragment).trackScreenView();
                                    } else if (fragment instanceof CategoryFragment3) {
                                        ((CategoryFragment3) fragment).trackScreen();
                                    } else if (fragment instanceof MorePageFragment) {
                                        ((MorePageFragment) fragment).trackMoreScreen();
                                    } else if (fragment instanceof WishListFragment) {
                                        ((WishListFragment) fragment).trackScreenView();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removes the entry under which the support fragment manager saves its fragments. A
        // recreated activity then rebuilds its screen through setupMenu rather than restoring
        // fragments that the static stack no longer tracks.
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The badge is recounted each time the activity becomes visible, so cart changes made in
        // other screens appear when the user returns.
        updateCartBadge();
    }

    /**
     * The argument is a feature_id. When the shown feature is the cart itself, the toolbar cart
     * action is hidden and the right cart drawer is locked closed, so two carts are never open
     * together. Any other feature unlocks the drawer and shows the action again.
     */
    private void showCartIfNeeded(String shop_cart) {
        if (shop_cart.equals(getString(R.string.config_shop_cart))) {
            actionLayout.setVisibility(View.GONE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
            actionLayout.setVisibility(View.VISIBLE);
        }
    }

    final void updateCartBadge() {
        // The badge shows the count as text, for example 3 items gives "3". An empty cart gives an
        // empty label rather than "0".
        ArrayList<ShoppingCartItem> cartItems = getCartItems();
        int count = cartItems.size();
        if (count > 0) {
            String converted = String.valueOf(count);
            actionTitle.setText(converted);
        } else {
            actionTitle.setText("");
        }
    }

    final void updateUserName() {
        utility = Utility.getInstance(this);
        // The customer's full name is shown only when the user is logged in and the SDK holds a
        // customer object; either condition failing shows the guest label.
        if (utility.IsUserLoggedIn() && SDKUtility.getCustomer() != null) {
            userNameView.setText(SDKUtility.getCustomer().firstName + " " + SDKUtility.getCustomer().lastName);
        } else {
            userNameView.setText(getString(R.string.guest));
        }
    }

    private void setupMenu() {
        try {
            // Builds the first screen: the features come from the theme, the launch intent may
            // choose the starting feature, and otherwise the first feature is opened. The adapter
            // is created after the fragment so it starts with the same highlighted row.
            featureArray = themeHelper.getFeatures();
            JSONObject selectedFeature = null;
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("feature_json")) {
                    String featureJson = intent.getExtras().getString("feature_json");
                    if (!TextUtils.isEmpty(featureJson)) {
                        selectedFeature = new JSONObject(featureJson);
                        if (selectedFeature.has("menu_position")) {
                            selectedPosition = selectedFeature.getInt("menu_position");
                            positionChanged = true;
                        }
                    }
                }
                // The launch intent goes through handleIntent as well, so a deep link or target
                // URL acts on first launch and not only through onNewIntent.
                handleIntent(intent);
            }
            if (selectedFeature == null) {
                // With an empty feature list, getJSONObject(0) throws. The error is reported, and
                // no menu or cart fragment is built.
                selectedFeature = featureArray.getJSONObject(0);
                // Writing menu_position into the shared feature object carries it into the
                // fragment's feature_details, so Back to this screen can restore highlight 0.
                selectedFeature.put("menu_position", 0);
            }
            openFeature(selectedFeature);
            menuAdapter = new SelectableMenuAdapter(this, featureArray, themeHelper.getThemeColor(), selectedPosition, new MenuItemClickListener(this));
            menuList.setAdapter(menuAdapter);
            views.clear();
            // The drawer cart is added after the main feature, once themeHelper's features are
            // loaded.
            addCartFragment();
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, apiKey, "").execute();
        }
    }

    private void setupDrawerToggle() {
        // The toggle drives the toolbar's drawer icon. It is registered as a drawer listener so
        // that slide, open and close events reach it.
        drawerToggle = new MenuDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
    }

    private void addCartFragment() {
        // The drawer cart is tagged with the cart feature_id string, while showFeature tags
        // fragments by app_feature_id. This keeps it separate from a cart opened as the main
        // screen, which is marked "primary" rather than "drawer". If the theme has no cart
        // feature, the drawer stays empty.
        JSONObject cart_feature = themeHelper.findFeature(getString(R.string.config_shop_cart));
        if (cart_feature != null) {
            cartFragment = appConfig.createFragment(this, cart_feature);
            Bundle args = new Bundle();
            args.putString("app_details", appConfig.getAppInfoJson(this).toString());
            args.putString("feature_details", cart_feature.toString());
            args.putInt("page_position", 0);
            args.putString("typeOfCart", "drawer");
            cartFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.right_drawer_frame, cartFragment, getString(R.string.config_shop_cart));
            transaction.commit();
        }
    }

    @SuppressLint({"NewApi", "RestrictedApi"})
    private void bindViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (RelativeLayout) findViewById(R.id.left_drawer);
        rightDrawer = (RelativeLayout) findViewById(R.id.right_drawer);
        menuList = (RecyclerView) findViewById(R.id.menu_list);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        views = new ArrayList<>();
        RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
        userNameView = (TextView) findViewById(R.id.username);
        // The right drawer's width comes from the theme, not from the layout.
        rightDrawer.getLayoutParams().width = themeHelper.getDrawerWidth();

        // Menu theme colours are optional. An unparsable colour string makes Color.parseColor
        // throw, which the empty catch absorbs, leaving the remaining layout defaults in place.
        if (AppConfig.clientInfo.getMenuThemeModel() != null) {
            try {
                ThemeModel themeModel = AppConfig.clientInfo.getMenuThemeModel();
                if (!TextUtils.isEmpty(themeModel.getBg_color())) {
                    leftDrawer.setBackgroundColor(Color.parseColor(themeModel.getBg_color()));
                }
                if (!TextUtils.isEmpty(themeModel.getText_color())) {
                    int color = Color.parseColor(themeModel.getText_color());
                    ImageView icon = (ImageView) findViewById(R.id.icon);
                    View separator = (View) findViewById(R.id.separator);
                    separator.setBackgroundColor(color);
                    // The text colour is reused at reduced strength: the separator at 30% opacity
                    // and the icon at 128 of 255 alpha, roughly half.
                    separator.setAlpha(0.3f);
                    icon.setColorFilter(color);
                    icon.setImageAlpha(128);
                    userNameView.setTextColor(color);
                }
            } catch (Exception e) {

            }
        }
        header.setOnClickListener(new ProfileClickListener(this));
        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        floatingActionButton.setVisibility(View.GONE);
        // Sets the header name once at bind time; later user updates arrive through
        // userUpdateReceiver.
        updateUserName();
        try {
            // widen the edge area from which the left drawer can be dragged open
            Field mDragger = drawerLayout.getClass().getDeclaredField(
                    "mLeftDragger");//mRightDragger for right
            mDragger.setAccessible(true);
            ViewDragHelper draggerObj = (ViewDragHelper) mDragger
                    .get(drawerLayout);

            // Reads the left ViewDragHelper's private edge size through reflection and widens it
            // fourfold; for example, an edge of 20 px becomes 80 px. If the private fields are not
            // found, the error is reported and the drawer keeps its default edge.
            Field mEdgeSize = draggerObj.getClass().getDeclaredField(
                    "mEdgeSize");
            mEdgeSize.setAccessible(true);
            int edge = mEdgeSize.getInt(draggerObj);

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            mEdgeSize.setInt(draggerObj, edge * 4);
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, apiKey, "").execute();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void refreshDrawer() {
        // Redraws the menu rows before closing both drawers, so the list is current the next time
        // it is opened.
        refreshMenu();
        try {
            drawerLayout.closeDrawers();
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(this, e, appId, apiKey, "").execute();
        }
    }

    @Override
    protected void onLiveStreamingDisabled() {
        try {
            // A missing preference yields "", which JSONObject rejects; the empty catch then
            // leaves the banner's visibility as it was.
            JSONObject live_config_json = new JSONObject(prefs.getString("livestreaming" + getString(R.string.integrations), ""));
            String status = "";
            boolean isLive = false;
            if (live_config_json.has("status")) {
                status = live_config_json.getString("status");
            }
            // A status of "in_progress" or "scheduled", in any letter case, counts as live. Any
            // other status falls back to the stored end time.
            if ((!TextUtils.isEmpty(status) && status.equalsIgnoreCase("in_progress")) || status.equalsIgnoreCase("scheduled")) {
                isLive = true;
            } else {
                if (live_config_json.has("live_sale_end_time")) {
                    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    // Both sides are whole seconds since the epoch; for example, 123456 ms becomes
                    // 123 s. The stream counts as live only while its end time is strictly later
                    // than that value.
                    long time = c.getTimeInMillis() / (long) 1000;
                    long liveSaleEndTime = live_config_json.getLong("live_sale_end_time");
                    if (liveSaleEndTime > time) {
                        isLive = true;
                    }
                }
            }
            RelativeLayout toolbar_layout = (RelativeLayout) findViewById(R.id.toolbar_layout);
            if (isLive) {
                // The extra details decide where the banner sits. "bottom-left" and "bottom-right"
                // set gravity and parent alignment rules, and any other position leaves the layout
                // as inflated.
                JSONObject liveExtraJson = new JSONObject(prefs.getString("livestreamingextra_" + "details", ""));
                toolbar_layout.setVisibility(View.VISIBLE);
                RelativeLayout rl = (RelativeLayout) findViewById(R.id.liveBottomLeft);
                rl.setVisibility(View.VISIBLE);
                rl.bringToFront();
                rl.setOnClickListener(new SevenLiveStreamClickListener(this));
                if (liveExtraJson.has("position")) {
                    String position = liveExtraJson.getString("position");
                    switch (position) {
                        case "bottom-left":
                            toolbar_layout.setGravity(Gravity.START);
                            RelativeLayout.LayoutParams bottomLeft_rp = (RelativeLayout.LayoutParams) toolbar_layout.getLayoutParams();
                            bottomLeft_rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            bottomLeft_rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                            toolbar_layout.setLayoutParams(bottomLeft_rp);
                            break;
                        case "bottom-right":
                            toolbar_layout.setGravity(Gravity.END);
                            RelativeLayout.LayoutParams bottomRight_rp = (RelativeLayout.LayoutParams) toolbar_layout.getLayoutParams();
                            bottomRight_rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            bottomRight_rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            toolbar_layout.setLayoutParams(bottomRight_rp);
                            break;
                    }
                }
            } else {
                toolbar_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint("NewApi")
    public void showFeature(Fragment fragment, JSONObject jsonObject) {
        // Adds a feature's fragment to the root frame and makes it the top of the shared stack.
        // Older entries with the same app_feature_id are removed first and the previous top is
        // paused and hidden. Example: with [Home a1, Cat a2], opening a1 again removes the old
        // Home, hides Cat and yields [Cat, new Home]; Back then returns to Cat.
        try {
            if (fragment != null) {
                String feature_id = jsonObject.getString("feature_id");
                String feature_name = jsonObject.getString("feature_name");
                String app_feature_id = jsonObject.getString("app_feature_id");
                themeHelper.setCurrentTitle(feature_name);
                Bundle args = new Bundle();
                args.putString("app_details", appConfig.getAppInfoJson(this).toString());
                args.putString("feature_details", jsonObject.toString());
                args.putString("app_feature_id", app_feature_id);
                args.putInt("page_position", 0);
                if (feature_id.equals(getString(R.string.config_shop_cart))) {
                    // Marks a cart opened as the main screen, as opposed to the "drawer" copy that
                    // addCartFragment creates.
                    args.putString("typeOfCart", "primary");
                }
                fragmentManager = getSupportFragmentManager();
                fragment.setArguments(args);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (AppConfig.fragmentStack.size() > 0) {
                    // The scan runs from the top down, so removing index i never shifts an index
                    // that the loop has yet to visit.
                    for (int i = AppConfig.fragmentStack.size() - 1; i >= 0; i--) {
                        // Every stacked fragment is expected to carry feature_details. An entry
                        // without it throws here, and the whole show is abandoned and reported.
                        String arguments = AppConfig.fragmentStack.get(i).getArguments().getString("feature_details");
                        String featureStr = new JSONObject(arguments).getString("app_feature_id");
                        if (app_feature_id.equalsIgnoreCase(featureStr)) {
                            transaction.remove(AppConfig.fragmentStack.get(i));
                            AppConfig.fragmentStack.remove(i);
                        }
                    }
                    if (!AppConfig.fragmentStack.isEmpty()) {
                        AppConfig.fragmentStack.lastElement().onPause();
                        transaction.hide(AppConfig.fragmentStack.lastElement());
                    }
                }
                // The tag is the app_feature_id, which onResume and onResult use to find this
                // fragment again.
                transaction.add(R.id.root_frame, fragment, app_feature_id);
                AppConfig.fragmentStack.push(fragment);
                transaction.commit();
                setActionBarTitle(jsonObject.getString("feature_name"));
                showCartIfNeeded(feature_id);
                // Closes whichever drawer is open, so choosing a feature from the menu leaves the
                // new screen in view.
                onSessionStateChanged(false);
            } else {
                AnalyticsLogger.log("MainActivity", "Error in creating fragment");
            }
        } catch (Exception e) {
            AnalyticsLogger.log("", e.getLocalizedMessage());
            new ErrorReportTask(this, e, appId, apiKey, "").execute();
        }
    }

    /**
     * select an item on menu list
     *
     * @param feature_id
     * @param from
     */
    @Override
    public void onLink(String feature_id, String from) {
        try {
            // Matches on feature_id, and the break keeps only the first menu entry with that id.
            // The entry's index becomes its menu_position. If that feature is already shown, only
            // the drawer is closed.
            if (!TextUtils.isEmpty(feature_id)) {
                if (themeHelper.findFeature(feature_id) != null) {
                    if (featureArray != null && (featureArray.length() > 0)) {
                        for (int i = 0; i < featureArray.length(); i++) {
                            JSONObject jsonObject = featureArray.getJSONObject(i);
                            if (feature_id.equals(jsonObject.getString("feature_id"))) {
                                if (!currentFeatureId.equals(jsonObject.getString("app_feature_id"))) {
                                    if (menuAdapter != null) {
                                        menuAdapter.setSelectedPosition(i);
                                    }
                                    if (featureArray != null && (featureArray.length() > i)) {
                                        jsonObject.put("menu_position", i);
                                        openFeature(jsonObject);
                                    }
                                } else {
                                    onSessionStateChanged(false);
                                }
                                break;
                            }
                        }
                    }
                }
            }
            // A null source makes the string switch throw; the empty catch absorbs it. Only the
            // "drawer" source closes the drawer here.
            switch (from) {
                case "drawer":
                    onSessionStateChanged(false);
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        // open the cart drawer
        drawerLayout.openDrawer(Gravity.END);
    }

    @Override
    public void onSessionStateChanged(boolean show) {
        // Used across the activity as the close-drawer helper. With false, the left drawer is
        // checked first, so each call closes at most one drawer.
        if (show) {
            drawerLayout.openDrawer(leftDrawer);
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(leftDrawer);
        } else if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(rightDrawer);
        }
    }

    public void openFeature(JSONObject jsonObject) {
        try {
            String feature_id = jsonObject.getString("feature_id");
            // currentFeatureId changes before the fragment is created, so it moves to this feature
            // even when createFragment returns null and nothing is shown.
            currentFeatureId = jsonObject.getString("app_feature_id");
            Fragment fragment = appConfig.createFragment(this, jsonObject);
            if (fragment != null) {
                showFeature(fragment, jsonObject);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, appId, apiKey, "").execute();
        }
    }

    /**
     * Each receiver is built with a reference to this activity when the field initialises, ahead
     * of the onCreate registration.
     */
    private BroadcastReceiver userUpdateReceiver = new RefreshReceiver(this);
    private BroadcastReceiver cartUpdateReceiver = new StateReceiver(this);
    private BroadcastReceiver pullNotificationsReceiver = new SevenDataChangeReceiver(this);

    /**
     * select an item on menu list
     *
     * @param featureId
     * @param from
     */
    @Override
    public void onMessage(String featureId, String from) {
        // Works the same way as onLink but matches the menu entry on app_feature_id and checks
        // that the feature exists through getFeatureDetails.
        try {
            if (!TextUtils.isEmpty(featureId)) {
                if (themeHelper.getFeatureDetails(featureId) != null) {
                    if (featureArray != null && (featureArray.length() > 0)) {
                        for (int i = 0; i < featureArray.length(); i++) {
                            JSONObject jsonObject = featureArray.getJSONObject(i);
                            if (featureId.equals(jsonObject.getString("app_feature_id"))) {
                                if (!currentFeatureId.equals(jsonObject.getString("app_feature_id"))) {
                                    if (menuAdapter != null) {
                                        menuAdapter.setSelectedPosition(i);
                                    }
                                    if (featureArray != null && (featureArray.length() > i)) {
                                        jsonObject.put("menu_position", i);
                                        openFeature(jsonObject);
                                    }
                                } else {
                                    onSessionStateChanged(false);
                                }
                                break;
                            }
                        }
                    }
                }
            }
            switch (from) {
                case "drawer":
                    onSessionStateChanged(false);
                    break;
            }
        } catch (Exception e) {

        }
    }


    /**
     * Sets up the menu and requests the currency if it is not known yet.
     *
     * @param componentName
     * @param iBinder
     */
    @Override
    protected void onServiceBound(ComponentName componentName, IBinder iBinder) {
        // set up menu
        setupMenu();
        // get currency
        if (TextUtils.isEmpty(AppConfig.clientInfo.getCurrency())) {
            // The check runs on every bind, so this request is sent again on each bind until a
            // currency is stored.
            sendMessage(14, null);
        }
    }

    private void refreshMenu() {
        // Rebinds every row so the adapter redraws labels and highlight.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    private void handleIntent(Intent intent) {
        try {
            // Preferences file named after the package, where a deep link referrer URL can be kept
            // when the intent carries no data.
            SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            if (intent != null) {

                String target_url = "";
                if (intent.hasExtra("target_url")) {
                    target_url = intent.getStringExtra("target_url");
                }
                boolean live_streaming_redirect = false;
                if (intent.hasExtra("live_streaming_redirect")) {
                    live_streaming_redirect = intent.getBooleanExtra("live_streaming_redirect", false);
                }

                // The live-stream redirect is independent of the URL handling below, so an intent
                // can both open the live stream and trigger a link.
                if (live_streaming_redirect) {
                    Intent intent1 = new Intent(this, LiveStreamingActivity.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                }
                // A target URL without the app's deep link host opens in a custom tab styled with
                // the theme colour. A URL containing that host is resolved in-app instead.
                if (!TextUtils.isEmpty(target_url) && !target_url.contains(getString(R.string.deep_link_host))) {
                    // external links open in a custom tab
                    Uri uri = Uri.parse(target_url);

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    // modify toolbar color
                    int colorInt = themeHelper.getThemeColor();
                    builder.setToolbarColor(colorInt);

                    builder.setShowTitle(true);

                    Bitmap bitmap = BitmapFactory.decodeResource(
                            getResources(), R.drawable.chrome_back
                    );
                    builder.setCloseButtonIcon(bitmap);
                    builder.enableUrlBarHiding();
                    builder.build().launchUrl(this, uri);

                    overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                } else if (!TextUtils.isEmpty(target_url)) {
                    // product and collection id
                    String productId = themeHelper.getPathValue(target_url, "products");
                    if (!TextUtils.isEmpty(productId)) {
                        Intent i = new Intent(this, ProductDetailsActivity.class);
                        ProductModel object = new ProductModel();
                        object.setProduct_id(productId);
                        i.putExtra("TAG", object);
                        i.putExtra("ID", 0);
                        startActivity(i);
                    }

                    String collectionId = themeHelper.getPathValue(target_url, "collections");
                    if (!TextUtils.isEmpty(collectionId)) {
                        Intent intent2 = new Intent(this, ProductActivity.class);
                        CategoryModel _modelObject = new CategoryModel();
                        _modelObject.setCategory_id(collectionId);
                        intent2.putExtra(getString(R.string.categorymodel), _modelObject);
                        String collectionTitle = themeHelper.getQueryValue(target_url, "title");
                        if (!TextUtils.isEmpty(collectionTitle)) {
                            intent2.putExtra(getString(R.string.title), collectionTitle);
                        }
                        intent2.putExtra("ID", _modelObject.getCategory_id());
                        startActivity(intent2);
                    }
                } else {
                    Uri data = intent.getData();
                    // The intent's own data URI takes priority; the stored referrer URL is used
                    // only when the intent has none.
                    if (data == null) {
                        String link = sharedPreferences.getString(getString(R.string.deeplink_referrer_url), "");
                        AnalyticsLogger.log("Deeplinking", "goToDeepLinkedScreen ->  data == null -> deeplink_referrer_url - " + link);
                        if (!TextUtils.isEmpty(link)) {
                            data = Uri.parse(link);
                        }
                    }
                    if (data != null) {
                        AnalyticsLogger.log("Deeplinking", "Deeplinking url = " + data.toString());
                        List<String> params = data.getPathSegments();
                        String phase = data.getLastPathSegment();
                        String path = data.getPath();
                        String query = data.getQuery();
                        String title = data.getQueryParameter("title");
                        String id = "";
                        String type = "";
                        if (params != null) {
                            // A leading segment containing "home" is skipped. Segments containing
                            // "products" or "collections" set the type, and any other segment
                            // overwrites id, so the last such segment wins. Example:
                            // /home/products/42 gives type "products" and id "42".
                            for (int i = 0; i < params.size(); i++) {
                                if (i == 0 && params.get(i).contains("home")) {

                                } else {
                                    if (params.get(i).contains("products") || params.get(i).contains("collections")) {
                                        type = params.get(i);
                                    } else {
                                        id = params.get(i);
                                    }
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            if (type.contains("products")) {
                                Intent i = new Intent(this, ProductDetailsActivity.class);
                                ProductModel object = new ProductModel();
                                // For a host found in the shop domain string, the id is passed as
                                // a handle; any other host passes it as a plain product id.
                                // Collections follow the same rule.
                                if (getString(R.string.deep_link_shop_domain).contains(data.getHost())) {
                                    object.setProductHandle(id);
                                } else {
                                    object.setProduct_id(id);
                                }
                                i.putExtra("TAG", object);
                                i.putExtra("ID", 0);
                                startActivity(i);
                                // The stored referrer is cleared once a product or collection has
                                // opened from it, so the same link is not replayed on a later
                                // launch with no data. When the link has no usable type and id,
                                // the referrer is left in place.
                                editor.putString(getString(R.string.deeplink_referrer_url), "").commit();
                            } else if (type.contains("collections")) {
                                Intent intent2 = new Intent(this, ProductActivity.class);
                                CategoryModel _modelObject = new CategoryModel();
                                if (getString(R.string.deep_link_shop_domain).contains(data.getHost())) {
                                    _modelObject.setHandle(id);
                                } else {
                                    _modelObject.setCategory_id(id);
                                }
                                intent2.putExtra(getString(R.string.categorymodel), _modelObject);
                                if (!TextUtils.isEmpty(title)) {
                                    intent2.putExtra(getString(R.string.title), title);
                                }
                                intent2.putExtra("ID", id);
                                startActivity(intent2);
                                editor.putString(getString(R.string.deeplink_referrer_url), "").commit();

                            }
                        } else {
                            if (!TextUtils.isEmpty(type)) {
                                if (type.contains("products")) {
                                } else {
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_KEY", MainMenuTypeSeven.class.getSimpleName()).execute();
        }
    }

    /**
     * handle profile address update
     *
     * @param event
     * @param attr
     */
    @Override
    public void onResult(String event, Object attr) {
        // Each profile event finds the profile feature's fragment by its app_feature_id tag. The
        // "_35" events expect a ProfileFragment2 and the others a ProfileFragment. A fragment of
        // the wrong type throws a ClassCastException, which the empty catch absorbs.
        try {
            switch (event) {
                case "user_profile_page":
                    JSONObject profile_feature = themeHelper.findFeature(getResources().getString(R.string.config_shop_profile));
                    if (profile_feature != null) {
                        String app_feature_id = profile_feature.getString("app_feature_id");
                        ProfileFragment fragment = (ProfileFragment) fragmentManager.findFragmentByTag(app_feature_id);
                        if (fragment != null) {
                            fragment.loadData();
                        }
                    }
                    break;
                case "user_profile_page_35":
                case "user_profile_page_update_address_35":
                    JSONObject profile_feature2 = themeHelper.findFeature(getResources().getString(R.string.config_shop_profile));
                    if (profile_feature2 != null) {
                        String app_feature_id = profile_feature2.getString("app_feature_id");
                        ProfileFragment2 fragment = (ProfileFragment2) fragmentManager.findFragmentByTag(app_feature_id);
                        if (fragment != null) {
                            fragment.showUserProfileDialog();
                        }
                    }
                    break;
                case "user_profile_page_update_address":
                    JSONObject profile_feature1 = themeHelper.findFeature(getResources().getString(R.string.config_shop_profile));
                    if (profile_feature1 != null) {
                        String app_feature_id = profile_feature1.getString("app_feature_id");
                        ProfileFragment fragment = (ProfileFragment) fragmentManager.findFragmentByTag(app_feature_id);
                        if (fragment != null) {
                            fragment.showProfileSheet();
                        }
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onEvent(String type, Bundle attr) {

    }

    @Override
    public void onRefresh() {

    }

    final void logout() {

        try {
            // A missing user name or user id sends the user to the login screen rather than
            // showing the logout prompt. Only a user with both values gets the Yes/No dialog,
            // whose answers are handled by the two click listeners.
            String user_name = UserBasicInfo.getFbUserName();
            String plobal_user_id = UserBasicInfo.getPlobalUserId();
            if (TextUtils.isEmpty(user_name) || TextUtils.isEmpty(plobal_user_id)) {
                Intent intent = new Intent(MainMenuTypeSeven.this, LoginActivity.class);
                intent.putExtra("app_id", "YOUR_APP_ID");
                String api = "YOUR_API_KEY";
                intent.putExtra("api_key", api);
                startActivity(intent);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainMenuTypeSeven.this);
                builder.setMessage("Do you want to Logout?");
                builder.setPositiveButton("Yes", new ConfirmClickListener(this));
                builder.setNegativeButton("No", new DismissClickListener(this));
                AlertDialog messageAlertDialog = builder.create();
                messageAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReportTask(MainMenuTypeSeven.this, e, appId, apiKey, "").execute();
        }
    }
}
