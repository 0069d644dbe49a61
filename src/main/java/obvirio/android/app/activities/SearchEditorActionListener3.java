package obvirio.android.app.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Editor action listener in PreviewCodeActivity that submits the code on the Done action.
 */
class SearchEditorActionListener3 implements TextView.OnEditorActionListener {

    final PreviewCodeActivity activity;

    SearchEditorActionListener3(PreviewCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done submits and consumes the event. Other actions return false, so default
        // handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitCode();
            return true;
        }
        return false;
    }
}
