/*
 * A callback with no arguments, invoked when an operation succeeds.
 */
package privaza.android.baselib.callbacks;

public interface SuccessCallback {
    void onSuccess();
}
