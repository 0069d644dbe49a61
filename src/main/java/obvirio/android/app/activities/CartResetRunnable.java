/*
 * Clears the added-to-cart flag on the activity's selected variant and then refreshes the cart
 * status shown for that variant. It does nothing when no variant is selected.
 */
package obvirio.android.app.activities;

class CartResetRunnable implements Runnable {

    final ProductDetailsActivity.ProductJsBridge holder;

    CartResetRunnable(ProductDetailsActivity.ProductJsBridge holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.activity.selectedVariant != null) {
            holder.activity.selectedVariant.setAddedToCart(false);
            holder.activity.refreshCartStatus(holder.activity.selectedVariant);
        }
    }
}
