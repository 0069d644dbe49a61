/*
 * Renders a home screen list in which each LayoutModel entry becomes a category card or row, a
 * promo banner strip or a category header. getItemViewType maps each entry to 0, 1 or 2.
 * onCreateViewHolder picks a layout per type and, for categories, by the grid or list setting in
 * categoryConfig. onBindViewHolder then fills the holder using that same config's theme, flags and
 * screen-based sizes. Banner strips are rebuilt view by view in bindBanners, and openBanner turns
 * a banner's type into an activity launch or a Custom Tab, then records the click. Binding and
 * banner-opening errors are sent to ErrorReportTask instead of being thrown.
 */
package obvirio.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppFunctions;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.BannerModel;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ThemeModel;

import obvirio.android.app.activities.MainActivityContainer;
import obvirio.android.app.activities.ProductActivity;
import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.util.AnalyticsTracker;
import obvirio.android.app.util.ShopBridge;
import privaza.android.baselib.model.ProductModel;

public class HomeLayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private ArrayList<LayoutModel> layouts;
    private AnalyticsTracker tracker;
    Picasso imageLoader;
    /**
     * Defaults to "square" and takes the config's thumbnail type only when that is non-empty;
     * "circle" makes the placeholder round.
     */
    String thumbnailType;
    private AppFunctions settings;
    CategoryConfigModel categoryConfig;
    /**
     * Half the screen width. For example, a 1080 px screen gives 540, which is the base size for
     * grid thumbnails and for banner heights.
     */
    private int columnWidth;
    /**
     * In list mode, chooses between the root and child thumbnail flags and sizes.
     */
    private boolean isRoot;
    /**
     * layoutId decides whether "category" entries render as headers (type 2).
     */
    String layoutId,sectionId;

    /**
     * categoryConfig is dereferenced here and in every category bind and create, so it must not be
     * null.
     */
    public HomeLayoutAdapter(Context context, ArrayList<LayoutModel> layouts, boolean isRoot, CategoryConfigModel categoryConfig,String layoutId,String sectionId) {
        this.context = context;
        this.layouts = layouts;
        this.categoryConfig = categoryConfig;
        this.isRoot = isRoot;
        this.layoutId = layoutId; //category config layout id
        this.sectionId = sectionId;
        tracker = AnalyticsTracker.getInstance(context);
        imageLoader = Picasso.with(context);
        thumbnailType = "square";
        if (!TextUtils.isEmpty(categoryConfig.getThumbnail_type())) {
            thumbnailType = categoryConfig.getThumbnail_type();
        }
        settings = AppFunctions.getInstance(context.getApplicationContext());
        columnWidth = (settings.getScreenWidth()) / 2;
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    // view types: 0 = category, 1 = promo banner, 2 = category header
    @Override
    public int getItemViewType(int position) {
        final LayoutModel layoutModel = layouts.get(position);
        // A null type string would throw here, outside any catch.
        switch (layoutModel.getType()) {
            // Both paths return 1, so every promo entry uses the banner holder whatever its
            // layout_id.
            case "promo":
                if (layoutModel.getLayout_id().equalsIgnoreCase("1") ||
                        layoutModel.getLayout_id().equalsIgnoreCase("square")) {
                    return 1;
                }
                return 1;
            // Category entries fall through to the layoutId check below.
            case "category":
                break;
            default:
                return 0;
        }
        // Only an exact, case-insensitive match with the category-3 layout id string gives 2; an
        // empty or different layoutId gives an ordinary category holder.
        if (TextUtils.isEmpty(layoutId)) {
            return 0;
        } else if (!TextUtils.isEmpty(layoutId) && layoutId.equalsIgnoreCase(context.getString(R.string.layout_id_category_3))) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        try {
            final LayoutModel layoutModel = layouts.get(position);
            // Promo entries may carry no category; it is only read in cases 0 and 2.
            final CategoryModel category = layoutModel.getCategoryModel();
            switch (holder.getItemViewType()) {
                case 0:
                    String name = category.getCategory_name();
                    final String parentId = category.getParent_id();
                    final ShopBridge shopBridge = ShopBridge.getInstance();

                    // The subtitle is shown only when the config allows it and the text is
                    // non-empty. Otherwise it is hidden, so a recycled holder does not keep an old
                    // subtitle.
                    if (categoryConfig.isShow_sub_title()) {
                        if (!TextUtils.isEmpty(category.getSub_title())) {
                            ((CategoryViewHolder) holder).subtitleView.setVisibility(View.VISIBLE);
                            ((CategoryViewHolder) holder).subtitleView.setText(category.getSub_title());
                        } else {
                            ((CategoryViewHolder) holder).subtitleView.setVisibility(View.GONE);
                        }
                    } else {
                        ((CategoryViewHolder) holder).subtitleView.setVisibility(View.GONE);
                    }

                    if (categoryConfig != null) {
                        // All four colors share one try. A null theme or a color string that
                        // Color.parseColor cannot read stops the remaining colors from being
                        // applied, and binding then continues silently.
                        try {
                            ThemeModel theme_model = categoryConfig.getTheme_model();
                            if (!TextUtils.isEmpty(theme_model.getBg_color())) {
                                int bg_color = Color.parseColor(theme_model.getBg_color());
                                ((CategoryViewHolder) holder).backgroundLayout.setBackgroundColor(bg_color);
                            }

                            if (!TextUtils.isEmpty(theme_model.getText_color())) {
                                int text_color = Color.parseColor(theme_model.getText_color());
                                ((CategoryViewHolder) holder).titleView.setTextColor(text_color);
                            }

                            if (!TextUtils.isEmpty(theme_model.getSecondary_text_color())) {
                                int text_color_secondary = Color.parseColor(theme_model.getSecondary_text_color());
                                ((CategoryViewHolder) holder).subtitleView.setTextColor(text_color_secondary);
                            }

                            if (!TextUtils.isEmpty(theme_model.getIcon_color())) {
                                int icon_color = Color.parseColor(theme_model.getIcon_color());
                                ((CategoryViewHolder) holder).iconView.setColorFilter(icon_color);
                            }
                        } catch (Exception e) {
                        }

                        int imagedimens;

                        boolean showThumbnails = true;

                        // Grid thumbnails always show and are one column wide minus the card
                        // margin. For example, 540 − 16 = 524 px.
                        if (categoryConfig.getTheme_model().getLayout_type().equals("grid")) {//grid
                            imagedimens = columnWidth - (int) context.getResources().getDimension(R.dimen.cardview_margin_product);

                            // Positions alternate so the padding_width margin goes on the left at
                            // even positions (0, 2, …) and on the right at odd ones (1, 3, …). The
                            // parity counts every adapter position, including promo and header
                            // entries.
                            if ((position + 1) % 2 == 0) {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins((int) context.getResources().getDimension(R.dimen.category_thumbnail_layout_padding_height),
                                        (int) context.getResources().getDimension(R.dimen.category_thumbnail_layout_padding_height),
                                        (int) context.getResources().getDimension(R.dimen.category_thumbnail_layout_padding_width),
                                        (int) context.getResources().getDimension(R.dimen.category_thumbnail_layout_padding_height));
                                ((CategoryViewHolder) holder).backgroundLayout.setLayoutParams(params);
                            } else {
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.setMargins((int) context.getResources().getDimension(R.dimen.category_thumbnail_layout_padding_width),
                                        (int) context.getResources().getDimension(R.dimen.category_thumbnail_layout_padding_height),
                                        (int) context.getResources().getDimension(R.dimen.category_thumbnail_layout_padding_height),
                                        (int) context.getResources().getDimension(R.dimen.category_thumbnail_layout_padding_height));
                                ((CategoryViewHolder) holder).backgroundLayout.setLayoutParams(params);
                            }

                            // The line count is set only above 1; otherwise the layout's own
                            // setting stays.
                            if (categoryConfig.getTitle_max_line_count() > 1) {
                                ((CategoryViewHolder) holder).titleView.setLines(categoryConfig.getTitle_max_line_count());
                            }
                        } else { //list
                            // List sizes come from dimension resources. The "no_padding" view type
                            // swaps in the no-padding size, and child lists (isRoot false) use the
                            // child sizes and the children's thumbnail flag.
                            imagedimens = (int) context.getResources().getDimension(R.dimen.categories_thumbnail_size);
                            if(!TextUtils.isEmpty(categoryConfig.getThumbnail_view_type()) && categoryConfig.getThumbnail_view_type().equals("no_padding")){
                                imagedimens = (int) context.getResources().getDimension(R.dimen.category_img_width_no_padding);
                            }

                            if(isRoot) {
                                showThumbnails = categoryConfig.isShow_thumbnail_on_root();
                            }
                            else{
                                showThumbnails = categoryConfig.isShow_thumbnail_on_children();
                                imagedimens = (int) context.getResources().getDimension(R.dimen.child_category_img_width);
                                if(!TextUtils.isEmpty(categoryConfig.getThumbnail_view_type()) && categoryConfig.getThumbnail_view_type().equals("no_padding")){
                                    imagedimens = (int) context.getResources().getDimension(R.dimen.child_category_img_width_no_padding);
                                }

                            }

                        }

                        // When thumbnails are hidden the view is set to GONE; this branch does not
                        // set it back to visible.
                        if(showThumbnails){

                            ((CategoryViewHolder) holder).thumbnailView.getLayoutParams().width = imagedimens;
                            ((CategoryViewHolder) holder).thumbnailView.getLayoutParams().height = imagedimens;

                            ImageInfo imageInfo = category.getImageInfo();
                            // An image is loaded only when the category has image info with a
                            // non-empty src. The bitmap goes to a CategoryImageTarget built with
                            // this adapter and the holder.
                            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getSrc())) {
                                RequestBuilder requestBuilder =
                                        Glide.with(context).asBitmap();

                                requestBuilder.load(imageInfo.getSrc());
                                ((RequestBuilder) requestBuilder
                                        .placeholder(R.drawable.image_thumbnail_placeholder))
                                        .into(new CategoryImageTarget(this, ((CategoryViewHolder) holder)));

                            } else {
                                //setting circular imageview for category
                                if (thumbnailType.equals("circle")) {
                                    // Without a source image, the placeholder is drawn round for
                                    // "circle" thumbnails and as a plain resource otherwise.
                                    Bitmap src = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_thumbnail_placeholder);
                                    RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(context.getResources(), src);
                                    dr.setCircular(true);
                                    ((CategoryViewHolder) holder).thumbnailView.setImageDrawable(dr);
                                } else {
                                    ((CategoryViewHolder) holder).thumbnailView.setImageResource(R.drawable.image_thumbnail_placeholder);
                                }
                            }
                        }
                        else{
                            ((CategoryViewHolder) holder).thumbnailView.setVisibility(View.GONE);
                        }
                    }

                    // The name is parsed as HTML before display, so markup in it is rendered.
                    if (categoryConfig.isShow_title()) {
                        ((CategoryViewHolder) holder).titleView.setText(Html.fromHtml(name));
                    } else {
                        ((CategoryViewHolder) holder).titleView.setVisibility(View.GONE);
                    }


                    ((CategoryViewHolder) holder).setListener(new CategoryClickListener(this, category, shopBridge));
                    break;

                case 1:
                    // A limit of 0 hides the strip; otherwise layout_id "2" lays banners side by
                    // side and any other id stacks them.
                    if (layoutModel.getLimit() == 0) {
                        ((PromoViewHolder) holder).promoLayout.setVisibility(View.GONE);
                    } else {
                        if (layoutModel.getLayout_id().equalsIgnoreCase("2")) {
                            ((PromoViewHolder) holder).promoLayout.setOrientation(LinearLayout.HORIZONTAL);
                        } else {
                            ((PromoViewHolder) holder).promoLayout.setOrientation(LinearLayout.VERTICAL);
                        }
                        // Visibility is set again inside bindBanners, which hides the strip when
                        // its banner list is null or empty.
                        bindBanners(((PromoViewHolder) holder).promoLayout, layoutModel);
                    }
                    break;

                case 2:
                    String category_name = category.getCategory_name();
                    final ShopBridge shopBridgeCategoryHeader = ShopBridge.getInstance();

                    ((HeaderViewHolder) holder).titleView.setText(Html.fromHtml(category_name));

                    ((HeaderViewHolder) holder).setListener(new CategoryClickHandler(this, category, shopBridgeCategoryHeader));
                    break;
            }
        } catch (Exception e) {
            // Any failure while binding, such as a null category or a missing view, is reported.
            // The holder keeps whatever was bound before the failure.
            new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_APP_SECRET",
                    HomeLayoutAdapter.class.getSimpleName()).execute();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case 1:
                // Promo and header rows are inflated with no parent, so the root layout_
                // attributes from their XML are not applied.
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_viewtype_promobanner, null);
                return new PromoViewHolder(itemView);
            case 2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_viewtype_category_header, null);
                return new HeaderViewHolder(itemView);
            default:
                // The grid or list choice reads the same config values as onBindViewHolder, so the
                // inflated layout matches the branch that binds it.
                if(categoryConfig.getTheme_model().getLayout_type().equals("grid")) {
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_viewtype_category_card, parent, false);
                }
                else{
                    if(!TextUtils.isEmpty(categoryConfig.getThumbnail_view_type()) && categoryConfig.getThumbnail_view_type().equals("no_padding")){
                        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_viewtype_category_list_thumbnail_tabview, parent, false);
                    }
                    else {
                        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_viewtype_category_list, parent, false);
                    }
                }
                return new CategoryViewHolder(itemView);
        }
    }

    /**
     * Callback used by both clickable holders; they always pass false for isLongClick and their
     * current adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(View v, int pos, boolean isLongClick);
    }

    /**
     * Holds the views of one category card or row. The listener is replaced on every bind.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;
        private TextView titleView;
        private TextView subtitleView;
        ImageView thumbnailView;
        private ConstraintLayout backgroundLayout;
        private ItemClickListener listener;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.cardview_title);
            subtitleView = (TextView) itemView.findViewById(R.id.cardview_subtitle);
            backgroundLayout = (ConstraintLayout) itemView.findViewById(R.id.card_background);
            iconView = (ImageView) itemView.findViewById(R.id.card_icon);
            thumbnailView = (ImageView) itemView.findViewById(R.id.card_imageview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps before any bind, or with no listener set, are ignored.
            if (listener != null) {
                listener.onItemClick(v, getPosition(), false);
            }
        }

        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Single-title row for "category" entries when layoutId selects header mode; the count view is
     * looked up but not filled in onBindViewHolder.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView titleView;
        private TextView countView;
        private ItemClickListener listener;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.category_title);
            countView = (TextView) itemView.findViewById(R.id.category_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getPosition(), false);
            }
        }

        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Wraps the LinearLayout into which bindBanners adds one child view per banner.
     */
    public class PromoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout promoLayout;

        public PromoViewHolder(View view) {
            super(view);
            promoLayout = (LinearLayout) view.findViewById(R.id.home_screen_collections_LinearLayout);
        }
    }

    /**
     * Expects the entry's banner list to hold at least getLimit() items. The loop reads
     * list.get(i) for each index below the limit, and a shorter list throws into
     * onBindViewHolder's catch, leaving the banners added so far.
     */
    private void bindBanners(final LinearLayout promoLayout, LayoutModel layoutModel) {
        ArrayList<BannerModel> list = layoutModel.getList();
        if (list != null && list.size() > 0) {
            promoLayout.setVisibility(View.VISIBLE);
            // Recycled holders still hold banners from an earlier bind, so children are cleared
            // before adding new ones.
            promoLayout.removeAllViews();
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int width = context.getResources().getDisplayMetrics().widthPixels;
            int height = 0;

            int layoutIdView;
            ImageView imageView;

            float weight = 0;
            // Each banner gets weight 1/limit, so banners share the strip evenly. For example, a
            // limit of 3 gives each about 0.333; the guard avoids dividing by zero.
            if (layoutModel.getLimit() > 0) {
                weight = 1 / (float) layoutModel.getLimit();
            }

            for (int i = 0; i < layoutModel.getLimit(); i++) {
                final BannerModel bannerModel = (BannerModel) list.get(i);
                final String url = bannerModel.getBanner_url();
                // Banners with no image URL are skipped and get no view.
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                if(layoutModel.getLayout_id().equalsIgnoreCase("2")) {
                    layoutIdView = R.layout.home_screen_promo_banner2_promo_1;
                }
                else {
                    layoutIdView = R.layout.home_screen_promo_banner2_promo_1_type1_1xn;
                }
                View promoView = mInflater.inflate(layoutIdView, null);
                TextView textView = (TextView) promoView.findViewById(R.id.promo_banner_textview);
                if(layoutModel.getLayout_id().equalsIgnoreCase("2")) {
                    textView.setText(bannerModel.getBanner_name());
                    textView.setVisibility(View.VISIBLE);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = weight;
                promoView.setLayoutParams(params);
                imageView = (ImageView) promoView.findViewById(R.id.popular_offer_1);
                // The tag holds the banner's index within the strip.
                promoView.setTag(Integer.valueOf(i));

                // The default height is one column minus the bottom margin; for example, 540 − 16
                // = 524 px. Only layout "1" applies it to the image view.
                height = columnWidth - (int) context.getResources().getDimension(R.dimen.home_layout_2_margin_bottom);
                if(layoutModel.getLayout_id().equalsIgnoreCase("1")) {
                    imageView.getLayoutParams().height = (height);
                }
                else if(layoutModel.getLayout_id().equalsIgnoreCase("square")){
                    // "square" makes the image the screen width minus two margins tall; for
                    // example, 1080 − 32 = 1048 px. Other layout ids leave the image height from
                    // XML, but the computed height is still used for the Picasso resize.
                    height = width - ((int) context.getResources().getDimension(R.dimen.home_layout_2_margin_bottom)
                            + (int) context.getResources().getDimension(R.dimen.home_layout_2_margin_bottom));
                    imageView.getLayoutParams().height = height;
                }

                // GIF banners load through Glide with a 30-second timeout, an error image and
                // automatic disk caching. All other banners go through Picasso.
                if(!TextUtils.isEmpty(bannerModel.getImage_type()) && bannerModel.getImage_type().equals("gif")){
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                            .load(url)
                            .timeout(30000))
                            .error(R.drawable.icon_product_no_image))
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC))
                            .into(imageView);
                }
                else {
                    RequestCreator imageRequest = imageLoader.load(url);
                    // A width of 0 makes Picasso scale to the given height and keep the aspect
                    // ratio.
                    imageRequest.resize(0, height);
                    imageRequest.into(imageView,
                            new ImageRetryCallback(this, url, width, height, imageView));
                }
                // Each banner view gets its own listener built with this adapter and its banner.
                promoView.setOnClickListener(new BannerClickListener(this, bannerModel));
                promoLayout.addView(promoView);
            }
        } else {
            // An empty or null banner list hides the whole strip.
            promoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Matches the banner type, without regard to case, against localized strings and starts the
     * matching screen. The click is recorded with the given section name and position after any
     * branch, including an unmatched type or a skipped URL. Any exception, such as a null banner
     * type, is reported, and then the click is not tracked.
     */
    final void openBanner(String sectionName,BannerModel bannerModel, int position) {
        try {
            ShopBridge shopBridge = ShopBridge.getInstance();
            if (bannerModel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.webview))) {
                // Web banners need a URL that is neither empty nor the literal text "null";
                // otherwise nothing opens.
                if (!(TextUtils.isEmpty(bannerModel.getWeb_url()) || bannerModel.getWeb_url().equalsIgnoreCase("null"))) {

                    JSONObject feature_details = new JSONObject();

                    if (!TextUtils.isEmpty(bannerModel.getBanner_name())) {
                        feature_details.put("feature_name", bannerModel.getBanner_name());
                    } else {
                        // A single space stands in when the banner has no name.
                        feature_details.put("feature_name", " ");
                    }

                    // The container activity receives the whole request as one JSON string under
                    // "feature_details". That JSON holds the name, container id "4", ShopBridge
                    // app info and an elements object carrying the URL.
                    feature_details.put("container_id", "4");

                    feature_details.put("app_details", shopBridge.getAppInfoJson(context));

                    JSONObject element_details = new JSONObject();
                    element_details.put("webview_url", bannerModel.getWeb_url());

                    feature_details.put("elements_json", element_details);

                    Intent getFeature = new Intent(context,
                            MainActivityContainer.class);

                    getFeature.putExtra("feature_details", feature_details.toString());

                    context.startActivity(getFeature);
                }
            } else if (bannerModel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.external_webview))) {

                // External web banners open in a Custom Tab styled with the header color, title,
                // back icon and a hiding URL bar.
                if (!(TextUtils.isEmpty(bannerModel.getWeb_url()) || bannerModel.getWeb_url().equalsIgnoreCase("null"))) {
                    Uri uri = Uri.parse(bannerModel.getWeb_url());
                    CustomTabsIntent.Builder builder =
                            new CustomTabsIntent.Builder();

                    builder.setToolbarColor(settings.getHeaderBgColor());

                    builder.setShowTitle(true);

                    builder.setCloseButtonIcon(
                            BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_android_back));

                    builder.enableUrlBarHiding();

                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.launchUrl(context,uri);
                }

            } else if (bannerModel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.product))) {
                // The product model is built from the banner by ShopBridge and passed under "TAG",
                // with "ID" fixed at 0.
                Intent i = new Intent(context, ProductDetailsActivity.class);
                ProductModel detailsString = shopBridge.productFromBanner(bannerModel);
                i.putExtra("TAG", detailsString);
                i.putExtra("ID", 0);
                context.startActivity(i);

            } else if (bannerModel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.category))) {

                // Category banners pass the banner id, name and category model to the product
                // list.
                Intent i = new Intent(context, ProductActivity.class);

                i.putExtra("ID", bannerModel.getBanner_id());
                i.putExtra(context.getString(R.string.title), bannerModel.getBanner_name());
                i.putExtra(context.getString(R.string.categorymodel), bannerModel.getCategoryModel());
                context.startActivity(i);

            } else if (bannerModel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.sub_categories))
                    || bannerModel.getType_of_banner().equalsIgnoreCase(context.getString(R.string.all_products))) {
                // Sub-category and all-products banners send the same extras to the same activity
                // as category banners.
                Intent i = new Intent(context, ProductActivity.class);
                i.putExtra("ID", bannerModel.getBanner_id());
                i.putExtra(context.getString(R.string.title), bannerModel.getBanner_name());

                i.putExtra(context.getString(R.string.categorymodel), bannerModel.getCategoryModel());

                context.startActivity(i);

            }

            // Reached after any branch, including one that opened nothing.
            tracker.trackBannerClick(context, sectionName,bannerModel, position);

        } catch (Exception e) {
            new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_APP_SECRET",
                    HomeLayoutAdapter.class.getSimpleName()).execute();
        }
    }

}
