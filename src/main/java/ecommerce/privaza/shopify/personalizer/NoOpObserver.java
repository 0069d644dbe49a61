package ecommerce.privaza.shopify.personalizer;

import android.os.Bundle;

import f.b.b.b_2;
import f.b.h_2;

class NoOpObserver implements h_2<Bundle> {

    final ActivityLogger logger;

    NoOpObserver(ActivityLogger logger) {
        this.logger = logger;
    }

    @Override
    public void onSubscribe(b_2 d) {

    }

    @Override
    public void onNext(Bundle bundle) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
