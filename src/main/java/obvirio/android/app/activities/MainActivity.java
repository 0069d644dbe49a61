package obvirio.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import privaza.android.baselib.analytics.AppConfig;

import obvirio.android.app.MainMenuTypeSeven;
import obvirio.android.app.MainMenuTypeThree;

/**
 * The home root: ThankYouActivity comes back here (REORDER_TO_FRONT | CLEAR_TOP) and it hands on to
 * the app's main menu, tabs (type three) or drawer (type seven) as the config says.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openMainMenu();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openMainMenu();
    }

    private void openMainMenu() {
        Intent intent = new Intent(getApplicationContext(), MainMenuTypeThree.class);
        // Only menu_type "7" opens the drawer menu. A missing client info or menu type falls back
        // to tabs.
        if (AppConfig.clientInfo != null && !TextUtils.isEmpty(AppConfig.clientInfo.getMenu_type()) && AppConfig.clientInfo.getMenu_type().equalsIgnoreCase("7")) {
            intent = new Intent(getApplicationContext(), MainMenuTypeSeven.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // This screen never stays on the stack. onNewIntent repeats the hand-off when it is
        // brought to the front again.
        finish();
    }
}
