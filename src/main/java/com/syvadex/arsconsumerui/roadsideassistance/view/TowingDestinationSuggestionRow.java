/*
 * Clickable row that inflates towing_destination_suggestion_row and shows a primary and a
 * secondary text from XML attributes. It can also open an activity named by the nextActivity
 * attribute. The attribute constructors register the row as its own click listener, read the three
 * strings, then inflate and fill the views. When nextActivity is set, one Intent for that class
 * name in this context is built and reused on every click.
 */
package com.syvadex.arsconsumerui.roadsideassistance.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvadex.arsconsumerui.R;

public class TowingDestinationSuggestionRow extends LinearLayout  implements View.OnClickListener{


    private TextView primaryTextView;
    private TextView secondaryTextView;
    private String primaryText;
    private String secondaryText;
    private String nextActivity;
    private Intent mIntent;
    LinearLayout rowLayout;

    /**
     * Skips attributes, inflation and the click listener, so clicks do nothing and getIntent
     * returns null.
     */
    public TowingDestinationSuggestionRow(final Context context) {
        super(context);

    }

    public TowingDestinationSuggestionRow(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setAttributes(attrs);
        initializeView();


    }

    public TowingDestinationSuggestionRow(final Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setAttributes(attrs);
        initializeView();


    }
    private void setAttributes(AttributeSet attrs){
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TowingDestinationSuggestionRowView);
        // The row handles its own clicks and forwards each one to navigateToNextActivity.
        setOnClickListener(this);
        if (a != null) {

            primaryText = a.getString(R.styleable.TowingDestinationSuggestionRowView_primaryText);
            secondaryText = a.getString(R.styleable.TowingDestinationSuggestionRowView_secondaryText);
            nextActivity = a.getString(R.styleable.TowingDestinationSuggestionRowView_nextActivity);
            a.recycle();
        }
    }
    private void initializeView () 
    {
        inflate(getContext(), R.layout.towing_destination_suggestion_row, this); 

        primaryTextView = (TextView) findViewById(R.id.view_primaryText);
        secondaryTextView = (TextView) findViewById(R.id.view_secondaryText);
        rowLayout = (LinearLayout) findViewById(R.id.towdestinationsuggestionrow);
        setPrimaryText(primaryTextView, primaryText);
        setSecondaryText(secondaryTextView, secondaryText);
        // Without a nextActivity attribute mIntent stays null, and navigateToNextActivity checks
        // the same field before starting anything.
        if (nextActivity != null) {
            mIntent = new Intent().setClassName(getContext(),nextActivity );
        }

    }




    /**
     * Writes into the TextView passed in, not necessarily this row's own view. It does not update
     * primaryText, so getPrimaryText still returns the XML value.
     */
    public void setPrimaryText (TextView primaryTextView,String text) {

            primaryTextView.setText(text);
    }

    public void setSecondaryText(TextView secondaryTextView,String text) {
            secondaryTextView.setText(text);
    }
    public String getPrimaryText() {


        return primaryText;
    }


    public String getSecondaryText() {
        return secondaryText;
    }

    public String getNextActivity() {

        return nextActivity;
    }

    @Override
    public void onClick(View v) {
        navigateToNextActivity();

    }
    public void navigateToNextActivity(){
        if(nextActivity!=null)
            getContext().startActivity(mIntent);
    }

    public Intent getIntent(){
        return mIntent;
    }

}
