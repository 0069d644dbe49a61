/*
 * Fills an integration panel on the checkout-complete screen with a horizontal product list that
 * arrives as a Bundle from an RxJava stream. The panel is the integration model's details object.
 * onNext hides the items container, reveals the items panel and binds a ProductGridAdapter to its
 * RecyclerView. onError removes that panel from the holder's integrations container. Subscription
 * and completion take no action.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ProductModel;

import obvirio.android.app.adapter.ProductGridAdapter;

class CheckoutItemsObserver implements Observer<Bundle> {
    final CheckoutCompleteFragment.CheckoutCompleteAdapter owner;
    final IntegrationsModel model;
    final CheckoutCompleteFragment.CheckoutCompleteAdapter.IntegrationsHolder holder;

    CheckoutItemsObserver(CheckoutCompleteFragment.CheckoutCompleteAdapter owner, IntegrationsModel model, CheckoutCompleteFragment.CheckoutCompleteAdapter.IntegrationsHolder holder) {
        this.owner = owner;
        this.model = model;
        this.holder = holder;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Bundle bundle) {
        try {
            // Expects getDetailsObject() to be a View holding the ids used below; any exception
            // stops the binding at that step and is swallowed.
            View view = (View) model.getDetailsObject();
            ((RelativeLayout) view.findViewById(R.id.layout_view_items_container)).setVisibility(View.GONE);
            // The key is read from a string resource, so the sender must store the products under
            // that same key for the list to be non-null.
            ArrayList<ProductModel> productList = bundle.getParcelableArrayList(owner.owner.getString(R.string.list));
            ((RelativeLayout) view.findViewById(R.id.layout_items_panel)).setVisibility(View.VISIBLE);
            RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_products);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(owner.owner.activity, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // Declares that the RecyclerView's size does not depend on adapter contents, so item
            // changes do not force it to re-measure itself.
            mRecyclerView.setHasFixedSize(true);
            ProductGridAdapter adapter = new ProductGridAdapter(owner.owner.activity.getApplicationContext(), productList, model.getType(),
                    owner.owner.getString(R.string.tag_analytics_checkout));
            mRecyclerView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // On stream failure the whole panel is removed rather than left empty.
            holder.integrationsContainer.removeView((View) model.getDetailsObject());
        } catch (Exception viewException) {
            viewException.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }
}
