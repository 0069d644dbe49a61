/*
 * Click listener that asks its ImageGalleryFragment for camera access together with external
 * storage read and write access.
 */
package obvirio.android.app.listeners;

import android.Manifest;
import android.view.View;

class CameraPermissionClickListener implements View.OnClickListener {
    final ImageGalleryFragment owner;

    CameraPermissionClickListener(final ImageGalleryFragment owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(View view) {
        String[] perms = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 2 tells this request apart from the storage-only request, which uses code
        // 4, when the fragment's permission result callback runs.
        owner.requestPermissions(perms,2);
    }
}
