/*
 * Shows a full-screen splash image from XML and, after a delay, launches a named activity and
 * finishes the current one. Construction reads the attributes, sets match-parent layout params and
 * the background, then posts the delayed launch on a Handler. Detaching the view cancels the
 * pending launch.
 */
package com.syvadex.arsconsumerui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvadex.arsconsumerui.R;

public class SplashView extends RelativeLayout {

    private Drawable mSplashImage;
    private String mNextActivityName;
    private int mWaitTime;
    private String TAG;
    private Handler mHandler;
    private Runnable mSplashRunnable;

    /**
     * No attributes are read here, so the wait time is 0, no image is set and the runnable only
     * logs.
     */
    public SplashView(Context context) {
        super(context);
        init();
    }

    public SplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributeSet(attrs);
        init();
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributeSet(attrs);
        init();
    }

    private void applyAttributeSet(AttributeSet attrs) {
        TAG = this.getClass().toString();
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SplashViewContainer);
        mSplashImage = a.getDrawable(R.styleable.SplashViewContainer_logo_drawable);
        mNextActivityName = a.getString(R.styleable.SplashViewContainer_splash_next_activity);
        // The delay defaults to 1000 milliseconds when the attribute is absent.
        mWaitTime = a.getInt(R.styleable.SplashViewContainer_splash_wait_milli_seconds, 1000);
        a.recycle();
    }

    private void init() {
        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if(mSplashImage != null) {
            // Below API 16 setBackground doesn't exist, so the older setBackgroundDrawable is used
            // instead.
            if(Build.VERSION.SDK_INT < 16)
                setBackgroundPreAPIJellyBean(this);
            else
                setBackgroundPostAPIJellyBean(this);
        }
        splashWaitThread();
    }

    private void splashWaitThread() {
        // The Handler binds to the constructing thread's Looper, so the view must be created on a
        // thread that has one, such as the main thread.
        mHandler = new Handler();
        // The delay starts at construction, not when the view is shown. The runnable is removed
        // when the view is detached from its window.
        mSplashRunnable = new Runnable() {
            @Override
            public void run() {
                if (mNextActivityName != null) {
                    Intent intent = new Intent();
                    intent.setClassName(getContext(), mNextActivityName);
                    // The class name from splash_next_activity is resolved in the context's
                    // package. After it starts, the host is finished, so the context must be an
                    // Activity.
                    getContext().startActivity(intent);
                    ((Activity) getContext()).finish();
                }
                else {
                    Log.d(TAG, "No Activity set.");
                }
            }
        };
        mHandler.postDelayed(mSplashRunnable, mWaitTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the runnable before detaching stops a launch after the screen is gone, for
        // example when the user leaves during the wait.
        mHandler.removeCallbacks(mSplashRunnable);
        super.onDetachedFromWindow();
    }

    @SuppressLint("NewApi")
    private void setBackgroundPostAPIJellyBean(View view) {
        view.setBackground(mSplashImage);
    }

    private void setBackgroundPreAPIJellyBean(View view) {
        view.setBackgroundDrawable(mSplashImage);
    }

    public String getClickActivityDetails() {
        return mNextActivityName;
    }

    public Drawable getDrwableDetails() {
        return mSplashImage;
    }

}
