/*
 * Triage card that inflates triage_view_layout and fills an image, a question and an info line
 * from XML attributes read before inflation. Missing values are handled in two ways. A missing
 * question keeps the layout's own text, while a missing info string or image collapses that child
 * with GONE so it takes no space. The getters return the attribute values, not what the child
 * views currently show.
 */
package com.syvadex.arsconsumerui.roadsideassistance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.view.ActivityActionButton;

public class TriageView extends LinearLayout{
    private ImageView ivTriageImage;
    private Drawable mTriageImage;
    private String mTriageQuestion ;
    private TextView tvInfo;
    private String mInfo;
    private ActivityActionButton aabResponse1;
    private ActivityActionButton aabResponse2;
    private TextView tvTriageQuestion;

    /**
     * No attributes are read here, so the info and image views are always hidden and the question
     * keeps the layout's text.
     */
    public TriageView(final Context context) {
        super(context);

        initializeView();

    }

    public TriageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Must run before initializeView, which decides text and visibility from these fields.
        setAttributes(attrs);
        initializeView();


    }

    public TriageView(final Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setAttributes(attrs);
        initializeView();


    }

    private void setAttributes(AttributeSet attrs){
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TriageView);
        if (a != null) {
           

            mTriageImage = a.getDrawable(R.styleable.TriageView_triageViewImage);
            mTriageQuestion= a.getString(R.styleable.TriageView_triageViewQuestion);
            mInfo = a.getString(R.styleable.TriageView_triageViewInfo);

            a.recycle();
        }
    }



    private void initializeView () 
    {
        inflate (getContext(), R.layout.triage_view_layout, this);
        ivTriageImage = findViewById(R.id.ivTriageImage);
        tvInfo = findViewById(R.id.tvInfo);
        tvTriageQuestion  = findViewById(R.id.tvTriageQuestion);
        if (mTriageQuestion != null){
            tvTriageQuestion.setText(mTriageQuestion);
        }

        aabResponse1 = findViewById(R.id.aabResponse1);
        aabResponse2 = findViewById(R.id.aabResponse2);

        // Runs after the lookups above because hideInfoView and hideImageView dereference tvInfo
        // and ivTriageImage.
        if (mInfo == null){
            hideInfoView();
        }else {
            tvInfo.setText(mInfo);
        }

        if (mTriageImage != null){
            ivTriageImage.setImageDrawable(mTriageImage);
        }else {
            hideImageView();
        }

        

    }
   

    /**
     * GONE rather than INVISIBLE, so the info line gives up its space in the LinearLayout.
     */
    public void hideInfoView(){
        tvInfo.setVisibility(View.GONE);
    }

    public void hideImageView() {
        ivTriageImage.setVisibility(View.GONE);
    }

    public String getTriageQuestion(){
        return mTriageQuestion;
    }

    public Drawable getTriageImage(){
        return mTriageImage;
    }
    public String getInfo(){
        return mInfo;
    }

}
