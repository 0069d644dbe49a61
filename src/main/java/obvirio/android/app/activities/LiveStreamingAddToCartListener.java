/*
 * Handles the buy button on a live-stream product card. Online, it first records the tapped
 * product on the activity. If the button does not read buy_now, it only logs a waitlist event.
 * Otherwise it checks that every option has a selected value, builds a one-unit ShoppingCartItem
 * for the selected variant and sends it as message 31 behind a blocking wait dialog. Offline, it
 * shows a no-internet toast, and exceptions go to ErrorReportTask.
 */
package obvirio.android.app.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.ShoppingCartItem;
import privaza.android.baselib.model.Variant;

class LiveStreamingAddToCartListener implements View.OnClickListener
{

    /**
     * position indexes activity.products, while product is the model bound to this card and is the
     * one put into the cart.
     */
    final int position;
    final LiveStreamingActivity.ProductListAdapter owner;
	final LiveStreamingActivity.ProductListAdapter.ProductViewHolder holder;
	final ProductModel product;

	LiveStreamingAddToCartListener(LiveStreamingActivity.ProductListAdapter owner, int position, LiveStreamingActivity.ProductListAdapter.ProductViewHolder holder, ProductModel product)
    {
        super();
        this.owner = owner;
        this.position = position;
        this.holder = holder;
        this.product = product;
    }

    public void onClick( View view )
    {
    	try
        {
            if( owner.activity.appInfoProvider.isOnline() )
            {
                // Set before the button text is checked, so the activity's current product changes
                // on both the waitlist path and the buy path.
                owner.activity.product = ( ProductModel )owner.activity.products.get( position );
                // The button label picks the path: any text other than the localized buy_now
                // string is treated as a waitlist tap and is only tracked.
                if( !holder.addButton.getText().toString().equalsIgnoreCase( owner.activity.getString( R.string.buy_now ) ) ) {
					owner.activity.trackEvent("Added To Waitlist");
                    return;
                }
                ArrayList<Variant> variantModels = product.getVariantList();
                if( variantModels == null && variantModels.size() != 1 ) {
					return;
				}
                // -1 means every option has a selected value; otherwise the index of the first unselected option
                int variantPosition = owner.selectVariantFromOptions( product );
                if( variantPosition != -1 )
                {
                    String name = "Product";
                    // Falls back to "Product" when the index is past the option list. For example,
                    // with two options, index 1 names the second option and index 2 keeps
                    // "Product".
                    if( product.getOptionList().size() > variantPosition ) {
						name = (( ProductOptions )product.getOptionList().get( variantPosition )).getName();
					}
                    Toast toast = Toast.makeText( owner.activity.getApplicationContext(),owner.activity.getString( R.string.please_select ) + " " + name, Toast.LENGTH_SHORT );
                    // Places the toast just below the action bar: the action bar's height in
                    // pixels plus 20, offset from the top edge.
                    int i=owner.activity.getResources().getDimensionPixelSize( io.intercom.android.R.dimen.abc_action_bar_default_height_material ) + 20;
                    toast.setGravity( Gravity.TOP| Gravity.CENTER_HORIZONTAL, 0,i);
                    toast.show();
                    return;
                }
                owner.activity.waitDialog.setMessage( owner.activity.getResources().getString( R.string.please_wait ) );
                // Not cancelable, so back presses and outside taps can't dismiss the wait dialog.
                owner.activity.waitDialog.setCancelable( false );
                owner.activity.waitDialog.show();
                ShoppingCartItem shoppingcartitem = new ShoppingCartItem();
                shoppingcartitem.setProduct( product );
                shoppingcartitem.setQuantity( 1 );
                // The variant index and the variant id both come from product.selectedVariantId.
                shoppingcartitem.setVariantIndex( owner.activity.variantHelper.findVariantIndex( product, product.selectedVariantId ) );
                shoppingcartitem.setVariant_id( product.selectedVariantId );
                Bundle bundle = new Bundle();
                bundle.putString( "TAG", owner.activity.getString( R.string.tag_buy_now ) );
                // The Parcelable cart item goes under the tag_buy_now_model key, next to TAG and
                // send_order_details=true, for whatever handles message 31.
                bundle.putParcelable( owner.activity.getString( R.string.tag_buy_now_model ), shoppingcartitem );
                bundle.putBoolean( "send_order_details", true );
                owner.activity.sendMessage( 31, bundle );
                return;
            }
            else
            {
                owner.activity.showToast(owner.activity.getString( R.string.internet_unavailble ) );
            }
        }
        catch( Exception exception )
        {
            (new ErrorReportTask( owner.activity, exception, "YOUR_APP_ID", "YOUR_APP_SECRET", owner.activity.getClass().getSimpleName() )).execute( new String[0] );
        }
    }
}
