/*
 * Fills an integration's details view once its product data arrives on the observed stream. On
 * success it swaps the progress layout for the products layout and attaches a horizontal
 * ProductGridAdapter over the list stored in the bundle. On error it removes the details view from
 * the holder's container, so the section disappears instead of showing a failure.
 */
package obvirio.android.app.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import privaza.android.baselib.model.IntegrationsModel;
import obvirio.android.app.adapter.ProductGridAdapter;

class DetailsObserver implements io.reactivex.Observer<Bundle> {

    final CheckoutCompleteFragment2.CheckoutAdapter owner;
    final IntegrationsModel integrationsModel;
    final CheckoutCompleteFragment2.CheckoutAdapter.IntegrationViewHolder viewHolder;

    DetailsObserver(CheckoutCompleteFragment2.CheckoutAdapter owner, IntegrationsModel model, CheckoutCompleteFragment2.CheckoutAdapter.IntegrationViewHolder viewHolder) {
        this.owner = owner;
        this.integrationsModel = model;
        this.viewHolder = viewHolder;
    }


    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void onNext(Bundle bundle) {
        try {
            // The model's details object must be the inflated View; any other type fails the cast,
            // and the catch below absorbs it.
            View detailsView = (View) integrationsModel.getDetailsObject();
            RelativeLayout layout = detailsView.findViewById(R.id.progress_layout);
            layout.setVisibility(View.GONE);
            // The list is read under the R.string.list key; Bundle returns null when that key is
            // missing.
            ArrayList models = bundle.getParcelableArrayList(owner.fragment.getString(R.string.list));
            layout = detailsView.findViewById(R.id.products_layout);
            layout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = (RecyclerView) detailsView.findViewById(R.id.products_rv);
            // Products scroll horizontally, in normal order.
            recyclerView.setLayoutManager(new LinearLayoutManager(owner.fragment.activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            // The integration type and the checkout analytics tag go to the grid adapter with the
            // products.
            ProductGridAdapter adapter = new ProductGridAdapter(owner.fragment.activity.getApplicationContext(), models, integrationsModel.getType(), owner.fragment.getString(R.string.tag_analytics_checkout));
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable t) {
        try {
            View detailsView = (View) integrationsModel.getDetailsObject();
            // The whole details section is detached from the holder's container.
            viewHolder.container.removeView(detailsView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {

    }
}
