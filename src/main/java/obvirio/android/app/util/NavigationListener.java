/*
 * Callbacks that report dismissal, messages, events, links, refresh requests and action-bar title
 * changes to a listener.
 */
package obvirio.android.app.util;

import android.os.Bundle;

public interface NavigationListener {

    void onDismiss();
    void onMessage(String type, String message);
    void onEvent(String event, Bundle bundle);
    void onLink(String link, String title);
    void onRefresh();
    void setActionBarTitle(String title);

}
