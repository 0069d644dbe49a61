/*
 * Click handler for a product row in the search list. It records a breadcrumb made of the activity
 * TAG and the product id, then opens ProductDetailsActivity for the bound product with a scale-up
 * transition.
 */
package obvirio.android.app.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.ProductModel;

import obvirio.android.app.util.CrashReporter;

class ProductItemClickListener implements View.OnClickListener {

    final SearchProductNewActivity.ProductAdapter holder;
    final ProductModel product;

    ProductItemClickListener(SearchProductNewActivity.ProductAdapter holder, ProductModel product) {
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError(holder.activity.TAG + "listItemHolder-setOnClickListener-id-" + product.getProduct_id());
        Intent intent = new Intent(holder.context,
                ProductDetailsActivity.class);
        // putExtra only accepts the product if ProductModel is Serializable or Parcelable, so the
        // model must stay one of those.
        intent.putExtra("TAG",
                product);
        int position = 0;
        // The ID extra is always 0 here.
        intent.putExtra("ID", position);

        // The scale-up starts at the clicked view's own origin (0, 0) and spans its full width and
        // height, so the new screen grows out of the tapped row.
        Bundle options = ActivityOptions.makeScaleUpAnimation(v, 0, 0,
                v.getWidth(), v.getHeight()).toBundle();
        holder.context.startActivity(intent, options);
    }
}
