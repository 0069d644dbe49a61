/*
 * Loads home-page banner data over HTTP, stores it in the session cache, then signals by
 * Messenger. loadBanners GETs the URL from Utility on an io thread and observes on the main
 * thread. emitResults parses the body, writes the top and bottom banners and emits what followed
 * by 3; sendFailure sends the same two codes with REQUEST_STATUS false.
 */
package ecommerce.plobalapps.shopify.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.privaza.shopify.json.ProductJsonParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.analytics.ErrorReportTask;
import privaza.android.baselib.analytics.SessionCache;

/**
 * Home banners from the app proxy (?func=getHomePageResources): "banners" (image banners, top) and "promos" (promo banners, bottom).
 */
public class HomeBannerLoader {
    private final int what;
    final Messenger messenger;
    private final Context context;

    public HomeBannerLoader(int what, Messenger messenger, Context context) {
        this.what = what;
        this.messenger = messenger;
        this.context = context;
    }

    public void loadBanners() {
        try {
            // A bad URL, or a failure while building the chain, throws here synchronously and goes
            // to sendFailure; errors after subscription do not reach this catch.
            Request request = new Request.Builder().url(Utility.getInstance(context).getURL(19)).get().build();
            io.reactivex.Observable.create(new HttpSubscriber(this, new OkHttpClient(), request))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(this));
        } catch (Exception e) {
            sendFailure();
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", HomeBannerLoader.class.getSimpleName()).execute();
        }
    }

    /**
     * Not private, so other classes in this package can feed it a response body. Invalid JSON, or
     * a key holding a non-array, throws before anything is emitted, although banners already
     * written stay in the cache.
     */
    void emitResults(String body, io.reactivex.ObservableEmitter<Integer> emitter) throws Exception {
        JSONObject resources = new JSONObject(body);
        ProductJsonParser parser = new ProductJsonParser(context);
        SessionCache sessionCache = SessionCache.getInstance(context);
        // isNull is true both for a missing key and for JSON null, so either one leaves that
        // cached list unchanged.
        if (!resources.isNull("banners")) {
            sessionCache.setTopBanners(parser.parseBanners(resources.getJSONArray("banners").toString()));
        }
        if (!resources.isNull("promos")) {
            sessionCache.setBottomBanners(parser.parseBanners(resources.getJSONArray("promos").toString()));
        }
        // Emitted only after both cache writes, so whoever acts on these codes reads the fresh
        // banners.
        emitter.onNext(what);
        emitter.onNext(3);
        emitter.onComplete();
    }

    void sendFailure() {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            Message msg = Message.obtain(null, what);
            msg.setData(bundle);
            messenger.send(msg);
            // Uses the same failure bundle, so the second code also carries REQUEST_STATUS false.
            Message stopProgress = Message.obtain(null, 3);
            stopProgress.setData(bundle);
            messenger.send(stopProgress);
        } catch (Exception e) {
            new ErrorReportTask(context, e, AppConfig.clientInfo.getApp_id(), "", HomeBannerLoader.class.getSimpleName()).execute();
        }
    }
}
