/*
 * Handles taps on a contact-number text view. It stores the number with its dashes removed on the
 * activity, then either dials it or first asks for the call permission.
 */
package obvirio.android.app.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import obvirio.android.app.util.CrashReporter;

class CallNumberClickListener implements View.OnClickListener {

    final ContactUsActivity activity;
    final TextView view;

    CallNumberClickListener(ContactUsActivity activity, TextView textView) {
        this.activity = activity;
        this.view = textView;
    }

    @Override
    public void onClick(View v) {
        // Records this fixed label through CrashReporter on every tap, before the permission check
        // runs.
        CrashReporter.recordError("CntctPg-layout_contact_number-setOnClickListener");
        String text = view.getText().toString().trim();
        // Kept on the activity rather than passed along, because dialPhoneNumber takes no argument
        // and reads it from there; for example, " 123-456-7890 " is trimmed and becomes
        // "1234567890".
        activity.phoneNumber = text.replaceAll("-", "");
        if (ContextCompat.checkSelfPermission(
                activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 identifies this request in the activity's permission-result handling;
            // nothing is dialed on this path.
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    1);
        } else {
            activity.dialPhoneNumber();
        }
    }
}
