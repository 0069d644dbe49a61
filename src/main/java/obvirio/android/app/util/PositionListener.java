/*
 * Single-method callback that reports a selected child position.
 */
package obvirio.android.app.util;

public interface PositionListener {
    void onPositionSelected(int childPositon);
}
