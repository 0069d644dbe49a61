// Stand-in for the Google Places SDK's AutocompleteActivity: only its error result code is used.
package com.google.android.libraries.places.widget;

public class AutocompleteActivity {

    public static final int RESULT_ERROR = 2;
}
