/*
 * Feeds a RecyclerView with notification rows kept in one list, where an optional footer is stored
 * as the last entry of that same list. Callers append rows with addItem or addItems, then may add
 * a loading or end-message footer, which sets a flag and appends a placeholder model.
 * getItemViewType treats the last position as the footer only while one of those flags is set, and
 * onCreateViewHolder and onBindViewHolder pick the footer or row holder from that type. The
 * loading footer has to be removed with removeLoadingFooter before more rows are appended,
 * otherwise the placeholder sits mid-list and is bound as an ordinary row.
 */
package obvirio.android.app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import privaza.android.baselib.NotificationModel
import privaza.android.baselib.analytics.PlobalFunctions
import privaza.android.baselib.analytics.TimeAgoFormatter
import privaza.android.baselib.listeners.ItemClickCallback
import obvirio.android.app.R
import obvirio.android.app.util.AppUtils

class NotificationAdapter(mContext: Context,
                          recyclerViewClickListener: ItemClickCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val context: Context
    /**
     * True while a loading placeholder is the last entry; drives the footer view type and the
     * spinner branch in onBindViewHolder.
     */
    private var loadingFooterShown = false
    /**
     * Checked before the loading flag in onBindViewHolder, so if both flags are set the footer
     * shows the end message.
     */
    private var messageFooterShown = false
    private val clickListener: ItemClickCallback
    /**
     * View type constants 1 and 2, compared in both onCreateViewHolder and onBindViewHolder to
     * keep holder type and casts in step.
     */
    private val viewTypeItem: Int
    private val viewTypeFooter: Int
    private val notificationModels = ArrayList<NotificationModel>()
    private val functions: PlobalFunctions
    /**
     * Half the screen width in pixels, e.g. 1080 gives 540; bind subtracts a padding dimension
     * from it to size row images.
     */
    private var imageHeight: Int = 0

    init {
        this.context = mContext
        this.clickListener = recyclerViewClickListener
        this.viewTypeItem = 1
        this.viewTypeFooter = 2
        // Uses the application context for the shared instance rather than the caller's context.
        this.functions = PlobalFunctions.getInstance(this.context.applicationContext)
        this.imageHeight = this.functions.screenWidth / 2
    }

    /**
     * Clears the loading flag and drops the last entry, taken to be the placeholder from
     * addLoadingFooter; the list must be non-empty because getItem indexes directly.
     */
    fun removeLoadingFooter() {
        loadingFooterShown = false
        val i = notificationModels.size - 1
        val item = getItem(i)
        if (item != null) {
            notificationModels.removeAt(i)
            notifyItemRemoved(i)
        }
    }

    /**
     * Plain index into the list, so an out-of-range position throws instead of returning null.
     */
    fun getItem(position: Int): NotificationModel {
        return notificationModels[position]
    }

    override fun getItemCount(): Int {
        return if (notificationModels.size > 0) notificationModels.size else 0
    }

    /**
     * Only the last position can be a footer, and only while a footer flag is set; e.g. with 5
     * entries and loadingFooterShown, position 4 is type 2 and positions 0 to 3 are type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == notificationModels.size - 1 && loadingFooterShown) viewTypeFooter else if (position == notificationModels.size - 1 && messageFooterShown) viewTypeFooter else viewTypeItem
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Recomputed here so the cast below matches the holder built for this type in
        // onCreateViewHolder.
        val viewType = getItemViewType(position)
        if (viewType == viewTypeItem) {
            val notificationViewHolder = viewHolder as NotificationViewHolder
            notificationViewHolder.bind(getItem(position), position, context)
        } else if (viewType == viewTypeFooter) {
            val footerViewHolder = viewHolder as FooterViewHolder
            if (messageFooterShown) {
                footerViewHolder.showEndMessage(position, context)
            } else {
                footerViewHolder.showLoading(position, context)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        // notification row layout
        var view = layoutInflater.inflate(R.layout.notification_item, viewGroup, false)
        // Row holder is the default and is replaced below when the requested type is the footer.
        var viewHolder: RecyclerView.ViewHolder = NotificationViewHolder(view)
        if (viewType == viewTypeFooter) {
            // load-more footer layout
            view = layoutInflater.inflate(R.layout.home_notification_item, viewGroup, false)
            viewHolder = FooterViewHolder(view)
        }
        return viewHolder
    }

    fun addItem(notificationModel: NotificationModel) {
        notificationModels.add(notificationModel)
        // Notifies the new last index, e.g. size 3 after the add notifies position 2.
        notifyItemInserted(notificationModels.size - 1)
    }


    fun addLoadingFooter() {
        loadingFooterShown = true
        val notificationModel = NotificationModel()
        // Only the flag affects rendering; the type string is not read anywhere in this adapter.
        notificationModel.type = "footer_loader"
        addItem(notificationModel)
    }

    fun addMessageFooter() {
        messageFooterShown = true
        val notificationModel = NotificationModel()
        notificationModel.type = "footer_message"
        addItem(notificationModel)
    }

    /**
     * Adds one at a time, so each element gets its own insert notification.
     */
    fun addItems(mcList: List<NotificationModel>) {
        for (notificationModel in mcList) {
            addItem(notificationModel)
        }
    }

    /**
     * Both methods ignore their position and context parameters and only toggle views inside the
     * footer layout.
     */
    internal inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun showLoading(position: Int, context: Context) {
            val mProgressBar = itemView.findViewById<ProgressBar>(R.id.home_screen_collections_popular_product_progress)!!
            mProgressBar.visibility = View.VISIBLE
        }

        /**
         * Hides the spinner first, then reveals and fills the end text; both text lookups resolve
         * the same view id.
         */
        fun showEndMessage(position: Int, context: Context) {
            val mProgressBar = itemView.findViewById<ProgressBar>(R.id.home_screen_collections_popular_product_progress)!!
            mProgressBar.visibility = View.GONE
            val endText = itemView.findViewById<TextView>(R.id.home_screen_collections_popular_product_ends_textview)!!
            endText.visibility = View.VISIBLE
            val mEndTextView = itemView.findViewById<TextView>(R.id.home_screen_collections_popular_product_ends_textview)!!
            mEndTextView.text = this@NotificationAdapter.context.getString(com.mikelau.croperino.R.string.notifications_list_end)
        }


    }


    internal inner class NotificationViewHolder(view: View) : RecyclerView.ViewHolder(view) {


        fun bind(notificationModel: NotificationModel, position: Int, context: Context) {
            val titleTextView = itemView.findViewById<TextView>(R.id.notifications_line_item_title_textView)!!
            titleTextView.text = notificationModel.title
            val messageTextView = itemView.findViewById<TextView>(R.id.notifications_line_item_message_textView)!!
            messageTextView.text = notificationModel.message
            val linearLayout = itemView.findViewById<ConstraintLayout>(R.id.notifications_line_item_layout)!!
            // The click reports the position captured when this row was bound.
            linearLayout.setOnClickListener { clickListener.onItemClick(it, position) }

            // The image is shown only for a non-empty URL; its height becomes imageHeight minus
            // the padding dimension, e.g. 540 minus 32 gives 508.
            if (!TextUtils.isEmpty(notificationModel.image_url)) {
                val mImageview = itemView.findViewById<ImageView>(R.id.notifications_line_item_detailed_imageView)!!
                mImageview.visibility = View.VISIBLE
                val imageView = itemView.findViewById<ImageView>(R.id.notifications_line_item_detailed_imageView)!!
                val params = imageView.layoutParams
                params.height = imageHeight - context.resources.getDimension(R.dimen.notification_image_padding).toInt()
                AppUtils.loadImage(this@NotificationAdapter.context, mImageview, notificationModel.image_url)
            } else {
                val mImageview = itemView.findViewById<ImageView>(R.id.notifications_line_item_detailed_imageView)!!
                mImageview.visibility = View.GONE
            }

            // Visibility is set in both branches because holders are recycled and may carry the
            // previous row's state; days is passed to the formatter as text.
            if (notificationModel.days > 0) {
                val timeTextView = itemView.findViewById<TextView>(R.id.notifications_line_item_days_textView)!!
                val timeAgo  = TimeAgoFormatter.getInstance().formatTimeAgo(this@NotificationAdapter.context, notificationModel.days.toString())
                timeTextView.text = timeAgo
                val mtimeTextView = itemView.findViewById<TextView>(R.id.notifications_line_item_days_textView)!!
                mtimeTextView.visibility = View.VISIBLE
            }else{
                val mtimeTextView = itemView.findViewById<TextView>(R.id.notifications_line_item_days_textView)!!
                mtimeTextView.visibility = View.GONE
            }

        }
    }
}
