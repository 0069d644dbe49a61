package privaza.android.baselib.listeners;

/**
 * One event callback: (event name, data). The implementers name their handler differently
 * (handleProfileEvent, onAddressUpdate, handleProfileUpdate), so each name hands on to the next
 * and the one the implementer overrides receives the event.
 */
public interface EventListener {
    default void onResult(String event, Object data) {
        onEvent(event, data);
    }

    default void onEvent(String event, Object data) {
        handleProfileEvent(event, data);
    }

    default void handleProfileEvent(String event, Object data) {
        onAddressUpdate(event, data);
    }

    default void onAddressUpdate(String event, Object data) {
        handleProfileUpdate(event, data);
    }

    default void handleProfileUpdate(String event, Object data) {
    }
}
