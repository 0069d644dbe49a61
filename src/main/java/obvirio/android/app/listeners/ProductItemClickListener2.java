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
        intent.putExtra(holder.fragment.getString(R.string.categorymodel), holder.item.getCategoryModel());
        intent.putExtra(holder.fragment.getString(R.string.title), holder.item.getName());
        intent.putExtra("ID", holder.item.getId());
        if (holder.item.getType().equals("limespot")) {
            intent.putExtra("TAG", "LIMESPOT");

            LayoutModel layout = new LayoutModel();
            layout.setLimit(holder.item.getLimit());
            layout.setType(holder.item.getType());
            layout.setOriginalLimit(holder.item.getOriginalLimit());
            layout.setId(holder.item.getId());
            layout.setLayout_id(holder.item.getLayout_id());
            layout.setName(holder.item.getName());
            layout.setExtra_details(holder.item.getExtra_details());
            layout.setCategoryModel(holder.item.getCategoryModel());
            layout.setPosition(holder.item.getPosition());
            layout.setTimer(holder.item.getTimer());
            intent.putExtra("LIMESPOT", layout);
            intent.putExtra("SOURCE PAGE", holder.fragment.getString(R.string.tag_analytics_home));
        }
        holder.fragment.startActivity(intent);
        holder.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
