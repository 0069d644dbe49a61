package obvirio.android.app.listeners;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final HomeFragment2 fragment;

    RefreshClickListener(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.startSearch();
    }
}
