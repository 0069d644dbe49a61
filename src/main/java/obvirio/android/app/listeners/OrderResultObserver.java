package obvirio.android.app.listeners;

/**
 * The order request sent once the payment is done; the screen goes on without its reply.
 */
class OrderResultObserver extends io.reactivex.observers.DisposableObserver<Object> {
    final PaymentResultCallback owner;

    OrderResultObserver(PaymentResultCallback owner) {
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
