package obvirio.android.app.activities;

import android.view.View;

class SearchCloseListener implements View.OnClickListener {
    final SearchProductNewActivity activity;

    SearchCloseListener(SearchProductNewActivity searchProductNewActivity) {
        this.activity = searchProductNewActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        this.activity.overridePendingTransition(2130772025, 2130772028);
    }
}
