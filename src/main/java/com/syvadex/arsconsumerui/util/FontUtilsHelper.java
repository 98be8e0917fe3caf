/*
 * Loads fonts from the assets path fonts/<name>.ttf and caches each Typeface by name in a static
 * map, so later requests reuse it. setCustomFont applies the result to a TextView and leaves it
 * unchanged when the name is null or loading fails.
 */
package com.syvadex.arsconsumerui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontUtilsHelper {
    private static Map<String, Typeface> mTypefaceMap = new HashMap<String, Typeface>();

    public static void setCustomFont(TextView textView, String fontName, Context context) {
        if (fontName == null) {
            return;
        }

        final Typeface typeface = getFonts(context, fontName);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    public static Typeface getFonts(final Context context, final String name) {
        Typeface tf = mTypefaceMap.get(name);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
                mTypefaceMap.put(name, tf);
            } catch (Exception e) {
                return null;
            }
        }

        return tf;
    }
}
