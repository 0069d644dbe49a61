/*
 * Opens ProductDetailsActivity when a product tile on the home screen is tapped, scaling the new
 * screen up from the tapped view's bounds. The intent carries the product under TAG and 0 under
 * ID. Tiles from a limespot layout also carry the layout's extra details as TYPE and the home
 * analytics tag as SOURCE PAGE.
 */
package obvirio.android.app.listeners;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ProductModel;

import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.utils.DebugLog;

class ProductTileClickListener implements View.OnClickListener {
    final HomeFragment.ProductAdapter owner;
    final ProductModel product;

    ProductTileClickListener(HomeFragment.ProductAdapter owner, ProductModel model) {
        this.owner = owner;
        this.product = model;
    }

    @Override
    public void onClick(View view) {
        DebugLog.log(owner.owner.logTag + "gridItemHolder-setOnClickListener-" + "id-" + product.getProduct_id());
        Intent intent = new Intent(owner.owner.activity.getApplicationContext(), ProductDetailsActivity.class);
        intent.putExtra("TAG", product);
        // equals is called on getType(), so the layout type must be non-null or the click throws.
        if (owner.layout.getType().equals("limespot")) {
            // TYPE is added only when the extra details are non-empty, so it can be absent even
            // for limespot tiles.
            if (!TextUtils.isEmpty(owner.layout.getExtra_details())) {
                intent.putExtra("TYPE", String.valueOf(owner.layout.getExtra_details()));
            }
            intent.putExtra("SOURCE PAGE", owner.owner.getString(R.string.tag_analytics_home));
        }
        intent.putExtra("ID", 0);
        // The animation starts at the view's own top-left corner at its full width and height, so
        // the new screen grows out of the tile's rectangle.
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        owner.owner.activity.startActivity(intent, options.toBundle());
    }
}
