package obvirio.android.app.listeners;

/**
 * The order request sent once the payment is done; the screen goes on without its reply.
 */
class OrderCallback extends io.reactivex.observers.DisposableObserver<Object> {
    final PaymentResponseListener owner;

    OrderCallback(PaymentResponseListener owner) {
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
