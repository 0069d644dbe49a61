/*
 * A click listener whose onClick does nothing; the adapter it holds is never read.
 */
package obvirio.android.app.listeners;

import android.view.View;

class NoOpClickListener3 implements View.OnClickListener {
    final HomeFragment.ProductAdapter holder;

    NoOpClickListener3(HomeFragment.ProductAdapter adapter) {
        holder = adapter; }

    @Override
    public void onClick(View v) {}
}
