/*
 * Receives a successful place fetch started from PlaceItemClickListener and passes the returned
 * Place to that listener's fragment through fillFromPlace.
 */
package obvirio.android.app.listeners;

import com.google.android.libraries.places.api.net.FetchPlaceResponse;

class PlaceFetchListener implements com.google.android.gms.tasks.OnSuccessListener<FetchPlaceResponse> {
    final PlaceItemClickListener loader;

    PlaceFetchListener(PlaceItemClickListener loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(FetchPlaceResponse response) {
        loader.fragment.fillFromPlace(response.getPlace());
    }
}
