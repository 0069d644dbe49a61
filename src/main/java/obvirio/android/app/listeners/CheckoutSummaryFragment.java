/*
 * Builds the checkout summary screen from the current checkout held by SDKUtility. It shows the
 * shipping address, a list of the ordered line items, and one row per order detail with a running
 * total, and offers bottom sheets and dialogs for coupons and gift cards. refreshCheckout reads
 * the checkout and calls bindShippingAddress, bindProducts and displayOrderDetails, and
 * onCreateView calls it only after binding and sdkUtility are set, because all three use them.
 * Clicks go to separate listener classes that receive this fragment and call back into its
 * package-private methods. couponCode is state shared between displayOrderDetails, which sets it,
 * and showApplyCouponDialog, which prefills the entry field with it.
 */
package obvirio.android.app.listeners;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.mikelau.croperino.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import ecommerce.privaza.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.support.response.AppliedDiscount;
import ecommerce.plobalapps.shopify.support.response.Checkout;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.customView.PALinearLayoutManager;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.OrderDetailsItemModel;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import obvirio.android.app.binding.HomeBaseBinding;
import obvirio.android.app.util.CrashReporter;
import obvirio.android.app.util.NavigationListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * context, preferences and priceFormatter are used throughout but not declared here, so they are
 * inherited members.
 */
public class CheckoutSummaryFragment extends BaseFragment {

    /**
     * Assigned in onCreateView; every bind method writes through it, so none of them may run
     * before inflation.
     */
    HomeBaseBinding binding;
    /**
     * Set by casting the hosting context, so a host that does not implement NavigationListener
     * throws ClassCastException in onCreateView.
     */
    NavigationListener callback;
    /**
     * Taken from the checkout on each refresh; when it is null the address text is left as it was.
     */
    private Checkout.Address2 shippingAddress;
    SDKUtility sdkUtility;
    /**
     * Code of the applied discount, with the stored mobile-discount text removed, or empty when
     * the last order-detail row had no discount seen before it.
     */
    String couponCode;
    /**
     * Holds whichever coupon or gift-card sheet was built last; each show method overwrites it.
     */
    BottomSheetDialog dialog;
    /**
     * Prepended with no separator to method names in CrashReporter breadcrumbs, giving for example
     * "Chck-SumshowApplyCouponDialog".
     */
    String logTag = "Chck-Sum";

    /**
     * Product-list display flags, true by default; the ProductAdapter constructor overwrites them
     * from AppConfig.productListingConfig, and the values stay on the fragment for later adapters.
     */
    private boolean showPrice = true;
    private boolean showOriginalPrice = true;
    private boolean showPercentage = true;

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment returns the root itself and the container
        // attaches it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_summary_checkout, container, false);
        binding.itemList.setLayoutManager(new PALinearLayoutManager(context));
        binding.itemList.setHasFixedSize(true);


        // Must run before any listener that may use the navigation callback is wired up.
        callback = (NavigationListener) context;
        binding.submitButton.setOnClickListener(new CheckoutPaymentClick(this));
        sdkUtility = SDKUtility.getInstance(context.getApplicationContext());

        // Fills the screen before the panel listeners are attached; sdkUtility has to be assigned
        // on the line above, since refreshCheckout reads it.
        refreshCheckout();

        // Coupon, gift-card and tag clicks are handled by listener classes that get this fragment
        // and call back into it.
        binding.topPanel.setOnClickListener(new CouponClick(this));
        binding.middlePanel.setOnClickListener(new GiftCardClickListener(this));

        binding.menuButton.setOnClickListener(new TagClickListener(this));

        // Asynchronous; the result reaches ConfigResponseListener after the view is returned.
        fetchConfig();
        return binding.getRoot();
    }

    private void fetchConfig() {

        // Requests the configuration for the "checkout_summary_page" key with an empty JSON body.
        GetConfigHandler config = new GetConfigHandler(
                context.getApplicationContext(), "checkout_summary_page", new JSONObject());
        // The request runs on an IO thread and the response is delivered on the main thread, so
        // the listener may touch views.
        config.sendRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ConfigResponseListener(this));
    }

    // Shows the bottom sheet for entering a coupon code
    final void showApplyCouponDialog() {
        CrashReporter.recordError(logTag + "showApplyCouponDialog");
        dialog = new BottomSheetDialog(context);
        dialog.getWindow().setWindowAnimations(R.style.SlideUpDownAnimation);
        dialog.setContentView(R.layout.slide_up_layout);
        // The sheet's root layout is passed to the submit listener along with the field, its input
        // layout and the button.
        RelativeLayout parent = (RelativeLayout) dialog.findViewById(R.id.id_out);

        TextView subHeader = (TextView) dialog.findViewById(R.id.subHeader);
        subHeader.setText(getString(R.string.apply_coupon_code));

        final EditText promoCode = (EditText) dialog.findViewById(R.id.promocode);
        // Prefills the code of a discount already applied and puts the cursor at the end, so the
        // user can edit or resubmit it.
        if (!TextUtils.isEmpty(couponCode)) {
            promoCode.setText(couponCode);
            promoCode.setSelection(promoCode.getText().length());
        }
        TextInputLayout textInputLayout = (TextInputLayout) dialog.findViewById(R.id.text_input_promo);
        textInputLayout.setHint(getString(R.string.add_coupon_code));

        final TextView cancel = (TextView) dialog.findViewById(R.id.cancel_button);
        // The layout's cancel_button view is reused as the submit button of this sheet.
        cancel.setText(getString(R.string.submit));
        cancel.setAllCaps(true);

        cancel.setOnClickListener(new ApplyCouponClickListener2(this, promoCode, textInputLayout, parent, cancel));
        dialog.show();
    }

    // Shows the bottom sheet for entering a gift card code
    final void showGiftCouponDialog() {
        CrashReporter.recordError(logTag + "showGiftCouponDialog");
        dialog = new BottomSheetDialog(context);
        dialog.getWindow().setWindowAnimations(R.style.SlideUpDownAnimation);
        dialog.setContentView(R.layout.slide_up_layout);
        RelativeLayout parent = (RelativeLayout) dialog.findViewById(R.id.id_out);

        TextView subHeader = (TextView) dialog.findViewById(R.id.subHeader);
        subHeader.setText(getString(R.string.gift_card_title));

        // Unlike the coupon sheet, the gift-card field is never prefilled.
        final EditText promoCode = (EditText) dialog.findViewById(R.id.promocode);


        TextInputLayout textInputLayout = (TextInputLayout) dialog.findViewById(R.id.text_input_promo);
        textInputLayout.setHint(getString(R.string.add_gift_card_code));

        final TextView cancel = (TextView) dialog.findViewById(R.id.cancel_button);
        cancel.setText(getString(R.string.apply));

        cancel.setOnClickListener(new GiftCouponApplyListener(this, promoCode, textInputLayout, parent, cancel));

        dialog.show();
    }


    // Binds the shipping address details to the screen
    private void bindShippingAddress() {
        // Builds one text block, e.g. company "Acme", address1 "12 High St", city "Ottawa",
        // province "Ontario", zip "K1A" and country "Canada" with no address2 or phone give
        // "Acme\n12 High St, Ottawa, Ontario - K1A, Canada".
        String data = "";

        data = TextUtils.isEmpty(shippingAddress.company()) ? data : data + shippingAddress.company();
        // The line break is added only when a company was written, so an address with no company
        // starts directly with address1.
        data = TextUtils.isEmpty(data) ? data : data + "\n";

        data = data + shippingAddress.address1();
        data = TextUtils.isEmpty(shippingAddress.address2()) ? data : data +
                ", " + shippingAddress.address2();

        // The province follows the city only when it is present.
        data = data + ", " + (TextUtils.isEmpty(shippingAddress.province()) ?
                shippingAddress.city() : shippingAddress.city() + ", " + shippingAddress.province());
        data = TextUtils.isEmpty(shippingAddress.zip()) ? data : data
                + " - " + shippingAddress.zip();

        data = data + ", " + shippingAddress.country();
        // The phone goes on its own line after the country, and only when it is present.
        data = TextUtils.isEmpty(shippingAddress.phone()) ? data : data + "\n" +
                shippingAddress.phone();
        binding.detailText.setText(data);
        binding.footerText.setText(shippingAddress.firstName() + " " + shippingAddress.lastName());
    }

    //Displaying order details to screen
    final void displayOrderDetails() {
        CrashReporter.recordError(logTag + "displayOrderDetails");
        // The bundle holds the order-detail rows as a parcelable list keyed by the
        // cart_order_details string resource.
        Bundle data = sdkUtility.getOrderDetailsFromCheckOut();
        ArrayList<OrderDetailsItemModel> orderDetailsItemList =
                data.getParcelableArrayList(getResources().getString(R.string.cart_order_details));

        // Only the first line discount is used, and only to reduce the shipping row.
        List<Checkout.LineDiscount> lineDiscountList = sdkUtility.getCheckoutNew().lineDiscounts;

        // A null or empty list leaves the previous rows, chips and total on screen.
        if (orderDetailsItemList != null && orderDetailsItemList.size() != 0) {
            // Both containers are cleared because each refresh rebuilds every row and chip.
            binding.rowPanel.removeAllViews();
            binding.tagContainer.removeAllViews();
            Gson gson = new Gson();
            // Running total: rows with isAdd add their amount and the others subtract it, e.g.
            // subtotal 100 (add), discount 15 (subtract) and shipping 10 (add) give 95.
            float total = 0;
            // Declared outside the loop, so once a discount row is parsed every later row keeps
            // the discount panel shown.
            AppliedDiscount appliedDiscount = null;
            boolean isGiftCardAvailable = false;
            for (int i = 0; i < orderDetailsItemList.size(); i++) {
                OrderDetailsItemModel tagItem = orderDetailsItemList.get(i);

                String title = null;
                String id = null;
                Checkout.AppliedGiftCard giftCardData = null;
                // Set when the shipping row's amount has already been put into the total with the
                // line discount, so it is not added a second time.
                boolean isShownInLineItem = false;

                id = tagItem.getId();
                LayoutInflater inflater = getLayoutInflater();
                View view = inflater.inflate(R.layout.new_checkout_order_item_row, null);
                // A typed row is identified by its id: gift-card and discount rows carry JSON in
                // their name, and the shipping row uses its name as the title. An id matching none
                // of these leaves the title null, and a row without an id shows its name.
                if (id != null) {
                    if (id.equals(getString(R.string.tag_gift_card))) {
                        giftCardData = gson.fromJson(tagItem.getName(), Checkout.AppliedGiftCard.class);
                        title = getString(R.string.gift_card_title) + " " + ": ****" + giftCardData.lastCharacters;
                    } else if (id.equals(getString(R.string.tag_discount_coupon))) {
                        appliedDiscount = gson.fromJson(tagItem.getName(), AppliedDiscount.class);
                        title = getString(R.string.discount);
                    } else if (id.equalsIgnoreCase(getString(R.string.tag_shipping_rate))) {
                        title = tagItem.getName();
                    }
                } else if (!TextUtils.isEmpty(title)) {
                    title = null;
                } else {
                    title = tagItem.getName();
                }


                TextView titleView = (TextView) view.findViewById(R.id.title);
                TextView amount = (TextView) view.findViewById(R.id.amount);
                String discountAmount = null;
                float amountValueF = tagItem.getAmount();

                titleView.setText(title);

                // A shipping row of exactly zero shows the free-shipping label in green instead of
                // an amount.
                if (tagItem.getId() != null && tagItem.getId().equals(getString(R.string.tag_shipping_rate))
                        && amountValueF == 0) {
                    amount.setText(getString(R.string.free_shipping));
                    amount.setTextColor(getResources().getColor(R.color.green));
                } else {
                    // Other rows show the formatted amount; subtracted rows get a "- " prefix and
                    // green text.
                    discountAmount = priceFormatter.formatPrice(String.valueOf(tagItem.getAmount()));
                    if (!tagItem.isAdd()) {
                        discountAmount = "- " + discountAmount;
                        amount.setTextColor(ContextCompat.getColor(context, R.color.green));
                    }
                    amount.setText(discountAmount);
                }


                // With a line discount present, the shipping row shows its amount minus the first
                // discount. For example, shipping 10 and discount "4" show 6 and put 6 into the
                // total. A result of zero or less shows the free-shipping label.
                if (lineDiscountList != null && lineDiscountList.size() > 0) {
                    if (tagItem.getId() != null && tagItem.getId().equals(getString(R.string.tag_shipping_rate))) {

                        float shippingDiscount =
                                tagItem.getAmount() - Float.parseFloat(lineDiscountList.get(0).amount);
                        amount.setText(priceFormatter.formatPrice(String.valueOf(shippingDiscount)));
                        isShownInLineItem = true;
                        if (shippingDiscount <= 0) {
                            amount.setTextColor(ContextCompat.getColor(context, R.color.green));
                            amount.setText((getString(R.string.free_shipping)));
                        }
                        if (tagItem.isAdd())
                            total = total + shippingDiscount;
                        else total = total - shippingDiscount;

                    }
                }


                // Rows not already handled above put their full amount into the total, with the
                // sign taken from isAdd.
                if (!isShownInLineItem)
                    if (tagItem.isAdd()) total = total + tagItem.getAmount();
                    else total = total - tagItem.getAmount();

                // Each gift card also gets a chip showing its last characters; tapping the chip
                // passes that row to RemoveGiftCardClick.
                if (giftCardData != null) {
                    binding.tagContainer.setVisibility(View.VISIBLE);
                    LayoutInflater cardInf = getLayoutInflater();
                    View cardView = cardInf.inflate(R.layout.cart_item_tag_new_checkout, null);
                    TextView str = (TextView) cardView.findViewById(R.id.dis_text);
                    ImageView smiley = (ImageView) cardView.findViewById(R.id.smileyImg);
                    smiley.setColorFilter(ContextCompat.getColor(context, R.color.green));
                    str.setText("****" + giftCardData.lastCharacters);
                    RelativeLayout root_layout = (RelativeLayout) cardView.findViewById(R.id.root_layout);
                    root_layout.setOnClickListener(new RemoveGiftCardClick(this, tagItem));

                    FlowLayout.LayoutParams parentParam = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                            FlowLayout.LayoutParams.WRAP_CONTENT);

                    parentParam.rightMargin = (int) getResources().getDimension(R.dimen.margin_10);

                    cardView.setLayoutParams(parentParam);
                    binding.tagContainer.addView(cardView);
                    isGiftCardAvailable = true;
                }

                // Runs for every row, so the panel reflects whether a discount had been seen by
                // the last row.
                if (appliedDiscount != null) {
                    binding.extraText.setVisibility(View.GONE);
                    binding.imagePanel.setVisibility(View.VISIBLE);
                    binding.menuButton.setVisibility(View.VISIBLE);
                    couponCode = appliedDiscount.code;
                    // Every occurrence of the stored mobile-discount text is removed for display;
                    // e.g. stored "APP" with code "APPSAVE" shows "SAVE".
                    String text = preferences.getString(
                            getString(R.string.tag_mobile_discount), "");
                    if (!TextUtils.isEmpty(text) && couponCode.contains(text)) {
                        couponCode = couponCode.replace(text, "");
                    }
                    // The code is coloured through HTML and followed by the success message.
                    String text1 = "<font color=\"#0099cc\">" + couponCode + "</font>" +
                            " " + getString(R.string.code_applied_successfully) +
                            "</font>";
                    Spanned result = Html.fromHtml(text1);
                    binding.dateText.setText(result);

                    String strValue = priceFormatter.formatPrice(appliedDiscount.amount);
                    binding.subtitleText.setText(getString(R.string.CHECKOUT_TEXT_DISCOUNT) + " " + strValue);

                    // The tag keeps the full code, not the shortened display text, for
                    // TagClickListener to read.
                    binding.menuButton.setTag(appliedDiscount.code);
                } else {
                    // Until a discount row is seen, the coupon entry prompt is shown and the
                    // remove button is hidden.
                    couponCode = "";
                    binding.extraText.setVisibility(View.VISIBLE);
                    binding.imagePanel.setVisibility(View.GONE);
                    binding.menuButton.setVisibility(View.GONE);
                }
                binding.rowPanel.addView(view);
            }
            // When at least one gift card is shown, an extra add view is appended after the chips
            // and handled by ActionClickListener4.
            if (!isGiftCardAvailable) {
                binding.tagContainer.setVisibility(View.GONE);
            } else {
                LayoutInflater cardInf = getLayoutInflater();
                View viewTag = cardInf.inflate(R.layout.cart_view_add_tag, null);
                viewTag.setOnClickListener(new ActionClickListener4(this));

                FlowLayout.LayoutParams parentParam = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                        (int) getResources().getDimension(R.dimen.cart_fragment_item_height));
                parentParam.rightMargin = 1;
                viewTag.setLayoutParams(parentParam);
                binding.tagContainer.addView(viewTag);
            }
            // The total is shown only when rows exist; an empty list leaves the earlier total in
            // place.
            binding.summaryText.setText(priceFormatter.formatPrice(String.valueOf(total)));
        }
    }

    // Products are shown in the recycler view
    final void bindProducts() {
        // A new adapter is created on every refresh, so the display flags are read from config
        // again each time.
        List<Checkout.LineItem> orderedItems = sdkUtility.getCheckoutNew().lineItems;
        ProductAdapter adapter = new ProductAdapter(orderedItems);
        binding.itemList.setAdapter(adapter);
        // More than one item uses the plural placeholder; one or zero items use the singular one.
        if (orderedItems.size() > 1) {
            binding.emptyText.setText(String.format(getString(R.string.total_order_placeholder), orderedItems.size()));
        } else {
            binding.emptyText.setText(String.format(getString(R.string.total_single_order_placeholder), orderedItems.size()));
        }
    }

    /**
     * Public entry point for rebuilding the screen from the checkout currently held by SDKUtility;
     * a null checkout leaves everything unchanged.
     */
    public void refreshCheckout() {
        if (sdkUtility.getCheckoutNew() != null) {
            // The address is read again on each call, and the address block is skipped when the
            // checkout has none.
            shippingAddress = sdkUtility.getCheckoutNew().shippingAddress;
            if (shippingAddress != null)
                bindShippingAddress();
            bindProducts();
            displayOrderDetails();
        }
    }

    //Pop up window for warning before removes gift card
    final void showRemoveGiftCardWarningPopup(final String giftCardId) {
        try {
            CrashReporter.recordError(logTag + "showRemoveGiftCardWarningPopup");
            new androidx.appcompat.app.AlertDialog.Builder(context)
                    .setTitle(getString(R.string.warning))
                    .setMessage(getString(R.string.remove_gift_card_message))
                    .setPositiveButton(android.R.string.yes, new RemoveItemListener(this, giftCardId))
                    .setNegativeButton(android.R.string.no, new DismissClickListener2(this)).show();
        } catch (Exception e) {
        }
    }

    //Alert dialog
    final void showErrorDialog(String message) {
        new android.app.AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(getString(R.string.Ok),
                        new ActionClickListener3(this))
                .create()
                .show();
    }

    //Pop up window for warning before removing the coupon
    final void showRemoveCouponWarningPopup(final String tagCode) {
        try {
            CrashReporter.recordError(logTag + "showRemoveCouponWarningPopup");
            new androidx.appcompat.app.AlertDialog.Builder(context)
                    .setTitle(getString(R.string.warning))
                    .setMessage(getString(R.string.remove_discount_message))
                    .setPositiveButton(android.R.string.yes, new RemoveTagDialogListener(this, tagCode))
                    .setNegativeButton(android.R.string.no, new DismissClickListener2(this)).show();
        } catch (Exception e) {
        }
    }


    //Product adapter for binding shipment data in recycler view
    class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Lets code holding the adapter, such as the ProgressImageCallback it is passed to, reach
         * the enclosing fragment.
         */
        final CheckoutSummaryFragment fragment = CheckoutSummaryFragment.this;

        /**
         * Always zero, so list positions map directly onto item indexes.
         */
        private final int headerCount;
        private List<Checkout.LineItem> items;
        /**
         * Stays null when the client config has no image settings; holders then keep the layout's
         * image size.
         */
        private ImageConfigModel imageConfig;
        Picasso imageLoader;
        private SessionCache appHelper;

        /**
         * Each show flag is replaced only when its config object has a non-null "show" key; a
         * value that is not a boolean throws, the exception is ignored and the previous value
         * stays.
         */
        ProductAdapter(List<Checkout.LineItem> items) {
            this.headerCount = 0;
            imageLoader = Picasso.with(context);
            appHelper = SessionCache.getInstance(context);
            this.items = items;

            if (AppConfig.clientInfo.getImageConfigModel() != null) {
                imageConfig = AppConfig.clientInfo.getImageConfigModel();
            }

            if (AppConfig.productListingConfig != null) {
                JSONObject percentageJsonObj =
                        AppConfig.productListingConfig.percentageConfigJsonObject;

                if (percentageJsonObj != null && !percentageJsonObj.isNull("show")) {
                    try {
                        showPercentage =
                                AppConfig.productListingConfig.percentageConfigJsonObject.getBoolean("show");
                    } catch (Exception ignore) {
                    }
                }
                JSONObject orignalPriceJasonObj =
                        AppConfig.productListingConfig.originalPriceConfigJsonObject;

                if (orignalPriceJasonObj != null && !orignalPriceJasonObj.isNull("show")) {
                    try {
                        showOriginalPrice =
                                AppConfig.productListingConfig.originalPriceConfigJsonObject.getBoolean("show");
                    } catch (Exception ignore) {
                    }
                }
                JSONObject priceObj = AppConfig.productListingConfig.priceConfigJsonObject;

                if (priceObj != null && !priceObj.isNull("show")) {
                    try {
                        showPrice = AppConfig.productListingConfig.priceConfigJsonObject.getBoolean("show");
                    } catch (Exception ignore) {
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list yields no rows.
            return (items != null && items.size() > 0) ? (headerCount + items.size()) : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position reports type 2, so each holder is a ProductViewHolder and the type-1
            // branch of onBindViewHolder never runs.
            int viewType = 2;
            return viewType;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
            int viewType = vHolder.getItemViewType();
            if (viewType == 1) {

            } else if (viewType == 2) {
                try {
                    ProductViewHolder holder = (ProductViewHolder) vHolder;

                    // Indexes items directly because headerCount is zero.
                    Checkout.LineItem item = items.get(position);
                    String itemId = item.id;
                    ImageInfo imageInfo = item.image;

                    // Loads the image at grid width by image height, resized and centre-cropped,
                    // and ProgressImageCallback receives the progress bar. A failure here is
                    // swallowed and leaves the recycled image in place.
                    if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getSrc())) {
                        try {
                            String imageUrl = imageInfo.getSrc();

                            int targetWidth = (int) getResources().getDimension(R.dimen.grid_view_width);
                            int targetHeight = (int) getResources().getDimension(R.dimen.image_view_height);

                            RequestCreator r = imageLoader.load(imageUrl);
                            r.resize(targetWidth, (int) getResources().getDimension(R.dimen.image_view_height));
                            r.transform(new ru.truba.touchgallery.ResizeTransformation(context, targetWidth, targetHeight));
                            r.centerCrop();
                            r.into(holder.productImage,
                                    new ProgressImageCallback(this, holder.imageProgress, imageUrl, targetWidth, targetHeight, holder));

                        } catch (Exception e) {
                        }
                    } else {
                        // Without an image source the row shows the no-image icon on grey and
                        // hides the progress bar.
                        holder.productImage.setBackgroundColor(getResources()
                                .getColor(R.color.image_background_gray));
                        holder.imageProgress.setVisibility(View.GONE);
                        holder.productImage.setImageResource(R.drawable.icon_product_no_image);
                    }

                    if (!TextUtils.isEmpty(item.title))
                        holder.productTitle.setText(Html.fromHtml(item.title));
                    else holder.productTitle.setText("");

                    String description = item.variantTitle;

                    // A variant title containing the default-title resource text is blanked, so
                    // default variants show no description.
                    if (description.contains(getResources().getString(R.string.default_title_value))) {
                        description = "";
                    }

                    if (!TextUtils.isEmpty(description)) {
                        holder.descriptionText.setVisibility(View.VISIBLE);
                        holder.descriptionText.setText(Html.fromHtml(description));
                        // Makes links in the HTML description clickable.
                        holder.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        holder.descriptionText.setVisibility(View.GONE);
                    }


                    // priceText carries the quantity, not a price.
                    holder.priceText.setText(String.format(getString(R.string.qty_place_holder), String.valueOf(item.quantity)));
                    float orignalPrice = item.price.floatValue();
                    // Recycled holders may still show an earlier row's strike-through, tag or
                    // original price, so these views are reset before the new price is chosen.
                    holder.originalPriceText.setVisibility(View.GONE);
                    holder.originalPriceText.setText("");
                    holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tagText.setVisibility(View.GONE);
                    holder.tagText.setText("");
                    if (orignalPrice > 0f) {
                        // A discount is drawn only when there is an allocation and its amount
                        // differs from the price.
                        if (item.discountAllocations != null && item.discountAllocations.size() > 0) {
                            if (!item.price.equals(item.discountAllocations.get(0).amount)) {
                                if (showOriginalPrice) {
                                    holder.originalPriceText.setVisibility(View.VISIBLE);
                                    holder.originalPriceText.setText(priceFormatter.formatPrice(String.valueOf(orignalPrice)));
                                }
                                holder.salePriceText.setVisibility(View.VISIBLE);
                                // The allocation covers the whole line, so it is divided by
                                // quantity. For example, price 20, quantity 2 and allocation "10"
                                // give unit discount 5, sale price 15 and percentage (20 - 15) *
                                // 100 / 20 = 25.
                                float unitDiscount = Float.parseFloat(item.discountAllocations.get(0).amount) / item.quantity;
                                float salePrice = orignalPrice - unitDiscount;
                                holder.salePriceText.setText(priceFormatter.formatPrice(String.valueOf(salePrice)));
                                // Guards the percentage to 0 when there is no unit discount.
                                float percentage = unitDiscount != 0 ? (((orignalPrice - salePrice) * 100) / orignalPrice) : 0;
                                String discount = priceFormatter.formatDiscount(String.valueOf(percentage));

                                holder.discountText.setVisibility(View.GONE);

                                String text = String.format(getString(R.string.percentage_off_placeholder), discount);
                                holder.discountText.setText(text);
                                holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                // The tag shows the title of the first discount application on the
                                // first allocation.
                                if (item.discountAllocations.get(0).discountApplications != null && item.discountAllocations.get(0).discountApplications.size() > 0) {
                                    holder.tagText.setVisibility(View.VISIBLE);
                                    holder.tagText.setText(item.discountAllocations.get(0).discountApplications.get(0).title);
                                }
                            }

                        } else {
                            // Without allocations the sale price field shows the full price.
                            holder.salePriceText.setVisibility(View.VISIBLE);
                            holder.salePriceText.setText(priceFormatter.formatPrice(String.valueOf(orignalPrice)));
                            holder.discountText.setVisibility(View.GONE);
                        }
                    } else {
                        // A zero price shows no sale price.
                        holder.salePriceText.setVisibility(View.GONE);
                    }

                    holder.removeIcon.setVisibility(View.GONE);
                    holder.wishIcon.setVisibility(View.GONE);
                    holder.discountText.setVisibility(View.GONE);
                    holder.badgeLayout.setVisibility(View.GONE);
                    holder.stockText.setVisibility(View.GONE);
                    holder.ratingText.setVisibility(View.GONE);

                } catch (Exception e) {
                    String text = e.getMessage();
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            // -1 is a marker meaning no size from config; the holder then keeps the layout size
            // and gives the image a white background.
            int h = -1;
            int w = -1;
            if (viewType == 1 || viewType == 2) {
                if (imageConfig != null) {
                    // "square" makes height equal to the grid width, and "vertical" makes it 1.5
                    // times the width, e.g. 200 becomes 300. Any other value leaves both at -1.
                    switch (imageConfig.getImage_view_type()) {
                        case "square":
                            w = (int) getResources().getDimension(R.dimen.grid_view_width);
                            h = w;
                            break;

                        case "vertical":
                            w = (int) getResources().getDimension(R.dimen.grid_view_width);
                            h = (int) (w * 1.5d);
                            break;
                    }
                }
                View gridItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_selling_item, null);
                vh = new ProductViewHolder(gridItem, w, h);
            }
            return vh;
        }

        /**
         * Looks up every row view once, tints the remove and wish icons, and applies the
         * configured image size when one was given.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {
            ImageView removeIcon;
            ImageView wishIcon;
            ImageView productImage;
            TextView productTitle;
            TextView priceText;
            TextView salePriceText;
            TextView originalPriceText;
            TextView descriptionText;
            TextView vendorText;
            TextView discountText;
            TextView skuText;
            TextView variantText;
            ProgressBar imageProgress;
            RelativeLayout imageLayout;
            TextView quantityText;
            TextView ratingText;
            TextView tagText;
            TextView stockText;
            RelativeLayout badgeLayout;


            public ProductViewHolder(View view, int w, int h) {
                super(view);
                imageLayout = (RelativeLayout) view.findViewById(R.id.rl_image);
                badgeLayout = (RelativeLayout) view.findViewById(R.id.rl_extra_layout);
                productImage = (ImageView) view.findViewById(R.id.product_image);
                productTitle = (TextView) view.findViewById(R.id.product_title);
                imageProgress = (ProgressBar) view.findViewById(R.id.image_progress);
                variantText = (TextView) view.findViewById(R.id.tv_variant);
                descriptionText = (TextView) view.findViewById(R.id.tv_description);
                skuText = (TextView) view.findViewById(R.id.tv_sku);
                quantityText = (TextView) view.findViewById(R.id.tv_quantity);
                priceText = (TextView) view.findViewById(R.id.price_text);
                salePriceText = (TextView) view.findViewById(R.id.sale_price_text);
                originalPriceText = (TextView) view.findViewById(R.id.cut_price_text);
                discountText = (TextView) view.findViewById(R.id.discount_text);
                removeIcon = (ImageView) view.findViewById(R.id.iv_remove);
                removeIcon.setColorFilter(getResources().getColor(R.color.img_remove_color));
                stockText = (TextView) view.findViewById(R.id.stock_status_text);

                wishIcon = (ImageView) view.findViewById(R.id.iv_wish);
                wishIcon.setColorFilter(getResources().getColor(R.color.img_remove_color));

                ratingText = (TextView) view.findViewById(R.id.rating_textview);
                vendorText = (TextView) view.findViewById(R.id.p_vendor_textview);
                tagText = (TextView) view.findViewById(R.id.Pdiscount_text);

                if (w != -1) {
                    productImage.getLayoutParams().width = w;
                    productImage.getLayoutParams().height = h;
                } else {
                    productImage.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }
}
