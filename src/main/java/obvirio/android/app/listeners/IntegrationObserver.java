/*
 * Handles one integration's JSON responses for a cart fragment and updates state kept on that
 * fragment. A response marks a blocking integration as done and refreshes the place-order button.
 * It then registers or clears the address-based checkout hook, depending on the first action in
 * the response. A failure shows the button for optional blocking integrations, or warns when
 * offline, and drops any such hook.
 */
package obvirio.android.app.listeners;

import android.text.TextUtils;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.IntegrationsModel;
import privaza.android.baselib.model.ObserverModel;

class IntegrationObserver implements io.reactivex.Observer<JSONObject> {
	final CartFragment2 owner;
	final IntegrationsModel integration;

	IntegrationObserver(CartFragment2 fragment, IntegrationsModel integration) {
		this.owner = fragment;
		this.integration = integration;
	}

	@Override
	public void onSubscribe(io.reactivex.disposables.Disposable d) {
	}

	@Override
	public void onNext(JSONObject object) {
		boolean isWorked = false;
		// Only integrations whose non-empty id is in the blocking list record a status here.
		if (this.owner.blockingIntegrationIds != null && this.owner.blockingIntegrationIds.size() > 0 && !TextUtils.isEmpty(this.integration.getIntegration_id()) && this.owner.blockingIntegrationIds.contains(this.integration.getIntegration_id())) {
			this.owner.integrationStatuses.put(this.integration.getIntegration_id(), true);
			this.owner.updatePlaceOrderButton();
		}

		try {
			JSONArray actionsArray = object.optJSONArray("actions");
			if (actionsArray != null && actionsArray.length() > 0) {
				// Only the first action is examined; any later entries are ignored.
				JSONObject actionObject = actionsArray.getJSONObject(0);
				String methodName = actionObject.getString("call");
				if (methodName.equalsIgnoreCase("setCheckoutBehaviourWithAddress")) {
					JSONObject paramObject = actionObject.getJSONObject("params");
					String shippingUrl = paramObject.optString("url");
					// The hook is kept only when params carry a non-empty url, and it is stored as
					// the whole params object serialized to a string.
					if (paramObject != null && !TextUtils.isEmpty(shippingUrl)) {
						this.owner.hooks.put(methodName, paramObject.toString());
						ArrayList<ObserverModel> observerModels = this.integration.getObserverModelArrayList();
						// The integration is added once, and only if it has observer models.
						if (observerModels != null && observerModels.size() > 0 && !this.owner.observedIntegrations.contains(this.integration)) {
							this.owner.observedIntegrations.add(this.integration);
						}

						isWorked = true;

					}
				}
			}
			// A previously registered checkout hook no longer applies when this response does not provide one
			if(!isWorked && owner.hooks.containsKey("setCheckoutBehaviourWithAddress")){
				owner.hooks.remove("setCheckoutBehaviourWithAddress");
				owner.observedIntegrations.remove(integration);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Throwable e) {
		if (this.owner.blockingIntegrationIds != null && this.owner.blockingIntegrationIds.size() > 0 && !TextUtils.isEmpty(this.integration.getIntegration_id())) {
			if (this.owner.blockingIntegrationIds.contains(this.integration.getIntegration_id()) && !this.integration.isRequired()) {
				// Visibility 0 is View.VISIBLE, so a failing optional blocking integration still
				// lets the user order.
				this.owner.placeOrderButton.setVisibility(0);
			} else if (!this.owner.networkChecker.isConnected()) {
				this.owner.showToast(this.owner.getString(R.string.check_internet));
			}
		}
		// A failed response drops the address hook, just as a response without one does.
		if(owner.hooks.containsKey("setCheckoutBehaviourWithAddress")) {
			owner.hooks.remove("setCheckoutBehaviourWithAddress");
			owner.observedIntegrations.remove(integration);
		}
	}

	@Override
	public void onComplete() {
	}
}
