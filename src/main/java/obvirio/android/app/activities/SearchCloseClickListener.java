package obvirio.android.app.activities;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {
    private final SearchProductActivity activity;

    SearchCloseClickListener(SearchProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(2130772025, 2130772028);
    }
}
