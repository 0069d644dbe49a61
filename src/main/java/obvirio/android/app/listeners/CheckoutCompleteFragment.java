/*
 * Shows the outcome of a checkout. It reads the order id, guest email, amount, buy-now flag and
 * payment model from its arguments. Without an order id it completes the current checkout; with
 * one it fetches that order's details. showContent then attaches a two-row adapter: row 0 is the
 * payment result card and row 1 holds recommendation widgets whose products load asynchronously.
 * paymentSuccess is captured when the adapter is built, while orderNumber, showHomeButton and
 * integrations are read on bind, so all of them must be set before the rows bind.
 * buildProductBundles turns the current checkout's line items into analytics bundles.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.checkout.CheckoutCompleter;
import ecommerce.plobalapps.shopify.checkout.OrderDetailsRequest;
import ecommerce.plobalapps.shopify.personalizer.ProductListRequest;
import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.support.response.Checkout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.PrefsStore;
import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.PaymentOptionsModel;

import obvirio.android.app.binding.RecyclerViewBinding;
import obvirio.android.app.util.AnalyticsTracker;
import obvirio.android.app.util.NavigationListener;

public class CheckoutCompleteFragment extends BaseFragment
{
    /**
     * Analytics tracker, fetched from the application context in onCreateView.
     */
    AnalyticsTracker cartManager;
    /**
     * Stays 0 unless the arguments carry payment_amount.
     */
    float paymentAmount;
    boolean paymentDone;
    /**
     * Appended to the success message only when non-empty.
     */
    String orderNumber;
    private RecyclerViewBinding binding;
    private View emptyView = null;
    /**
     * Widgets for row 1; when null or empty, that row's container is left untouched.
     */
    ArrayList<IntegrationsModel> integrations;
    PaymentOptionsModel paymentModel;
    NavigationListener host;
    private String orderId;
    private SDKUtility sdkUtility;
    private PrefsStore session;
    private String guestEmail;
    /**
     * Fixed row count matching itemViewType: position 0 is the result card and position 1 the
     * integrations row.
     */
    private int itemCount = 2;
    /**
     * Prefix for the payment mode log lines written in onCreateView.
     */
    String logTag = "SuccessFailPg-";
    /**
     * Fixed into each adapter when showContent builds it; it picks both the header title and the
     * card variant.
     */
    boolean paymentSuccess = false;
    /**
     * Read on a successful bind. When false, the primary button is hidden and the card gets 50px
     * of top padding instead.
     */
    boolean showHomeButton = false;
    boolean fromBuyNow=false;

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_complete_checkout, container, false);
        binding.itemList.setLayoutManager(new PALinearLayoutManager(activity));
        binding.itemList.setHasFixedSize(true);
        // The hosting activity must implement NavigationListener, or this cast throws a
        // ClassCastException.
        host = (NavigationListener) activity;
        Bundle bundle = getArguments();
        cartManager = AnalyticsTracker.getInstance(activity.getApplicationContext());
        // With no arguments every field keeps its default and orderId stays null, so the
        // checkout-completion branch below runs.
        if (bundle != null) {
            if(bundle.containsKey(getString(R.string.tag_is_from_buy_now)))
            {
                this.fromBuyNow = bundle.getBoolean(getString(R.string.tag_is_from_buy_now));
            }
            if (bundle.containsKey(getString(R.string.guest_email))) {
                guestEmail = bundle.getString(getString(R.string.guest_email));
            }

            if (bundle.containsKey("orderId")) {
                orderId = bundle.getString("orderId");
            }

            if (bundle.containsKey("payment_amount")) {
                paymentAmount = bundle.getFloat("payment_amount", 0.0f);
            }

            // When no payment model is passed, only a log line is written and paymentModel stays
            // null.
            if (bundle != null && bundle.containsKey(getString(R.string.tag_payment_model))) {
                paymentModel = bundle.getParcelable(getString(R.string.tag_payment_model));
                AnalyticsLogger.log(logTag, "Mode " + paymentModel.getName());
            } else {
                AnalyticsLogger.log(logTag, "Mode Not Received");
            }
        }
        sdkUtility = SDKUtility.getInstance(activity.getApplicationContext());
        session = PrefsStore.getInstance();

        emptyView = inflater.inflate(R.layout.payment_result_layout, binding.itemList, false);

        // A null or empty order id means this screen completes the current checkout itself through
        // CheckoutCompleter, with PaymentResponseListener receiving the result. Otherwise the
        // order already exists, and only its details are fetched on the io scheduler and observed
        // on the main thread by CheckoutResponseObserver.
        if(TextUtils.isEmpty(orderId)) {
            new CheckoutCompleter(-1, null, activity.getApplicationContext(), new JSONObject(), true, new PaymentResponseListener(this)).start();
        } else {
            new OrderDetailsRequest(activity.getApplicationContext(), orderId).getOrder()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CheckoutResponseObserver(this));
        }

        return binding.getRoot();
    }

    /**
     * Swaps the empty view for the list and attaches a fresh adapter built with the current
     * paymentSuccess. It then gives the host the page key and the matching header. Because it
     * touches views, it must run on the main thread.
     */
    final void showContent() {

        binding.itemList.setVisibility(View.VISIBLE);
        binding.emptyView.setVisibility(View.GONE);
        binding.itemList.setAdapter(new CheckoutCompleteAdapter(paymentSuccess));
        String headerMssg = getString(R.string.title_thank_you);
        if (!paymentSuccess) {
            headerMssg = getString(R.string.title_payment_fail);
        }

        host.onLink("checkout_complete_page", headerMssg);
    }

    /**
     * Maps positions to view types: position 1 gives type 2 (integrations) and every other
     * position gives type 1 (result card). With itemCount 2, row 0 is the card and row 1 the
     * integrations.
     */
    private int itemViewType(int position) {
        switch (position) {
            case 1:
                return 2;
            default:
                return 1;
        }

    }

    /**
     * Requests the checkout_complete_page config and hands the result to ConfigSubscriber4 on the
     * main thread.
     */
    final void fetchConfig() {
        new GetConfigHandler(activity.getApplicationContext(), "checkout_complete_page", new JSONObject()).sendRequest()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ConfigSubscriber4(this));
    }

    /**
     * Builds one analytics bundle per line item of the current checkout, keyed by the item's
     * index. The LinkedHashMap keeps the order of the line items. Returns null when there is no
     * checkout or it has no line items.
     */
    final LinkedHashMap<Integer, Bundle> buildProductBundles() {
        try {
            SDKUtility sdkUtility = SDKUtility.getInstance(activity.getApplicationContext());
            LinkedHashMap<Integer,Bundle> products = new LinkedHashMap<>();
            if (sdkUtility.getCheckoutNew() != null && sdkUtility.getCheckoutNew().lineItems.size() > 0)
            {
                List<Checkout.LineItem> orderItems = sdkUtility.getCheckoutNew().lineItems;

                for(int i=0;i<orderItems.size();i++)
                {
                    Checkout.LineItem lineItem = orderItems.get(i);
                    Bundle bundle = new Bundle();
                    // Product and variant ids are Base64-decoded as UTF-8, and the
                    // resource-defined prefix is stripped to leave the bare id. A null id throws
                    // here and sends control to the catch.
                    byte[] productId = Base64.decode(lineItem.productId.getBytes(), Base64.DEFAULT);
                    String id = new String(productId, StandardCharsets.UTF_8);
                    if(id.contains(getString(R.string.shopify_gid_tag)))
                        id = id.replace(getString(R.string.shopify_gid_tag),"");
                    bundle.putString(getString(R.string.tag_analytics_macro_product_id),id);
                    bundle.putString(getString(R.string.tag_analytics_macro_product_title),lineItem.title);
                    bundle.putFloat(getString(R.string.tag_analytics_macro_product_price),lineItem.price.floatValue());
                    byte[] variant_id = Base64.decode(lineItem.variantId.getBytes(), Base64.DEFAULT);
                    String variatntID = new String(variant_id, StandardCharsets.UTF_8);
                    if(variatntID.contains(getString(R.string.shopify_gid_variant_tag)))
                        variatntID = variatntID.replace(getString(R.string.shopify_gid_variant_tag),"");
                    bundle.putString(getString(R.string.tag_analytics_macro_variant_id),variatntID);
                    bundle.putString(getString(R.string.tag_analytics_macro_variant_name),lineItem.variantTitle);
                    // Quantity is stored as a string with ".0" appended; for example, a quantity
                    // of 3 becomes "3.0".
                    bundle.putString(getString(R.string.tag_analytics_macro_quantity),lineItem.quantity+".0");
                    products.put(i,bundle);
                }
                return products;
            }
        }catch (Exception e)
        {
            // Any exception discards the partial map and returns null, so a caller gets bundles
            // for every item or none at all.
            return null;
        }
        return null;
    }

    public boolean isPaymentDone() {
        return paymentDone;
    }


    /**
     * Two-row adapter. Its success flag is fixed at construction, so a changed result needs a new
     * adapter, as showContent builds.
     */
    class CheckoutCompleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Both fields name the enclosing fragment; the click listeners and the product observer
         * receive this adapter.
         */
        final CheckoutCompleteFragment owner = CheckoutCompleteFragment.this;
        final CheckoutCompleteFragment fragment = CheckoutCompleteFragment.this;

        private boolean success;

        public CheckoutCompleteAdapter(boolean success) {
            this.success = success;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            return itemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view type chooses the holder class, so each cast below matches what
            // onCreateViewHolder made for that type.
            int viewType = holder.getItemViewType();
            switch (viewType) {

                case 1:
                    final PaymentResultHolder holder1 = (PaymentResultHolder) holder;
                    holder1.rootLayout.setOnClickListener(new NavigateHomeClickListener(this));
                    if (success) {
                        holder1.titleText.setText(getString(R.string.title_thank_you));
                        String message = getString(R.string.payment_success);
                        // Example: with order number 1001, the message is the success text, a
                        // newline, then desc_order_complete formatted with 1001. With no number,
                        // only the success text shows.
                        if (!TextUtils.isEmpty(orderNumber)) {
                            String text = message;
                            message = text + "\n";
                            message += String.format(getString(R.string.desc_order_complete), orderNumber);
                        }
                        if (showHomeButton)
                            holder1.primaryButton.setVisibility(View.VISIBLE);
                        else {
                            holder1.primaryButton.setVisibility(View.GONE);
                            holder1.rootLayout.setPadding(0, 50, 0, 0);
                        }
                        holder1.messageText.setText(message);
                        holder1.rootLayout.setVisibility(View.VISIBLE);
                        holder1.statusIcon.setImageResource(R.drawable.ic_payment_success);
                        holder1.messageText.setVisibility(View.VISIBLE);
                    } else {
                        holder1.titleText.setText(getString(R.string.title_payment_fail));
                        holder1.messageText.setText(getString(R.string.payment_fail));
                        holder1.secondaryButton.setVisibility(View.VISIBLE);
                        holder1.primaryButton.setVisibility(View.GONE);
                        holder1.rootLayout.setVisibility(View.GONE);
                        holder1.statusIcon.setImageResource(R.drawable.ic_info_symbol);
                        holder1.messageText.setVisibility(View.VISIBLE);
                    }

                    // Both button listeners are attached on every bind whatever the outcome, so
                    // the visibility set above decides which button can be tapped.
                    holder1.secondaryButton.setOnClickListener(new PaymentFailedClickListener(this));
                    holder1.primaryButton.setOnClickListener(new TrackOrderClickListener(this));

                    break;

                case 2:
                    IntegrationsHolder integrationsHolder = (IntegrationsHolder) holder;

                    // The container is cleared before it is refilled, so a rebind does not stack
                    // duplicate widgets.
                    if (integrations != null && integrations.size() > 0) {
                        integrationsHolder.integrationsContainer.removeAllViews();
                        try {
                            for (int i = 0; i < integrations.size(); i++) {
                                IntegrationsModel integrationsModel = integrations.get(i);
                                View convertView = null;
                                String type = integrationsModel.getType();
                                // Only the YouMayLike type produces a view; all other types are
                                // skipped. Each such widget starts its own product request on a
                                // new thread, and CheckoutItemsObserver gets the result on the
                                // main thread along with the model and the holder.
                                switch (type) {
                                    case "YouMayLike":
                                        convertView = getLayoutInflater().inflate(R.layout.design_lime_spot, null);
                                        TextView limeSpotText = (TextView) convertView.findViewById(R.id.lime_spot_label);
                                        limeSpotText.setText(integrationsModel.getLabel());
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putString("TAG", "LIMESPOT");
                                        bundle1.putString(getString(R.string.type), integrationsModel.getType());
                                        bundle1.putSerializable(getResources().getString(R.string.integrations), integrationsModel);
                                        bundle1.putString(getString(R.string.tag_analytics_macro_source_screen),getString(R.string.tag_analytics_checkout));
                                        ProductListRequest productListRequest1 = new ProductListRequest(activity.getApplicationContext(), bundle1, integrationsModel.getType());
                                        productListRequest1.fetchProducts()
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeOn(Schedulers.newThread())
                                                .subscribe(new CheckoutItemsObserver(this, integrationsModel, integrationsHolder));
                                        break;

                                    default:
                                        break;

                                }

                                if (convertView != null) {
                                    // The model keeps a reference to its inflated view before the
                                    // view is added to the container.
                                    integrationsModel.setDetailsObject(convertView);
                                    integrationsHolder.integrationsContainer.addView(convertView);
                                }
                            }
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    }

                    break;

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // Only types 1 and 2 are produced by itemViewType; any other type returns null.
            switch (viewType) {

                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_result_layout, null);
                    PaymentResultHolder paymentResultHolder = new PaymentResultHolder(view);
                    return paymentResultHolder;

                case 2:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_integration_layout, null);
                    IntegrationsHolder itemsHolder = new IntegrationsHolder(view);
                    return itemsHolder;

            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, which is stable because the row count never changes.
            return position;
        }

        public class PaymentResultHolder extends RecyclerView.ViewHolder {
            RelativeLayout rootLayout;
            TextView titleText;
            TextView messageText;
            Button secondaryButton;
            Button primaryButton;
            ImageView statusIcon;

            /**
             * Looks up the result card's views once per holder, so binds reuse them.
             */
            public PaymentResultHolder(View itemView) {
                super(itemView);
                rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_layout);
                primaryButton = (Button) itemView.findViewById(R.id.payment_result_button_primary);
                secondaryButton = (Button) itemView.findViewById(R.id.payment_result_button_secondary);
                statusIcon = (ImageView) itemView.findViewById(R.id.ic_payment_result);
                titleText = (TextView) itemView.findViewById(R.id.txt_payment_result_title);
                messageText = (TextView) itemView.findViewById(R.id.txt_payment_result_content);
            }
        }

        public class IntegrationsHolder extends RecyclerView.ViewHolder {

            LinearLayout integrationsContainer;

            /**
             * Holds the container that integration widgets are added to on each bind.
             */
            public IntegrationsHolder(View itemView) {
                super(itemView);
                integrationsContainer = (LinearLayout) itemView.findViewById(R.id.container_integrations);

            }
        }

    }

}
