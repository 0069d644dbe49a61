package obvirio.android.app.listeners;

/**
 * The More tab as MainMenuTypeThree.refreshMoreFragment knows it (the fragment ShopBridge makes for the
 * "more" feature, cast and reloaded); MorePageFragment is the screen.
 */
public abstract class MoreMenuFragment extends BaseFragment {

    /**
     * Reloads the tab's content; it can be called again on a fragment that already exists.
     */
    public abstract void loadData();
}
