/*
 * On tap, records a breadcrumb prefixed with the fragment's logTag, then opens the fragment's
 * remove-gift-card warning popup for the tapped item's name.
 */
package obvirio.android.app.listeners;

import android.view.View;

import privaza.android.baselib.model.OrderDetailsItemModel;
import obvirio.android.app.util.CrashReporter;

class RemoveGiftCardClick implements View.OnClickListener {
    final CheckoutSummaryFragment fragment;
    final OrderDetailsItemModel item;

    RemoveGiftCardClick(CheckoutSummaryFragment fragment, OrderDetailsItemModel item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        CrashReporter.recordError(this.fragment.logTag + "gift_card_tag-setOnClickListener");
        this.fragment.showRemoveGiftCardWarningPopup(item.getName());
    }
}
