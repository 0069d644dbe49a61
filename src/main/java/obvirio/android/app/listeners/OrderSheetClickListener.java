/*
 * Shows the checkout's available shipping rates in an expanded bottom sheet. The list uses the
 * fragment's ShippingAdapter over the current checkout's rates, together with its selected
 * shipping line. The header click is wired to AddressSelectListener3 with both the adapter and the
 * sheet.
 */
package obvirio.android.app.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import ecommerce.plobalapps.shopify.support.response.Checkout;

import java.util.List;

import privaza.android.baselib.customView.PALinearLayoutManager;

import obvirio.android.app.R;

class OrderSheetClickListener implements View.OnClickListener {
	final CheckoutFragment parent;
	final LayoutInflater inflater;

	OrderSheetClickListener(CheckoutFragment fragment, LayoutInflater inflater) {
		this.parent = fragment;
		this.inflater = inflater;
	}

	@Override
	public void onClick(View v) {
		// The view is inflated against the item list for its layout parameters but not attached,
		// because the sheet takes it as content.
		View view = this.inflater.inflate(R.layout.bottom_order_strategy, this.parent.binding.itemList, false);
		RecyclerView listView = (RecyclerView)view.findViewById(R.id.shippingAddressList);
		TextView header = (TextView)view.findViewById(R.id.address_header_text);
		listView.setLayoutManager(new PALinearLayoutManager(this.parent.activity));
		// Fixed size tells RecyclerView that adapter changes will not alter its own dimensions,
		// which spares a relayout of the sheet.
		listView.setHasFixedSize(true);
		List<Checkout.ShippingRate> shippingRates = this.parent.sdkUtility.getCheckoutNew().availableShippingRates.shippingRates;
		// ShippingAdapter is an inner class, so it is created through the parent fragment
		// instance.
		CheckoutFragment.ShippingAdapter adapter = this.parent.new ShippingAdapter(shippingRates, this.parent.sdkUtility.getCheckoutNew().shippingLine, false);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		BottomSheetDialog sheet = new BottomSheetDialog(this.parent.activity);
		sheet.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
		sheet.setContentView(view);
		header.setOnClickListener(new AddressSelectListener3(this, adapter, sheet));
		sheet.show();
		// State 3 is BottomSheetBehavior.STATE_EXPANDED. Setting it after show opens the sheet
		// fully rather than at its peek height.
		BottomSheetBehavior.from(sheet.findViewById(R.id.design_bottom_sheet)).setState(3);
	}
}
