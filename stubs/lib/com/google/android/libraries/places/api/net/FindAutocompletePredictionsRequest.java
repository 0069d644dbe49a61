// Stand-in for the Google Places SDK's FindAutocompletePredictionsRequest: query, session token and countries.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

import java.util.ArrayList;
import java.util.List;

public final class FindAutocompletePredictionsRequest {

    private final String query;
    private final AutocompleteSessionToken sessionToken;
    private final List<String> countries;

    private FindAutocompletePredictionsRequest(Builder builder) {
        this.query = builder.query;
        this.sessionToken = builder.sessionToken;
        this.countries = builder.countries;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public AutocompleteSessionToken getSessionToken() {
        return sessionToken;
    }

    public List<String> getCountries() {
        return countries;
    }

    /**
     * Only the query, session token and countries are kept. The SDK's builder also takes a
     * location bias or restriction, an origin and a type filter.
     */
    public static final class Builder {
        private String query;
        private AutocompleteSessionToken sessionToken;
        private List<String> countries = new ArrayList<>();

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
            this.sessionToken = sessionToken;
            return this;
        }

        public Builder setCountries(List<String> countries) {
            this.countries = new ArrayList<>(countries);
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
