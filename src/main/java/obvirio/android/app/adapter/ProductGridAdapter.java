/*
 * Binds ProductModel items into product grid cards for a RecyclerView. Each card shows the image,
 * title, stock state, first-variant price, an optional struck-through original price, and either a
 * discount label or a corner badge. The constructor reads the display switches once from the
 * static AppConfig: image shape, grid layout id, and whether price, original price and discount
 * appear. onCreateViewHolder sizes the image from those switches and onBindViewHolder fills a
 * recycled holder. loadImage hands the picture to Picasso with a ProductImageCallback, and
 * ProductClickListener opens the details screen using the context, productType and sourcePage kept
 * here.
 */
package obvirio.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.RequestCreator;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AnalyticsLogger;
import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.PlobalFunctions;
import privaza.android.baselib.model.ImageConfigModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductListingConfigModel;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.Variant;

/**
 * Products grid adapter
 */
public class ProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible so ProductClickListener can read the context, productType and sourcePage
     * when a card is tapped.
     */
    Context context;
    String productType;
    String sourcePage;
    private final int viewType = 0;
    private ArrayList<ProductModel> products;
    private PlobalFunctions priceFormatter;
    /**
     * Base cell size read from item_grid_original_height. It serves as the image width for every
     * shape, as the Picasso resize target and as the info container width.
     */
    private int itemHeight;
    /**
     * Grid layout id from the listing config. "2" selects the compact layout with corner badge
     * containers; any other value uses the default item layout.
     */
    private String layoutId = "1";
    /**
     * These switches for price, original price and discount stay true unless the listing config
     * holds a readable boolean "show" for them.
     */
    private boolean showPrice = true;
    private boolean showOriginalPrice = true;
    private boolean showDiscount = true;
    /**
     * Null when clientInfo has no image config, which leaves images at itemHeight by itemHeight
     * with the "original" white background.
     */
    private ImageConfigModel imageConfig;

    public ProductGridAdapter(Context context, ArrayList<ProductModel> products, String type, String sourcePage) {
        this.context = context;
        this.products = products;
        priceFormatter = PlobalFunctions.getInstance(context.getApplicationContext());
        itemHeight = (int) context.getResources().getDimension(R.dimen.item_grid_original_height);
        productType = type;
        this.sourcePage = sourcePage;
        if (AppConfig.clientInfo.getImageConfigModel() != null) {
            imageConfig = AppConfig.clientInfo.getImageConfigModel();
        }
        // Each setting is read only when its JSON object exists and the key is present and not
        // null. A value that cannot be read as the expected type leaves the default in place.
        ProductListingConfigModel listingConfig = AppConfig.productListingConfig;
        if (listingConfig != null) {
            if (listingConfig.gridConfigJsonObject != null && !listingConfig.gridConfigJsonObject.isNull("layout_id")) {
                try {
                    layoutId = AppConfig.productListingConfig.gridConfigJsonObject.getString("layout_id");
                } catch (Exception e) {

                }
            }
            if (AppConfig.productListingConfig.percentageConfigJsonObject != null && !AppConfig.productListingConfig.percentageConfigJsonObject.isNull("show")) {
                try {
                    showDiscount = AppConfig.productListingConfig.percentageConfigJsonObject.getBoolean("show");
                } catch (Exception e) {

                }
            }
            if (AppConfig.productListingConfig.originalPriceConfigJsonObject != null && !AppConfig.productListingConfig.originalPriceConfigJsonObject.isNull("show")) {
                try {
                    showOriginalPrice = AppConfig.productListingConfig.originalPriceConfigJsonObject.getBoolean("show");
                } catch (Exception e) {

                }
            }
            if (AppConfig.productListingConfig.priceConfigJsonObject != null && !AppConfig.productListingConfig.priceConfigJsonObject.isNull("show")) {
                try {
                    showPrice = AppConfig.productListingConfig.priceConfigJsonObject.getBoolean("show");
                } catch (Exception e) {

                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // There are no header or footer rows: the count is the product list size, and a null or
        // empty list gives 0.
        if (this.products != null && this.products.size() > 0) {

            return (0 + this.products.size());
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
        // getItemViewType returns 1 for every position, so case 1 handles every row.
        switch (h.getItemViewType()) {
            case 1:
                ProductViewHolder holder = ((ProductViewHolder) h);
                ProductModel product = products.get(i);
                AnalyticsLogger.log("Product list size..", String.valueOf(products.size()));

                // infoContainer gets a width of itemHeight, the same width onCreateViewHolder
                // gives the image for every shape, and wraps its content in height.
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(itemHeight, FrameLayout.LayoutParams.WRAP_CONTENT);
                holder.infoContainer.setLayoutParams(frameLayoutParams);
                if (holder.button != null) {
                    holder.button.setVisibility(View.GONE);
                }

                // Out-of-stock items get a half-transparent image and a visible stock label.
                // In-stock items use INVISIBLE rather than GONE, so the label still holds its
                // space in the card.
                if (product.isOutOfStock()) {
                    holder.productImage.setAlpha(0.5f);
                    holder.stockLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.productImage.setAlpha(1f);
                    holder.stockLabel.setVisibility(View.INVISIBLE);
                }
                // Both branches set the title so a recycled holder never keeps the previous
                // product's text.
                if (!TextUtils.isEmpty(product.getTitle())) {
                    holder.title.setText(android.text.Html.fromHtml(product.getTitle()));
                } else {
                    holder.title.setText("");
                }
                // The overlay, when the layout has one, is drawn above its siblings.
                if (holder.overlay != null) {
                    holder.overlay.bringToFront();
                }

                ImageInfo image = product.getImageInfo();
                // setProductTitle runs after the HTML title is set and receives the same view.
                priceFormatter.setProductTitle(product, holder.title);

                // The image load starts before the price code, so an exception caught below does
                // not stop the picture from loading.
                loadImage(holder.productImage, holder.loader, image);
                // OR-ing the strike-through flag into the existing flags gives the same result on
                // every rebind.
                holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                try {
                    // Only layout "2" looks up these containers, and all four are found together,
                    // so checking one is enough. Clearing them removes the badge from the holder's
                    // previous bind; without this, each rebind would add another badge.
                    if (holder.bottomLeftDiscountContainer != null) {
                        holder.bottomLeftDiscountContainer.removeAllViews();
                        holder.bottomRightDiscountContainer.removeAllViews();
                        holder.topRightDiscountContainer.removeAllViews();
                        holder.topLeftDiscountContainer.removeAllViews();
                    }

                    // Only the first variant sets the shown price, discount and original price.
                    if (product.getVariantList() != null && product.getVariantList().size() > 0) {
                        Variant variant = product.getVariantList().get(0);

                        float ourPrice = variant.getPrice();
                        if (showPrice) {
                            String displayPrice = priceFormatter.formatCurrency(String.valueOf(ourPrice));
                            holder.price.setText(displayPrice);
                        } else {
                            holder.price.setVisibility(View.GONE);
                        }
                        // A discount above zero enables the discount label or badge and the
                        // original price; zero or below hides both.
                        float total_discount = variant.getTotal_discount();
                        if (total_discount > 0) {
                            // Layouts other than "2" use the inline discountText view, when the
                            // layout has one.
                            if (showDiscount && !layoutId.equals("2") && holder.discountText != null) {
                                String discount = priceFormatter.formatCurrencyFloor(String.valueOf(total_discount));
                                holder.discountText.setVisibility(View.VISIBLE);
                                String discountCase = context.getString(R.string.discount_text);
                                discount = String.format(discountCase, discount);
                                holder.discountText.setText(discount);
                            } else if (layoutId.equals("2")) {
                                if (showDiscount && AppConfig.productListingConfig.gridConfigJsonObject.has("discount_percentage")) {
                                    JSONObject param = AppConfig.productListingConfig.gridConfigJsonObject.getJSONObject("discount_percentage");
                                    // Without a "position" key no badge is added.
                                    if (param.has("position")) {
                                        // A new badge view is inflated on each bind and added to
                                        // at most one corner container; the containers were
                                        // emptied above.
                                        View discountContainer = LayoutInflater.from(context).inflate(R.layout.layout_discount_container, null);
                                        TextView label = (TextView) discountContainer.findViewById(R.id.discount_label);
                                        String discount = priceFormatter.formatCurrencyFloor(String.valueOf(total_discount));
                                        String discountCase = context.getString(R.string.discount_text);
                                        discount = String.format(discountCase, discount);
                                        label.setText(discount);
                                        String position = param.getString("position");
                                        // Only the four corner names place the badge. Any other
                                        // value leaves it unattached, and a corner whose container
                                        // the layout lacks is skipped.
                                        switch (position) {
                                            case "top-left":
                                                if (holder.topLeftDiscountContainer != null) {
                                                    holder.topLeftDiscountContainer.addView(discountContainer);
                                                }
                                                break;
                                            case "top-right":
                                                if (holder.topRightDiscountContainer != null) {
                                                    holder.topRightDiscountContainer.addView(discountContainer);
                                                }
                                                break;
                                            case "bottom-left":
                                                if (holder.bottomLeftDiscountContainer != null) {
                                                    holder.bottomLeftDiscountContainer.addView(discountContainer);
                                                }
                                                break;
                                            case "bottom-right":
                                                if (holder.bottomRightDiscountContainer != null) {
                                                    holder.bottomRightDiscountContainer.addView(discountContainer);
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                            // The original price shows only when there is a discount, the switch
                            // is on and the value is positive.
                            float original = variant.getOriginal_price();
                            if (showOriginalPrice && original > 0) {
                                holder.originalPrice.setVisibility(View.VISIBLE);
                                String displayPriceOriginal = priceFormatter.formatCurrency(String.valueOf(original));
                                holder.originalPrice.setText(displayPriceOriginal);
                            } else {
                                holder.originalPrice.setVisibility(View.GONE);
                            }
                        } else {
                            // With no discount, the original price and the inline discount label
                            // are hidden.
                            holder.originalPrice.setVisibility(View.GONE);
                            holder.discountText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // A product without variants shows an empty price and no original price.
                        holder.price.setText("");
                        holder.originalPrice.setVisibility(View.GONE);
                        if (holder.discountText != null) {
                            holder.discountText.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                }
                // Exceptions from the price and badge code above are swallowed, so this listener
                // and the position below are still set. A new listener on each bind ties the click
                // to the product now in this holder, not the one it held before recycling.
                holder.cardView.setOnClickListener(new ProductClickListener(this, product));
                // The holder records its bound position and is stored as the card's tag, so code
                // holding the card view can reach both.
                holder.position = i;
                holder.cardView.setTag(holder);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder r;
        View itemV;
        // The image starts as itemHeight square; the image config can change the height but leaves
        // the width at itemHeight.
        int viewWidth = itemHeight;
        int viewHeight = itemHeight;
        String imageViewType = "original";
        if (imageConfig != null) {
            switch (imageConfig.getImage_view_type()) {
                case "vertical":
                    // Example: with itemHeight 200 px and item_margin 8 px, vertical gives
                    // (int)(1.5 × 200) − (int)(8 × 2.5) = 300 − 20 = 280 px tall by 200 wide.
                    viewHeight = (int) (1.5d * itemHeight) - (int) (context.getResources().getDimension(R.dimen.item_margin) * 2.5);
                    viewWidth = itemHeight;
                    imageViewType = imageConfig.getImage_view_type();
                    break;
                case "square":
                    // With the same numbers, square gives 200 − 20 = 180 px tall by 200 wide. Any
                    // other type keeps 200 by 200 and the "original" marker.
                    viewHeight = viewHeight - (int) (context.getResources().getDimension(R.dimen.item_margin) * 2.5);
                    imageViewType = imageConfig.getImage_view_type();
                    break;
            }
        }
        switch (viewType) {
            case 1:
                // Layout "2" inflates the compact grid item; the holder reads layoutId again to
                // find its corner containers.
                if (layoutId.equals("2")) {
                    itemV = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_product_grid_2, null);
                } else {
                    itemV = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_product_grid_item, null);

                }

                r = new ProductViewHolder(itemV, viewWidth, viewHeight, imageViewType);
                break;
            // getItemViewType only returns 1, so this branch is not reached through this adapter.
            default:
                r = null;
                break;
        }
        return r;
    }

    // Load item image
    private void loadImage(ImageView productImage, ProgressBar transitionImage, ImageInfo image) {
        // Without image info, the card shows the no-image drawable and hides the loader at once.
        if (image != null) {
            int placeHolder = 0;
            // Resource id 0 clears the previous image, so a recycled card does not show the last
            // product while this one loads.
            productImage.setImageResource(placeHolder);
            int height = itemHeight;
            int width = itemHeight;
            // The request resizes to itemHeight by itemHeight, applies ResizeTransformation at the
            // same size and center-crops. ProductImageCallback hides the loader when the load
            // finishes and swaps in the no-image drawable on error.
            RequestCreator request = com.squareup.picasso.Picasso.with(context).load(image.getSrc());
            request.resize(width, height);
            request.transform(new ru.truba.touchgallery.ResizeTransformation(context, width, height));
            request.centerCrop();
            request.into(productImage, new ProductImageCallback(this, transitionImage, productImage));
        } else {
            productImage.setImageResource(R.drawable.icon_product_no_image);
            transitionImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Holds the views of one grid card plus the position it was last bound to.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView price, originalPrice, discountText, title, stockLabel;
        ImageView productImage, overlay, icon;
        View cardView;
        int position;
        ProgressBar loader;
        Button button;
        /**
         * The four corner containers stay null unless layoutId is "2".
         */
        LinearLayout nameContainer, infoContainer, topLeftDiscountContainer, topRightDiscountContainer, bottomLeftDiscountContainer, bottomRightDiscountContainer;

        public ProductViewHolder(View itemV, int viewWidth, int viewHeight, String imageType) {
            super(itemV);
            cardView = itemV;
            title = (TextView) itemV.findViewById(R.id.item_title);
            productImage = (ImageView) itemV.findViewById(R.id.item_image);
            overlay = (ImageView) itemV.findViewById(R.id.overlay);
            price = (TextView) itemV.findViewById(R.id.item_price);
            originalPrice = (TextView) itemV.findViewById(R.id.item_price_old);
            discountText = (TextView) itemV.findViewById(R.id.discount_label);
            // A width of -1 keeps the image size from the layout XML.
            if (viewWidth != -1) {
                productImage.getLayoutParams().width = viewWidth;
                productImage.getLayoutParams().height = viewHeight;
            }
            // Only the "original" image type gets a white background behind the picture.
            if (imageType.equals("original")) {
                productImage.setBackgroundColor(Color.WHITE);
            }
            // As an inner class, the holder reads the adapter's layoutId. Layout "2" also shrinks
            // the title, original price and price text to 12, 10 and 9 sp.
            if (layoutId.equals("2")) {
                topLeftDiscountContainer = (LinearLayout) itemV.findViewById(R.id.top_left_discount_container);
                topRightDiscountContainer = (LinearLayout) itemV.findViewById(R.id.top_right_discount_container);
                bottomLeftDiscountContainer = (LinearLayout) itemV.findViewById(R.id.bottom_left_discount_container);
                bottomRightDiscountContainer = (LinearLayout) itemV.findViewById(R.id.bottom_right_discount_container);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                originalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            }
            loader = (ProgressBar) itemV.findViewById(R.id.item_loader);
            stockLabel = (TextView) itemV.findViewById(R.id.stock_label);
            nameContainer = (LinearLayout) itemV.findViewById(R.id.name_container);
            infoContainer = (LinearLayout) itemV.findViewById(R.id.info_container);
            icon = (ImageView) itemV.findViewById(R.id.platform_logo);
        }
    }
}
