/*
 * Opens the product details screen for the tapped grid item. The screen scales up from the tapped
 * view, and a breadcrumb with the product id is recorded first.
 */
package obvirio.android.app.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;

import privaza.android.baselib.model.ProductModel;

import obvirio.android.app.util.CrashReporter;

class ProductGridClickListener2 implements View.OnClickListener {
  final SearchProductActivity.ProductAdapter owner;
  final ProductModel product;

  ProductGridClickListener2(SearchProductActivity.ProductAdapter owner, ProductModel product) {
    this.owner = owner;
    this.product = product;
  }

  @Override
  public void onClick(View v) {
    CrashReporter.recordError(owner.activity.TAG + "gridItemHolder-setOnClickListener-id-" + product.getProduct_id());
    Intent intent = new Intent(owner.context, ProductDetailsActivity.class);
    // The product travels as an extra under "TAG", and "ID" is set to 0 for the details screen.
    intent.putExtra("TAG", product);
    intent.putExtra("ID", 0);
    // The animation starts from the view's full bounds, from (0,0) to its width and height, so the
    // new screen appears to grow out of the tapped cell.
    ActivityOptions options = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
    owner.context.startActivity(intent, options.toBundle());
  }
}
