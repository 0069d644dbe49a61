/*
 * Settings screen: it wires the edit-profile row to EditProfileClickListener and places a
 * SettingsFragment in the settings container.
 */
package obvirio.android.app.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.widget.RelativeLayout;

import com.mikelau.croperino.R;

public class SettingsActivity extends BaseActivity {


    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        ((RelativeLayout)findViewById(R.id.editProfile)).setOnClickListener(new EditProfileClickListener(this));
        // replace removes any fragment already in the container, so a recreated activity does not
        // stack a second copy.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, new obvirio.android.app.listeners.SettingsFragment()).commit();
    }

    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.base, menu);
        return true;
    }

    /**
     * The inherited service binding needs no action on this screen.
     */
    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {

    }
}
