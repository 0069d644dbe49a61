/*
 * Single shared click listener that ReviewAdapter sets on every review row's down-vote image.
 */
package obvirio.android.app.adapter

import android.view.View

internal object DownVoteClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
    }
}
