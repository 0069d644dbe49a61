/*
 * Takes the menu configuration from an RxJava stream and builds the drawer's top-level list from
 * it. Each ConfigModel carries the menu items, the theme and the category config in untyped slots,
 * which are cast here. If the stream fails, no list is built and the stored menu theme is switched
 * out of drawer mode.
 */
package obvirio.android.app;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import privaza.android.baselib.analytics.AppConfig;
import privaza.android.baselib.model.CategoryConfigModel;
import privaza.android.baselib.model.CategoryModel;
import privaza.android.baselib.model.ConfigModel;
import privaza.android.baselib.model.LayoutModel;
import privaza.android.baselib.model.ThemeModel;

class ThreeConfigSubscriber extends io.reactivex.observers.DisposableObserver<ConfigModel> {
    final MainMenuTypeThree activity;

    ThreeConfigSubscriber(MainMenuTypeThree mainMenu) {
        this.activity = mainMenu;
    }

    @Override
    public void onError(Throwable e) {
        if (AppConfig.clientInfo.getMenuThemeModel() == null) {
            return;
        }
        ThemeModel theme = AppConfig.clientInfo.getMenuThemeModel();
        theme.setDrawer(false);
        AppConfig.clientInfo.setMenuThemeModel(theme);
    }

    @Override
    public void onNext(ConfigModel configModel) {
        ThemeModel theme = null;
        // Theme and category config stay null when their slots are empty and are handed to the
        // adapter as null.
        if (configModel.object2 != null) {
            theme = (ThemeModel) configModel.object2;
            this.activity.drawerPanel.setBackgroundColor(Color.parseColor(theme.getBg_color()));
        }
        CategoryConfigModel categoryConfig = configModel.object3 != null ? (CategoryConfigModel) configModel.object3 : null;
        if (configModel.object1 != null) {
            ArrayList<LayoutModel> list = (ArrayList) configModel.object1;
            LinearLayoutManager llm = new LinearLayoutManager(this.activity, 1, false);
            this.activity.menuList.setLayoutManager(llm);
            this.activity.menuList.setHasFixedSize(true);
            // The root adapter starts at depth 0 with level "list", an empty parent category and
            // tag "0"; the row click listener builds its analytics tags from these.
            this.activity.menuList.setAdapter(this.activity.new MenuAdapter(this.activity, list, "list", 0, theme, categoryConfig, new CategoryModel(), "0"));
        }
    }

    @Override
    public void onComplete() {
    }
}
