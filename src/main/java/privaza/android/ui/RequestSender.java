package privaza.android.ui;

/**
 * Marks a class that sends requests to the app's service (activities, sheets and request handlers).
 */
public interface RequestSender {
}
