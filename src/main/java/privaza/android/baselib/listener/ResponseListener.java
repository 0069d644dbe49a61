/*
 * Result callbacks with empty defaults, so implementers override only the outcomes they handle;
 * payloads arrive as untyped Objects.
 */
package privaza.android.baselib.listener;

public interface ResponseListener {
    default void onSuccess(Object response) {
    }

    default void onFailure(Object response) {
    }

    default void onError(Object error) {
    }

    default void onResponse(Object response) {
    }

    default void onAddressLoaded(Object response) {
    }

    default void onAddressFailed(Object response) {
    }
}
