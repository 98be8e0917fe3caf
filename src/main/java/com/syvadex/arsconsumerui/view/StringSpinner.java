/*
 * A Spinner that shows a list of strings through an ArrayAdapter backed by its own ArrayList,
 * optionally leading with a default item. The default comes from the arsDefaultSpinnerItem XML
 * attribute or from setDefaultItem. Every constructor runs init, which builds the adapter and then
 * calls reset, so right after construction the list holds only the default item or nothing.
 * Callers append rows with addString or addSpinnerData, and reset clears them and puts the default
 * back at position 0.
 */
package com.syvadex.arsconsumerui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.syvadex.arsconsumerui.R;

import java.util.ArrayList;

public class StringSpinner extends Spinner {

    private Context mContext;

    private ArrayList<String> mSpinnerItems;
    private String mDefaultItem;
    private ArrayAdapter<String> mSpinnerAdapter;

    public StringSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public StringSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StringSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The one-argument constructor passes null attrs, so no default is read from XML. The
     * attribute is read before reset so that an XML default shows as the first row at once.
     */
    private void init(Context context, AttributeSet attrs){
        mContext = context;

        if(attrs != null) {
            TypedArray typedAttrArray = mContext.obtainStyledAttributes(attrs, R.styleable.StringSpinner);
            mDefaultItem = typedAttrArray.getString(R.styleable.StringSpinner_arsDefaultSpinnerItem);
            typedAttrArray.recycle();
        }

        mSpinnerItems = new ArrayList<>();

        // The adapter wraps mSpinnerItems directly, so its add and clear calls change that same
        // list. Each row inflates row_string_spinner and puts the text in its text1 view.
        mSpinnerAdapter = new ArrayAdapter<>(mContext, R.layout.row_string_spinner, R.id.text1, mSpinnerItems);
        setAdapter(mSpinnerAdapter);

        reset();
    }

    /**
     * Returns the index of the first equal string, or -1 when it is absent. When a default item is
     * present, the added data starts at index 1.
     */
    public int getPosition(String data){
        return mSpinnerAdapter.getPosition(data);
    }

    /**
     * Null or empty values are ignored and keep the previous default. A new default appears only
     * after the next reset.
     */
    public void setDefaultItem(String defaultItem){
        if(defaultItem != null && !defaultItem.isEmpty()){
            mDefaultItem = defaultItem;
        }
    }

    public String getDefaultItem(){
        return mDefaultItem;
    }

    /**
     * Resets the spinner items and adds a default item when specified.
     */
    public void reset(){
        clearSpinnerItems();

        // An empty or missing default adds no row, so reset leaves zero items.
        if(mDefaultItem != null && !mDefaultItem.isEmpty()){
            addString(mDefaultItem);
        }

        update();
    }

    public void addSpinnerData(ArrayList<String> data){
        if(data != null) {
            mSpinnerAdapter.addAll(data);
        }
    }

    public void clearSpinnerItems(){
        if(mSpinnerAdapter != null){
            mSpinnerAdapter.clear();
        }
    }

    /**
     * ArrayAdapter notifies on add and clear by default, so this call re-notifies the attached
     * spinner.
     */
    public void update(){
        mSpinnerAdapter.notifyDataSetChanged();
    }

    public int getItemCount(){
        return (mSpinnerAdapter != null) ? mSpinnerAdapter.getCount() : 0;
    }

    public void addString(String string){
        mSpinnerAdapter.add(string);
    }

}
