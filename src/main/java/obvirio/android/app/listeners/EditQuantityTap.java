package obvirio.android.app.listeners;

import android.view.View;

class EditQuantityTap implements View.OnClickListener {
    final HomeFragment.ProductAdapter owner;

    EditQuantityTap(HomeFragment.ProductAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
