package obvirio.android.app.listeners;

class TaskFailureListener implements c.b.a.d.h.f_2 {
    final PlaceItemClickListener loader;

    TaskFailureListener(PlaceItemClickListener loader) {
        this.loader = loader;
    }

    @Override
    public void a(Exception e) {
        e.printStackTrace();
        loader.fragment.handleTaskFailure();
    }
}
