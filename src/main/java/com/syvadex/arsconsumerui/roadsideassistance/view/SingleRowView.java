/*
 * Row that inflates row_view_layout and fills it from the arsConsumerLabelText and
 * arsConsumerValueText XML attributes. Only the attribute constructors reach setAttributes. That
 * method reads both strings and then calls initializeView, so reading before inflating is fixed
 * inside that one method.
 */
package com.syvadex.arsconsumerui.roadsideassistance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvadex.arsconsumerui.R;

/***
 * This class uses two textviews to display label and value in two columns.
 */
public class SingleRowView extends LinearLayout{
    TextView labelView;
    TextView valueView;
    String labelText;
    String valueText;
    /**
     * This constructor inflates nothing, so labelView and valueView stay null and setLabel and
     * setValue then do nothing.
     */
    public SingleRowView(Context context) {
        super(context);
    }

    public SingleRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(context, attrs);
    }

    public SingleRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttributes(context, attrs);
    }

    private void setAttributes(Context context,AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SingleRowView);
        if (a != null) {
            labelText = a.getString(R.styleable.SingleRowView_arsConsumerLabelText);
            valueText = a.getString(R.styleable.SingleRowView_arsConsumerValueText);

            a.recycle();
        }
        initializeView();
    }

    private void initializeView(){
        inflate(getContext(), R.layout.row_view_layout, this);
        labelView = (TextView) findViewById(R.id.labelTV);
        valueView = (TextView)findViewById(R.id.valueTV);
        setLabel(labelText);
        setValue(valueText);
    }

    /**
     * A null label is ignored and the previous text stays. The same happens for any call made
     * before inflation.
     */
    public void setLabel(String label){
        if(label != null && labelView != null){
            labelView.setText(label);
        }
    }

    public void setValue(String value){
        if(value != null && valueView != null){
            valueView.setText(value);
        }
    }
}
