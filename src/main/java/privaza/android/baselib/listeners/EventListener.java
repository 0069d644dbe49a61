package privaza.android.baselib.listeners;

/**
 * One event callback: (event name, data).
 */
public interface EventListener {
    /**
     * data is typed as Object, so receivers must check its type before using it.
     */
    void onResult(String event, Object data);
}
