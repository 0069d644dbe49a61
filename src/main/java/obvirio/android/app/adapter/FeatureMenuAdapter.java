/*
 * Shows a JSON array of feature entries as a RecyclerView list, one row per entry with a title and
 * an icon loaded by Picasso. Each row's click is handled by a listener built from the adapter and
 * that row's JSON object. For the entry whose feature_id equals the login config string, the title
 * shows the feature name while no access token or user id is stored, and the logout string
 * otherwise. showLogoutDialog asks to confirm logout when both a Fb user name and a user id are
 * stored, and otherwise opens LoginActivity.
 */
package obvirio.android.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.mikelau.croperino.R;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.UserBasicInfo;
import obvirio.android.app.activities.LoginActivity;

public class FeatureMenuAdapter extends RecyclerView.Adapter<FeatureMenuAdapter.MenuViewHolder> {

    Context context;
    private JSONArray features;
    private Fragment fragment;

    /**
     * The array is kept as passed, so later changes to it show only after the adapter is notified.
     */
    public FeatureMenuAdapter(Context context, JSONArray features, Fragment fragment) {
        this.context = context;
        this.features = features;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // An empty array gives an empty list.
        return features.length();
    }

    protected final int itemLimit = 10;

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same view type and so the same layout.
        return 0;
    }



    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int position) {
        try {

            // A bad index or a missing key throws and skips the rest of this bind, so a recycled
            // holder keeps its previous title, icon and click listener.
            JSONObject type = features.getJSONObject(position);

            String featureName = type.getString("feature_name");
            String iconPath = type.getString("icon_path");

            String featureId = type.getString("feature_id");

            if(featureId.equals(context.getResources().getString(R.string.config_login))){

                // TextUtils.isEmpty counts null as empty, so a missing token or a missing user id
                // counts as logged out.
                if(TextUtils.isEmpty(UserBasicInfo.getPlobalAccessToken()) || TextUtils.isEmpty(UserBasicInfo.getPlobalUserId()) )
                    holder.title.setText(featureName);
                else
                    holder.title.setText(context.getResources().getString(R.string.logout));

            }
            else{
                holder.title.setText(featureName);
            }

            RequestCreator imgRequest = Picasso.with(context).load(iconPath);

            // fit scales the image to the ImageView's measured bounds, and centerCrop trims any
            // overflow.
            imgRequest.fit();
            imgRequest.centerCrop();

            imgRequest.into(holder.icon);

            // A new listener is made on each bind and holds this row's JSON object.
            holder.rootView.setOnClickListener(new FeatureClickListener(this, type));

        } catch (Exception e){
            // The class's simple name is passed as the report's tag.
            new ErrorReportTask(context,e,"YOUR_APP_ID","YOUR_AUTH_KEY",FeatureMenuAdapter.class.getSimpleName());
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_list_item_homer, null);
        return new MenuViewHolder(itemView);
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        View rootView;

        public MenuViewHolder(View view) {
            super(view);
            rootView = view;
            // Views are looked up once per holder and reused on every later bind.
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    final void showLogoutDialog(){

        try {

            // A stored Fb user name and a stored user id are both required; if either is empty,
            // the login screen opens instead.
            if (!TextUtils.isEmpty(UserBasicInfo.getFbUserName()) && !TextUtils.isEmpty(UserBasicInfo.getPlobalUserId())) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getString(R.string.dialog_logout_message));
                builder.setPositiveButton(context.getString(R.string.dialog_logout_positive_btn), new AppInfoDialogListener(this));
                builder.setNegativeButton(context.getString(R.string.btn_no), new DismissDialogListener(this));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();

            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }

        } catch (Exception e){

            e.printStackTrace();

            // This report is passed an empty tag.
            new ErrorReportTask(context, e, "YOUR_APP_ID", "YOUR_AUTH_KEY", "").execute();

        }
    }

}
