package ecommerce.privaza.shopify.storage;

import f.b.f_2;

import java.util.concurrent.Callable;

class CallableSubscriber implements f_2 {

    final Callable callable;
    final CartWishRepository repository;

    CallableSubscriber(CartWishRepository cartWishRepository, Callable callable) {
        this.repository = cartWishRepository;
        this.callable = callable;
    }

    @Override
    public void subscribe(f.b.e_2 emitter) throws Exception {
        emitter.onNext(callable.call());
        emitter.onComplete();
    }
}
