/*
 * Sends message id 21 with no data through the contact activity, then has the activity fetch its
 * contact info.
 */
package obvirio.android.app.activities;

class ContactUsRunnable implements Runnable {

    final ContactUsActivity activity;

    ContactUsRunnable(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendMessage(21, null);
        activity.fetchContactInfo();
    }
}
