/*
 * Collects helpers used across screens. They cover Glide image loading into custom targets that
 * fall back to the no-image icon, and a non-cancelable message dialog. Product sharing goes
 * through a send chooser followed by an analytics event. Notification channels are set up and
 * looked up from a JSON channel list. The object holds no fields, so calls do not depend on each
 * other's order.
 */
package obvirio.android.app.util

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.clevertap.android.sdk.CleverTapAPI
import com.mikelau.croperino.R

import org.json.JSONArray
import org.json.JSONObject

import privaza.android.baselib.analytics.AppConfig
import privaza.android.baselib.analytics.AppFunctions
import privaza.android.baselib.model.ProductModel

import obvirio.android.app.view.RoundRectCornerImageView

public object AppUtils {
    /**
     * Loads src as a bitmap into BitmapImageTarget; if loading fails, the target sets the no-image
     * icon on the view.
     */
    fun loadImage(mContext: Context, imageView: ImageView, src: String) {
        Glide.with(mContext)
            .asBitmap()
            .load(src).error(R.drawable.icon_product_no_image).into(BitmapImageTarget(imageView))
    }

    /**
     * Same flow as loadImage, but delivers the bitmap into a RoundRectCornerImageView through
     * RoundRectImageTarget.
     */
    fun loadRoundedImage(mContext: Context, imageView: RoundRectCornerImageView, src: String, width: Int, height: Int) {
        Glide.with(mContext)
            .asBitmap()
            .load(src).error(R.drawable.icon_product_no_image).into(RoundRectImageTarget(imageView))
    }

    /**
     * Builds the dialog but does not show it. Because it is non-cancelable, back presses and
     * outside touches will not close it, so the caller must show and dismiss it.
     */
    fun createMessageDialog(mContext: Context, message: String, mLayoutInflater: LayoutInflater): AlertDialog {
        val builder = AlertDialog.Builder(mContext)

        val inflater = mLayoutInflater

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        val dialogView = inflater.inflate(R.layout.up_and_down_vote_state_dialog, null)
        (dialogView.findViewById<View>(R.id.snackbar_text) as TextView).text=message

        builder.setView(dialogView)
        builder.setCancelable(false)
        val dialog = builder.create()
        return dialog
    }

    /**
     * Builds the share text from the product title plus either a deep link or the product URL,
     * opens the system chooser, then records the share with AnalyticsTracker under source.
     */
    fun shareProduct(mContext: Context, mProduct: ProductModel, source: String) {

        var fullProductContent = ""
        // check language selection
        var productTitle = mProduct.title
        if (AppFunctions.getInstance(mContext).isLanguageSelected() &&
            !TextUtils.isEmpty(mProduct.product_selected_lang_title)) {
            productTitle = mProduct.product_selected_lang_title
        }

        // HTML in the title is rendered to styled text; an empty title falls back to rendering a
        // single space, so the format still receives a value.
        var stitle = if (!TextUtils.isEmpty(productTitle)) {
            android.text.Html.fromHtml(productTitle)
        } else {
            android.text.Html.fromHtml(" ")
        }
        val clientInfo = AppConfig.clientInfo
        // With deep linking enabled, the link is deep_link_host plus deep_link_product_suburl plus
        // product_id. Otherwise, including when clientInfo is null, productURL is appended. Both
        // forms put two nextline strings between the message and the link.
        if (clientInfo != null && clientInfo.is_deep_linking_enable()) {
            var msg = String.format(mContext.getString(R.string.product_share_message1), mContext.getString(com.codeforvictory.android.superimageview.R.string.app_name), stitle)
            msg = msg + mContext.getString(R.string.nextline) + mContext.getString(R.string.nextline)
            msg = msg + mContext.getString(R.string.deep_link_host) + mContext.getString(R.string.deep_link_product_suburl) + mProduct.product_id
            fullProductContent = msg
        } else {
            var msg = String.format(mContext.getString(R.string.product_share_message1), mContext.getString(com.codeforvictory.android.superimageview.R.string.app_name), stitle)
            msg = msg + mContext.getString(R.string.nextline) + mContext.getString(R.string.nextline)
            msg = msg + mProduct.productURL
            fullProductContent = msg
        }

        val sendIntent = android.content.Intent()
        sendIntent.action = android.content.Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(android.content.Intent.EXTRA_TEXT,
            fullProductContent)
        mContext.startActivity(android.content.Intent.createChooser(sendIntent, "Sharing " + stitle+ " via " + mContext.getString(com.codeforvictory.android.superimageview.R.string.app_name)))

        val analyticsTracker = AnalyticsTracker.getInstance(mContext)
        analyticsTracker.trackProductShare(mContext, mProduct, source)
    }

    /**
     * Registers one CleverTap notification channel at maximum importance for each entry of the
     * channel list, using the application context. Each entry needs notification_channel_id and
     * notification_channel_name. The description becomes empty when it is missing or null. Any
     * JSON error stops the loop and is swallowed, so channels created before the bad entry remain.
     */
    fun createNotificationChannels(mContext: Context) {
        try {
            if (!TextUtils.isEmpty("PUSH_NOTIFICATION_CHANNELS_LIST_HERE")) {
                val array = JSONArray("PUSH_NOTIFICATION_CHANNELS_LIST_HERE")
                for (i in 0 until array.length()) {
                    val jsonObject = array.getJSONObject(i)
                    val channel_id = jsonObject.getString("notification_channel_id")
                    val channel_name = jsonObject.getString("notification_channel_name")
                    var channel_desc = ""
                    if (jsonObject.isNull("notification_channel_description")) {
                        channel_desc = ""
                    } else {
                        channel_desc = jsonObject.getString("notification_channel_description")
                    }
                    CleverTapAPI.createNotificationChannel(mContext.getApplicationContext(),channel_id,channel_name,channel_desc,NotificationManager.IMPORTANCE_MAX,true)
                }
            }
        } catch (e: Exception) {
            //do nothing
        }
    }

    /**
     * Returns the first entry whose notification_channel_id equals the argument exactly, with case
     * counting. Returns null when none matches, when the list fails to parse, or when a malformed
     * entry comes before the match.
     */
    fun findNotificationChannel(channel_name: String): JSONObject? {
        try {
            if (!TextUtils.isEmpty("PUSH_NOTIFICATION_CHANNELS_LIST_HERE")) {
                val array = JSONArray("PUSH_NOTIFICATION_CHANNELS_LIST_HERE")
                for (i in 0 until array.length()) {
                    val jsonObject = array.getJSONObject(i)
                    val channel_id = jsonObject.getString("notification_channel_id")
                    if (channel_id.equals(channel_name)) {
                        return jsonObject
                    }
                }
            }
        } catch (e: Exception) {
            //do nothing
        }
        return null
    }
}
