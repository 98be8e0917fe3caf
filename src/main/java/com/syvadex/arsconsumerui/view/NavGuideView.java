/*
 * Builds an onboarding pager from XML attributes: a list of drawable ids, active and inactive dot
 * images, a skip-button image and the class name of the next activity. Construction reads the
 * attributes first, then inflates the layout and creates one dot per drawable. If there is at
 * least one drawable, it attaches an adapter that makes one NavGuideFragment per drawable.
 * Scrolling and dot taps keep the highlighted dot and the current page in step, and the skip
 * button launches the named activity.
 */
package com.syvadex.arsconsumerui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvadex.arsconsumerui.R;

import java.util.ArrayList;

public class NavGuideView extends RelativeLayout implements View.OnClickListener {

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private LinearLayout llDotsViewContainer;
    private ImageButton btnSkip;
    private Context mContext;
    private Drawable dot_active;
    private Drawable dot_inactive;
    private Drawable img_skip_btn;
    private String nextActivity;
    private ArrayList<Integer> drawables;
    /**
     * Holds one dot per drawable, in page order, so a dot's list index is its page index.
     */
    ArrayList<ImageView> dotViews;


    /**
     * Attributes are read before init because initView uses the skip image and the drawable list.
     */
    public NavGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context);
        mContext = context;
        applyAttributeSet(attrs);
        init();
    }

    public NavGuideView(Context context, AttributeSet attrs) {
        super(context);
        mContext = context;
        applyAttributeSet(attrs);
        init();
    }

    /**
     * Reads no attributes and inflates nothing, so btnSkip and mPager stay null on an instance
     * built this way.
     */
    public NavGuideView(Context context) {
        super(context);
        mContext = context;
    }

    private void applyAttributeSet(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NavGuideViewAttrs);
        dot_active = a.getDrawable(R.styleable.NavGuideViewAttrs_dot_active);
        dot_inactive = a.getDrawable(R.styleable.NavGuideViewAttrs_dot_inactive);
        img_skip_btn = a.getDrawable(R.styleable.NavGuideViewAttrs_img_skip_btn);
        nextActivity = a.getString(R.styleable.NavGuideViewAttrs_next_activity);
        // img_array names a typed array of drawables; without it, drawables stays null and no dots
        // or pages are created. Entries with no resource id return -1 and are skipped, so the page
        // count can be lower than the array length.
        int resourceId = a.getResourceId(R.styleable.NavGuideViewAttrs_img_array, 0);
        if(resourceId != 0) {
            drawables = new ArrayList<Integer>();
            TypedArray resource = getResources().obtainTypedArray(resourceId);
            for(int i = 0; i < resource.length(); i++) {
                int id = resource.getResourceId(i, -1);
                if(id != -1)
                    drawables.add(id);
            }
            resource.recycle();
        }
        a.recycle();
    }

    private void init() {
        inflate(getContext(), R.layout.nav_guide_view, this);
        initView();
    }


    private void initView() {
        mPager = (ViewPager) findViewById(R.id.pager);
        btnSkip = (ImageButton) findViewById(R.id.btn_skip);
        setSkipButtonBackground(img_skip_btn);
        llDotsViewContainer = (LinearLayout) findViewById(R.id.dots_view_container);
        createDots();

        // The adapter is set only when there is at least one page, and the first dot starts out
        // active. The host context must be an AppCompatActivity, because its support fragment
        // manager is taken through a cast.
        if(dotViews != null && !dotViews.isEmpty()) {
            handleDots(dotViews.get(0));
            mPagerAdapter = new ScreenSlidePagerAdapter(((AppCompatActivity) mContext).getSupportFragmentManager());
            mPager.setAdapter(mPagerAdapter);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // onPageScrolled reports the leftmost visible page, so when swiping back from
                    // page 2 to page 1, dot 1 lights up at the first pixel of the scroll.
                    handleDots(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class name from next_activity is resolved in the view context's package;
                // this view's own activity is not finished.
                Intent intent = new Intent();
                intent.setClassName(getContext(), nextActivity);
                getContext().startActivity(intent);
            }
        });

    }

    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position indexes the drawables list directly, so this list and getCount must
            // describe the same pages.
            return NavGuideFragment.create(position, drawables.get(position));
        }

        @Override
        public int getCount() {
            return (drawables == null) ? 0 : drawables.size();
        }
    }

    private void createDots(){
        dotViews = new ArrayList<>();
        for(int i =0; drawables != null && i<drawables.size();i++)
        {
            ImageView cdot_imgv;
            //Will create Dot here
            cdot_imgv = new ImageView(mContext);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, 10 on each side, so neighbouring dots sit 20 pixels apart.
            params.setMargins(10,0,10,0);

            cdot_imgv.setLayoutParams(params);
            llDotsViewContainer.addView(cdot_imgv);
            cdot_imgv.setOnClickListener(this);
            dotViews.add(cdot_imgv);
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the tapped dot, and its index becomes the page to show; the resulting scroll
        // moves the highlight.
        for(ImageView dot: dotViews) {
            if (dot.equals(v)) {
                mPager.setCurrentItem(dotViews.indexOf(dot));
            }
        }
    }

    public void handleDots(ImageView currentDot) {
        for(ImageView dot: dotViews) {
            if(dot.equals(currentDot))
                dot.setImageDrawable(dot_active);
            else
                dot.setImageDrawable(dot_inactive);
        }
    }

    /**
     * Highlights only the dot at position; a position outside the list leaves every dot inactive.
     */
    private void handleDots(int position) {
        for(ImageView dot: dotViews) {
            if (dotViews.indexOf(dot) == position)
                dot.setImageDrawable(dot_active);
            else
                dot.setImageDrawable(dot_inactive);
        }
    }

    @SuppressLint("NewApi")
    public void setSkipButtonBackground(Drawable img_skip_btn) {
        btnSkip.setBackground(img_skip_btn);
    }

    public Drawable getSkipButtonBackground() {
        return btnSkip.getBackground();
    }
}
