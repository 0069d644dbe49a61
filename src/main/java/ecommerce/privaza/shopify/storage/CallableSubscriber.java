/*
 * Turns a Callable into an RxJava source that, for each subscription, emits the callable's single
 * result and then completes.
 */
package ecommerce.privaza.shopify.storage;

import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.Callable;

class CallableSubscriber implements ObservableOnSubscribe {

    final Callable callable;
    final CartWishRepository repository;

    CallableSubscriber(CartWishRepository cartWishRepository, Callable callable) {
        this.repository = cartWishRepository;
        this.callable = callable;
    }

    @Override
    public void subscribe(io.reactivex.ObservableEmitter emitter) throws Exception {
        // If call() throws, the exception leaves subscribe, and Observable.create delivers it
        // downstream as onError.
        emitter.onNext(callable.call());
        emitter.onComplete();
    }
}
