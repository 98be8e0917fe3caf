/*
 * Abstract base for navigation-drawer screens that exposes the typed application object and
 * registers each created activity as the context of the shared service request. Subclasses call
 * init with their layout, which builds the drawer and then loads its items from ARSConfig.
 */
package com.syvadex.arsconsumer;

import android.os.Bundle;
import android.view.WindowManager;

import com.syvadex.arsconsumerui.activity.NavdrawerActivity;

public abstract class BaseActivity extends NavdrawerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every create, so the request is pointed at each newly created subclass instance.
        getConsumerApplication().getARSSDKServiceRequest().setActivityContext(this);
        hideActionBarTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied on each resume so the soft keyboard starts hidden when the user returns to the
        // screen.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.
                        SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    public ConsumerApplication getConsumerApplication() {
        return (ConsumerApplication) getApplication();
    }

    /**
     * Builds the drawer from the layout first and only then fills in its items, in that order.
     */
    public void init(int layoutResId) {
        initNavdrawer(layoutResId);
        initNavdrawerItems();
    }

    private void initActionBar() {
        initUpIcon();
        setActionBarColor(R.color.primary);
        setStatusBarColor(R.color.primary);
    }

    private void initNavdrawerItems() {
        initNavigationItems(ARSConfig.getNavdrawerItems(this, getConsumerApplication()));
    }

}
