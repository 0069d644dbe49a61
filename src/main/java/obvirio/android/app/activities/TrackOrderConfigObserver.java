/*
 * Copies the order JSON and the repeat-order flag from a config response into the track-order
 * activity. Errors and completion are ignored.
 */
package obvirio.android.app.activities;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import privaza.android.baselib.model.ConfigModel;

class TrackOrderConfigObserver implements Observer<ConfigModel> {
  final TrackOrderActivity activity;

  TrackOrderConfigObserver(TrackOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSubscribe(Disposable d) {

  }

  @Override
  public void onNext(ConfigModel configModel) {
    // object1 is stored only when it is a JSONObject; otherwise orderJson keeps its previous
    // value.
    if (configModel != null && configModel.object1 != null && configModel.object1 instanceof JSONObject) {
      activity.orderJson = (JSONObject) configModel.object1;
    }
    // Only the presence of a "reorder" key matters, not its value.
    if (configModel != null && configModel.object2 != null && configModel.object2 instanceof JSONObject && ((JSONObject) configModel.object2).has("reorder")) {
      // This observer only ever sets the flag to true and never clears it.
      activity.canRepeatOrder = true;
    }
  }

  @Override
  public void onError(Throwable e) {

  }

  @Override
  public void onComplete() {

  }
}
