/*
 * A LinearLayout that inflates icon_circle_drawable and shows one drawable in its inner ImageView,
 * set from the arsIconDrawable XML attribute or later through setIconDrawable. Each constructor
 * inflates first and only then reads attributes, so the ImageView exists when the drawable from
 * XML is applied.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvadex.arsconsumerui.R;

public class CircleDrawableIcon extends LinearLayout {

    /**
     * The last drawable passed to setIconDrawable, kept even when it is null.
     */
    private Drawable mIconDrawable;
    private ImageView ivIcon;
    private LinearLayout llCircle;

    public CircleDrawableIcon(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public CircleDrawableIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public CircleDrawableIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        inflateView(context);
        // With null attrs, as from the Context-only constructor, no drawable is applied and the
        // layout's own icon stays.
        initAttributeSet(attrs);
    }


    /**
     * Info: inflate the circle icon view
     */
    private void inflateView(Context context) {
        inflate(context, R.layout.icon_circle_drawable, this);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        llCircle = (LinearLayout) findViewById(R.id.llCircle);
    }

    /**
     * Info: get the attribute set in XML
     * Get Icon Drawable
     */
    private void initAttributeSet(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.CircleDrawableIcon);
            // A missing attribute passes null, which clears the ImageView.
            setIconDrawable(typedArray.getDrawable(R.styleable.CircleDrawableIcon_arsIconDrawable));
            typedArray.recycle();
        }
    }

    public ImageView getIconImageView() {
        return ivIcon;
    }


    public Drawable getIconDrawable() {
        return mIconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.mIconDrawable = iconDrawable;

        // The drawable is stored even when the ImageView lookup found nothing; it is only
        // displayed when the view exists.
        if (ivIcon != null) {
            ivIcon.setImageDrawable(mIconDrawable);
        }
    }

}
