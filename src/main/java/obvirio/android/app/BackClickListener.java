/*
 * Forwards a click, such as one on the toolbar navigation icon, to the container activity's back
 * handling so it pops the feature stack like the system back button.
 */
package obvirio.android.app;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final MainMenuContainerActivity activity;

    BackClickListener(MainMenuContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
