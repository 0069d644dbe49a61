/*
 * Runs a product metafields request on subscribe, copies the parsed result into the manager's own
 * bundle and emits that bundle. The bundle's TYPE entry, set by the caller of
 * ProductMetafieldsManager, picks both the expected JSON shape and what gets written: Title,
 * Description, or translations applied to a ProductModel stored under OBJECT.
 */
package privaza.android.baselib.network.tasks;

import android.os.Bundle;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.ProductModel;

class MetafieldsSubscriber implements ObservableOnSubscribe<Bundle> {
    ProductMetafieldsManager manager;
    OkHttpClient client;
    Request request;

    MetafieldsSubscriber(ProductMetafieldsManager manager, OkHttpClient client, Request request) {
        this.manager = manager;
        this.client = client;
        this.request = request;
    }

    @Override
    public void subscribe(ObservableEmitter<Bundle> e) throws Exception {
        try {
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            boolean isSuccess = response.isSuccessful();

            if (isSuccess) {
                String responseString;
                JSONObject bodyObject = null;
                JSONArray bodyArray = null;

                responseString = response.body().string();
                // A missing TYPE makes getString return null and the switch throw
                // NullPointerException, which the catch turns into onError; an unknown TYPE
                // matches no case and the bundle is emitted unchanged.
                switch (manager.bundle.getString("TYPE")) {
                    case "MEAT_TYPE_TITLE":
                        bodyArray = new JSONArray(responseString);
                        // Only the first element's value is used; an empty array leaves Title
                        // unset.
                        if (bodyArray.length() > 0) {
                            JSONObject jsonObject = bodyArray.getJSONObject(0);
                            manager.bundle.putString("Title", jsonObject.getString("value"));
                        }
                        break;
                    case "MEAT_TYPE_TITLE_DESC":
                        bodyArray = new JSONArray(responseString);
                        for (int i = 0; i < bodyArray.length(); i++) {
                            bodyObject = bodyArray.getJSONObject(i);
                            // Entries whose key is missing or JSON null are skipped; if title or
                            // description appears twice, the later entry overwrites the earlier.
                            if (!bodyObject.isNull("key")) {
                                String key = bodyObject.getString("key");

                                switch (key) {
                                    case "title":
                                        // getString throws when value is absent, which sends the
                                        // whole request to onError.
                                        manager.bundle.putString("Title", bodyObject.getString("value"));
                                        break;
                                    case "description":
                                        manager.bundle.putString("Description", bodyObject.getString("value"));
                                        break;
                                }
                            }
                        }
                        break;
                    case "MEAT_TYPE_ALL":
                        bodyObject = new JSONObject(responseString);
                        String temp_value;
                        // Here the body is a single object, and title and body_html are each
                        // copied only when present.
                        if (bodyObject.has("title")) {
                            temp_value = bodyObject.getString("title");
                            manager.bundle.putString("Title", temp_value);
                        }
                        if (bodyObject.has("body_html")) {
                            temp_value = bodyObject.getString("body_html");
                            manager.bundle.putString("Description", temp_value);
                        }
                        // Translations are applied only when the caller put a ProductModel under
                        // OBJECT; applyTranslations changes that model's options and variants in
                        // place and swallows its own errors.
                        if (manager.bundle.containsKey("OBJECT")) {
                            ProductModel productModel = manager.bundle.getParcelable("OBJECT");
                            manager.applyTranslations(bodyObject, productModel);
                        }
                        break;

                }

                // The manager's bundle itself is emitted, so it carries the caller's original
                // entries plus any written above.
                e.onNext(manager.bundle);
            }
            if (!isSuccess)
                e.onError(new Throwable(""));
        } catch (Exception ex) {
            ex.printStackTrace();
            e.onError(ex);
        }

    }


}
