/*
 * Applies the activity's addToCartBehaviour JSON to the product page. A non-null label replaces
 * outOfStockLabel and the add-to-cart text, and a non-null visible flag sets showBuyNow and
 * refreshes the variant state with false. Each key is optional, and a null behaviour object skips
 * both steps.
 */
package obvirio.android.app.activities;

class ProductDetailsRunnable implements Runnable {
    final ProductDetailsActivity.ProductJsBridge listener;

    ProductDetailsRunnable(ProductDetailsActivity.ProductJsBridge listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Any exception is swallowed: for example, a visible value that cannot be read as a
        // boolean leaves the label already applied but showBuyNow unchanged.
        try {
            if (listener.activity.addToCartBehaviour != null) {
                if (!listener.activity.addToCartBehaviour.isNull("label")) {
                    listener.activity.outOfStockLabel = listener.activity.addToCartBehaviour.getString("label");
                    listener.activity.addToCartText.setText(listener.activity.outOfStockLabel);
                }
                if (!listener.activity.addToCartBehaviour.isNull("visible")) {
                    listener.activity.showBuyNow = listener.activity.addToCartBehaviour.getBoolean("visible");
                    listener.activity.refreshVariantState(false);
                }
            }
        } catch (Exception e) {
        }
    }
}
