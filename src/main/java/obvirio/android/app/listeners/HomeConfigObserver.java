/*
 * Passes the layout list carried in object1 to the home fragment while it is attached; an update
 * without object1, an error or completion changes nothing.
 */
package obvirio.android.app.listeners;

import java.util.ArrayList;

import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.LayoutModel;

class HomeConfigObserver extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final HomeFragment fragment;

    HomeConfigObserver(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(ConfigModel configModel) {
        if (fragment.isAdded() && configModel.object1 != null) {
            // This is an unchecked cast, so object1 must be an ArrayList.
            fragment.updateLayouts((ArrayList<LayoutModel>) configModel.object1);
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onComplete() {

    }
}
