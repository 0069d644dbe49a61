/*
 * Handles a tap on a place autocomplete suggestion in the address form sheet. It looks up the
 * chosen prediction and asks the Places client for the place's id, name, address, address
 * components and coordinates. The result goes to success and failure listeners that are built
 * around this listener.
 */
package obvirio.android.app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;

import java.util.Arrays;
import java.util.List;

import obvirio.android.app.adapter.PlacesAutocompleteAdapter;

class PlaceItemClickListener implements AdapterView.OnItemClickListener {
    final AddressFormSheet fragment;

    PlaceItemClickListener(AddressFormSheet fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            PlacesAutocompleteAdapter.Prediction item = this.fragment.placesAdapter.getItem(position);
            // A missing prediction at that position ends the tap without a request.
            if (item == null) {
                return;
            }
            String placeId = item.placeId.toString();

            // Only these fields are filled in the fetched place, so the success listener can read
            // these and no others.
            final List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG);
            FetchPlaceRequest request = null;
            if (placeId != null) {
                request = FetchPlaceRequest.builder(placeId, placeFields).build();
            }
            if (request != null) {
                com.google.android.gms.tasks.Task<FetchPlaceResponse> placeTask = this.fragment.placesClient.fetchPlace(request);
                placeTask.addOnSuccessListener(new PlaceFetchListener(this));
                placeTask.addOnFailureListener(new TaskFailureListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
