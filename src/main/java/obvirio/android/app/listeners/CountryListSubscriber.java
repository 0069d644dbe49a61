/*
 * Loads the store's countries into the address form's shared list, then hides the spinner and
 * builds the form from the JSON it was given.
 */
package obvirio.android.app.listeners;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.CountryModel;

/**
 * The store's countries for the address form's country drop-down; the form is built once they are in.
 */
class CountryListSubscriber extends io.reactivex.observers.DisposableObserver<String> {
    final AddressFormSheet owner;
    final JSONArray form;

    CountryListSubscriber(AddressFormSheet owner, JSONArray form) {
        this.owner = owner;
        this.form = form;
    }

    @Override
    public void onNext(String response) {
        try {
            JSONArray countries = new JSONObject(response).getJSONArray("countries");
            ArrayList<CountryModel> list = new Gson().fromJson(countries.toString(), new TypeToken<ArrayList<CountryModel>>() {}.getType());
            // The list is cleared only after parsing succeeds, so a bad reply leaves the previous
            // countries in place. Gson maps each array entry onto a CountryModel.
            owner.countries.clear();
            owner.countries.addAll(list);
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Throwable e) {
        // On failure the form is still built, even with no countries, so the sheet never stays on
        // the spinner.
        owner.loadingBar.setVisibility(View.GONE);
        owner.buildForm(form);
    }

    @Override
    public void onComplete() {
        // The success path builds the form here rather than in onNext, after the countries have
        // been stored.
        owner.loadingBar.setVisibility(View.GONE);
        owner.buildForm(form);
    }
}
