/*
 * Opens the product details screen for a tapped grid item. It passes the product, its variant id
 * and the listing as source page, and plays a scale-up animation from the tapped view.
 */
package obvirio.android.app.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import privaza.android.baselib.model.ProductModel;

import obvirio.android.app.util.CrashReporter;

class ProductGridClickListener implements View.OnClickListener {

    final ProductActivity.ProductAdapter holder;
    final ProductModel product;

    ProductGridClickListener(ProductActivity.ProductAdapter adapterHolder, ProductModel item) {
        holder=adapterHolder;
        product=item;
    }

    @Override
    public void onClick(View v) {

        // Passes a string tagged with the product id to CrashReporter.recordError before
        // navigating.
        CrashReporter.recordError("PLPg-gridItemHolder-setOnClickListener-id-" + product.getProduct_id());

        Intent productDetailsIntent = new Intent(holder.context, ProductDetailsActivity.class);
        productDetailsIntent.putExtra("TAG", product);
        // TYPE is added only when a source tag exists and the layout is of type limespot with
        // non-empty extra details.
        if (!TextUtils.isEmpty(holder.activity.sourceTag) && holder.activity.layoutModel != null &&
                holder.activity.layoutModel.getType().equals("limespot") && !TextUtils.isEmpty(holder.activity.layoutModel.getExtra_details())) {
            productDetailsIntent.putExtra("TYPE", String.valueOf(holder.activity.layoutModel.getExtra_details()));
        }
        productDetailsIntent.putExtra("SOURCE PAGE", holder.activity.getString(R.string.tag_analytics_productlisting));
        productDetailsIntent.putExtra("ID", holder.getVariantId(product));

        // The animation grows from the clicked view's own bounds: origin 0,0 and the view's full
        // width and height.
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());

        holder.context.startActivity(productDetailsIntent, options.toBundle());
    }
}
