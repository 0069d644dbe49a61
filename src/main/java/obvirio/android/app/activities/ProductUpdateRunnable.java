/*
 * Runnable that, when run, shows the product activity's web dialog with the text captured from the
 * bridge.
 */
package obvirio.android.app.activities;

class ProductUpdateRunnable implements Runnable {
    final String text;
    final ProductDetailsActivity.ProductJsBridge holder;

    ProductUpdateRunnable(ProductDetailsActivity.ProductJsBridge productJsBridge, String s) {
        this.holder = productJsBridge;
        this.text = s;
    }

    @Override
    public void run() {
        this.holder.activity.showWebDialog(this.text);
    }
}
