/*
 * Shows a list of reviews in a RecyclerView, followed by one footer view supplied by the caller.
 * getItemCount and isFooterPosition together place the footer just past the last review.
 * getItemViewType turns that position into the footer type, so onCreateViewHolder and
 * onBindViewHolder pick the matching holder. Review rows are filled by ReviewViewHolder.bind,
 * which formats the date, renders the HTML title and content, shows vote counts and tints the
 * rating stars by score.
 */
package obvirio.android.app.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mikelau.croperino.R

import java.text.SimpleDateFormat

import privaza.android.baselib.model.integrations.ReviewlistModel

import obvirio.android.app.R.id

/**
 * footerCount is added to the review count by getItemCount. With 1 the footer row appears; with 0
 * the footer position is never reached.
 */
class ReviewAdapter(private val footerView: View,
                    private val context: Context,
                    private val reviewList: List<ReviewlistModel>,
                               private val footerCount: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder, so the two values must stay distinct.
     */
    private val itemType = 1
    private val footerType = 2

    /**
     * Holds one review row. The vote images are looked up once, when the holder is created, and
     * the !! makes construction throw if the layout lacks either id.
     */
    class ReviewViewHolder(view: View): RecyclerView.ViewHolder(view){
        private val upImage = view.findViewById<ImageView>(id.product_review_iv_up)!!
        private val downImage = view.findViewById<ImageView>(id.product_review_iv_down)!!

        fun getDownImage(): ImageView {
            return downImage
        }

        fun getUpImage(): ImageView{
            return upImage
        }

        /**
         * Sets every field of the row from reviewinfo on each call, because RecyclerView reuses
         * holders across positions.
         */
        fun bind(reviewinfo: ReviewlistModel, position: Int, context: Context){
            // Uses the first character of display_name as the avatar letter, so display_name must
            // not be empty; for example, a name starting with m shows M.
            val usernameFirstChar = reviewinfo.display_name.get(0).toString().capitalize()
            itemView.findViewById<TextView>(id.product_review_iv_username)!!.setText(usernameFirstChar.capitalize())
            itemView.findViewById<TextView>(id.product_review_tv_username)!!.setText(reviewinfo.display_name)
            val dateFormat=SimpleDateFormat("dd/MM/yy")
            // created_at must match yyyy-MM-dd'T'HH:mm:ss or parse throws ParseException; the
            // parsed time is then shown as day/month/two-digit year.
            val inputFormatter=SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            itemView.findViewById<TextView>(id.tv_review_date)!!.setText(dateFormat.format(inputFormatter.parse(reviewinfo.created_at)))
            // A null score shows as zero stars on the bar.
            val  rating= reviewinfo.score?.toFloat()
            itemView.findViewById<RatingBar>(id.product_review_ratingbar)!!.rating=rating ?: 0f
            itemView.findViewById<TextView>(id.product_review_tv_review_title)!!.text= Html.fromHtml(reviewinfo.title)
            itemView.findViewById<TextView>(id.product_review_tv_review_content)!!.text= Html.fromHtml(reviewinfo.content)
            itemView.findViewById<TextView>(id.product_review_tv_down_count)!!.text=reviewinfo.votes_down.toString()
            itemView.findViewById<TextView>(id.prodcut_review_tv_up_count)!!.text=reviewinfo.votes_up.toString()
            // Tints layer 2 of the RatingBar progress drawable by score band and layers 1 and 0
            // light gray: below 2 red, 2 through 3 yellow, 4 through 5 green. For example, a score
            // of 3 takes the yellow branch. A null score, or one above 5, matches no branch and
            // leaves the tint as it was.
            if(reviewinfo.score!=null){
                if(reviewinfo.score!!<2){
                    val ratingstars=itemView.findViewById<RatingBar>(id.product_review_ratingbar)!!.progressDrawable as LayerDrawable
                    setStarColor(ratingstars.getDrawable(2), ContextCompat.getColor(context, R.color.red_circle))
                    setStarColor(ratingstars.getDrawable(1), ContextCompat.getColor(context, R.color.text_light_gray_color))
                    setStarColor(ratingstars.getDrawable(0), ContextCompat.getColor(context, R.color.text_light_gray_color))
                }else if(reviewinfo.score!!>=2 && reviewinfo.score!!<=3){
                    val ratingstars=itemView.findViewById<RatingBar>(id.product_review_ratingbar)!!.progressDrawable as LayerDrawable
                    setStarColor(ratingstars.getDrawable(2), ContextCompat.getColor(context, R.color.yellow))
                    setStarColor(ratingstars.getDrawable(1), ContextCompat.getColor(context, R.color.text_light_gray_color))
                    setStarColor(ratingstars.getDrawable(0), ContextCompat.getColor(context, R.color.text_light_gray_color))
                }else if(reviewinfo.score!!>=4 && reviewinfo.score!!<=5){
                    val ratingstars=itemView.findViewById<RatingBar>(id.product_review_ratingbar)!!.progressDrawable as LayerDrawable
                    setStarColor(ratingstars.getDrawable(2), ContextCompat.getColor(context, R.color.green_dark_color))
                    setStarColor(ratingstars.getDrawable(1), ContextCompat.getColor(context, R.color.text_light_gray_color))
                    setStarColor(ratingstars.getDrawable(0), ContextCompat.getColor(context, R.color.text_light_gray_color))
                }
            }

        }

        /**
         * Applies color to one layer. On Lollipop and later this uses DrawableCompat tinting;
         * earlier versions get an SRC_IN color filter, which keeps the drawable's shape and alpha
         * but replaces its color.
         */
        fun setStarColor(drawable: Drawable, color: Int) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, color)
            } else {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }

    }

    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The footer sits at index reviewList.size, or at 0 when there are no reviews. For example,
     * with 3 reviews, positions 0 to 2 are reviews and 3 is the footer.
     */
    fun isFooterPosition(position: Int): Boolean {
        return if (reviewList.size > 0) {
            position == this.reviewList.size
        } else {
            position == 0
        }
    }
    /**
     * Reviews plus footerCount. An empty list counts only the footer slots, so with footerCount 1
     * an empty list still shows the footer.
     */
    override fun getItemCount(): Int {
        return if (reviewList.size > 0) {
            reviewList.size+footerCount
        } else {
            footerCount
        }
    }
    override fun getItemViewType(position: Int): Int {
        return if (this.isFooterPosition(position)) footerType else itemType
    }

    /**
     * Footer holders need no binding, since the footer view arrives fully built. Review rows get
     * the shared vote listeners reattached and are bound to the review at the same index.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            footerType -> {}
            itemType -> {
                val vh = holder as ReviewViewHolder
                vh.getUpImage().setOnClickListener(UpVoteClickListener)
                vh.getDownImage().setOnClickListener(DownVoteClickListener)
                vh.bind(
                    reviewinfo = reviewList.get(position),
                    position = position,
                    context
                )
            }
        }
    }

    /**
     * Every footer holder wraps the one footerView passed to the constructor rather than a fresh
     * inflation. Any other type, including an unknown one, gets a newly inflated review row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType==footerType){
            return FooterViewHolder(this.footerView)
        }else if(viewType==itemType){
            return ReviewViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_review_descriptive, parent, false))
        }else{
            return ReviewViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_review_descriptive, parent, false))
        }

    }

}
