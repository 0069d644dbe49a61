/*
 * Applies one config emission to the checkout-complete fragment: object1 becomes its home-button
 * flag and object2 its integrations list, each only when present.
 */
package obvirio.android.app.listeners;

import java.util.ArrayList;

import privaza.android.baselib.model.ConfigModel;

class ConfigSubscriber4 extends io.reactivex.observers.DisposableObserver<ConfigModel> {
	final CheckoutCompleteFragment owner;

	ConfigSubscriber4(CheckoutCompleteFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onError(Throwable t) {
		this.owner.showContent();
	}

	@Override
	public void onNext(ConfigModel configModel) {
		if (configModel.object1 != null) {
			this.owner.showHomeButton = (Boolean)configModel.object1;
		}

		if (configModel.object2 != null) {
			this.owner.integrations = (ArrayList)configModel.object2;
		}

		// Content is shown once at least one value arrives. An emission with both values null
		// leaves the screen unchanged, while an error shows content with whatever values the
		// fragment already had.
		if (configModel.object1 != null || configModel.object2 != null) {
			this.owner.showContent();
		}

	}

	@Override
	public void onComplete() {

	}
}
