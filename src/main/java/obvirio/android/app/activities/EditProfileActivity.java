/*
 * Profile editing screen on the service-binding base activity: the base onCreate runs before the
 * edit-profile layout is set, the shared base menu is inflated, and returning true lets Android
 * show it.
 */
package obvirio.android.app.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;

public class EditProfileActivity extends ShopifyServiceActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(obvirio.android.app.R.layout.activity_edit_profile);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(obvirio.android.app.R.menu.base, menu);
        return true;
    }

    /**
     * Binding the service needs no extra setup on this screen.
     */
    @Override
    protected void onServiceBound(ComponentName name, IBinder binder) {
    }
}
