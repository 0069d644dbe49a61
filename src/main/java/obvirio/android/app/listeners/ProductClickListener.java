/*
 * Opens the product details screen for a tapped product, growing the new screen out of the tapped
 * view.
 */
package obvirio.android.app.listeners;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import privaza.android.baselib.model.ProductModel;

import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.util.CrashReporter;

class ProductClickListener implements View.OnClickListener {
    final GalleryFragment.HomeAdapter holder;
    final ProductModel product;

    ProductClickListener(GalleryFragment.HomeAdapter productAdapter, ProductModel productModel) {
        this.holder = productAdapter;
        this.product = productModel;
    }


    @Override
    public void onClick(View view) {
        // The breadcrumb carries the product id, e.g.
        // "HomPg-gridItemHolder-setOnClickListener-id-42" for id 42.
        CrashReporter.recordError("HomPg-gridItemHolder-setOnClickListener-id-" + product.getProduct_id());
        Intent intent = new Intent(this.holder.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", this.product);
        intent.putExtra("ID", 0);

        // The scale-up starts from the view's own top-left corner (0, 0) at its full width and
        // height.
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        this.holder.context.startActivity(intent, options.toBundle());
    }
}
