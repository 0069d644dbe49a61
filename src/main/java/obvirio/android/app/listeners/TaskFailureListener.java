/*
 * Failure handler for a Play services task: it prints the error and clears the fragment's
 * dependent fields.
 */
package obvirio.android.app.listeners;

class TaskFailureListener implements com.google.android.gms.tasks.OnFailureListener {
    final PlaceItemClickListener loader;

    TaskFailureListener(PlaceItemClickListener loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
        loader.fragment.clearDependentFields();
    }
}
