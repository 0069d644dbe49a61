/*
 * Click handler bound to a search product adapter; clicking it runs no code, and it only stores
 * the adapter.
 */
package obvirio.android.app.activities;

import android.view.View;

class SearchProductClickListener implements View.OnClickListener {

    final SearchProductActivity.ProductAdapter activity;

    SearchProductClickListener(SearchProductActivity.ProductAdapter productAdapter) {
        activity=productAdapter;
    }

    @Override
    public void onClick(View v) {
    }
}
