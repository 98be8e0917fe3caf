/*
 * Compound view that inflates request_service_layout into itself and shows a triage image and a
 * question. The attribute constructors read triageImage and triageQuestion from XML into fields.
 * initializeView then inflates the layout, finds the two child views and copies the fields in
 * through the public setters. getTriageImage and getTriageQuestion read what the child views show
 * now, while the two attribute getters return the values captured at construction.
 */
package com.syvadex.arsconsumerui.roadsideassistance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvadex.arsconsumerui.R;

public class RequestServiceView extends RelativeLayout{

    private ImageView triageImageView;
    private TextView triageQuestionView;
    private Drawable triageImage;
    private String triageQuestion;


    /**
     * No attributes are read here, so both fields stay null: the layout's image is kept and a null
     * question is passed to setText.
     */
    public RequestServiceView(final Context context) {
        super(context);

        initializeView();

    }

    public RequestServiceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Attributes must be read before initializeView, because setValues copies these fields
        // into the newly inflated child views.
        setAttributes(attrs);
        initializeView();
 

    }

    public RequestServiceView(final Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setAttributes(attrs);
        initializeView();


    }
    private void setAttributes(AttributeSet attrs){
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RequestServiceView);
        if (a != null) {
            triageImage = a.getDrawable(R.styleable.RequestServiceView_triageImage);
            triageQuestion = a.getString(R.styleable.RequestServiceView_triageQuestion);

            a.recycle();
        }
    }
    private void initializeView () 
    {
        inflate(getContext(), R.layout.request_service_layout, this); 
        triageImageView = findViewById(R.id.triage_image);
        triageQuestionView = findViewById(R.id.triage_question);

        setValues();
    }

    private void setValues() {
        setTriageImage(triageImage);
        setTriageQuestion(triageQuestion);
    }


    

    /**
     * A null image, or a call before inflation, leaves the current image as it is.
     */
    public void setTriageImage (Drawable image) {
        if (image!= null && triageImageView != null) {
            triageImageView.setImageDrawable(image);
        }
    }

    public Drawable getTriageImage() {
        return triageImageView.getDrawable();
    }

    public void setTriageQuestion(String question) {
        triageQuestionView.setText(question);
    }

    public String getTriageQuestion(){
        return triageQuestionView.getText().toString();
    }

    /**
     * Returns the XML value read at construction; later setTriageQuestion calls change only the
     * displayed text, not this field.
     */
    public String getTriageQuestionAtrribute(){
        return triageQuestion;
    }

    public Drawable getTriageImageFromAttribute(){
        return triageImage;
    }
}
