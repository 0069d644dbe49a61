/*
 * Opens the product list for a home layout section when tapped, passing its category model, name
 * and id. When the row's view type is 8, it also adds a tag extra, a copied layout model and the
 * home analytics source page. It slides the new screen in.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.LayoutModel;

import obvirio.android.app.activities.ProductActivity;

class LayoutClickListener implements View.OnClickListener {
    final LayoutModel model;
    final RecyclerView.ViewHolder holder;
    final HomeFragment.HomeAdapter owner;

    LayoutClickListener(HomeFragment.HomeAdapter adapter, LayoutModel model, RecyclerView.ViewHolder viewHolder) {
        owner = adapter;
        this.model = model;
        holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.fragment.context, ProductActivity.class);
        intent.putExtra(owner.fragment.getString(R.string.categorymodel), model.getCategoryModel());
        intent.putExtra(owner.fragment.getString(R.string.title), model.getName());
        intent.putExtra("ID", model.getId());
        //limespot
        if (holder.getItemViewType() == 8) {
            intent.putExtra("TAG", "LIMESPOT");
            // A new model is built from ten copied fields, so the extra carries only these fields
            // and not the whole layout model.
            LayoutModel wishListItems = new LayoutModel();
            wishListItems.setLimit(model.getLimit());
            wishListItems.setType(model.getType());
            wishListItems.setOriginalLimit(model.getOriginalLimit());
            wishListItems.setId(model.getId());
            wishListItems.setLayout_id(model.getLayout_id());
            wishListItems.setName(model.getName());
            wishListItems.setExtra_details(model.getExtra_details());
            wishListItems.setCategoryModel(model.getCategoryModel());
            wishListItems.setPosition(model.getPosition());
            wishListItems.setTimer(model.getTimer());
            intent.putExtra("LIMESPOT", wishListItems);
            intent.putExtra("SOURCE PAGE", owner.fragment.getString(R.string.tag_analytics_home));
        }
        owner.fragment.startActivity(intent);
        // The transition is set right after the start call so that it applies to this launch.
        owner.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
