/*
 * Single shared click listener that ReviewAdapter sets on every review row's up-vote image.
 */
package obvirio.android.app.adapter

import android.view.View

internal object UpVoteClickListener : View.OnClickListener{
    override fun onClick(v: View?) {

    }

}
