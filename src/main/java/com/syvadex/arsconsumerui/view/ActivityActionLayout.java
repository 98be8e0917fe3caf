/*
 * A clickable row inflated from layout_activity_action that shows a title, a subtitle, an optional
 * circular left icon and an optional right image, and starts a named activity when tapped. Each
 * constructor runs initView, which creates an empty Intent, inflates the child views, applies XML
 * attributes through the public setters and then installs the click handler. The order matters
 * because the setters write straight into the child views and into mIntent, so both must exist
 * before attributes are applied. The same setters can be called later from code to change the row.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvadex.arsconsumerui.R;

public class ActivityActionLayout extends RelativeLayout {

    private String mTitleText;
    private String mSubtitleText;
    /**
     * A null colour list leaves the TextView colour untouched; the int getters require a non-null
     * one because they dereference it directly.
     */
    private ColorStateList mTitleTextColor;
    private ColorStateList mSubtitleTextColor;
    /**
     * Class name resolved against the context's package; navigation happens only while it is
     * non-null.
     */
    private String mNextActivityName;
    private Drawable mLeftDrawable;

    private Drawable mRightDrawable;

    private CircleDrawableIcon ivLeftDrawable;
    private ImageView ivRightDrawable;
    private LinearLayout llLeftDrawable;
    private LinearLayout llText;
    private TextView tvTitle;
    private TextView tvSubtitle;

    /**
     * Created in initView before any setter runs, so setNextActivityName can always write a class
     * name into it.
     */
    private Intent mIntent;

    public ActivityActionLayout(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public ActivityActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public ActivityActionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Must precede initAttributeSet, because setNextActivityName calls mIntent.setClassName.
        mIntent = new Intent();
        // Inflation comes before attributes so tvTitle, tvSubtitle and the image views exist when
        // the setters use them.
        inflateView(context);
        initAttributeSet(attrs);
        initOnClickListener();
    }

    private void inflateView(Context context) {
        inflate(context, R.layout.layout_activity_action, this);
        ivLeftDrawable = (CircleDrawableIcon) findViewById(R.id.ivLeftDrawable);
        ivRightDrawable = (ImageView) findViewById(R.id.ivRightDrawable);
        llLeftDrawable = (LinearLayout) findViewById(R.id.llCircle);
        llText = (LinearLayout) findViewById(R.id.llText);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvSubtitle = (TextView) findViewById(R.id.tvSubtitle);
    }

    private void initAttributeSet(AttributeSet attrs) {
        // A layout built in code has no attributes, so texts, colours and drawables stay as
        // layout_activity_action defines them.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.ActivityActionLayout);

            setTitleText(typedArray.getString(R.styleable.ActivityActionLayout_arsTitleText));

            // The fallback size is read from the text_size_normal resource through a TypedValue
            // and then used as an sp value.
            TypedValue typedValue = new TypedValue();
            getResources().getValue(R.dimen.text_size_normal,typedValue, true);
            float textSizeDefault = typedValue.getFloat();

            // One size is applied to both the title and the subtitle.
            setTextSize(typedArray.getFloat(R.styleable.ActivityActionLayout_arsTextSize, textSizeDefault));
            setSubtitleText(typedArray.getString(R.styleable.ActivityActionLayout_arsSubtitleText));
            setNextActivityName(typedArray.getString(R.styleable.ActivityActionLayout_arsNextActivityName));

            // getColorStateList returns null when the attribute is absent, and the setters then
            // keep the layout's colours.
            setTitleTextColor(typedArray.getColorStateList(R.styleable.ActivityActionLayout_arsTitleTextColor));
            setSubtitleTextColor(typedArray.getColorStateList(R.styleable.ActivityActionLayout_arsSubtitleTextColor));

            // A missing drawable attribute yields null, which the setters turn into hiding the
            // matching image view.
            setLeftDrawable(typedArray.getDrawable(R.styleable.ActivityActionLayout_arsLeftDrawable));
            setRightDrawable(typedArray.getDrawable(R.styleable.ActivityActionLayout_arsRightDrawable));

            typedArray.recycle();
        }
    }

    private void initOnClickListener(){
        // Tapping the row starts the configured activity, or does nothing when no name is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               navigateToNextActivity();
            }
        });
    }

    public void setTitleText(String titleText) {
        this.mTitleText = titleText;
        tvTitle.setText(mTitleText);
    }

    public void setTextSize(float size){
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public String getTitleText() {
        return mTitleText;
    }

    public TextView getTitleTextView() {
        return tvTitle;
    }

    public void setTitleTextColor(ColorStateList titleTextColor) {
        this.mTitleTextColor = titleTextColor;
        if (mTitleTextColor != null) {
            tvTitle.setTextColor(mTitleTextColor);
        }
    }

    /**
     * Returns the colour for the default state only, and requires a title colour to have been set.
     */
    public int getTitleTextColor() {
        return mTitleTextColor.getDefaultColor();
    }

    public void setSubtitleText(String subtitleText) {
        this.mSubtitleText = subtitleText;
        tvSubtitle.setText(mSubtitleText);
    }

    public String getSubtitleText() {
        return mSubtitleText;
    }

    public TextView getSubtitleTextView() {
        return tvSubtitle;
    }

    public void setSubtitleTextColor(ColorStateList subtitleTextColor) {
        this.mSubtitleTextColor = subtitleTextColor;
        if (mSubtitleTextColor != null) {
            tvSubtitle.setTextColor(mSubtitleTextColor);
        }
    }

    public int getSubtitleTextColor() {
        return mSubtitleTextColor.getDefaultColor();
    }

    public void setNextActivityName(String nextActivityName) {
        this.mNextActivityName = nextActivityName;

        // A null name leaves the intent's earlier component in place, but navigateToNextActivity
        // still skips it because it checks the name.
        if(mNextActivityName != null){
            mIntent.setClassName(getContext(),mNextActivityName);
        }
    }

    public String getNextActivityName() {
        return mNextActivityName;
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        this.mLeftDrawable = leftDrawable;
        if (mLeftDrawable != null){
            // Visibility is toggled on the circle icon itself, not on its llLeftDrawable
            // container.
            ivLeftDrawable.setVisibility(VISIBLE);
            ivLeftDrawable.setIconDrawable(mLeftDrawable);
        }else
            ivLeftDrawable.setVisibility(GONE);
    }

    public Drawable getLeftDrawable() {
        return mLeftDrawable;
    }

    public CircleDrawableIcon getLeftDrawableImageView() {
        return ivLeftDrawable;
    }

    public void setRightDrawable(Drawable rightDrawable) {
        this.mRightDrawable = rightDrawable;
        if (mRightDrawable != null) {
            ivRightDrawable.setImageDrawable(mRightDrawable);
            ivRightDrawable.setVisibility(VISIBLE);
        }else
        ivRightDrawable.setVisibility(GONE);
    }

    public Drawable getRightDrawable() {
        return mRightDrawable;
    }

    public ImageView getRightDrawableImageView() {
        return ivRightDrawable;
    }

    public Intent getIntent() {
        return mIntent;
    }

    /**
     * Checks only that a name exists, so the named class must be an activity in the context's
     * package for startActivity to succeed.
     */
    public void navigateToNextActivity() {
        if(mNextActivityName != null)
            this.getContext().startActivity(mIntent);
    }
}
