/*
 * Session callbacks with empty defaults; implement only those needed.
 */
package privaza.android.baselib.listener;

public interface SessionListener {
    default void onSessionStateChanged(boolean isLoggedIn) {
    }

    default void onLogout() {
    }

    default void onRetry() {
    }
}
