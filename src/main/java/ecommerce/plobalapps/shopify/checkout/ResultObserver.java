/*
 * Turns each integer from HomeBannerLoader's stream into a success reply on the loader's
 * messenger, using the integer as the Message what code. A stream error is passed on to the
 * loader's sendFailure.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.os.Bundle;
import android.os.Message;

class ResultObserver implements io.reactivex.Observer<Integer> {
    final HomeBannerLoader owner;

    ResultObserver(HomeBannerLoader homeBannerLoader) {
        this.owner = homeBannerLoader;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void onNext(Integer resultWhat) {
        // Send failures, including a null messenger, are swallowed here, and the stream keeps
        // going.
        try {
            // -1 means no reply is sent for that value; any other value sends REQUEST_STATUS true.
            if (resultWhat != -1) {
                Message msg = Message.obtain(null, resultWhat);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", true);
                msg.setData(bundle);
                this.owner.messenger.send(msg);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable e) {
        this.owner.sendFailure();
    }

    @Override
    public void onComplete() {

    }
}
