/*
 * RelativeLayout subclass whose three constructors only pass their arguments on to RelativeLayout.
 * It adds no children, attributes or behaviour of its own.
 */
package com.syvadex.arsconsumerui.roadsideassistance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SearchView extends RelativeLayout {

    public SearchView(final Context context) {
        super(context);

    }

    public SearchView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

    }

    public SearchView(final Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    
}
