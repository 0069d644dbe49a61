/*
 * Lets the note EditText in CartFragment2 scroll its own text: while it has focus, each touch asks
 * the parent view not to intercept the gesture.
 */
package obvirio.android.app.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class NoteTouchListener implements View.OnTouchListener {
    final CartFragment2 owner;
    final EditText noteInput;

    NoteTouchListener(CartFragment2 owner, EditText noteInput) {
        this.owner = owner;
        this.noteInput = noteInput;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (noteInput.hasFocus()) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            // A scroll action hands interception back to the parent and is consumed here;
            // returning false in every other case leaves the EditText's normal touch handling in
            // place.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            }
        }
        return false;
    }
}
