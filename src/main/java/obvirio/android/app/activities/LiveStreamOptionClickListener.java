/*
 * Reacts to a tap on one variant option button of a live stream product card. It records the
 * tapped value, read from the button's tag, as the choice at this option position. It then asks
 * the adapter, in this order, to rebuild the option buttons, resolve the matching variant, load
 * its image and refresh the stock and price text.
 */
package obvirio.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import privaza.android.baselib.model.ProductModel;

class LiveStreamOptionClickListener implements View.OnClickListener {
    private final TextView priceView;
    private final int position;
    private final ImageView imageView;
    private final ProductModel product;
    private final LiveStreamingActivity.ProductListAdapter adapter;
    private final TextView titleView;
    private final TextView subtitleView;
    private final LinearLayout container;

    LiveStreamOptionClickListener(LiveStreamingActivity.ProductListAdapter adapter, int position, ProductModel product, ImageView imageView, TextView titleView, LinearLayout container, TextView priceView, TextView subtitleView) {
        this.adapter = adapter;
        this.position = position;
        this.product = product;
        this.imageView = imageView;
        this.titleView = titleView;
        this.container = container;
        this.priceView = priceView;
        this.subtitleView = subtitleView;
    }

    @Override
    public void onClick(View v) {
        // clear the selection of this option and all options after it
        for (int i = position; i <= product.selected_option_list.length - 1; i++) {
            product.selected_option_list[i] = "";
        }
        // The loop blanked this slot and every later one, and this line fills this slot with the
        // tapped value. For example, with three option slots and position 1, slot 0 keeps its
        // choice, slot 1 gets the tag and slot 2 stays empty until picked again.
        product.selected_option_list[position] = (String) v.getTag();
        adapter.bindOptions(product, imageView, titleView, container, false, priceView, subtitleView);
        adapter.selectVariantFromOptions(product);
        adapter.loadVariantImage(product, imageView);
        adapter.bindStockAndPrice(product, titleView, priceView, subtitleView);
    }
}
