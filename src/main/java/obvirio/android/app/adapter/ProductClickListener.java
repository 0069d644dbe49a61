/*
 * Opens ProductDetailsActivity for the product on a tapped ProductGridAdapter card. It logs the
 * product id through CrashReporter.recordError, then packs the product under "TAG", the adapter's
 * productType and sourcePage only when they are non-empty, and an "ID" of 0.
 */
package obvirio.android.app.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import privaza.android.baselib.model.ProductModel;

import obvirio.android.app.activities.ProductDetailsActivity;
import obvirio.android.app.util.CrashReporter;

class ProductClickListener implements View.OnClickListener {
    final ProductGridAdapter owner;
    final ProductModel product;

    ProductClickListener(ProductGridAdapter owner, ProductModel product) {
        this.owner = owner;
        this.product = product;
    }

    public void onClick(View v) {
        CrashReporter.recordError("ProductListCardAdaptergridItemHolder-setOnClickListener-id-" + product.getProduct_id());
        Intent productsIntent = new Intent(owner.context, ProductDetailsActivity.class);
        // NEW_TASK lets startActivity run from the adapter's Context even when that Context is not
        // an Activity.
        productsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The product travels as an Intent extra, so ProductModel must be Parcelable or
        // Serializable for this call to compile.
        productsIntent.putExtra("TAG", product);
        if (!TextUtils.isEmpty(owner.productType)) {
            productsIntent.putExtra("TYPE", owner.productType);
        }
        if (!TextUtils.isEmpty(owner.sourcePage)) {
            productsIntent.putExtra("SOURCE PAGE", owner.sourcePage);
        }
        productsIntent.putExtra("ID", 0);
        owner.context.startActivity(productsIntent);
    }
}
