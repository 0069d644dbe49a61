/*
 * Runs Places lookups for PlacesAutocompleteAdapter. performFiltering fetches predictions on the
 * filter's worker thread, and publishResults puts them into the adapter's results on the UI thread
 * and notifies the adapter.
 */
package obvirio.android.app.adapter;

import android.widget.Filter;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.ArrayList;

class PredictionFilter extends Filter {

    final PlacesAutocompleteAdapter adapter;

    PredictionFilter(PlacesAutocompleteAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        // Any other value, including the adapter's Prediction objects, uses the default
        // conversion, which gives its toString, the primary text.
        if (resultValue instanceof AutocompletePrediction) {
            return ((AutocompletePrediction) resultValue).getFullText(null);
        } else {
            return super.convertResultToString(resultValue);
        }
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {

        FilterResults filterResults = new FilterResults();

        ArrayList<PlacesAutocompleteAdapter.Prediction> predictions = new ArrayList<>();

        // A null constraint gives an empty list and makes no network call.
        if (charSequence != null) {
            predictions = adapter.fetchPredictions(charSequence);
        }

        filterResults.values = predictions;
        // fetchPredictions returns null when the request fails; a count of 0 covers that case.
        if (predictions != null) {
            filterResults.count = predictions.size();
        } else {
            filterResults.count = 0;
        }

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Failures and empty results both leave an empty list, so getCount drops to 0 and the
        // footer row goes away too.
        if (filterResults != null && filterResults.count > 0) {
            adapter.results = (ArrayList<PlacesAutocompleteAdapter.Prediction>) filterResults.values;
            adapter.notifyDataSetChanged();
        } else {
            adapter.results = new ArrayList<PlacesAutocompleteAdapter.Prediction>();;
            adapter.notifyDataSetChanged();
        }
    }
}
