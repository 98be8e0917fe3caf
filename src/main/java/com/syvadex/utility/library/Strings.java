package com.syvadex.utility.library;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.SuperscriptSpan;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Performs general string manipulation - like formatting a telephone number, validating against patterns etc.
 */
public class Strings {
	/**
	 * These patterns have no closing $. isValidPattern uses matches(), which needs the whole
	 * string to match anyway. The * also lets an empty string match.
	 */
	public static final String PATTERN_ALPHA = "^[a-zA-Z]*";
	public static final String PATTERN_ALPHA_SPACE = "^[a-zA-Z ]*";
	public static final String PATTERN_NUM = "^[0-9]*";
	public static final String PATTERN_ALPHA_NUM_SPECIAL_CHARS = "^[a-zA-Z0-9 .#'-]*";
    public static final String PATTERN_ALPHA_NUM_SPACE_PEROID = "^[a-zA-Z0-9 .]*";

    //Regex expression for Zip .Format ##### or #####-####
    public static final String PATTERN_REGEX_ZIP = "^\\d{5}(-\\d{4})?$";
	/**
	 * Password Contains atleast one digit and one lowercase letter and must not contain
	 * characters like < > \\s
	 */
	public static final String passwordMustContain = "^.*(?=.*\\d)(?=.*[a-z]).*$";
	public static final String passwordMustNotContain = "^[^<>\\s]*$";

	/**
	 * Validating username
	 */
	private static final String USERNAME_PATTERN = "^[A-Za-z0-9\\.@_]*$";

	private static final String ADDRESS_PATTERN = "^[\\nA-Za-z0-9\\w][^<>?'/%\\^\"]*$";
	private static final String PHONE_PATTERN = "^(1\\-)?[0-9]{3}\\-?[0-9]{3}\\-?[0-9]{4}$";
	private static final String US_PHONE_PATTERN = "^([0-9]( |-)?)?(\\(?[0-9]{3}\\)?|[0-9]{3})( |-)?([0-9]{3}( |-)?[0-9]{4}|[a-zA-Z0-9]{7})$";
	
	//Validating alphanumeric
    public static final String ALPHA_NUMERIC = "^[a-zA-Z0-9]*$";

	public static final String DOUBLEVALUE = "0.0";
	public static final String SETCOURNCYFORMATE = "0.00";
	public static String messageRegExpression = "^[\\n\\.\\?a-zA-Z0-9 @,_-]*$";

	public static final String PATTERN_ALLSTATE_VALID_EMAIL = "[a-zA-Z0-9\\+\\."
			+ "\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64})+";

	/**
	 * Validates String value against the regEx pattern
	 * 
	 * @return boolean - returns true if the value is the string matches pattern
	 */
	public static boolean isValidPattern(String value, String regEx) {
		if (value == null) {
			throw new IllegalArgumentException(
					"String to be tested cannot be null");
		}
		if (TextUtils.isEmpty(regEx)) {
			throw new IllegalArgumentException(
					"Pattern to be matched cannot be null or empty");
		}
		// The pattern is compiled on every call.
		Pattern regExp = Pattern.compile(regEx);
		Matcher matcher = regExp.matcher(value);
		return matcher.matches();
	}

	/**
	 * Formats a 10 digit telephone number into 3-3-4 format, or an 11 digit number starting with 1
	 * into 1-3-3-4 format, with hypen separator
	 * 
	 * @return formatted telephone number or the number unchanged otherwise
	 */
	public static String formatTelephoneNumber(String number) {

		// validating input parameter null
		if (number == null) {
			throw new IllegalArgumentException(
					"Number to be formatted cannot be null");
		}

		// The number is reformatted only if the locale's parser consumes all of it. Besides plain
		// digits, that can include signs, decimal points or grouping separators the locale
		// accepts.
		NumberFormat formatter = NumberFormat.getInstance();
		ParsePosition pp = new ParsePosition(0);
		formatter.parse(number, pp);
		if (number.length() == pp.getIndex()) {
			if (number.length() == 10) {
				return number.substring(0, 3) + "-"+ number.substring(3, 6) + "-"+ number.substring(6, 10);
			} else if (number.length() == 11 && number.substring(0, 1).equalsIgnoreCase("1")) {
				return number.substring(0, 1) + "-" + number.substring(1, 4) + "-" + number.substring(4, 7)+ "-" + number.substring(7, 11);
			}
			return number;
		}

		return number;
	}

	/**
	 * @return String of text cut to maxLenth characters followed by three dots "..." if longer than maxLenth
	 */
	public static String addEllipsis(String text, int maxLenth) {
		if (text == null) {
			throw new IllegalArgumentException("String cannot be null");
		}

		// A negative maxLenth makes substring throw. The result is maxLenth + 3 characters long.
		if (text != null && text.length() > maxLenth) {
			return text.substring(0, maxLenth) + "...";
		}
	
		return text;
	}

	/**
	 * @return Sets 0.0 to 0.00. It does not change any other value
	 */
	public static String setZeroCurrency(String currency) {

		if (currency == null) {
			return currency;
		}

		// Only the exact string "0.0" changes. "0" and "0.00" are returned unchanged.
		if (currency.equals(DOUBLEVALUE)) {
			return SETCOURNCYFORMATE;
		} else {
			return currency;
		}
	}

	/**
	 * Tests for string "null" or Null string or string that is empty or string
	 * of whitespace characters
	 * 
	 * @return TRUE if the passed string is null or "null" or trim string with
	 *         length zero.
	 */
	public static Boolean isNullorNullStringorEmpty(String inStr) {
		if (inStr == null) {
			return true;
		}
		if (inStr.trim().length() == 0) {
			return true;
		}
		// Matches "null" in any case, but not with surrounding spaces, since this check does not
		// trim.
		if (inStr.equalsIgnoreCase("null")){
			return true;
		}
		
		return false;
		
	}
	/**
	 * Parses a Boolean value from a string.
	 * 
	 * @param value
	 *            String that represents a Boolean value
	 * @return True, if value == "true" or "1" (ignoring case)
	 */
	public static boolean toBoolean(String value) {
		return value != null && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("1"));
	}

	/**
	 * Makes sure that null strings are replaced with an "empty string".
	 *
	 * @return the string itself, or an empty string if it is null or empty.
	 */
	public static String getEmptyStringIfNull(String _s) {

        // Only null or empty input is replaced, and both come back as "".
        if (!TextUtils.isEmpty(_s)) {
            return _s;
        }

		return "";
	}

    /**
     * Replaces each occurrence of the tag in the text with the replacement string and formats the
     * replacements found after the first character as superscript.
     */
    public static Spannable setMark(String tag, String replacement, String originalString) {

        if(TextUtils.isEmpty(tag)){
            throw new IllegalArgumentException("Tag cannot be null or empty");
        }

        if(replacement == null){
            throw new IllegalArgumentException("Replacement string cannot be null");
        }

        if(originalString == null){
            throw new IllegalArgumentException("Text string cannot be null");
        }

        Spannable mySpannableString;
        final int maxAllowedMarkSize = originalString.length();
        int a[] = new int[maxAllowedMarkSize];
        int startIndex = 0;
        int arrayIndex = 0;
        int locationOfNumber;
        int skipped = originalString.startsWith(tag) ? 1 : 0;

        // The search starts at startIndex + 1, so an occurrence at index 0 is never recorded. The
        // array has room for one entry per character of the text.
        while ((locationOfNumber = originalString.indexOf(tag, startIndex + 1)) != -1) {
            startIndex = locationOfNumber;
            a[arrayIndex] = startIndex;
            arrayIndex++;
        }

        originalString = originalString.replace(tag, replacement);
        mySpannableString = new SpannableStringBuilder(originalString);

        if (arrayIndex > 0) {
            for (int indx = 0; indx < arrayIndex; indx++) {
                // shift each position by the length change of the replacements before it
                int start = a[indx] - (tag.length() - replacement.length()) * (indx + skipped);
                mySpannableString.setSpan(new SuperscriptSpan(), start, start + replacement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return mySpannableString;
    }
}
