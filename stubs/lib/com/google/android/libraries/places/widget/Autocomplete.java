// Stand-in for the Google Places SDK's Autocomplete: reads the place or the error status an autocomplete
// screen returns (here from plain extras "place_id", "place_name", "status_message", as no Places screen exists).
package com.google.android.libraries.places.widget;

import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;

public final class Autocomplete {

    public static Place getPlaceFromIntent(Intent intent) {
        return new Place(intent.getStringExtra("place_id"), intent.getStringExtra("place_name"), null, null, null);
    }

    public static Status getStatusFromIntent(Intent intent) {
        String message = intent != null ? intent.getStringExtra("status_message") : null;
        // Always ERROR; the SDK reads the intent's own status.
        return new Status(CommonStatusCodes.ERROR, message);
    }
}
