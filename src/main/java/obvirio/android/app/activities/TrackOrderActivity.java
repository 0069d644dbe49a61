/*
 * Screen that lists a customer's orders and lets each order be tracked or put back into the cart.
 * onCreate inflates the layout, builds the views and the reply Messenger in initViews, and starts
 * loading the my-order config off the main thread. Once the service binds, loadOrders sends
 * request 48; the reply comes back through OrderMessageHandler to handleOrdersResponse, which
 * installs a fresh OrderAdapter or shows the error layout. OrderAdapter renders each order with
 * its line items and wires the track and repeat buttons, and addItemsToCart sends one add-to-cart
 * message per line before opening the cart container.
 */
package obvirio.android.app.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mikelau.croperino.R;

import ecommerce.privaza.shopify.common.GetConfigHandlerNew;
import ecommerce.plobalapps.shopify.support.response.Customer.CollectionItem;
import ecommerce.plobalapps.shopify.support.response.Customer.CollectionItem.OrderLine;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.AnalyticsTracker;

public class TrackOrderActivity extends BaseActivity {

    private RecyclerView orderList;
    /**
     * Dismissed by addItemsToCart after the cart messages are sent, whether or not any line was
     * added.
     */
    AlertDialog progressDialog;
    /**
     * Built with an empty list in initViews but only attached to orderList in
     * handleOrdersResponse, where each successful non-empty reply replaces it with a new adapter.
     */
    private OrderAdapter orderAdapter = null;
    private LinearLayoutManager layoutManager = null;
    TextView messageView;
    JSONObject orderJson;
    /**
     * Read on every bind; while it is false, the default, repeat buttons and their divider stay
     * hidden.
     */
    boolean canRepeatOrder;
    /**
     * Reply channel passed with each outgoing message, so responses are delivered to
     * OrderMessageHandler.
     */
    private Messenger messenger22;
    private Button retryButton;
    private RelativeLayout errorLayout;
    private TextView detailsText;
    private ProgressBar progressBar;
    /**
     * Fade from full to 80% opacity, created in initViews.
     */
    Animation clickAnimation;

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout. It must
     * also run before loadOrders, which uses progressBar, errorLayout and messenger22.
     */
    private void initViews() {
        CrashReporter.recordError("OdrPg-initializeIDS");
        clickAnimation = new AlphaAnimation(1F, 0.8F);
        // The handler is created here on the main thread, so its no-argument constructor ties it
        // to the main Looper and replies can update views directly.
        messenger22 = new Messenger(new OrderMessageHandler());
        errorLayout = findViewById(R.id.error_layout);
        retryButton = findViewById(R.id.retry_button);
        messageView = findViewById(R.id.message_view);
        detailsText = findViewById(R.id.error_detailstext);
        orderList = findViewById(R.id.order_list);
        ArrayList<CollectionItem> mCollectionItems = new ArrayList<>();
        orderAdapter = new TrackOrderActivity.OrderAdapter(this, mCollectionItems);
        progressBar = findViewById(R.id.progress_bar);
        layoutManager = new LinearLayoutManager(this);
        orderList.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not take part in a scrolling parent's nested
        // scroll; fixed size means changes in row count do not resize the RecyclerView itself.
        orderList.setNestedScrollingEnabled(false);
        orderList.setHasFixedSize(true);
    }

    /**
     * Requests the order list from the bound service; the reply arrives asynchronously and is
     * handled in handleOrdersResponse. Offline, no request is sent and showErrorView(false) shows
     * the check-internet message with a retry button.
     */
    final void loadOrders() {

        if (appConfigManager.isConnected()) {
            errorLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            Bundle data = new Bundle();
            data.putString("TAG", getString(R.string.order_list));
            // OrderMessageHandler only reacts to replies whose what is 48.
            sendMessage(48, data);
        } else {
            showToast(getString(R.string.internet_unavailble));
            showErrorView(false);
        }
    }

    /**
     * Logs a screen view: the event names the track-order feature with the screens action and
     * carries a platform macro. It runs from onResume, so it fires each time the screen returns to
     * the foreground. Failures are passed to ErrorReportTask with the app id from
     * AppConfig.clientInfo instead of being thrown.
     */
    private void trackScreenAnalytics() {
        try {
            JSONObject jsonObject = new JSONObject();
            String tag_screen = getString(R.string.tag_analytics_trackorder);
            jsonObject.put(getString(R.string.tag_analytics_feature_name), tag_screen);
            jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.tag_analytics_screens));

            HashMap<String, Object> macroValues = new HashMap<>();
            macroValues.put(getString(R.string.tag_analytics_macro_platform), getString(R.string.tag_analytics_macro_value_platform));

            themeHelper.trackAnalytics(macroValues, jsonObject);
        } catch (Exception e) {
            new ErrorReportTask(this, e, AppConfig.clientInfo.getApp_id(), "", TrackOrderActivity.class.getSimpleName()).execute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // overridePendingTransition must follow the finish done by super.onBackPressed so the
        // slide replaces the default exit animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Orders are not requested here; loadOrders waits for onServiceBound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);
        CrashReporter.recordError("OdrPg-onCreate");
        initViews();
        // The config is fetched on the io scheduler and delivered to TrackOrderConfigObserver on
        // the main thread.
        GetConfigHandlerNew.INSTANCE.getMyOrderConfig(getApplicationContext())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new TrackOrderConfigObserver(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.base, menu);
        // Returning true makes the inflated base menu visible.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CrashReporter.recordError("OdrPg-onResume");
        trackScreenAnalytics();
    }

    /**
     * Hides progress, shows the error layout and picks its content. With true, the retry button
     * appears and messageView keeps its previous text. With false and a connection, it reports
     * that there are no orders to track and hides retry; with false offline, it shows
     * check-internet with retry. detailsText is hidden in every case.
     */
    private void showErrorView(boolean isShowretryView) {
        CrashReporter.recordError("OdrPg-showErrorView-isShowretryView" + isShowretryView);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        if (isShowretryView) {
            retryButton.setVisibility(View.VISIBLE);
            detailsText.setVisibility(View.GONE);
        } else {
            retryButton.setVisibility(View.GONE);
            detailsText.setVisibility(View.GONE);
            if (appConfigManager.isConnected()) {
                messageView.setText(getString(R.string.no_track_order));
            } else {
                retryButton.setVisibility(View.VISIBLE);
                messageView.setText(getString(R.string.check_internet));
            }
        }
        // A new retry listener is attached on every call, replacing any earlier one.
        retryButton.setOnClickListener(new TrackOrderRetryListener(this));
    }

    /**
     * Handles a reply to request 48 based on its REQUEST_STATUS flag. On success, the list is made
     * visible before the payload is checked. On failure, an access-denied message triggers a
     * logout broadcast and a session-expired dialog, and the retry error view is shown for every
     * failure. Any exception, such as a failed cast of the payload, goes to ErrorReportTask.
     */
    private void handleOrdersResponse(Message message) {
        try {
            Bundle data = message.getData();
            if (data.getBoolean("REQUEST_STATUS")) {
                progressBar.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                orderList.setVisibility(View.VISIBLE);
                // Without a TAG key the progress bar is still hidden, but no list is read.
                if (data.containsKey("TAG")) {
                    // The list is stored under the order_history string as its key, and
                    // getSerializable's result is cast unchecked to ArrayList<CollectionItem>.
                    ArrayList<CollectionItem> listItems = (ArrayList<CollectionItem>) data.getSerializable(getResources().getString(R.string.order_history));
                    if (listItems != null && listItems.size() > 0) {
                        // A new adapter is built for each reply instead of updating the existing
                        // adapter's list.
                        orderAdapter = new OrderAdapter(this, listItems);
                        orderList.setAdapter(orderAdapter);
                        orderAdapter.notifyDataSetChanged();
                    } else {
                        showErrorView(false);
                    }
                }
            } else {
                if (data.containsKey(getResources().getString(R.string.message))) {
                    if (data.getString(getResources().getString(R.string.message)).contains(getString(R.string.tag_access_denied))) {
                        // The logout broadcast goes out before the dialog is shown, and
                        // showErrorView(true) below still runs behind the dialog.
                        Intent intent = new Intent("logout_broadcast");
                        sendBroadcast(intent);
                        showConfirmDialog(getString(R.string.session_expire), false, new LogoutSuccessListener2(this));
                    }
                }
                showErrorView(true);
            }
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET", TrackOrderActivity.class.getSimpleName()).execute();
        }

    }

    /**
     * Every outgoing message from this screen, including the type 9 add-to-cart messages, names
     * messenger22 as its reply target; OrderMessageHandler ignores replies other than 48.
     */
    @Override
    public void sendMessage(int messageType, Bundle data) {
        sendMessageTo(messageType, data, messenger22);
    }

    /**
     * Starts the order request once the service connection exists and sets the title from the
     * my_orders string, parsed as HTML.
     */
    @Override
    protected void onServiceBound(ComponentName componentName, IBinder iBinder) {
        loadOrders();
        setTitleSpanned(Html.fromHtml(getString(R.string.my_orders)));
    }

    /**
     * Non-static inner Handler, so it keeps an implicit reference to the activity; the lint
     * warning about that leak is suppressed. Only what == 48 is routed, and other codes pass
     * through the switch untouched.
     */
    @SuppressLint("HandlerLeak")
    private class OrderMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 48:
                    handleOrdersResponse(msg);
                    break;

            }
        }
    }

    /**
     * Inner adapter that binds each CollectionItem to an order_list_item row, using the enclosing
     * activity's strings, themeHelper and inflater service. The list passed in is stored as given,
     * not copied.
     */
    public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {
        /**
         * Holds the enclosing activity as a field, so objects given the adapter can reach it.
         */
        final TrackOrderActivity activity = TrackOrderActivity.this;

        private ArrayList<CollectionItem> orders;
        private final Context context;
        private com.squareup.picasso.Picasso imageLoader;

        /**
         * Caches every view of a row once per inflation; position is refreshed on each bind, and
         * the holder is stored as the row view's tag.
         */
        public class OrderViewHolder extends RecyclerView.ViewHolder {
            int position;
            View itemView;
            RelativeLayout thumbnailView;
            RelativeLayout placeholderView;
            ImageView trackArrow;
            ImageView repeatArrow;
            TextView repeatDividerView;
            LinearLayout itemsContainer;
            TextView paymentStatusText;
            TextView fulfillmentStatusText;
            TextView orderNumberText;
            TextView dateText;
            TextView itemCountText;
            TextView totalText;
            TextView repeatOrderText;
            RelativeLayout trackButton;
            RelativeLayout repeatButton;

            public OrderViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.thumbnailView = itemView.findViewById(R.id.first_items_view);
                this.orderNumberText = itemView.findViewById(R.id.order_no_txt);
                this.dateText = itemView.findViewById(R.id.order_date_txt);
                this.totalText = itemView.findViewById(R.id.order_total_txt);
                this.repeatDividerView = itemView.findViewById(R.id.repeat_order_divder_view);
                this.itemCountText = itemView.findViewById(R.id.order_item_count_txt);
                this.paymentStatusText = itemView.findViewById(R.id.first_payment_status);
                this.fulfillmentStatusText = itemView.findViewById(R.id.first_fulfillment_status);
                this.repeatOrderText = itemView.findViewById(R.id.repeat_order_txt);
                this.trackArrow = itemView.findViewById(R.id.track_order_arrow);
                this.repeatArrow = itemView.findViewById(R.id.repeat_order_arrow);
                this.itemsContainer = itemView.findViewById(R.id.container_items);
                this.trackButton = itemView.findViewById(R.id.track_order_relative);
                this.repeatButton = itemView.findViewById(R.id.reorder_relative);
                this.placeholderView = itemView.findViewById(R.id.placeholder_content);

                // These calls only switch the status views on, otherwise leaving the layout's own
                // visibility. This runs once per holder, so the setting chosen here holds for
                // every order the row later shows.
                if (themeHelper.isPaymentStatusEnabled()) {
                    paymentStatusText.setVisibility(View.VISIBLE);
                }
                if (themeHelper.isFulfillmentStatusEnabled()) {
                    fulfillmentStatusText.setVisibility(View.VISIBLE);
                }
                trackArrow.setImageResource(R.drawable.ic_arrow_forward);

                // Both arrows are tinted black regardless of theme.
                trackArrow.setColorFilter(ContextCompat.getColor(TrackOrderActivity.this, R.color.black));
                repeatArrow.setColorFilter(ContextCompat.getColor(TrackOrderActivity.this, R.color.black));

                repeatOrderText.setText(getString(R.string.repeat_order));
            }
        }


        public OrderAdapter(Context context, ArrayList<CollectionItem> mCollectionItems) {
            this.context = context;
            // Picasso.with returns the shared Picasso instance for the app.
            imageLoader = com.squareup.picasso.Picasso.with(context);
            this.orders = mCollectionItems;
        }

        @Override
        public void onBindViewHolder(final OrderViewHolder viewHolder, int position) {
            // Rows are recycled, so each row-level view below is set or cleared on every bind
            // instead of keeping state from a previous order.
            viewHolder.placeholderView.setVisibility(View.GONE);
            viewHolder.thumbnailView.setVisibility(View.VISIBLE);
            CollectionItem order = orders.get(position);
            viewHolder.orderNumberText.setText(String.format(getString(R.string.myorders_tab_order_no), order.name));

            Date date = order.getCreatedAt();
            // Two-digit day, full month name and four-digit year separated by dashes, formatted in
            // the default locale; a new formatter is made for each bind.
            String pattern = "dd-MMMM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            String orderDate = sdf.format(date);
            viewHolder.dateText.setText(getString(R.string.ordered_on) + " " + orderDate);

            List<OrderLine> items = order.getLines();

            // A null line list counts as zero items.
            viewHolder.itemCountText.setText(String.format(getString(R.string.item), items == null ? 0 : items.size()));

            // compareTo ignores scale, so totals such as 0 and 0.00 both count as zero and leave
            // the total text empty.
            if (order.getTotal().compareTo(new BigDecimal(0)) != 0) {
                viewHolder.totalText.setText(getString(R.string.order_total) + " " + themeHelper.formatPrice(String.valueOf(order.getTotal())));
            } else {
                viewHolder.totalText.setText("");
            }
            if (order.getFinancialStatus() != null) {

                // The status is lowercased and title-cased, then wrapped in black bold HTML.
                // replaceAll then runs on the whole string, label included, so a status such as
                // PARTIALLY_PAID shows with a space in place of the underscore.
                String paymentStatus = getString(R.string.payment_status) + " : <font color='#000000'><strong> " + themeHelper.toTitleCase(order.getFinancialStatus().toLowerCase()) + "</strong></font>";
                paymentStatus = paymentStatus.replaceAll("_", " ");
                viewHolder.paymentStatusText.setText(Html.fromHtml(paymentStatus));
            } else {
                viewHolder.paymentStatusText.setText("");
            }

            if (order.getFulfillmentStatus() != null) {
                String fulfillmentStatus = getString(R.string.fulfillment_status) + " : <font color='#000000'><strong> " + themeHelper.toTitleCase(order.getFulfillmentStatus().toLowerCase()) + "</strong></font>";
                fulfillmentStatus = fulfillmentStatus.replaceAll("_", " ");
                viewHolder.fulfillmentStatusText.setText(Html.fromHtml(fulfillmentStatus));
            } else {
                viewHolder.fulfillmentStatusText.setText("");
            }

            // Clears line views left by the order this recycled row showed before; without this,
            // lines would pile up across binds.
            viewHolder.itemsContainer.removeAllViews();

            if (items != null && items.size() != 0) {
                for (int index = 0; index < items.size(); index++) {
                    // Each line row is inflated fresh with no parent, so the layout_ attributes on
                    // its root are not applied.
                    LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View listItem = vi.inflate(R.layout.order_product_item, null);
                    ImageView prodThumbnail = listItem.findViewById(R.id.prod_image_thumbnail);
                    TextView productTitle = listItem.findViewById(R.id.product_title);
                    TextView variantTitle = listItem.findViewById(R.id.variant_title);
                    TextView quantity = listItem.findViewById(R.id.quantity);
                    TextView price_view = listItem.findViewById(R.id.price_view);
                    View listviewBgView = listItem.findViewById(R.id.divider_view);

                    productTitle.setText(items.get(index).getTitle());
                    if (!TextUtils.isEmpty(items.get(index).getVariantTitle())) {
                        variantTitle.setVisibility(View.VISIBLE);
                        variantTitle.setText(items.get(index).getVariantTitle());
                    } else {
                        variantTitle.setVisibility(View.GONE);
                    }
                    quantity.setText(String.format(getString(R.string.msg_quantity), String.valueOf(items.get(index).getQuantity())));
                    // A zero price leaves price_view with the layout's default text, since the row
                    // was just inflated.
                    if (items.get(index).getPrice().compareTo(new BigDecimal(0)) != 0) {
                        price_view.setText(themeHelper.formatPrice(String.valueOf(items.get(index).getPrice())));
                    }

                    // Hides the divider under the last line only: with three lines, dividers show
                    // after indexes 0 and 1.
                    if (index == items.size() - 1) {
                        listviewBgView.setVisibility(View.GONE);
                    } else {
                        listviewBgView.setVisibility(View.VISIBLE);
                    }
                    viewHolder.itemsContainer.addView(listItem);
                }
            }

            // Repeat button visibility and its listener depend on the activity-wide canRepeatOrder
            // flag as read at bind time.
            if (canRepeatOrder) {
                viewHolder.repeatButton.setVisibility(View.VISIBLE);
                viewHolder.repeatDividerView.setVisibility(View.VISIBLE);
                viewHolder.repeatButton.setOnClickListener(new OrderTrackClickListener(this, order));
            } else {
                viewHolder.repeatButton.setVisibility(View.GONE);
                viewHolder.repeatDividerView.setVisibility(View.GONE);
            }

            // The track button is wired for every order, whatever the flags.
            viewHolder.trackButton.setOnClickListener(new OrderTrackingLinkClickListener(this,order));

            viewHolder.position = position;
            viewHolder.itemView.setTag(viewHolder);
        }

        @Override
        public int getItemCount() {
            // Null and empty lists both give zero rows.
            if (orders != null && orders.size() > 0) {
                return orders.size();
            } else {
                return 0;
            }
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The parent viewGroup is not passed to inflate, so the layout_ attributes on the
            // row's root are dropped.
            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View _OrderProductView = vi.inflate(R.layout.order_list_item, null);
            OrderViewHolder _OrderViewHolder = new OrderViewHolder(_OrderProductView);
            return _OrderViewHolder;
        }
    }

    /**
     * Rebuilds an order as cart items. Each line with a non-empty variantId becomes a
     * single-variant ProductModel wrapped in a ShoppingCartItem and is sent as its own type 9
     * message, and lines without one are skipped. If at least one line was sent, a repeat-order
     * event is tracked and the cart container opens once. For example, three lines with one
     * missing its variant id send two messages and then open the cart.
     */
    void addItemsToCart(CollectionItem order) {
        List<OrderLine> lineItems = order.getLines();
        boolean isItemsAdded = false;
        if (lineItems != null && lineItems.size() != 0) {
            Gson gson = new Gson();
            for (int i = 0; i < lineItems.size(); i++) {
                OrderLine individualLineItem = lineItems.get(i);
                if (!TextUtils.isEmpty(individualLineItem.variantId)) {
                    isItemsAdded = true;
                    ProductModel product = new ProductModel();
                    product.setProduct_id(individualLineItem.productId);
                    product.setPublished_at("PublishedAt");
                    product.setTitle(individualLineItem.getTitle());
                    Variant v1 = new Variant();
                    v1.setVariants_Id(individualLineItem.variantId);
                    v1.setTitle(individualLineItem.getVariantTitle());
                    v1.setQuantityCheck(false);
                    v1.setPrice(individualLineItem.price.floatValue());
                    ArrayList<Variant> variantArrayList = new ArrayList<>();
                    variantArrayList.add(v1);
                    product.setVariantList(variantArrayList);
                    // The Gson snapshot is taken after the id, title and variant list are set, so
                    // it captures those fields before being stored on the product.
                    product.setJsonObject(gson.toJson(product));
                    ShoppingCartItem item_details = new ShoppingCartItem();
                    item_details.setProduct(product);
                    item_details.setQuantity(individualLineItem.quantity);
                    // Index 0 points at the only variant in the list built above.
                    item_details.setVariantIndex(0);
                    item_details.setVariant_id(individualLineItem.variantId);
                    if (individualLineItem.customAttributes.size() > 0) {
                        // Copying into a LinkedHashMap keeps the source map's iteration order.
                        LinkedHashMap<String, String> customAttributesMap =
                                new LinkedHashMap<>(individualLineItem.customAttributes);
                        item_details.setCustomAttributes(customAttributesMap);
                    }
                    Bundle data = new Bundle();
                    data.putString("TAG", getString(R.string.add));
                    data.putString("SOURCE PAGE", getString(R.string.tag_analytics_trackorder));
                    data.putBoolean("is_added_to_cart", false);
                    data.putParcelable(getString(R.string.cart_item), item_details);
                    sendMessage(9, data);
                }
            }
        }
        try {
            if (isItemsAdded) {
                AnalyticsTracker.getInstance(this).trackRepeatOrder(this,order.orderId);
                JSONObject featureDetails = new JSONObject();
                featureDetails.put("feature_name",
                        themeHelper.getFeatureName(getString(R.string.config_shop_cart)));
                featureDetails.put("container_id", "2");


                // The feature details JSON, holding the cart feature's name and container_id 2, is
                // passed to MainActivityContainer as a string extra.
                Intent intent = new Intent(getApplicationContext(), MainActivityContainer.class);
                intent.putExtra("feature_details", featureDetails.toString());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            // Dismissed whether or not any line was added.
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }


    /**
     * Sends a track-order action event carrying the order id, the order total as a string and the
     * my-orders source screen. It goes through themeHelper.sendAnalytics, whereas the screen-view
     * event uses trackAnalytics. Errors are reported through ErrorReportTask.
     */
    void trackOrderAnalytics(CollectionItem order) {
        try {
            JSONObject jsonObject = new JSONObject();
            String tag_screen = getString(R.string.tag_analytics_trackorder);
            jsonObject.put(getString(R.string.tag_analytics_feature_name), tag_screen);
            jsonObject.put(getString(R.string.tag_analytics_action), getString(R.string.action_track_order));

            HashMap<String, Object> macroValues = new HashMap<>();
            macroValues.put(getString(R.string.tag_analytics_macro_order_id), String.valueOf(order.orderId));
            macroValues.put(getString(R.string.tag_analytics_macro_cart_amount), String.valueOf(order.getTotal()));
            macroValues.put(getString(R.string.tag_analytics_macro_source_screen), getString(R.string.tag_source_screen_my_orders));

            themeHelper.sendAnalytics(macroValues, jsonObject);
        } catch (Exception e) {
            new ErrorReportTask(this, e, "YOUR_APP_ID", "YOUR_API_SECRET", TrackOrderActivity.class.getSimpleName()).execute();
        }
    }

}
