/*
 * Opens the product's size chart when it is HTML content. It parses the product's size chart JSON
 * and, if content_type is "html", takes the url of the first data entry. It then shows that url in
 * WebViewTitleActivity, titled with the product name. A blank JSON string or any other content
 * type opens nothing. Malformed JSON, an empty data array or a missing url throws and is reported
 * through ErrorReportTask.
 */
package obvirio.android.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

import privaza.android.baselib.analytics.ErrorReportTask;
import obvirio.android.app.util.CrashReporter;

class SizeChartClickListener
    implements View.OnClickListener
{

    final ProductDetailsActivity activity;

    SizeChartClickListener( ProductDetailsActivity productdetailsactivity )
    {
        super();
        activity = productdetailsactivity;
    }

    public void onClick( View view )
    {
        try
        {
            CrashReporter.recordError( "PDPg-size_chart_click_listener" );
            String s = activity.product.getSize_chart_Json();
            if( !TextUtils.isEmpty( s ) )
            {
                JSONObject jsonobject = new JSONObject( s );
                // optString returns "" when content_type is absent, so a missing type counts as
                // non-HTML instead of throwing.
                if( jsonobject.optString( "content_type" ).equals( "html" ) )
                {
                    // Only the first entry is used: {"content_type":"html","data":[{"url":U}]}
                    // opens U, while "data":[] throws into the catch.
                    JSONObject jsonobject1 = jsonobject.getJSONArray( "data" ).getJSONObject( 0 );
                    String s1 = jsonobject1.getString( "url" );
                    Intent intent = new Intent( activity, WebViewTitleActivity.class );
                    intent.putExtra( "url", s1 );
                    intent.putExtra( "title", activity.product.getTitle() );
                    activity.startActivity( intent );
                    // The slide animations come from the app's own R class rather than the
                    // imported library R used elsewhere.
                    activity.overridePendingTransition( obvirio.android.app.R.anim.slide_in_right, obvirio.android.app.R.anim.slide_out_left );
                }
            }
        }
        catch( Exception exception )
        {
            (new ErrorReportTask( activity, exception, "YOUR_APP_ID", "YOUR_APP_SECRET", activity.getClass().getSimpleName() )).execute( new String[0] );
        }
    }
}
