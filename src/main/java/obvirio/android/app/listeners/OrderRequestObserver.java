package obvirio.android.app.listeners;

/**
 * The order request sent once the payment is done; the screen goes on without its reply.
 */
class OrderRequestObserver extends io.reactivex.observers.DisposableObserver<Object> {
    final CheckoutResponseObserver owner;

    OrderRequestObserver(CheckoutResponseObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onNext(Object result) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
