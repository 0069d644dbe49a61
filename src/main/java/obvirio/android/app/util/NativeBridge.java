/*
 * Exposes methods to JavaScript in a WebView, so page code can open a collection or product
 * screen, start a share chooser, or show a toast. Each method takes a string from the page, parses
 * it as JSON (except shareData, which uses it as raw text), and builds an Intent or Toast with the
 * stored context. Any parse or launch error is caught and ignored, so nothing is thrown back to
 * the page. The context is set only by the public constructor.
 */
package obvirio.android.app.util;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ProductModel;

import obvirio.android.app.activities.ProductActivity;
import obvirio.android.app.activities.ProductDetailsActivity;

public class NativeBridge {
    /**
     * Serves as the source for starting activities and for string resource lookups.
     */
    private Context context;

    private NativeBridge() {

    }

    /**
     * Builds a CategoryModel from collection_id, title and sort_order when each is present, marks
     * it available at position 0, and opens ProductActivity with it. The id and title are also
     * sent as separate extras. For example, {"collection_id":"12","title":"Shoes"} gives ID "12"
     * and a titled category with no sort order.
     */
    @JavascriptInterface
    public void openCollection(String collectionModel) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        try {
            JSONObject data = new JSONObject(collectionModel);
            Intent intent = new Intent(context, ProductActivity.class);
            CategoryModel categoryModel = new CategoryModel();
            if (data.has("collection_id")) {
                String collectionId = data.getString("collection_id");
                categoryModel.setCategory_id(collectionId);
                intent.putExtra("ID", collectionId);
            }
            if (data.has("title")) {
                String title = data.getString("title");
                categoryModel.setCategory_name(title);
                intent.putExtra(context.getString(R.string.title), title);
            }
            if (data.has("sort_order")) {
                String sortOrder = data.getString("sort_order");
                categoryModel.setSortOrder(sortOrder);
            }
            categoryModel.setIsAvailable(true);
            categoryModel.setPosition(0);
            intent.putExtra(context.getString(R.string.categorymodel), categoryModel);
            context.startActivity(intent);
        } catch (Exception ex) {

        }
    }

    /**
     * Opens ProductDetailsActivity with a ProductModel holding only the id and title from the
     * JSON. The ID extra is the integer 0, not the product id.
     */
    @JavascriptInterface
    public void openProductDetails(String product) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        try {
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            ProductModel productModel = new ProductModel();
            JSONObject data = new JSONObject(product);
            if (data.has("product_id"))
                productModel.setProduct_id(data.getString("product_id"));
            if (data.has("title")) productModel.setTitle(data.getString("title"));
            intent.putExtra("TAG", productModel);
            intent.putExtra("ID", 0);
            context.startActivity(intent);
        } catch (Exception ex) {

        }
    }

    /**
     * Shares the argument as plain text through the system chooser, whose title is "Sharing via "
     * followed by the app name resource. The argument is not parsed.
     */
    @JavascriptInterface
    public void shareData(String shareLink) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, shareLink);
            context.startActivity(Intent.createChooser(share,
                    "Sharing via " + context.getString(com.codeforvictory.android.superimageview.R.string.app_name)));
        } catch (Exception e) {

        }
    }

    /**
     * Expects JSON with a message field. A missing or JSON-null message shows nothing, and input
     * that is not JSON is caught and ignored.
     */
    @JavascriptInterface
    public void showToast(String message) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        try {
            JSONObject data=new JSONObject(message);

            if (!data.isNull("message"))
            {
                String toastMessage=data.getString("message");
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }

    }

    public NativeBridge(Context mContext) {
        this.context = mContext;
    }
}
