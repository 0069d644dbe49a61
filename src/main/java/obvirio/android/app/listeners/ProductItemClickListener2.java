/*
 * Opens the product list for a home product adapter's layout, passing its category model, name and
 * id. Layouts of one fixed type also get a tag extra, a copied layout model and the home analytics
 * source page.
 */
package obvirio.android.app.listeners;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.LayoutModel;

import obvirio.android.app.activities.ProductActivity;

class ProductItemClickListener2 implements View.OnClickListener {
    final HomeFragment.ProductAdapter holder;

    ProductItemClickListener2(HomeFragment.ProductAdapter adapter) {
        holder = adapter; }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(holder.fragment.context, ProductActivity.class);
        intent.putExtra(holder.fragment.getString(R.string.categorymodel), holder.layout.getCategoryModel());
        intent.putExtra(holder.fragment.getString(R.string.title), holder.layout.getName());
        intent.putExtra("ID", holder.layout.getId());
        // The type must be non-null. Matching is exact and case-sensitive, unlike the layout
        // listener, which checks view type 8.
        if (holder.layout.getType().equals("limespot")) {
            intent.putExtra("TAG", "LIMESPOT");

            // Ten fields are copied into a new model, so any fields outside this set do not reach
            // the next screen.
            LayoutModel layout = new LayoutModel();
            layout.setLimit(holder.layout.getLimit());
            layout.setType(holder.layout.getType());
            layout.setOriginalLimit(holder.layout.getOriginalLimit());
            layout.setId(holder.layout.getId());
            layout.setLayout_id(holder.layout.getLayout_id());
            layout.setName(holder.layout.getName());
            layout.setExtra_details(holder.layout.getExtra_details());
            layout.setCategoryModel(holder.layout.getCategoryModel());
            layout.setPosition(holder.layout.getPosition());
            layout.setTimer(holder.layout.getTimer());
            intent.putExtra("LIMESPOT", layout);
            intent.putExtra("SOURCE PAGE", holder.fragment.getString(R.string.tag_analytics_home));
        }
        holder.fragment.startActivity(intent);
        holder.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
