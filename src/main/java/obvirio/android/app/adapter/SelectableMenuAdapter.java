/*
 * Renders a selectable RecyclerView menu from a JSON array. Each row takes the active or inactive
 * color that FeatureConfigHelper gives for its feature id, depending on whether it is the selected
 * position. The cart feature row shows the SessionCache cart size as a badge, and rows with
 * feature id "31" show AppConfig.activeTabIndex as a badge. Clicks go through ItemClickListener,
 * which sets selectedPosition directly and calls the ItemClickCallback. setSelectedPosition also
 * sets it but rebinds every row as well.
 */
package obvirio.android.app.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.FeatureConfigHelper;
import privaza.android.baselib.analytics.SessionCache;
import privaza.android.baselib.listeners.ItemClickCallback;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.UserBasicInfo;

public class SelectableMenuAdapter extends RecyclerView.Adapter<SelectableMenuAdapter.SelectableViewHolder> {

    private Context context;
    private JSONArray features;

    private FeatureConfigHelper menuHelper;
    ItemClickCallback itemClickListener;
    int textColor = 0;
    int defaultTint = 0;
    private SessionCache cartHelper;


    /**
     * -1 means no row is highlighted. ItemClickListener also writes this field, and it does not
     * trigger a rebind.
     */
    int selectedPosition = -1;

    public SelectableMenuAdapter(Context context, JSONArray features, int textColor, int selectedPosition, ItemClickCallback itemClickListener) {

        this.context = context;
        this.features = features;
        this.selectedPosition = selectedPosition;
        this.textColor = context.getResources().getColor(R.color.menu_7_icon_color);
        this.defaultTint = -16777216;
        this.menuHelper = FeatureConfigHelper.getInstance(context.getApplicationContext());
        this.itemClickListener = itemClickListener;
        cartHelper = SessionCache.getInstance(context);

    }

    @Override
    public int getItemCount() {
        return features.length();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Rebinds every row, so both the old and the new selection redraw; passing -1 clears the
     * highlight.
     */
    public void setSelectedPosition(int selectedPosition) {

        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_list_item_selectabler, null);
        return new SelectableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectableViewHolder holder, int position) {


        try {

            JSONObject type = features.getJSONObject(position);

            String featureName = type.getString("feature_name");
            String featureId = type.getString("feature_id");

            // The login row is found by its feature_id matching the config_login resource. It
            // reads logout only when both the access token and the user id are non-empty.
            if(featureId.equals(context.getResources().getString(R.string.config_login))){

                if(TextUtils.isEmpty(UserBasicInfo.getPlobalAccessToken()) || TextUtils.isEmpty(UserBasicInfo.getPlobalUserId()) )
                    holder.title.setText(featureName);
                else
                    holder.title.setText(context.getResources().getString(R.string.logout));

            }
            else{
                holder.title.setText(featureName);
            }

            // The icon path comes from the helper. An empty path skips the load and leaves any
            // image the recycled view already had.
            String iconPath = menuHelper.parseMenuIconPathAt(features,position);

            if (!TextUtils.isEmpty(iconPath)) {
                RequestCreator imgRequest = Picasso.with(context).load(iconPath);

                imgRequest.fit();
                imgRequest.centerCrop();
                imgRequest.into(holder.icon);
            }

            // Example: with selectedPosition 2, row 2 gets the active color on its bar, icon tint
            // and title, and its bar is visible. Every other row gets the inactive color, and its
            // bar is INVISIBLE, which keeps the bar's space so rows stay aligned.
            if (selectedPosition != -1 && position == selectedPosition) {

                int activeTextColor = menuHelper.getFeatureActiveColor(featureId);

                holder.selectionBar.setVisibility(View.VISIBLE);

                holder.selectionBar.setBackgroundColor(activeTextColor);
                holder.icon.setColorFilter(activeTextColor);
                holder.title.setTextColor(activeTextColor);


            } else {

                int inactiveTextColor = menuHelper.getFeatureInactiveColor(featureId);

                holder.selectionBar.setBackgroundColor(inactiveTextColor);
                holder.icon.setColorFilter(inactiveTextColor);
                holder.title.setTextColor(inactiveTextColor);
                holder.selectionBar.setVisibility(View.INVISIBLE);
            }

            //Show cart item count in the menu's cart
            if (featureId.equals(context.getString(R.string.config_shop_cart))) {

                // A null cart hides the badge. An empty cart sets the text to "0" but also hides
                // the badge.
                ArrayList<ShoppingCartItem> cartItems = cartHelper.getCartItems();

                if (null != cartItems) {
                    holder.badge.setText(String.valueOf(cartItems.size()));
                    if (cartItems.size() == 0) {
                        holder.badge.setVisibility(View.GONE);
                    } else {
                        holder.badge.setVisibility(View.VISIBLE);
                    }

                    // The badge drawable is tinted with the feature's badge color using SRC_ATOP,
                    // which keeps the shape and replaces its color.
                    Drawable unwrappedDrawable = context.getResources().getDrawable(R.drawable.badge);
                    int color = menuHelper.getFeatureBadgeBgColor(featureId);
                    unwrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    holder.badge.setTextColor(menuHelper.getFeatureBadgeTextColor(featureId));
                    holder.badge.setBackground(unwrappedDrawable);

                }               else {
                    holder.badge.setVisibility(View.GONE);
                }
            } else if(featureId.equals("31")){

                // An index of 0 hides the badge; any other value is shown as the badge number.
                if(AppConfig.activeTabIndex == 0){

                    holder.badge.setVisibility(View.GONE);

                } else {

                    holder.badge.setText(String.valueOf(AppConfig.activeTabIndex));
                    holder.badge.setVisibility(View.VISIBLE);

                    Drawable unwrappedDrawable = context.getResources().getDrawable(R.drawable.badge);
                    int color = menuHelper.getFeatureBadgeBgColor(featureId);
                    unwrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    holder.badge.setTextColor(menuHelper.getFeatureBadgeTextColor(featureId));
                    holder.badge.setBackground(unwrappedDrawable);

                }
            } else {
                // Every other feature hides the badge, so a recycled row does not keep one from a
                // cart or tab row.
                holder.badge.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind; it reads the holder's position when clicked
            // instead of capturing this position.
            holder.rootView.setOnClickListener(new ItemClickListener(this,holder));

        } catch (Exception e) {
            new ErrorReportTask(context,e,"YOUR_APP_ID","YOUR_AUTH_KEY",SelectableMenuAdapter.class.getSimpleName());
        }
    }

    public class SelectableViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        View rootView;

        TextView title;
        /**
         * A TextView used only as a colored bar that marks the selected row.
         */
        TextView selectionBar;
        //Added for the shopping cart count
        TextView badge;

        public SelectableViewHolder(View view) {

            super(view);
            this.rootView = view;
            this.icon = (ImageView) view.findViewById(R.id.menu_icon);
            this.title = (TextView) view.findViewById(R.id.menu_title);
            this.selectionBar = (TextView) view.findViewById(R.id.line);
            this.badge = (TextView) view.findViewById(R.id.cart_badge);



        }
    }
}
