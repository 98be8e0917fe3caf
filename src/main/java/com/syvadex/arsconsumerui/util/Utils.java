/*
 * Stateless static helpers that capitalise words, turn 24-hour time text into 12-hour text, read
 * today's weekday number and pick a default hours string for a weekday from resources.
 */
package com.syvadex.arsconsumerui.util;

import android.content.Context;

import com.syvadex.arsconsumerui.R;
import com.syvadex.utility.library.DateTime;

import java.util.Calendar;
import java.util.Locale;

/**
 * Text helpers of the dealer (provider) views.
 */
public class Utils {

    /**
     * Upper-cases the first letter of each space-separated word and lower-cases the rest, so
     * "123 MAIN ST" reads "123 Main St". Null stays null.
     */
    public static String capFirstLetterOfWords(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        // The limit -1 keeps trailing empty pieces, so repeated and trailing spaces survive: "a  b
        // " splits to "a", "", "b", "" and gives "A  B ".
        for (String word : text.split(" ", -1)) {
            if (result.length() > 0 || text.startsWith(" ")) {
                result.append(' ');
            }
            if (!word.isEmpty()) {
                // Locale.US keeps the case mapping the same whatever the device locale. A Turkish
                // locale, for example, would capitalise "i" to a dotted İ.
                result.append(word.substring(0, 1).toUpperCase(Locale.US)).append(word.substring(1).toLowerCase(Locale.US));
            }
        }
        return result.toString();
    }

    /**
     * "17:30" → "05:30 PM". Gives "" for a time that can't be read, including null and "".
     */
    public static String convert24HourTo12Hour(String time) {
        try {
            return DateTime.reformatDateString(time, "HH:mm", "hh:mm a", Locale.US);
        } catch (Exception e) {
            return "";
        }
    }

    /** Today, as Calendar.DAY_OF_WEEK (Calendar.SUNDAY = 1 ... Calendar.SATURDAY = 7). */
    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /** The hours shown for a dealer that gave none, for a Calendar.DAY_OF_WEEK. */
    public static CharSequence getDefaultOpenCloseHourForDealer(Context context, int dayOfWeek) {
        // Subtracting 1 maps SUNDAY (1) to index 0 and SATURDAY (7) to 6, so the array must hold
        // seven entries, Sunday first. A day outside that range throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.dealer_default_hours)[dayOfWeek - 1];
    }
}
