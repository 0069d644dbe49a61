/*
 * Starts ProductActivity when a home layout row is tapped, with the row's category model, name and
 * ID as extras. For view type 8, it also adds a TAG, a field-by-field LayoutModel copy stored
 * under the same string key, and the home analytics tag as source page. It then sets a
 * slide-in/slide-out animation on the fragment's activity.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.LayoutModel;

import obvirio.android.app.activities.ProductActivity;

class ProductItemTapListener implements View.OnClickListener {
    final HomeFragment.HomeAdapter holder;
    final LayoutModel layoutModel;
    final RecyclerView.ViewHolder viewHolder;

    ProductItemTapListener(HomeFragment.HomeAdapter homeAdapter, LayoutModel layoutModel, RecyclerView.ViewHolder viewHolder) {
        this.holder = homeAdapter;
        this.layoutModel = layoutModel;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.fragment.context, ProductActivity.class);
        intent.putExtra(holder.fragment.getString(R.string.categorymodel), layoutModel.getCategoryModel());
        intent.putExtra(holder.fragment.getString(R.string.title), layoutModel.getName());
        intent.putExtra("ID", layoutModel.getId());
        // Only rows of view type 8 receive the extra extras.
        if (viewHolder.getItemViewType() == 8) {
            intent.putExtra("TAG", "LIMESPOT");

            // Ten fields are copied one by one; any other field stays at the LayoutModel default.
            LayoutModel productModel = new LayoutModel();
            productModel.setLimit(layoutModel.getLimit());
            productModel.setType(layoutModel.getType());
            productModel.setOriginalLimit(layoutModel.getOriginalLimit());
            productModel.setId(layoutModel.getId());
            productModel.setLayout_id(layoutModel.getLayout_id());
            productModel.setName(layoutModel.getName());
            productModel.setExtra_details(layoutModel.getExtra_details());
            productModel.setCategoryModel(layoutModel.getCategoryModel());
            productModel.setPosition(layoutModel.getPosition());
            productModel.setTimer(layoutModel.getTimer());
            intent.putExtra("LIMESPOT", productModel);
            intent.putExtra("SOURCE PAGE", holder.fragment.getString(R.string.tag_analytics_home));
        }
        holder.fragment.startActivity(intent);
        // Requires the fragment to still have an activity; the transition applies to the activity
        // just started.
        holder.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
