/*
 * Backs an autocomplete dropdown with Google Places predictions. PredictionFilter calls
 * fetchPredictions on its worker thread, stores the returned list in results and notifies this
 * adapter. The adapter then counts one extra row after the last prediction, and getView draws that
 * row as the attribution image instead of text. A query is limited to the configured countries'
 * codes only when fewer than six countries are given.
 */
package obvirio.android.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import privaza.android.baselib.model.CountryModel;

public class PlacesAutocompleteAdapter
        extends ArrayAdapter<PlacesAutocompleteAdapter.Prediction> implements Filterable {

    private Context context;
    private PlacesClient placesClient;

    /**
     * Written by PredictionFilter.publishResults. It is null until the first result arrives and
     * never null after that.
     */
    ArrayList<PlacesAutocompleteAdapter.Prediction> results;
    /**
     * The number of rows added after the predictions, here the single attribution footer.
     */
    private int extraCount = 1;
    private ArrayList<CountryModel> countries;

    public PlacesAutocompleteAdapter(Context context, PlacesClient placesClient, ArrayList<CountryModel> countries) {
        super(context, R.layout.autocomplete_item_layout, R.id.place_name_full);

        this.placesClient = placesClient;
        this.context = context;
        this.countries = countries;

    }

    @Override
    public int getCount() {
        // Example: three predictions give a count of 4, with rows 0 to 2 as text and row 3 as the
        // footer. With no predictions the count is 0, so even the footer is hidden.
        if (results != null && results.size() > 0) {
            return results.size() + extraCount;
        } else {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        return new PredictionFilter(this);
    }

    /**
     * Footer rows are type 2 and prediction rows are type 1; getView switches on this value.
     */
    @Override
    public int getItemViewType(int position) {

        if (isFooterPosition(position)) {
            return 2;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, and both kinds share one layout; getView only
        // changes which of its views are visible.
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.autocomplete_item_layout, parent, false);

        TextView name = (TextView) row.findViewById(R.id.place_name_full);
        TextView half = (TextView) row.findViewById(R.id.place_name_half);
        ImageView footerImage = (ImageView) row.findViewById(R.id.powered_by_google_light);


        int viewType = getItemViewType(position);

        switch (viewType) {
            case 1:
                //it is one of the predictions, not the google attribute view.

                PlacesAutocompleteAdapter.Prediction pre = getItem(position);

                name.setVisibility(View.VISIBLE);
                half.setVisibility(View.VISIBLE);
                footerImage.setVisibility(View.GONE);

                if (null != pre) {
                    name.setText(pre.primaryText);
                    half.setText(pre.secondaryText);
                }
                break;
            case 2:
                //google logo view.

                name.setVisibility(View.GONE);
                half.setVisibility(View.GONE);
                footerImage.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        return row;
    }

    @Override
    public Prediction getItem(int position) {
        // Returns null for the footer position. Any position past the footer reaches ArrayList.get
        // and throws.
        if (!isFooterPosition(position)){
            return results.get(position);
        } else {
            return null;
        }

    }

    /**
     * True if the given position represents the view that shows Google's icon
     * indicating that the predictions come from them.
     *
     * @param position The position to query.
     * @return True if it's our Google logo, False otherwise.
     */
    public boolean isFooterPosition(int position) {
        // When there are no results, position 0 counts as the footer.
        if (results != null && results.size() > 0) {
            if (position == results.size()) {
                return true;
            }
            return false;
        } else {
            if (position == 0) {
                return true;
            }
            return false;
        }
    }

    public class Prediction {

        public CharSequence placeId;
        public CharSequence primaryText;
        public CharSequence secondaryText;

        Prediction(CharSequence placeId, CharSequence primaryText, CharSequence secondaryText) {
            this.placeId = placeId;
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
        }

        /**
         * Filter's default result conversion uses toString, so the primary text is the string put
         * in the text field when a suggestion is picked.
         */
        @Override
        public String toString() {
            return primaryText.toString();
        }
    }

    /**
     * Runs synchronously and blocks the calling thread for up to 60 seconds, so it must be called
     * off the main thread, as Filter.performFiltering is. It returns null when the task did not
     * succeed, timeouts included, and an empty list when the response holds no predictions.
     */
    ArrayList<PlacesAutocompleteAdapter.Prediction> fetchPredictions(CharSequence charSequence) {

        ArrayList<PlacesAutocompleteAdapter.Prediction> predictions = new ArrayList<>();

        FindAutocompletePredictionsRequest.Builder requestBuilder = FindAutocompletePredictionsRequest.builder()
                .setQuery(charSequence.toString())
                .setSessionToken(AutocompleteSessionToken.newInstance());

        // With a null list or six or more countries, no country limit is set. Example: two
        // countries with codes "US" and "" give a limit of just ["US"].
        if(null != countries && countries.size() < 6) {
            //atleast one country should be there in the config pack, then add this filter.

            List<String> countryCodes = new ArrayList<>();

            for(int iw=0;iw < countries.size();iw++){

                String code = countries.get(iw).getCode();
                if (!TextUtils.isEmpty(code)) {

                    countryCodes.add(code);
                }
            }

            // Skipped when every code was empty, so the query is then not limited by country.
            if(countryCodes.size() > 0)
                requestBuilder.setCountries(countryCodes);
        }

        FindAutocompletePredictionsRequest request = requestBuilder.build();
        com.google.android.gms.tasks.Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);

        try {
            // Block the thread for up to 60 seconds for the task to complete.
            com.google.android.gms.tasks.Tasks.await(task, 60L, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }

        if(task.isSuccessful()) {
            FindAutocompletePredictionsResponse response = task.getResult();
            if (response != null) {
                for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                    // The primary text is styled bold and the secondary text normal, but toString
                    // drops the spans, so only plain text is stored.
                    predictions.add(new PlacesAutocompleteAdapter.Prediction(prediction.getPlaceId(), prediction.getPrimaryText(new StyleSpan(Typeface.BOLD)).toString(), prediction.getSecondaryText(new StyleSpan(Typeface.NORMAL)).toString()));
                }
            }
        } else {
            return null;
        }
        return predictions;
    }

}
