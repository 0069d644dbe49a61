package obvirio.android.app.listeners;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final HomeFragment2.HomeAdapter owner;

    NoOpClickListener(HomeFragment2.HomeAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

    }
}
