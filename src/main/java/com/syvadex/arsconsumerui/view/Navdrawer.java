/*
 * Wraps an inflated navdrawer layout that holds an inner drawer root, a content area and a
 * RecyclerView of navigation items. Child views given to this view after setup are redirected into
 * the content area, so app layouts can place screen content inside it. A primary color from XML
 * becomes the item icon color whenever a list is installed. toggleDrawer opens or closes the
 * navigation panel through the inner root.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.adapter.ActivityAdapter;
import com.syvadex.arsconsumerui.model.ActivityListItem;

import java.util.ArrayList;

public class Navdrawer extends DrawerLayout {

    private RecyclerView mNavigation;
    private ActivityAdapter mAdapter;
    private DrawerLayout mRoot;
    private RelativeLayout mContent;
    private Context mContext;
    public boolean mIsDrawerOpen;
    /**
     * -1 marks an unset attribute. An opaque white color also has the value -1, so it reads as
     * unset.
     */
    private int mPrimaryColor = -1;
    private int mSecondaryColor = -1;
    private int mDefaultColorValue = -1;


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        // While init inflates the navdrawer layout, mContent is still null, so those views go to
        // this DrawerLayout itself. Children declared inside this view in XML are added after the
        // constructor and land in mContent.
        if (mContent == null) {
            super.addView(child, index, params);
            return;
        }

        mContent.addView(child, index, params);
    }

    public Navdrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public Navdrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Navdrawer(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        inflate(mContext, R.layout.navdrawer, this);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArsConsumerNavdrawer);
            mPrimaryColor = a.getColor(R.styleable.ArsConsumerNavdrawer_arsConsumerPrimaryColor, mDefaultColorValue);
            mSecondaryColor = a.getColor(R.styleable.ArsConsumerNavdrawer_arsConsumerSecondaryColor, mDefaultColorValue);
            a.recycle();
        }

        initView(this);
    }

    private void initView(View view) {
        mRoot = (DrawerLayout) view.findViewById(R.id.root);
        mContent = (RelativeLayout) view.findViewById(R.id.content);
        mNavigation = (RecyclerView) view.findViewById(R.id.navigation);
        // Installs an adapter with a null list right away, so the RecyclerView has a layout
        // manager and an adapter before any items arrive.
        setNavigationItems(null);
    }

    public void setHeader(View header) {

    }

    public void setNavigationItems(ArrayList<ActivityListItem> navigationButtons) {

        if (mNavigation != null) {

            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);

            mNavigation.setLayoutManager(layoutManager);

            mAdapter = new ActivityAdapter(navigationButtons, mContext, true);

            // The icon color is given to the adapter before the adapter is attached.
            if (mPrimaryColor != mDefaultColorValue) {
                setNavigationItemIconColor(mPrimaryColor);
            }

            mNavigation.setAdapter(mAdapter);
            mNavigation.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        }
    }

    public void setNavigationItemIconColor(int drawerItemColor) {

        if (mNavigation != null) {
            mAdapter.setIconColor(drawerItemColor);
        }
    }

    public void toggleDrawer() {

        if (mRoot != null) {
            // Reads the inner root's real state first, so the toggle is correct even if the drawer
            // was opened by a swipe; mIsDrawerOpen then holds the state requested here.
            mIsDrawerOpen = mRoot.isDrawerOpen(mNavigation);

            if (mIsDrawerOpen) {
                mIsDrawerOpen = false;
                mRoot.closeDrawer(mNavigation);
            } else {
                mIsDrawerOpen = true;
                mRoot.openDrawer(mNavigation);
            }
        }
    }

    public void closeDrawer() {

        if (mRoot != null) {
            mRoot.closeDrawer(mNavigation);
        }
    }

    /**
     * Returns the flag last set by toggleDrawer rather than querying the root again.
     */
    public boolean isDrawerOpen() {
        return mIsDrawerOpen;
    }

    public DrawerLayout getDrawer() {
        return mRoot;
    }
}
