/*
 * Shows a paged list of pull notifications and opens the target of a tapped one. onCreateView
 * builds the list, attaches the adapter and a scroll listener, and calls loadNotifications when
 * the adapter is empty. loadNotifications fetches from lastNotificationId on an IO thread and
 * hands results to PullNotificationsObserver on the main thread. The observer, the scroll listener
 * and the click listener all read and write this fragment's internal fields (adapter, binding,
 * isLoading, hasMorePages, lastNotificationId), so none of them may run before onCreateView. Taps
 * go through handleNotificationClick, which opens a collection, a product, a custom tab or an app
 * feature depending on the notification type.
 */
package obvirio.android.app.listeners

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import com.mikelau.croperino.R
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import ecommerce.plobalapps.shopify.fetch2.GetApiHandler
import privaza.android.baselib.NotificationModel
import privaza.android.baselib.analytics.AppConfig
import privaza.android.baselib.analytics.ErrorReportTask
import privaza.android.baselib.customView.PALinearLayoutManager
import privaza.android.baselib.model.CategoryModel
import privaza.android.baselib.model.ProductModel
import obvirio.android.app.MainMenuTypeSeven
import obvirio.android.app.activities.MainActivityContainer
import obvirio.android.app.activities.ProductActivity
import obvirio.android.app.activities.ProductDetailsActivity
import obvirio.android.app.adapter.NotificationAdapter
import obvirio.android.app.binding.ProgressListBinding
import obvirio.android.app.util.CrashReporter
import obvirio.android.app.util.NavigationListener
import obvirio.android.app.util.ShopBridge

class PullNotificationsFragment : BaseFragment() {

    private val visibleThreshold = 3
    /**
     * Only showErrorState writes this, storing the page code it is given; the shown callers pass
     * -1, 0 or 1.
     */
    internal var currentPage = 2

    /**
     * Set to true before each fetch; the observer sets it back to false in both onNext and
     * onError, and the scroll listener reports it as its isLastPage.
     */
    internal var isLoading: Boolean = false
    /**
     * Set to true by the observer once a fetch returns an empty list; the scroll listener reports
     * it as its isLoading.
     */
    internal var hasMorePages: Boolean = false

    /**
     * Created in onCreateView; the observer and both listeners dereference it with !!, so they
     * throw if they run before the view is created.
     */
    internal var adapter: NotificationAdapter? = null
    internal var binding: ProgressListBinding? = null
    internal var communication: NavigationListener? = null

    /**
     * True when the host activity's simple class name matches MainActivityContainer or
     * MainMenuTypeSeven, or after a tapped feature is found in hide_in_mainmenu_v2. When true,
     * openFeatureDetails starts MainActivityContainer, and the observer marks notifications seen
     * on the first page even if the page is not visible.
     */
    internal var isInMainContainer: Boolean = false

    /**
     * Paging cursor: an empty value means the first page. After each non-empty page the observer
     * stores the id of the adapter's last item here, and loadNotifications passes it to
     * fetchNotifications.
     */
    internal var lastNotificationId: String? = ""
    private var appDetails: ShopBridge? = null

    /**
     * Set by onVisible and cleared in onDestroy; the observer checks it before marking the first
     * page seen.
     */
    internal var isPageVisible: Boolean = false
    /**
     * The observer sets this after any page that has items, so a later onVisible call can mark
     * those notifications seen.
     */
    internal var isPendingMarkRead: Boolean = false

    internal val retryAnimation = android.view.animation.AlphaAnimation(1F, 0.8F)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {

            // Only records the request code through CrashReporter; a failure while recording is
            // sent through ErrorReportTask instead.
            CrashReporter.recordError(logPrefix + "onActivityResult-requestCode-" + requestCode)
        } catch (e: Exception) {
            ErrorReportTask(activity, e, "1897", "YOUR_APP_ID",
                    PullNotificationsFragment::class.java.simpleName).execute()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        CrashReporter.recordError(logPrefix + "onCreateView")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pull_notifications, container, false)
        val layoutManager = PALinearLayoutManager(activity)
        val view = binding!!.root
        // The host activity must implement NavigationListener, or this cast throws
        // ClassCastException.
        communication = activity as NavigationListener
        appDetails = ShopBridge.getInstance()

        binding?.itemList?.layoutManager = layoutManager
        binding?.itemList?.setHasFixedSize(true)

        val mDividerItemDecoration = DividerItemDecoration(binding?.itemList?.context as Context,
                DividerItemDecoration.VERTICAL)
        val drawable =
            ContextCompat.getDrawable(activity.baseContext, R.drawable.divider_line)
        mDividerItemDecoration.setDrawable(drawable!!)

        binding?.itemList?.addItemDecoration(mDividerItemDecoration)

        adapter = NotificationAdapter(activity,
                NotificationClickListener(this))

        // Reset so the first fetch after the view is created asks for the first page.
        lastNotificationId = ""
        binding?.itemList?.adapter = adapter
        // If the adapter already holds items, the list is shown without a fetch; otherwise the
        // first page is loaded.
        if (adapter?.itemCount == 0) {
            loadNotifications()
        } else {
            if (binding?.progressBar?.visibility == View.VISIBLE) {
                binding?.progressBar?.visibility = View.GONE
            }
            binding?.itemList?.visibility = View.VISIBLE
        }

        // The same manager is passed twice because the scroll listener takes it both as a
        // PALinearLayoutManager and as the base LinearLayoutManager.
        binding?.itemList?.addOnScrollListener(PullNotificationsScrollListener(this,
                layoutManager, layoutManager))


        // Compares simple class names instead of types, so any activity class with one of these
        // simple names matches.
        if (activity.javaClass.simpleName == MainActivityContainer::class.java.simpleName
                || activity.javaClass.simpleName == MainMenuTypeSeven::class.java.simpleName) {
            isInMainContainer = true
        }


        // The button shows try again or the search label, as set by showErrorState, and only
        // refetches while the list is still empty.
        binding?.actionButton?.setOnClickListener {
            if (adapter?.itemCount!! == 0) {
                loadNotifications()
            }
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        isPageVisible = false
    }

    override fun onResume() {
        CrashReporter.recordError(logPrefix + "onResume")
        super.onResume()
    }

    fun loadNotifications() {
        if (connectivity.isOnline()) {
            isLoading = true

            // Turns null into an empty string so the !! below cannot throw; the observer treats an
            // empty cursor as the first page.
            if (lastNotificationId== null) {
                lastNotificationId = ""
            }

            val productzFetchApi = GetApiHandler(
                    activity.applicationContext, "")

            // The fetch runs on the IO scheduler and results are observed on the main thread,
            // because the observer changes views directly.
            productzFetchApi.fetchNotifications(lastNotificationId!!)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(PullNotificationsObserver(this))
        } else {
            // Offline with an empty list, the full error view is shown with page -1, which gives a
            // try-again button. Otherwise only the loading footer that the scroll listener added
            // is removed.
            if (adapter!!.itemCount == 0) {
                val errorMsg = getString(R.string.check_internet)
                showErrorState(-1, errorMsg)
            } else {
                adapter!!.removeLoadingFooter()
            }
        }
    }

    /**
     * Marks the page visible so later first-page results are marked seen at once, and catches up
     * on any page with items that arrived while the page was hidden.
     */
    fun onVisible() {

        isPageVisible = true

        if (isPendingMarkRead) {
            markNotificationsSeen()
        }
    }

    /**
     * If AppConfig.activeTabIndex is not 0, it is reset and pull_notifications_update_broadcast is
     * sent through LocalBroadcastManager. Then the current time is stored in epoch seconds under
     * last_visited_notification_id; toSeconds truncates, so 1500 ms becomes 1 s.
     */
    fun markNotificationsSeen() {
        if (AppConfig.activeTabIndex != 0) {
            AppConfig.activeTabIndex = 0
            val notifyIntent = Intent("pull_notifications_update_broadcast")
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(notifyIntent)
        }

        val c = Calendar.getInstance()
        c.time = Date()

        val editor = prefs.edit()
        editor.putLong("last_visited_notification_id", TimeUnit.MILLISECONDS.toSeconds(c.timeInMillis))
        // commit writes synchronously on the calling thread and returns only after the write ends.
        editor.commit()
    }

    companion object {

        /**
         * Prepended to every CrashReporter message in this fragment and its listeners.
         */
        internal var logPrefix = "PullNoti-"
        private val REQUEST_CODE = 201
        private val PAGE_SIZE = 10
    }

    /**
     * A page below 1 (-1 offline, 0 fetch failure) hides the subtitle and shows a try-again
     * button. A page of 1 or more (the observer passes 1 for an empty result) shows the subtitle
     * and the title_activity_search label. A null or empty message leaves the current title text
     * in place.
     */
    internal fun showErrorState(page: Int, errorMsg: String?) {
        this.currentPage = page
        binding!!.progressBar.visibility = View.GONE
        binding!!.footerLayout.visibility = View.VISIBLE

        if (!TextUtils.isEmpty(errorMsg)) {
            binding!!.titleText.text = errorMsg
        }

        if (page < 1) {
            binding!!.actionButton.text = getString(R.string.tryagain)
            binding!!.subtitleText.visibility = View.INVISIBLE
            return
        }

        binding!!.subtitleText.visibility = View.VISIBLE
        binding!!.actionButton.text = getString(R.string.title_activity_search)
    }

    /**
     * Chooses the target by model.type; an empty type, or any type not listed below, does nothing.
     */
    internal fun handleNotificationClick(model: NotificationModel) {
        if (!TextUtils.isEmpty(model.type)) {
            val type = model.type

            if (type == "collections") {
                // model.value is the collection id, sent both as the ID extra and inside a
                // CategoryModel.
                val intent = Intent(activity, ProductActivity::class.java)
                intent.putExtra("ID", model.value)
                intent.putExtra(getString(R.string.title), model.title)

                val categoryModel = CategoryModel()
                categoryModel.category_id = model.value
                categoryModel.category_name = model.title

                intent.putExtra(getString(R.string.categorymodel), categoryModel)
                startActivity(intent)

            } else if (type == "products") {

                // The product id travels inside a ProductModel under TAG, and ID is set to 0.
                val intent = Intent(activity, ProductDetailsActivity::class.java)
                val mProductModel = ProductModel()
                mProductModel.product_id = model.value
                mProductModel.title = model.title
                intent.putExtra("TAG", mProductModel)
                intent.putExtra("ID", 0)
                startActivity(intent)
            } else if (type == getString(R.string.external_webview)) {

                // model.value is parsed as the URL and opened in a Custom Tab tinted with the
                // header background colour.
                val uri = Uri.parse(model.value)

                val ib = CustomTabsIntent.Builder()
                ib.setToolbarColor(functions.getHeaderBgColor())

                ib.setShowTitle(true)

                val closeButton = BitmapFactory.decodeResource(
                    resources, R.drawable.backarrow_white)
                ib.setCloseButtonIcon(closeButton)

                ib.enableUrlBarHiding()

                val customTabsIntent = ib.build()

                customTabsIntent.launchUrl(activity, uri)
                activity.overridePendingTransition(R.anim.nav_default_enter_anim, R.anim.no_anim)
            } else if (type == "feature_link") {
                if (!TextUtils.isEmpty(model.value)) {
                    // An empty result means no menu entry, so the tap is ignored. Otherwise the
                    // JSON must contain app_feature_id and feature_id, or getString throws
                    // JSONException out of this method.
                    val feature = functions.getMenuPositionFor(model.value)
                    if (!TextUtils.isEmpty(feature)) {
                        val featureJson = JSONObject(feature)

                        val app_feature_id = featureJson.getString("app_feature_id")
                        val feature_id = featureJson.getString("feature_id")

                        val sharedPreferences = activity.getSharedPreferences(
                            activity.packageName,
                            Context.MODE_PRIVATE)
                        // If app_feature_id appears in the app_feature_ids array, ignoring case,
                        // isInMainContainer is forced to true and stays true for later taps. For
                        // example, with ids ["12","40"] and app_feature_id "40", the loop matches
                        // at index 1 and stops.
                        val hideJsonString = sharedPreferences.getString("hide_in_mainmenu_v2", "")

                        if (!TextUtils.isEmpty(hideJsonString)) {
                            val hideJson = JSONObject(hideJsonString)
                            if (hideJson.has("app_feature_ids")) {
                                val appFeatureIds = hideJson.getJSONArray("app_feature_ids")

                                var index = 0
                                val length = appFeatureIds.length()

                                while (index < length) {
                                    val featId = appFeatureIds.getString(index)
                                    if (app_feature_id.equals(featId, true)) {
                                        isInMainContainer = true
                                        break
                                    }
                                    index++
                                }
                            }
                        }

                        openFeatureDetails(featureJson, feature_id, app_feature_id)
                    }
                }
            }
        }
    }

    /**
     * Adds a container_id chosen by feature_id, matched ignoring case against config string
     * resources or the literal 31; an unmatched id adds nothing. Then it either starts
     * MainActivityContainer with the feature JSON or sends app_feature_id with more_page to the
     * navigation listener. Any exception ends the method without a message.
     */
    fun openFeatureDetails(
            jsonObject: JSONObject,
            feature_id: String,
            app_feature_id: String
    ) {
        try {
            if (getString(R.string.config_shop_more).equals(feature_id, true)) {
                jsonObject.put("container_id", "7")
            } else if (getString(R.string.config_shop_profile).equals(feature_id, true)) {
                jsonObject.put("container_id", "5")
            } else if (getString(R.string.config_shop_cart).equals(feature_id, true)) {
                jsonObject.put("container_id", "2")
            } else if (getString(
                    R.string.config_shop_categories).equals(feature_id, true)) {
                jsonObject.put("container_id", "CONTAINER_CATEGORY")
            } else if (getString(R.string.config_shop_home).equals(feature_id, true)) {
                jsonObject.put("container_id", "8")
            } else if (getString(
                    R.string.config_shop_image_gallery).equals(feature_id, true)) {
                jsonObject.put("container_id", "CONTAINER_IMAGES_GRID")
            } else if ("31".equals(feature_id, true)) {
                jsonObject.put("container_id", "31")
            }

            if (isInMainContainer) {
                val args = Bundle()

                args.putString("app_details", appDetails!!.getAppInfoJson(activity).toString())
                args.putString("feature_details", jsonObject.toString())
                args.putString("app_feature_id", app_feature_id)

                val intent = Intent(activity, MainActivityContainer::class.java)
                // MainActivityContainer receives the feature JSON, including any container_id
                // added above, through the feature_details extra.
                intent.putExtra("feature_details", jsonObject.toString())

                activity.startActivity(intent)
                return
            }

            // Reached only outside the main container; with no navigation listener, the tap has no
            // effect.
            if (communication != null) {
                communication!!.onMessage(app_feature_id, "more_page")
                return
            }
        } catch(e: Exception) {
            return
        }
    }

    private var viewCache: HashMap<*, *>? = null
    /** Remove view references */
    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
