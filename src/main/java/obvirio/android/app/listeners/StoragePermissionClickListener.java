/*
 * Click listener that asks ImageGalleryFragment for external storage read and write access only,
 * under request code 4, which keeps it apart from the camera request's code 2.
 */
package obvirio.android.app.listeners;

import android.Manifest;
import android.view.View;

class StoragePermissionClickListener implements View.OnClickListener {
    final ImageGalleryFragment owner;

    StoragePermissionClickListener(final ImageGalleryFragment owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View view) {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        owner.requestPermissions(perms,4);
    }
}
