/*
 * Lets subclasses bind a Navdrawer from their layout and style the support action bar and the
 * status bar. initNavdrawer has to run after the subclass sets its content view, because
 * findViewById finds nothing before that. Until the drawer is found, initNavigationItems and
 * toggleDrawer do nothing. The action-bar helpers also do nothing when the theme gives no support
 * action bar.
 */
package com.syvadex.arsconsumerui.activity;

import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.syvadex.arsconsumerui.model.ActivityListItem;
import com.syvadex.arsconsumerui.view.Navdrawer;

import java.util.ArrayList;

/**
 * An activity with the app's navigation drawer (a Navdrawer in its layout) and action bar.
 */
public class NavdrawerActivity extends AppCompatActivity {

    private Navdrawer mNavdrawer;

    /** Finds the drawer by its view id; a layout without one leaves the screen without a drawer. */
    public void initNavdrawer(int navdrawerViewId) {
        mNavdrawer = findViewById(navdrawerViewId);
    }

    public void initNavigationItems(ArrayList<ActivityListItem> navigationItems) {
        if (mNavdrawer != null) {
            mNavdrawer.setNavigationItems(navigationItems);
        }
    }

    public Navdrawer getNavdrawer() {
        return mNavdrawer;
    }

    public void toggleDrawer() {
        if (mNavdrawer != null) {
            mNavdrawer.toggleDrawer();
        }
    }

    public void hideActionBarTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void initUpIcon() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * colorRes is a color resource id, which ContextCompat.getColor turns into a color int.
     * Passing a color int that is already resolved fails that resource lookup.
     */
    public void setActionBarColor(int colorRes) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, colorRes)));
        }
    }

    public void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }
}
