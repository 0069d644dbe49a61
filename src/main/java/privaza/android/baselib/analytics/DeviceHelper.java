package privaza.android.baselib.analytics;

import android.content.Context;

/**
 * The FCM token and the device id (mac id) the maker's API knows this device by.
 */
public class DeviceHelper extends AppFunctions {
    private static DeviceHelper instance;

    protected DeviceHelper(Context context) {
        super(context);
    }

    /**
     * Later calls return the same object and ignore their context; each subclass keeps its own
     * separate instance.
     */
    public static DeviceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceHelper(context);
        }
        return instance;
    }

}
