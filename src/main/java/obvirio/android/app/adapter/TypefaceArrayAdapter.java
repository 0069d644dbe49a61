/*
 * An ArrayAdapter of strings that applies the default_font.ttf asset typeface to both the closed
 * view and the dropdown rows, for example in a Spinner.
 */
package obvirio.android.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class TypefaceArrayAdapter extends ArrayAdapter<String> {
    /**
     * Instance initializers run after the super constructor has stored the context, so
     * getContext() works here; the font is loaded once for each adapter.
     */
    Typeface typeface = Typeface.createFromAsset( getContext().getAssets(), "default_font.ttf" ); // your custom font

    public TypefaceArrayAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The base class returns the row's TextView with the string already set; only the typeface
        // is changed here.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setTypeface(typeface);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The same typeface step as the dropdown, for the view shown while the list is closed.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(typeface);
        return view;
    }

}
