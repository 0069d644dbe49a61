package obvirio.android.app.background;

import io.reactivex.observers.DisposableObserver;

import privaza.android.baselib.model.ConfigModel;

/**
 * Receives the pull-notification count request's end; the request itself stores the count and tells the badges.
 */
class NotificationCountObserver extends DisposableObserver<ConfigModel> {

    final PAFirebaseMessagingService service;

    NotificationCountObserver(PAFirebaseMessagingService service) {
        this.service = service;
    }

    /**
     * Nothing to do on the result. An error ends the request here without reaching the service,
     * and completion needs no work.
     */
    @Override
    public void onNext(ConfigModel configModel) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
