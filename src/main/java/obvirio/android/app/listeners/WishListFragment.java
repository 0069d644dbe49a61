/*
 * Shows the user's stored wish list in a RecyclerView, together with an account section that is
 * either a web view or a set of native rows, chosen by client config. The fragment never calls the
 * network itself: postRequest hands a request code and a Bundle to the host BaseActivity, with
 * replyMessenger as the reply address. ResponseHandler then routes replies by msg.what: 15 to the
 * account handler, 10 to the wish-list handler and 9 to the add-to-cart handler. onCreateView
 * wires the views and asks for account data. onResume and loadData reload the list from
 * SessionCache and may start a sync. Add-to-cart clicks either post a cart item directly or open
 * an option dialog first. After a successful add, the item is moved out of the list through
 * pendingPosition and moveItemToCart.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.customView.SpacingItemDecoration;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductListingConfigModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.model.WishListItem;

import obvirio.android.app.R;
import obvirio.android.app.activities.BaseActivity;
import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.util.AnalyticsTracker;
import obvirio.android.app.util.AppUtils;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NavigationListener;
import obvirio.android.app.util.ShopBridge;

/**
 * Shared mutable state lives in these fields and is read by the adapter, the click listeners and
 * the response handler, all on the thread that created ResponseHandler. Row positions stored in
 * view tags index into wishListItems, so that list and the adapter must change together.
 */
public class WishListFragment extends BaseFragment {
    /**
     * Prefix joined to each breadcrumb that this class passes to CrashReporter.recordError.
     */
    String logTag = "FavPg-";
    int pagePosition = -1;
    TextView leftTab = null;
    TextView rightTab = null;
    RecyclerView wishListView = null;
    private LinearLayoutManager layoutManager = null;
    /**
     * Defaults to true, and each wish-list reply can overwrite it. When false, variant choice
     * skips variants whose quantity check is on and whose quantity is below 1.
     */
    boolean showOutOfStock = true;

    private LinearLayout listContainer = null;
    /**
     * Replaced by each updateList call with the list from SessionCache; getItemCount and
     * onBindViewHolder read it directly.
     */
    ArrayList<WishListItem> wishListItems = null;
    private RemoveClickListener removeListener = null;
    private AddToCartClickListener addToCartListener = null;
    private WishListAdapter adapter = null;
    private boolean myAccountVisible = true;
    private View rootView = null;
    LayoutInflater layoutInflater = null;
    int defaultTextColor = 0;
    /**
     * Holds -1 when no add-to-cart move is in progress. While it holds a row index, onResume and
     * loadData skip reloading, so the list does not change under the pending move.
     */
    private int pendingPosition = -1;
    private ProgressDialog progressDialog = null;
    boolean showEmptyView = false;
    /**
     * Set when updateWishList posts a sync request and cleared when a sync reply arrives. While
     * true, add-to-cart clicks are refused.
     */
    private boolean isLoading = false;
    /**
     * When this is true as a sync reply arrives, the handler clears it and clicks the activity's
     * add-to-cart button.
     */
    private boolean pendingAddToCart = false;
    /**
     * When not -1, the next add-to-cart click uses this index instead of the tapped row, then
     * resets it to -1.
     */
    private int queuedPosition = -1;
    private boolean showPrice = true;
    private boolean showOriginalPrice = true;
    private boolean showDiscount = true;
    private boolean isFavouriteOnly = false;

    /**
     * Static, so every instance shares it, and each constructor call replaces it with a new empty
     * list.
     */
    public static ArrayList<ProductModel> products;
    private String featureId;
    private Messenger replyMessenger;
    private SessionCache wishListManager;
    private AnalyticsTracker dataManager;
    private NavigationListener callback;
    RelativeLayout emptyView;
    private TextView emptyLabel;
    private ShopBridge productDetailFetcher;
    private boolean showAddToCart;
    RelativeLayout loadingView;
    private RelativeLayout accountContainer;
    private RelativeLayout webContainer;
    WebView accountWebView;
    ProgressBar webProgress;

    /**
     * The row last handed to moveItemToCart; handleWishListResponse reports the removal at this
     * index.
     */
    private int selectedPosition;
    AlertDialog waitDialog;
    private ScrollView contentScroll;

    public WishListFragment() {
        products = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: replyMessenger must exist before postRequest(15) further down, and
        // the view fields must be found before hideIfFavouriteFeature or the favourite-only branch
        // hide them.
        CrashReporter.recordError(logTag + "onCreateView");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        replyMessenger = new Messenger(new ResponseHandler());
        // Bundle.getInt gives 0 when page_position is absent.
        pagePosition = getArguments().getInt("page_position");
        layoutInflater = inflater;
        // The host context must implement NavigationListener, or this cast throws
        // ClassCastException; handleAddToCartResponse later calls onRefresh on it.
        callback = (NavigationListener) context;
        rootView = layoutInflater.inflate(R.layout.fragment_wishlist, null);
        wishListManager = SessionCache.getInstance(context);
        dataManager = AnalyticsTracker.getInstance(context);
        removeListener = new RemoveClickListener();
        addToCartListener = new AddToCartClickListener();
        contentScroll = rootView.findViewById(R.id.content_scroll);
        productDetailFetcher = ShopBridge.getInstance();
        // Built only when still null, so one wait dialog is reused across view recreations of the
        // same fragment.
        if (waitDialog == null) {
            waitDialog = AppUtils.INSTANCE.createMessageDialog(context, getString(R.string.please_wait), getLayoutInflater());
        }
        loadingView = rootView.findViewById(R.id.loadingView);
        wishListView = rootView.findViewById(R.id.recvPopularStyles);
        wishListView.setNestedScrollingEnabled(false);
        wishListView.addItemDecoration(new SpacingItemDecoration(context));
        layoutManager = new LinearLayoutManager(getActivity());
        wishListView.setLayoutManager(layoutManager);
        wishListView.setHasFixedSize(true);
        // On the first creation adapter is still null here; updateList builds and attaches it once
        // the store returns items.
        wishListView.setAdapter(adapter);
        listContainer = (LinearLayout) rootView.findViewById(R.id.wishlist_list_container);
        webContainer = (RelativeLayout) rootView.findViewById(R.id.my_account_container);
        accountContainer = rootView.findViewById(R.id.account_container);
        emptyLabel = (TextView) rootView.findViewById(R.id.empty_text);
        wishListView.setVisibility(View.VISIBLE);
        emptyView = rootView.findViewById(R.id.empty_layout);
        leftTab = (TextView) rootView.findViewById(R.id.product_tab);
        // Captures the layout's own tab colour before the left tab is recoloured, so refreshList
        // can restore the right tab to it.
        defaultTextColor = leftTab.getTextColors().getDefaultColor();
        leftTab.setTextColor(getResources().getColor(R.color.title_background_color));
        leftTab.setOnClickListener(new FavoriteTextClickListener(WishListFragment.this));
        rightTab = (TextView) rootView.findViewById(R.id.account_tab);
        rightTab.setOnClickListener(new ResetFavoriteClickListener(WishListFragment.this));
        // Web view mode only prepares the WebView, because its URL comes in the account reply.
        // Native mode attaches click handlers to the orders, addresses and settings rows.
        if (AppConfig.clientInfo.is_myaccount_webview()) {
            initAccountWebView();
        } else {
            setupNativeClicks();
        }
        try {
            // The entry animation and screen analytics run only when the host's simple class name
            // matches MainActivityContainer, ignoring case; any exception is sent through
            // ErrorReportTask instead of escaping onCreateView.
            if (getActivity().getClass().getSimpleName().equalsIgnoreCase("MainActivityContainer")) {
                ((MainActivityContainer) getActivity()).animateFragmentIn(WishListFragment.this);
                trackScreenView();
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_APP_KEY", WishListFragment.class.getSimpleName()).execute();
        }
        // Must run before any row is bound, since onBindViewHolder reads showAddToCart to decide
        // whether the button shows.
        loadAddToCartSetting();
        // Request 15 asks the activity for account data; handleAccountResponse applies the reply.
        postRequest(15, null);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // featureId must be set before hideIfFavouriteFeature runs just below, which reads it.
            featureId = arguments.containsKey("app_feature_id") ? arguments.getString("app_feature_id") : null;
            if (arguments.containsKey("favourite"))
                isFavouriteOnly = arguments.getBoolean("favourite");
        }
        hideIfFavouriteFeature();
        // Favourite-only mode hides both tabs, the empty label and all account and content
        // containers; the RecyclerView's own visibility is left to the list logic.
        if (isFavouriteOnly) {
            rightTab.setVisibility(View.GONE);
            emptyLabel.setVisibility(View.GONE);
            leftTab.setVisibility(View.GONE);
            contentScroll.setVisibility(View.GONE);
            listContainer.setVisibility(View.GONE);
            webContainer.setVisibility(View.GONE);
            accountContainer.setVisibility(View.GONE);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        CrashReporter.recordError(logTag + "onResume");
        loadingView.setVisibility(View.GONE);
        // Reloads only when no add-to-cart move is pending; a pending move refreshes the list
        // through its own reply instead.
        if (pendingPosition == -1) updateWishList();
        // Clears the categories-loaded flag in SessionCache on each resume where it was set.
        if (wishListManager.isCategoriesLoaded()) wishListManager.setCategoriesLoaded(false);
    }

    /**
     * hideContent and showContent toggle the containers that belong to the current account mode:
     * the web container in web view mode, otherwise the scroll view and list container.
     */
    private void hideContent() {
        if (AppConfig.clientInfo.is_myaccount_webview()) {
            webContainer.setVisibility(View.GONE);
        } else {
            listContainer.setVisibility(View.GONE);
            contentScroll.setVisibility(View.GONE);
        }
    }

    final void showContent() {
        if (AppConfig.clientInfo.is_myaccount_webview()) {
            webContainer.setVisibility(View.VISIBLE);
        } else {
            contentScroll.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    private void loadAddToCartSetting() {
        // The preference key is "account" followed by the add-to-cart string resource; it defaults
        // to true, so the button shows when nothing is stored.
        showAddToCart = prefs.getBoolean("account" + getString(R.string.product_action_addtocart), true);
    }

    /**
     * Looks up the feature details for featureId. If its feature_id matches config_shop_fav,
     * ignoring case, it hides the same views as favourite-only mode. Any exception is swallowed,
     * so a missing or malformed feature leaves the layout as it is.
     */
    private void hideIfFavouriteFeature() {
        try {
            if (!TextUtils.isEmpty(featureId)) {
                JSONObject featureJson = analytics.getFeatureDetails(featureId);
                if (featureJson != null && featureJson.has("feature_id") && featureJson.getString("feature_id").equalsIgnoreCase(getString(R.string.config_shop_fav))) {
                    rootView.findViewById(R.id.account_container).setVisibility(View.GONE);
                    rightTab.setVisibility(View.GONE);
                    emptyLabel.setVisibility(View.GONE);
                    leftTab.setVisibility(View.GONE);
                    contentScroll.setVisibility(View.GONE);
                    listContainer.setVisibility(View.GONE);
                    webContainer.setVisibility(View.GONE);
                    accountContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    private void setupNativeClicks() {
        ((RelativeLayout) rootView.findViewById(R.id.my_orders_container)).setOnClickListener(new MyOrdersClickListener(WishListFragment.this));
        ((RelativeLayout) rootView.findViewById(R.id.addresses_container)).setOnClickListener(new OpenAddressesListener(WishListFragment.this));
        ((RelativeLayout) rootView.findViewById(R.id.settings_container)).setOnClickListener(new OpenSettingsListener(WishListFragment.this));
    }

    /**
     * Turns JavaScript on and appends native_useragent to the default user agent. PageLoadClient
     * receives the page events, and handleAccountResponse loads the URL later.
     */
    private void initAccountWebView() {
        CrashReporter.recordError(logTag + "initMyAccountWebView");
        webProgress = (ProgressBar) rootView.findViewById(R.id.com_webview_progress);
        accountWebView = (WebView) rootView.findViewById(R.id.com_webview);
        accountWebView.getSettings().setJavaScriptEnabled(true);
        accountWebView.getSettings().setUserAgentString(accountWebView.getSettings().getUserAgentString() + " " + getString(R.string.native_useragent));
        accountWebView.setWebViewClient(new PageLoadClient(WishListFragment.this));
    }

    /**
     * Sends one screen event: the feature name is set to the favourite tag and the action to the
     * screens tag, with a platform macro in a separate map. Failures go to ErrorReportTask with
     * the client's app id.
     */
    private void sendFavoriteAnalytics() {
        try {
            JSONObject favParams = new JSONObject();
            String tagFavorite = getString(R.string.tag_analytics_favorite);
            favParams.put(getString(R.string.tag_analytics_feature_name), tagFavorite);
            favParams.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));
            HashMap<String, Object> map = new HashMap<>();
            map.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));
            analytics.sendAnalytics(map, favParams);
        } catch (Exception e) {
            new ErrorReportTask(getActivity(), e, AppConfig.clientInfo.getApp_id(), "", WishListFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * Shows local data at once through updateList. Then, only when the platform is shopify
     * (ignoring case) and the network is connected, it shows the loading view, sets isLoading and
     * posts request 10 tagged list with the current items, so the activity can sync them.
     */
    private void updateWishList() {
        CrashReporter.recordError(logTag + "updateWishList");
        updateList();
        boolean connected = !TextUtils.isEmpty(AppConfig.clientInfo.getPlatform()) && AppConfig.clientInfo.getPlatform().equalsIgnoreCase("shopify") && networkUtils.isConnected();
        if (connected) {
            loadingView.setVisibility(View.VISIBLE);
            isLoading = true;
            Bundle wishListData = new Bundle();
            wishListData.putString("TAG", getString(R.string.list));
            wishListData.putParcelableArrayList(getString(R.string.wish_list), wishListItems);
            postRequest(10, wishListData);
        }
    }

    /**
     * Used when the favourite tab is chosen: it shows the list, hides the account content, and
     * highlights the left tab while restoring the right tab's original colour.
     */
    public void refreshList() {
        wishListView.setVisibility(View.VISIBLE);
        hideContent();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (wishListItems.size() == 0) {
            showEmptyState();
        }
        leftTab.setTextColor(getResources().getColor(R.color.title_background_color));
        rightTab.setTextColor(defaultTextColor);
    }

    /**
     * Builds the adapter on the first non-empty load and only notifies it afterwards. A null or
     * empty store switches to the empty state. The loading view is hidden on both paths.
     */
    void updateList() {
        wishListItems = wishListManager.getWishList();
        if (wishListItems != null && wishListItems.size() > 0) {
            if (adapter == null) {
                adapter = new WishListAdapter(getActivity());
                wishListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            wishListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            showEmptyState();
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Acts only on the tag Favorite, ignoring case; clearing showEmptyView lets showEmptyState
     * show the empty layout.
     */
    public void onTabSelected(String tag) {
        if (tag.equalsIgnoreCase("Favorite")) {
            showEmptyView = false;
            refreshList();
        }
    }

    public void trackScreenView() {
        sendFavoriteAnalytics();
    }

    /**
     * The title is treated as a tab tag, so a title of Favorite refreshes the list and any other
     * title does nothing.
     */
    public void setScreenTitle(String title) {
        onTabSelected(title);
    }

    /**
     * A null loadingView means onCreateView has not run yet, so nothing happens; a pending move
     * also blocks the reload.
     */
    public void loadData() {
        if (loadingView != null && pendingPosition == -1) {
            updateWishList();
        }
    }

    /**
     * Posts request 10 tagged add with the item's product and the delete flag. It sends remove
     * analytics and shows the removal toast only when relaod is false. For example,
     * handleAddToCartResponse calls it with (pendingPosition, true, true): the item is deleted
     * after the add, with no analytics flag and no toast. selectedPosition lets the reply report
     * which row went away.
     */
    void moveItemToCart(int position, boolean relaod, boolean deleteAfterAddToCart) {
        selectedPosition = position;
        WishListItem wishListItem = wishListItems.get(position);
        Bundle wishListData = new Bundle();
        wishListData.putString("TAG", getString(R.string.add));
        wishListData.putBoolean("delete_after_addtocart", deleteAfterAddToCart);
        wishListData.putParcelable(getString(R.string.wish_list), wishListItem.getProduct());
        wishListData.putBoolean(getString(R.string.send_remove_from_cart_analytics), !relaod);
        wishListData.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_favorite));
        postRequest(10, wishListData);
        if (!relaod)
            showToast(getResources().getString(R.string.remove_from_wishlist));
    }

    /**
     * The list is always hidden here; the empty layout shows only while showEmptyView is false,
     * which is its default and is reset by onTabSelected.
     */
    void showEmptyState() {
        wishListView.setVisibility(View.GONE);
        if (showEmptyView) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only while attached and when REQUEST_STATUS is true. The show flag defaults to true. In
     * web view mode the URL arrives in the reply's TAG value; in native mode the list containers
     * are hidden. If the account is hidden, every account and content container is set to GONE.
     */
    private void handleAccountResponse(Message msg) {
        try {
            if (isAdded()) {
                Bundle response = msg.getData();
                if (response.getBoolean("REQUEST_STATUS")) {
                    myAccountVisible = response.getBoolean(getString(R.string.tag_my_account_show), true);
                    if (myAccountVisible) {
                        accountContainer.setVisibility(View.VISIBLE);
                        if (AppConfig.clientInfo.is_myaccount_webview()) {
                            String myAccountPath = response.getString("TAG");
                            accountWebView.loadUrl(myAccountPath);
                        } else {
                            listContainer.setVisibility(View.GONE);
                            contentScroll.setVisibility(View.GONE);
                        }
                    } else {
                        webContainer.setVisibility(View.GONE);
                        listContainer.setVisibility(View.GONE);
                        contentScroll.setVisibility(View.GONE);
                        accountContainer.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_APP_KEY", WishListFragment.class.getSimpleName()).execute();
        }
    }

    /**
     * A reply from an attached fragment without the wishlistUpdated key is treated as the answer
     * to a move: it notifies the removal at selectedPosition. Any other reply, including one that
     * arrives while detached, is treated as a sync: it clears isLoading and may fire the queued
     * add-to-cart click.
     */
    private void handleWishListResponse(Message msg) {
        try {
            Bundle response = msg.getData();
            if (isAdded() && !response.containsKey("wishlistUpdated")) {
                if (response.getBoolean("REQUEST_STATUS")) {
                    // The reply can turn off out-of-stock display; when the key is absent the
                    // value stays true.
                    showOutOfStock = response.getBoolean(getString(R.string.json_key_show_out_of_stock_products), true);
                    adapter.notifyItemRemoved(selectedPosition);
                    if (wishListItems.size() == 0) {
                        showEmptyState();
                    } else {
                        adapter.refresh();
                    }
                }
            } else {
                isLoading = false;
                if (response.getBoolean("REQUEST_STATUS")) {
                    adapter.notifyDataSetChanged();
                    if (wishListItems.size() == 0) {
                        showEmptyState();
                    } else {
                        adapter.refresh();
                    }
                }


                // Reached only in the sync branch, so a queued add-to-cart click waits until the
                // list sync has finished.
                if (pendingAddToCart) {
                    pendingAddToCart = false;
                    Button cartBtn = (Button) getActivity().findViewById(R.id.addtocart_button);
                    cartBtn.performClick();
                }
            }
        } catch (Exception e) {
            new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_APP_KEY", this.getClass().getSimpleName()).execute();
        } finally {
            // Runs whether the branch succeeded or threw: it reloads wishListItems from the store
            // so the adapter matches what the activity changed, and hides the loading view.
            updateList();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when detached from an activity. The host must be a BaseActivity, and replies
     * come back through replyMessenger to ResponseHandler.
     */
    public void postRequest(int requestType, Bundle dataBag) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).sendMessageTo(requestType, dataBag, replyMessenger);
    }

    /**
     * Dismisses the progress dialog and asks the host to refresh. For an add reply that succeeded,
     * it refreshes the rows, shows the empty state if the list is now empty, and moves the pending
     * row out of the wish list. Any message in the add key is shown as a toast.
     */
    private void handleAddToCartResponse(Message msg) {
        try {
            if (progressDialog != null || progressDialog.isShowing())
                progressDialog.dismiss();
            Bundle response = msg.getData();
            boolean requestStatus = response.getBoolean("REQUEST_STATUS");
            callback.onRefresh();
            if (response.containsKey("TAG")) {
                if (response.getString("TAG").equalsIgnoreCase(getString(R.string.add))) {
                    if (requestStatus) {
                        adapter.refresh();
                        if (wishListItems.size() == 0) {
                            showEmptyState();
                        }
                        if (pendingPosition != -1) {
                            // Deletes the just-added item from the wish list without the toast;
                            // the move's reply arrives as code 10.
                            moveItemToCart(pendingPosition, true, true);
                            pendingPosition = -1;
                        }
                    }
                    if (response.containsKey(getString(R.string.add))) {
                        showToast(response.getString(getString(R.string.add)));
                    }
                    if (response.containsKey("REQUEST_STATUS")) {
                        if (!response.getBoolean("REQUEST_STATUS")) {
                            pendingPosition = -1;
                        }
                    }
                }
            }
            // Cleared on every path that gets this far, including replies without a TAG, so
            // onResume and loadData can reload again.
            pendingPosition = -1;
        } catch (Exception e) {
            new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_APP_KEY", WishListFragment.class.getSimpleName()).execute();
        }
    }

    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 15:
                    handleAccountResponse(msg);
                    break;
                case 10:
                    handleWishListResponse(msg);
                    break;
                case 9:
                    handleAddToCartResponse(msg);
                    break;
            }
        }
    }

    /**
     * With out-of-stock shown, returns the first variant. Otherwise it returns the first variant
     * whose quantity check is off or whose quantity is at least 1. Example: variants [checked, qty
     * 0] and [checked, qty 3] give the second. It returns null when nothing qualifies or the
     * product has no variants.
     */
    private Variant findAvailableVariant(ProductModel product) {
        CrashReporter.recordError(logTag + "hideOutOfStockProducts");
        Variant availableVariant = null;
        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
            if (showOutOfStock) {
                availableVariant = product.getVariantList().get(0);
            } else {
                ArrayList<Variant> variants = product.getVariantList();
                for (int i = 0; i < variants.size(); i++) {
                    Variant current = variants.get(i);
                    if (!current.isQuantityCheck() || current.getQuantity() >= 1) {
                        availableVariant = current;
                        break;
                    }
                }
            }
        }
        return availableVariant;
    }

    /**
     * Shared by the adapter's rows; decides between a direct add and an option picker for the
     * tapped wish-list item.
     */
    class AddToCartClickListener implements View.OnClickListener {
        final WishListFragment wishListFragment = WishListFragment.this;
        @Override
        public void onClick(View v) {
            if (networkUtils.isConnected()) {
                Integer position;
                // The tag is the row position set in onBindViewHolder.
                position = (Integer) v.getTag();
                pendingPosition = position;
                if (queuedPosition != -1) {
                    position = queuedPosition;
                    pendingPosition = queuedPosition;
                    queuedPosition = -1;
                }
                if (position != null) {
                    // The condition reduces to isLoading, so any click while a sync is in flight
                    // clears the pending row and shows the toast.
                    if (isLoading && (isLoading || networkUtils.isConnected())) {
                        pendingPosition = -1;
                        showToast(getResources().getString(R.string.internet_unavailble));
                    } else {
                        // Guards against a tag that points past the end after the list has shrunk.
                        if (wishListItems.size() > position) {
                            WishListItem wishListItem = wishListItems.get(position);
                            ProductModel product = wishListItem.getProduct();
                            CrashReporter.recordError(logTag + "AddToCartClickListener-onClick-id-" + product.getProduct_id());
                            String message = "";
                            // Pairs the product's option names with the first variant's option
                            // values by index. Example: names [Size, Color] with values [M, Red]
                            // give "\nSize : M\nColor : Red".
                            if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                                Variant variant = product.getVariantList().get(0);
                                ArrayList<ProductOptions> optionsList = product.getOptionList();
                                ArrayList<ProductOptions> optionsValuesList = variant.getOptionList();
                                if (optionsValuesList != null && optionsList != null && optionsValuesList.size() > 0 && optionsList.size() > 0) {
                                    for (int i = 0; i < optionsValuesList.size(); i++) {
                                        message += "\n" + optionsList.get(i).getName() + " : " + optionsValuesList.get(i).getName();
                                    }
                                }
                            }
                            JSONObject userConfig = AppConfig.userConfigJson;
                            boolean showOptions = true;
                            if (userConfig != null) {
                                String variantDisplayOption = "";
                                try {
                                    // hide_single_variant shows options only with two or more
                                    // visible variants; hide never shows them; hide_listed_options
                                    // hides them when every product option name appears in
                                    // option_list. An unknown type or a missing key keeps
                                    // showOptions true, because the exception is swallowed.
                                    variantDisplayOption = userConfig.getString("variant_options_display_type");
                                    switch (variantDisplayOption) {
                                        case "hide_single_variant":
                                            ArrayList<Variant> variantList = getVisibleVariants(product);
                                            showOptions = variantList != null && variantList.size() >= 2;
                                            break;
                                        case "hide":
                                            showOptions = false;
                                            break;
                                        case "hide_listed_options":
                                            if (!AppConfig.userConfigJson.isNull("option_list")) {
                                                JSONArray optionList = AppConfig.userConfigJson.getJSONArray("option_list");
                                                // An empty option_list starts as false, so options
                                                // stay shown. A product with no options keeps true
                                                // and so hides them. Example: list [Size] against
                                                // product options [Size, Color] finds Color
                                                // unmatched, so options are shown.
                                                boolean allMatch = optionList.length() > 0;
                                                if (allMatch) {
                                                    ArrayList<ProductOptions> products = product.getOptionList();
                                                    if (products != null && products.size() > 0) {
                                                        for (int g = 0; g < products.size(); g++) {
                                                            boolean matches = false;
                                                            for (int i = 0; i < optionList.length(); i++) {
                                                                if (optionList.getString(i).equals(products.get(g).getName())) {
                                                                    matches = true;
                                                                    break;
                                                                }
                                                            }
                                                            if (!matches) {
                                                                allMatch = false;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                showOptions = !allMatch;
                                            }
                                            break;
                                    }
                                } catch (Exception e) {
                                }
                            }
                            // Goes straight to the cart when the option text contains the
                            // default_title_value string or when options are hidden; otherwise the
                            // user must choose options.
                            if (message.contains(getResources().getString(R.string.default_title_value))
                                    || !showOptions) {
                                progressDialog.setMessage(getResources().getString(R.string.please_wait));
                                progressDialog.show();
                                // Quantity 1 at variant index 0. The variant id comes from the
                                // first variant, or from the first available variant when
                                // out-of-stock items are hidden, falling back to the first when
                                // none is available.
                                ShoppingCartItem cartItem = new ShoppingCartItem();
                                cartItem.setProduct(product);
                                cartItem.setQuantity(1);
                                cartItem.setVariantIndex(0);
                                if (showOutOfStock) {
                                    cartItem.setVariant_id(product.getVariantList().get(0).getVariants_Id());
                                } else {
                                    Variant variant = findAvailableVariant(product);
                                    if (variant != null) {
                                        cartItem.setVariant_id(variant.getVariants_Id());
                                    } else {
                                        cartItem.setVariant_id(product.getVariantList().get(0).getVariants_Id());
                                    }
                                }

                                Bundle addToBagData = new Bundle();
                                addToBagData.putString("TAG", getString(R.string.add));
                                addToBagData.putString(getString(R.string.tag_analytics_feature_name), getString(R.string.tag_analytics_favorite));
                                addToBagData.putParcelable(getString(R.string.cart_item), cartItem);
                                // Request 9; handleAddToCartResponse then removes the row recorded
                                // in pendingPosition.
                                postRequest(9, addToBagData);
                            } else {
                                // Without full details, this shows the wait dialog and starts a
                                // ShopBridge load with FavoriteProductDetailCallback; the check
                                // below is then false, so no option dialog opens from this path.
                                if (!product.isAllDetailsAvailable()) {
                                    waitDialog.show();
                                    productDetailFetcher.loadProduct(context, product, getString(R.string.tag_analytics_favorite),
                                            new FavoriteProductDetailCallback(AddToCartClickListener.this, position, product));
                                } else {
                                    product.setIsAllDetailsAvailable(true);
                                }
                                if (product != null && product.isAllDetailsAvailable()) {
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // With options it opens OptionSelectionDialog for this row.
                                    // With none it clears pendingPosition, so reloads are no
                                    // longer blocked.
                                    if (product.getOptionList() != null && product.getOptionList().size() > 0) {
                                        OptionSelectionDialog dialog = new OptionSelectionDialog(context, getString(R.string.tag_analytics_favorite),
                                                showOutOfStock, product, position, position, new FavoriteCallback(AddToCartClickListener.this));
                                        dialog.show();
                                    } else {
                                        pendingPosition = -1;
                                    }
                                }
                            }
                        }
                    }

                }

            } else {
                showToast(getString(R.string.internet_unavailble));
            }

        }
    }

    /**
     * OK passes the row to ChoiceDialogClickListener; Cancel goes to EmptyDialogListener.
     */
    private void showRemoveConfirm(int position) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.remove_cart_confirm)
                .setPositiveButton(getString(R.string.ok_btn), new ChoiceDialogClickListener(WishListFragment.this, position))
                .setNegativeButton(getResources().getString(R.string.cancel_btn), new EmptyDialogListener(WishListFragment.this));
        builder.create().show();
    }

    private class RemoveClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only a non-null, non-negative position tag opens the confirmation.
            Integer removePos = (Integer) v.getTag();
            CrashReporter.recordError(logTag + "RemoveItemClickListener-onClick-position-" + removePos);
            if (removePos != null && removePos >= 0) {
                showRemoveConfirm(removePos);
            }
        }
    }

    /**
     * Loads a square image sized by home_page_item_height, resized, transformed and
     * centre-cropped, and GalleryImageCallback2 receives the load result along with the progress
     * bar. Without image info it shows the grey background and the no-image icon, and hides the
     * progress bar.
     */
    private void loadProductImage(Picasso imageLoader, final ImageView imageView, final ProgressBar progressBar, ImageInfo imageInfo) {
        if (imageInfo != null) {
            int size = (int) (context.getResources().getDimension(R.dimen.home_page_item_height));
            RequestCreator imageRequest = imageLoader.load(imageInfo.getSrc());
            imageRequest.resize(size, size);
            imageRequest.transform(new ru.truba.touchgallery.ResizeTransformation(context, size, size));
            imageRequest.centerCrop();
            imageRequest.into(imageView, new GalleryImageCallback2(WishListFragment.this, progressBar, imageLoader, imageInfo, size, size, imageView));
        } else {
            imageView.setBackgroundColor(getResources().getColor(R.color.image_background_gray));
            imageView.setImageResource(R.drawable.icon_product_no_image);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same availability test as findAvailableVariant but keeps every match. With
     * out-of-stock shown, it returns the product's own list as is. It returns null when the
     * product has no variants.
     */
    private ArrayList<Variant> getVisibleVariants(ProductModel product) {
        CrashReporter.recordError(logTag + "hideOutOfStockProducts");
        ArrayList<Variant> list = null;
        if (product.getVariantList() != null && product.getVariantList().size() > 0) {
            if (showOutOfStock) {
                list = product.getVariantList();
            } else {
                list = new ArrayList<>();
                ArrayList<Variant> variants = product.getVariantList();
                for (int i = 0; i < variants.size(); i++) {
                    Variant current = variants.get(i);
                    if (!current.isQuantityCheck() || current.getQuantity() >= 1) {
                        list.add(current);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Shares the tapped product under the my-profile analytics tag; errors such as a stale
     * position are reported, not thrown.
     */
    private class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            try {
                Integer position = (Integer) view.getTag();
                WishListItem currentItem = wishListItems.get(position);
                ProductModel product = currentItem.getProduct();
                CrashReporter.recordError(logTag + "ShareProductClickListener-onClick-id-" + product.getProduct_id());
                AppUtils.INSTANCE.shareProduct(context, product, getString(R.string.tag_analytics_my_profile));
            } catch (Exception e) {
                new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_APP_KEY", ShareClickListener.class.getSimpleName()).execute();
            }
        }
    }

    /**
     * Binds wishListItems rows and reuses one add-to-cart listener and one share listener for all
     * of them.
     */
    public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.ViewHolder> {
        final WishListFragment fragment = WishListFragment.this;
        final Context context;
        private Picasso imageLoader;
        private AddToCartClickListener addToCartClick = null;
        private ShareClickListener shareClick = null;
        private ImageConfigModel imageConfig;

        public WishListAdapter(Context context) {
            this.context = context;
            imageLoader = Picasso.with(context);
            addToCartClick = new AddToCartClickListener();
            AnalyticsLogger.log(logTag, "WishListRecyclerDataAdapter created in constructor");
            shareClick = new ShareClickListener();
            if (AppConfig.clientInfo.getImageConfigModel() != null) {
                imageConfig = AppConfig.clientInfo.getImageConfigModel();
            }
            if (AppConfig.productListingConfig != null) {
                // Each flag is taken from its listing config's show value only when that value is
                // present and not null, and a parse failure keeps the old value. These writes
                // change the fragment's fields, so each new adapter re-reads them.
                if (AppConfig.productListingConfig.percentageConfigJsonObject != null && !AppConfig.productListingConfig.percentageConfigJsonObject.isNull("show"))
                    try {
                        showDiscount = AppConfig.productListingConfig.percentageConfigJsonObject.getBoolean("show");

                    } catch (Exception e) {
                    }
                if (AppConfig.productListingConfig.originalPriceConfigJsonObject != null && !AppConfig.productListingConfig.originalPriceConfigJsonObject.isNull("show"))
                    try {
                        showOriginalPrice = AppConfig.productListingConfig.originalPriceConfigJsonObject.getBoolean("show");

                    } catch (Exception e) {
                    }
                if (AppConfig.productListingConfig.priceConfigJsonObject != null && !AppConfig.productListingConfig.priceConfigJsonObject.isNull("show"))
                    try {
                        showPrice = AppConfig.productListingConfig.priceConfigJsonObject.getBoolean("show");

                    } catch (Exception e) {
                    }
            }
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        /**
         * Returns 0 for a null or empty list.
         */
        @Override
        public int getItemCount() {
            int count = 0;
            if (wishListItems != null && wishListItems.size() > 0) {
                count = wishListItems.size();
            }
            return count;

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Fills one row: image, title, prices for the chosen variant, button state, and
            // position tags for the listeners.
            WishListItem wishListItem = wishListItems.get(position);
            ProductModel product = wishListItem.getProduct();
            boolean isAvailable_onStore = wishListItem.isAvailable_onStore();
            holder.removeIcon.setColorFilter(getResources().getColor(R.color.img_remove_color));
            loadProductImage(imageLoader, holder.productImage, holder.imageProgress, product.getImageInfo());
            if (!TextUtils.isEmpty(product.getTitle())) {
                holder.titleText.setText(Html.fromHtml(product.getTitle()));
            } else {
                holder.titleText.setText("");
            }
            analytics.setProductTitle(product, holder.titleText);
            if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                // Uses the same rule as findAvailableVariant: index 0 when out-of-stock items are
                // shown, otherwise the first variant with no quantity check or a quantity of at
                // least 1, and 0 when none qualifies or an error occurs.
                int chosenVariantIndex = 0;
                try {
                    if (!showOutOfStock) {
                        for (int i = 0; i < product.getVariantList().size(); i++) {
                            Variant tempVariant = product.getVariantList().get(i);
                            if (tempVariant.isQuantityCheck()) {
                                if (tempVariant.getQuantity() >= 1) {
                                    chosenVariantIndex = i;
                                    break;
                                }
                            } else {
                                chosenVariantIndex = i;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    chosenVariantIndex = 0;

                }
                Variant variant = product.getVariantList().get(chosenVariantIndex);
                float orignalPrice = variant.getOriginal_price();
                float price = variant.getPrice();
                if (showPrice)
                    holder.priceText.setText(analytics.formatPrice(String.valueOf(price)));
                else
                    holder.priceText.setVisibility(View.GONE);
                float discount = variant.getTotal_discount();
                if (showOriginalPrice) {
                    if (orignalPrice > 0) {
                        holder.originalPriceText.setVisibility(View.VISIBLE);
                        holder.originalPriceText.setText(analytics.formatPrice(String.valueOf(orignalPrice)));
                    } else
                        holder.originalPriceText.setVisibility(View.GONE);
                } else {
                    holder.originalPriceText.setVisibility(View.GONE);
                }
                // A discount of zero or less hides the original price as well, even after the
                // branch above showed it.
                if (discount > 0) {
                    if (showDiscount) {
                        String discountedPercentage = analytics.formatDiscount(String.valueOf(discount));
                        holder.discountText.setVisibility(View.VISIBLE);
                        holder.discountText.setText(String.format(getString(R.string.discounted_price), discountedPercentage));
                    }
                } else {
                    holder.originalPriceText.setVisibility(View.GONE);
                    holder.discountText.setVisibility(View.GONE);
                }
                // Not on the store gives a disabled unavailable label; out of stock gives a
                // disabled out-of-stock label; otherwise the button is enabled with the
                // add-to-cart label when showAddToCart is on, and hidden when it is off.
                if (isAvailable_onStore) {
                    if (product.isOutOfStock()) {
                        holder.addToCartButton.setVisibility(View.VISIBLE);
                        holder.addToCartButton.setText(R.string.outOfStock);
                        holder.addToCartButton.setEnabled(false);
                        holder.addToCartButton.setTextColor(getResources().getColor(R.color.tab_unselection_color));
                    } else if (showAddToCart) {
                        holder.addToCartButton.setVisibility(View.VISIBLE);
                        holder.addToCartButton.setText(R.string.showAddTocart);
                        holder.addToCartButton.setEnabled(true);
                        holder.addToCartButton.setTextColor(getResources().getColor(R.color.border_style_text_color));
                    } else holder.addToCartButton.setVisibility(View.GONE);

                } else {
                    holder.addToCartButton.setVisibility(View.VISIBLE);
                    holder.addToCartButton.setText(R.string.un_avilable);
                    holder.addToCartButton.setEnabled(false);
                    holder.addToCartButton.setTextColor(getResources().getColor(R.color.tab_unselection_color));
                }

                // Strikes through the original price so it reads as the pre-discount amount.
                holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // The listeners read the row index from these tags, so they are set again on every
            // bind.
            holder.removeIcon.setTag(Integer.valueOf(position));
            holder.removeIcon.setOnClickListener(removeListener);
            holder.addToCartButton.setTag(Integer.valueOf(position));
            holder.addToCartButton.setOnClickListener(addToCartClick);
            holder.container.setOnClickListener(new ProductClickListener2(WishListAdapter.this, holder, product));

            holder.position = position;
            holder.itemView.setTag(holder);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Image sizing comes from the client image config. square uses grid_image_width for
            // both sides; vertical uses 1.5 times the width, for example 120 px wide becomes 180
            // px tall. Any other type keeps -1, meaning the layout's size.
            int width = -1;
            int height = -1;
            if (imageConfig != null) {
                switch (imageConfig.getImage_view_type()) {
                    case "square":
                        width = (int) WishListFragment.this.context.getResources().getDimension(R.dimen.grid_image_width);
                        height = width;
                        break;
                    case "vertical":
                        width = (int) WishListFragment.this.context.getResources().getDimension(R.dimen.grid_image_width);
                        height = (int) (width * 1.5);
                        break;
                }
            }

            // Inflated without a parent, so the item layout's root layout parameters are not
            // applied against the RecyclerView.
            View v = LayoutInflater.from(WishListFragment.this.context).inflate(R.layout.wishlist_item, null);
            ViewHolder vi = new ViewHolder(v, width, height);
            return vi;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so a holder is reused only
            // for the same position.
            return position;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView productImage;
            ImageView removeIcon;
            ImageView extraIcon;
            TextView titleText;
            TextView priceText;
            TextView originalPriceText;
            TextView discountText;
            ProgressBar imageProgress;
            Button addToCartButton;
            RelativeLayout container;
            RelativeLayout rootLayout;
            int position;

            public ViewHolder(View view, int width, int height) {
                super(view);
                itemView = view;
                container = (RelativeLayout) view.findViewById(R.id.wishlist_item);
                imageProgress = (ProgressBar) view.findViewById(R.id.image_progress);
                priceText = (TextView) view.findViewById(R.id.img_price);
                originalPriceText = (TextView) view.findViewById(R.id.img_original_price);
                discountText = (TextView) view.findViewById(R.id.btn_discount);
                addToCartButton = (Button) view.findViewById(R.id.addtocart_button);
                productImage = (ImageView) view.findViewById(R.id.product_image);
                titleText = (TextView) view.findViewById(R.id.product_name);
                removeIcon = (ImageView) view.findViewById(R.id.delete_product);
                extraIcon = (ImageView) view.findViewById(R.id.btn_extra_wishlist);
                rootLayout = (RelativeLayout) view.findViewById(R.id.bookmark);
                // Width -1 means no configured size; the layout size is kept and the image gets a
                // white background instead.
                if (width != -1) {
                    productImage.getLayoutParams().width = width;
                    productImage.getLayoutParams().height = height;
                } else {
                    productImage.setBackgroundColor(Color.WHITE);
                }
            }

        }
    }
}
