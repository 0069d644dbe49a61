/*
 * Touch listener for an EditText in CartFragment. While the field has focus, it stops ancestor
 * views from taking over its touch gestures.
 */
package obvirio.android.app.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class EditTextTouchListener implements View.OnTouchListener {
    final CartFragment owner;
    final EditText editText;

    EditTextTouchListener(final CartFragment owner,final EditText editText) {
        this.owner=owner;
        this.editText=editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keep the parent from intercepting touches while the focused field scrolls
        if (editText.hasFocus()) {
            // Only the direct parent is called, but requestDisallowInterceptTouchEvent passes the
            // flag on up to every ancestor ViewGroup.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_SCROLL:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
            }
        }
        // Returning false leaves the event unconsumed, so the EditText still gets its own touch
        // handling.
        return false;
    }
}
