/*
 * A ConsumerVideoView that starts another activity when playback completes. The target is the
 * class name from the splash_next_activity XML attribute or from setNextActivityName. Every
 * constructor registers the view itself as its completion listener, and the attribute-set
 * constructors read the class name first.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.syvadex.arsconsumerui.R;

/**
 * A Video view for the splash screen that will execute follows up tasks once the video ends.
 */
public class VideoSplashView extends ConsumerVideoView implements MediaPlayer.OnCompletionListener {

    private String mNextActivityName;

    public VideoSplashView(Context context) {
        // No attributes are read here, so the next activity must be set through
        // setNextActivityName before the video ends.
        super(context);
        init();
    }

    public VideoSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributeSet(attrs);
        init();
    }

    public VideoSplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributeSet(attrs);
        init();
    }

    private void applyAttributeSet(AttributeSet attrs){
        TypedArray typedAttrArray = getContext().obtainStyledAttributes(attrs, R.styleable.VideoSplashView);
        setNextActivityName(typedAttrArray.getString(R.styleable.VideoSplashView_splash_next_activity));
        typedAttrArray.recycle();
    }

    private void init(){
        setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // setClassName with a Context resolves the class in the view's own application package, so
        // the name must be a fully qualified activity class of this app.
        Intent intent = new Intent().setClassName(getContext(), mNextActivityName);
        getContext().startActivity(intent);
    }

    public void setNextActivityName(String className){
        mNextActivityName = className;
    }

    public String getNextActivityName(){
        return mNextActivityName;
    }
}
