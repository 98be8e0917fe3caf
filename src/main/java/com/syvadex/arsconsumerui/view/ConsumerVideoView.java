/*
 * VideoView that loads a URI from its XML attribute and, once prepared, plays it muted, looping
 * when the loop_video attribute is true. The constructors read the attributes first, then init
 * hands the stored URI string to setVideoURI(String). That method parses the string, passes it to
 * the inherited Uri overload and registers this view as the prepared listener, and onPrepared then
 * configures and starts the player.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.syvadex.arsconsumerui.R;

public class ConsumerVideoView extends VideoView implements MediaPlayer.OnPreparedListener {
    private boolean mLoopVideo;
    private String mVideoURI;

    public ConsumerVideoView(Context context) {
        super(context);
        // With no attributes, mVideoURI is null and nothing loads until setVideoURI is called.
        init();
    }

    public ConsumerVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributeSet(attrs);
        init();
    }

    public ConsumerVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributeSet(attrs);
        init();
    }

    // Initialize variables (attributes) from AttributeSet.
    private void applyAttributeSet(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ConsumerVideoView);
        // Looping is off unless the attribute is set.
        this.mLoopVideo = typedArray.getBoolean(R.styleable.ConsumerVideoView_ars_consumer_common_loop_video, false);
        this.mVideoURI = typedArray.getString(R.styleable.ConsumerVideoView_ars_consumer_common_video_uri);

        typedArray.recycle();
    }

    // basic initialization
    private void init() {
        this.setVideoURI(this.mVideoURI);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
                mp = new MediaPlayer();
            }
            // Zero for both left and right channels mutes playback.
            mp.setVolume(0, 0);
            mp.setLooping(this.mLoopVideo);
            mp.start();
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a failure leaves the video unstarted
            // without crashing.
            e.printStackTrace();
        }
    }

    public void setVideoURI(String fileURI) {
        this.mVideoURI = fileURI;
        // A null URI leaves the current source and listener untouched.
        if (this.mVideoURI != null) {
            // Passing a Uri resolves to VideoView's own overload, not back to this String method.
            this.setVideoURI(Uri.parse(this.mVideoURI));
            this.setOnPreparedListener(this);
        }
    }
}
