// The phone's Google Play services, the host's part: Robolectric has none, so GoogleApiAvailability would answer
// SERVICE_MISSING; a device with Play services answers SUCCESS. Named in @Config(shadows = ...) where the start runs.
package standin;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS, whatever the context, so a check for Play services takes its path for a
        // device that has them.
        return ConnectionResult.SUCCESS;
    }
}
