/*
 * Gson TypeToken capturing ArrayList<CategoryModel>, so a JSON array can be parsed into that typed
 * list despite erasure.
 */
package obvirio.android.app.listeners;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import privaza.android.baselib.model.CategoryModel;

class CategoryListTypeToken extends TypeToken<ArrayList<CategoryModel>> {
    final CategoryFragment2 adapter;

    CategoryListTypeToken(CategoryFragment2 adapter) {
        this.adapter = adapter;
    }
}
