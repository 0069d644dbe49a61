/*
 * Builds, in code, a dialog that lists each option of a product as a titled column of tappable
 * values, and keeps one chosen value per option in selectedValues. Tapping a value stores it,
 * clears the later choices and redraws the list, which asks ShopBridge which values remain
 * available. findSelectedIndex then tells whether every option is set and finds the variant whose
 * option names match the choices. buildContent wires the Cancel and Add buttons, and results leave
 * through SelectionListener.
 */
package obvirio.android.app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;
import obvirio.android.app.util.ShopBridge;

/**
 * The variant picker the product lists, home, search, favourites and profile open before they add a product with
 * options to the cart. The chosen line goes back as a ShoppingCartItem through the caller's ResponseListener
 * (AddToCartClickListener); Cancel reports null (CancelClickListener).
 */
public class OptionSelectionDialog extends Dialog {

    final Context context;
    final String sourceTag;
    final boolean showOutOfStock;
    final ProductModel product;
    final Integer position;
    final SelectionListener listener;
    ArrayList<ProductOptions> options;
    /**
     * One entry per option, in option order; "" means not chosen yet, and no entry is null once
     * the constructor has run.
     */
    String[] selectedValues;
    /**
     * Filled by findSelectedIndex on a full match; variantIndex starts at the caller's value, or 0
     * when that is null.
     */
    Variant variant;
    int variantIndex;
    int quantity = 1;
    LinearLayout optionsLayout;

    public OptionSelectionDialog(Context ctx, String analyticsSourceTag, boolean showOutOfStock, ProductModel product, Integer position, Integer variantIndex, ResponseListener callback) {
        super(ctx);
        this.context = ctx;
        this.sourceTag = analyticsSourceTag;
        this.showOutOfStock = showOutOfStock;
        this.product = product;
        this.position = position;
        this.variantIndex = variantIndex == null ? 0 : variantIndex;
        this.listener = new SelectionListener(callback);
        // A product without an option list gets an empty one, so selectedValues has length 0 and
        // findSelectedIndex falls through to the first variant.
        this.options = product.getOptionList() != null ? product.getOptionList() : new ArrayList<ProductOptions>();
        this.selectedValues = new String[options.size()];
        for (int i = 0; i < selectedValues.length; i++) {
            selectedValues[i] = "";
        }
        // Must run before setContentView, since Android rejects window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // buildContent creates optionsLayout, which renderOptions writes into, so these two calls
        // must keep this order.
        setContentView(buildContent());
        renderOptions();
    }

    private View buildContent() {
        // 16 dp converted to pixels; at density 2.0 this is 32.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(Html.fromHtml(TextUtils.isEmpty(product.getTitle()) ? "" : product.getTitle()));
        title.setTextSize(18);
        root.addView(title);
        ScrollView scrollView = new ScrollView(context);
        optionsLayout = new LinearLayout(context);
        optionsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(optionsLayout);
        // Height 0 with weight 1 gives the scroll view whatever height the title and buttons
        // leave, so the buttons stay visible below the options.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        TextView cancel = new TextView(context);
        cancel.setText(context.getString(android.R.string.cancel));
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new CancelClickListener(this));
        TextView add = new TextView(context);
        add.setText(context.getString(R.string.add_cart));
        add.setPadding(pad, pad, pad, pad);
        add.setOnClickListener(new AddToCartClickListener(this));
        buttons.addView(cancel);
        buttons.addView(add);
        root.addView(buttons);
        return root;
    }

    /**
     * One row of values per option; only the values still available for the options chosen before are shown.
     */
    void renderOptions() {
        // Runs again after every value tap, so the old rows are removed before redrawing.
        optionsLayout.removeAllViews();
        ArrayList<ProductOptions> available = ShopBridge.getInstance().resolveProductOptions(product, options, selectedValues, showOutOfStock);
        // A missing or differently sized result would break the index match between rows and
        // selectedValues, so the full option list is shown instead.
        if (available == null || available.size() != options.size())
            available = options;
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < available.size(); i++) {
            ProductOptions option = available.get(i);
            TextView name = new TextView(context);
            name.setText(option.getName());
            name.setPadding(0, pad, 0, pad / 2);
            optionsLayout.addView(name);
            LinearLayout values = new LinearLayout(context);
            values.setOrientation(LinearLayout.VERTICAL);
            ArrayList<String> list = option.getValues() != null ? option.getValues() : new ArrayList<String>();
            for (int j = 0; j < list.size(); j++) {
                TextView value = new TextView(context);
                value.setText(list.get(j));
                value.setPadding(pad, pad, pad, pad);
                // The stored choice for this option is drawn white on dark grey; every other value
                // is black on transparent.
                value.setTextColor(list.get(j).equals(selectedValues[i]) ? Color.WHITE : Color.BLACK);
                value.setBackgroundColor(list.get(j).equals(selectedValues[i]) ? Color.DKGRAY : Color.TRANSPARENT);
                // The listener carries the option index i, which is the slot in selectedValues
                // that the tap writes.
                value.setOnClickListener(new ValueClickListener(this, i, list.get(j)));
                values.addView(value);
            }
            optionsLayout.addView(values);
        }
    }

    /**
     * -1 when every option has a value (the matching variant is then in variant / variantIndex), otherwise the
     * index of the first option without one.
     */
    int findSelectedIndex() {
        // With choices {"Red", ""} the loop returns 1 before any variant is examined.
        for (int i = 0; i < selectedValues.length; i++) {
            if (TextUtils.isEmpty(selectedValues[i]))
                return i;
        }
        ArrayList<Variant> variants = product.getVariantList();
        if (variants != null) {
            for (int i = 0; i < variants.size(); i++) {
                ArrayList<ProductOptions> variantOptions = variants.get(i).getOptionList();
                // A variant needs at least as many options as there are choices; any extra options
                // it has are not compared.
                boolean matches = variantOptions != null && variantOptions.size() >= selectedValues.length;
                for (int j = 0; matches && j < selectedValues.length; j++) {
                    // Positions are compared one to one, ignoring case, against each variant
                    // option's name, so choices "red", "M" match options named "Red", "M"; the
                    // first matching variant wins.
                    matches = selectedValues[j].equalsIgnoreCase(variantOptions.get(j).getName());
                }
                if (matches) {
                    variant = variants.get(i);
                    variantIndex = i;
                    return -1;
                }
            }
            // A product without options takes its first variant.
            if (selectedValues.length == 0 && variants.size() > 0) {
                variant = variants.get(0);
                variantIndex = 0;
                return -1;
            }
        }
        // Reached when no variant matches or the product has no variant list, pointing back at the
        // first option.
        return 0;
    }

    static class ValueClickListener implements View.OnClickListener {

        final OptionSelectionDialog dialog;
        final int index;
        final String value;

        ValueClickListener(OptionSelectionDialog dialog, int index, String value) {
            this.dialog = dialog;
            this.index = index;
            this.value = value;
        }

        @Override
        public void onClick(View v) {
            // Clearing from index onward drops later choices that may not fit the new value; with
            // three options, tapping a value of option 0 resets options 1 and 2.
            for (int i = index; i < dialog.selectedValues.length; i++) {
                dialog.selectedValues[i] = "";
            }
            dialog.selectedValues[index] = value;
            // Redrawing refreshes both the highlight and the values still offered for the
            // remaining options.
            dialog.renderOptions();
        }
    }

    /**
     * The callers' ResponseListeners answer either onSuccess/onFailure or onResponse/onError: both are told.
     */
    static class SelectionListener {

        final ResponseListener callback;

        SelectionListener(ResponseListener callback) {
            this.callback = callback;
        }

        void onOptionsSelected(Object item) {
            // With a null callback the selection is dropped without notice.
            if (callback != null) {
                callback.onSuccess(item);
                callback.onResponse(item);
            }
        }

        void onSelectionCancelled(Object item) {
            if (callback != null) {
                callback.onFailure(item);
                callback.onError(item);
            }
        }
    }
}
