/*
 * Converts, shifts, compares and formats date strings with SimpleDateFormat patterns, most of them
 * listed as the constants below, and picks a greeting from a clock time. Each public method first
 * validates its string arguments through checkStringArgument and checks its locale. It then parses
 * with a fresh SimpleDateFormat, works on Date or Calendar values and formats back. Parse failures
 * are rethrown unchanged through sneakyThrow, except in getTimeOfDay, which logs them and returns
 * null.
 */
package com.syvadex.utility.library;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTime {
	public static final String TAG = "DateTime";
	public static final String dateFormat_shortFullDate = "MM/dd/yy";
	public static final String dateFormat_shortFourDigitYearFullDate = "MM/dd/yyyy";
	public static final String dateFormat_shortDateMonthDay = "MM/dd";
	/**
	 * hh is the 1-12 hour field, unlike HH in the 24-hour patterns below.
	 */
	public static final String dateFormat_shortMonthShortMonthDayYearTime12 = "MM/dd/yyyy hh:mm:ss";
	public static final String dateFormat_longMonthFullDate = "MMMM dd, yyyy";
	public static final String dateFormat_longMonthShortDayFullDate = "MMMM d, yyyy";
	public static final String dateFormat_longDayNameLongMonthFullDate = "EEEE, MMMM dd, yyyy";
	public static final String dateFormat_yearMonthDate = "yyyy-MM-dd";
	public static final String dateFormat_longDayName = "EEEE";
	public static final String dateFormat_hourMinuteSecond = "HH:mm:ss";
	public static final String dateFormat_yearMonthDate_hourMinuteSecond = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Z parses and prints a numeric zone offset such as +0000.
	 */
	public static final String dateFormat_yearMonthDate_T_hourMinuteSecondMilli = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
	public static final String dateFormat_yearMonthDate_T_hourMinuteSecond = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String dateFormat_longMonthShortDayFullDateTime12 = "MMMM d, yyyy hh:mm a";
	public static final String dateFormat_longMonthShortDayFullDateTime24 = "MMMM d, yyyy HH:mm";
	
	
	/**
	 * Parses startDate with dateFormat and adds numberOfDays through Calendar.add, which carries
	 * into months and years, then formats the result in the same pattern; adding 3 to the 30th of
	 * a 31-day month gives the 2nd of the next month, and a negative count moves backwards.
	 */
	public static String addDaysToDate(String startDate, String dateFormat, int numberOfDays, Locale locale){
	    String endDate = null;
	    
	    //Check arguments
	    checkStringArgument(startDate, "Date cannot be null or empty");
	    checkStringArgument(dateFormat, "Date Format cannot be null or empty");
	    if(locale == null){
	        throw new IllegalArgumentException("Locale cannot be null");
	    }
	    //parse the string to a date to do the calculations 
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, locale);   	
        // Calendar.getInstance uses the default time zone, the same one the formatters use, so the
        // day arithmetic and the formatting agree.
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(simpleDateFormat.parse(startDate));
        } catch (ParseException e) {
            // A ParseException escapes as is, undeclared, so unparsable input never produces a
            // null result.
            throw sneakyThrow(e);
        }

        // add the given number of days to calendar object
        cal.add(Calendar.DATE, numberOfDays);
        SimpleDateFormat endDateFormat = new SimpleDateFormat(dateFormat, locale);

        // format the resulting date
        endDate = endDateFormat.format(cal.getTime());
	    
	    return endDate;
	}

	/**
	 * Returns whole days from startDate to endDate as elapsed milliseconds divided by 86,400,000,
	 * truncated toward zero: 36 or 47 hours apart gives 1, and an endDate before startDate gives a
	 * negative count.
	 */
	public static int getNumberOfDaysBetweenDates(String startDate, String endDate, String dateFormat, Locale locale){
        float numberOfDays = 0;
        Date start = null;
        Date end = null;
        
      //Check arguments
        checkStringArgument(startDate, "Start date cannot be null or empty");
        checkStringArgument(endDate, "End date cannot be null or empty");
        checkStringArgument(dateFormat, "Date Format cannot be null or empty");
        if(locale == null){
            throw new IllegalArgumentException("Locale cannot be null");
        }
        
        //Parse the strings into dates to do the calculations
        SimpleDateFormat simpleStartDateFormat = new SimpleDateFormat(dateFormat, locale);
        SimpleDateFormat simpleEndDateFormat = new SimpleDateFormat(dateFormat, locale);
        try {
            start = simpleStartDateFormat.parse(startDate);
            end = simpleEndDateFormat.parse(endDate);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        } 

        //Do calculation
        long dateDiff = end.getTime() - start.getTime();
        // The long division truncates before the float cast, so the float step keeps no fraction;
        // across a daylight-saving change a calendar day can be 23 hours, which counts as 0.
        numberOfDays = (float) ((dateDiff / (1000 * 60 * 60 * 24)));
        
        //return the number of days
        return (int) numberOfDays;
    }
	
	/**
	 * Parses both strings with one format and returns Date.compareTo: negative when the first is
	 * earlier, 0 when equal to the millisecond, positive when later.
	 */
	public static int compareDates(String date1String, String date2String, String dateFormat, Locale locale){
	    Date date1 = null;
	    Date date2 = null;
	    
	    //Check arguments
	    checkStringArgument(date1String, "First date cannot be null or empty");
	    checkStringArgument(date2String, "Second date cannot be null or empty");
	    checkStringArgument(dateFormat, "Date Format cannot be null or empty");
	    if(locale == null){
	        throw new IllegalArgumentException("Locale cannot be null");
	    }	   
	    
	    //Configure the date formatter
        DateFormat f = new SimpleDateFormat(dateFormat, locale);  
        try {
            date1 = f.parse(date1String);
            date2 = f.parse(date2String); 
        } catch (ParseException e) {
            throw sneakyThrow(e);
        } 

	    //Compare the dates
	    return date1.compareTo(date2);
	}

	/**
	 * Formats the current moment in the device's default time zone.
	 */
	public static String getCurrentDateString(String dateFormat, Locale locale){
	    String currentDateString = null;
	    
	    //Check arguments
	    checkStringArgument(dateFormat, "Date Format cannot be null or empty");
	    if(locale == null){
	        throw new IllegalArgumentException("Locale cannot be null");
	    }
	    
	    //Configure date formatter and get current date
	    SimpleDateFormat simpleFormat = new SimpleDateFormat(dateFormat, locale);
        Date currentDate = new Date();
        
        //Get date string
        currentDateString = simpleFormat.format(currentDate);
	    
	    return currentDateString;
	}

    public static String getCurrentDateString(String dateFormat, Locale locale, String timezone){
        String currentDateString = null;
        
        //Check arguments
        checkStringArgument(dateFormat, "Date Format cannot be null or empty");
        if(locale == null){
            throw new IllegalArgumentException("Locale cannot be null");
        }
        checkStringArgument(timezone, "Timezone cannot be null or empty");
        
        //Configure date formatter and get current date
        SimpleDateFormat simpleFormat = new SimpleDateFormat(dateFormat, locale);
        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a misspelled
        // timezone formats in GMT instead of failing.
        simpleFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        Date currentDate = new Date();
        
        //Get date string
        currentDateString = simpleFormat.format(currentDate);
        
        return currentDateString;
    }
    
    public static long getCurrentDateMillis(){
    	long result = 0;
    	// getOffset(0) is the default zone's offset from UTC at the epoch instant, not at the
    	// current time; six hours are added to it and the sum is subtracted from the current time,
    	// e.g. a zone at +2 hours subtracts 8 hours (28,800,000 ms) and one at -5 hours subtracts
    	// 1 hour.
    	long offsetFromUtc = TimeZone.getDefault().getOffset(0) + (6*60*60*1000);
    	result = System.currentTimeMillis() - offsetFromUtc;
    	return result;
    }
	
    /**
     * Parses dateString in currentFormat and formats the same instant in toFormat, both with the
     * given locale and the default time zone; fields missing from currentFormat default to the
     * epoch, such as year 1970 for a MM/dd source.
     */
    public static String reformatDateString(String dateString, String currentFormat, String toFormat, Locale locale){
        String result = null;
        Date dateObj = null;
        
        //Check arguments
        checkStringArgument(dateString, "Date cannot be null or empty");
        checkStringArgument(currentFormat, "Current date format cannot be null or empty");
        checkStringArgument(toFormat, "To date format cannot be null or empty");
        if(locale == null){
            throw new IllegalArgumentException("Locale cannot be null");
        }
        
        //Parse from format to date
        SimpleDateFormat current = new SimpleDateFormat(currentFormat, locale);
        try {
            dateObj = current.parse(dateString);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
        
        //Parse from date to format
        SimpleDateFormat to = new SimpleDateFormat(toFormat, locale);
        result = to.format(dateObj);
        
        return result;
    }
    
    public static Calendar getCalendarFromDateString(String dateString, String dateStringFormat){
        Calendar calender = null;
        Date date = null;
        
        //Check arguments
        checkStringArgument(dateString, "getCalendarFromDateString - Date cannot be null or empty");
        checkStringArgument(dateStringFormat, "getCalendarFromDateString - Date format cannot be null or empty");
        // This formatter uses the default locale, unlike the other methods here, so month or day
        // names in dateString must be in that locale; the returned Calendar is in the default time
        // zone.
        SimpleDateFormat f = new SimpleDateFormat(dateStringFormat);
        try {
            date = f.parse(dateString);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
        calender = Calendar.getInstance();
        calender.setTime(date);
        return calender;
    }
    
    public static String addWeeksToDate(int weeks, String startDate, String dateFormat, Locale locale){
        //Check arguments
        checkStringArgument(startDate, "addWeeksToDate - Start date cannot be null or empty");
        checkStringArgument(dateFormat, "addWeeksToDate - Date format cannot be null or empty");
        if(locale == null){
            throw new IllegalArgumentException("addWeeksToDate - Locale cannot be null");
        }
        
        // Checks its own arguments with its own messages, then delegates with weeks * 7 days.
        return addDaysToDate(startDate, dateFormat, weeks * 7, locale);
    }
    
    private static void checkStringArgument(String argument, String errorMessage){
        // TextUtils.isEmpty treats null and an empty string alike, so both raise
        // IllegalArgumentException with errorMessage.
        if(TextUtils.isEmpty(argument)){
            throw new IllegalArgumentException(errorMessage);
        }
    }

	/**
	 * Returns a greeting for an HH:mm:ss time string, or null when a time cannot be parsed. Each
	 * bound is parsed onto the epoch day. The morning end, the afternoon end and the given time
	 * are then moved one day later, so the given time always falls after both start bounds and
	 * only the end bounds decide.
	 */
	public static String getTimeOfDay(String timeStamp){
    	String greetingMessage = null;

	/** Starting Time */
	    Date startingTime = null;
	    Calendar startTimeCalendar = null;
		    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat_hourMinuteSecond);
			try {
				startingTime = sdf.parse("00:00:00");
				startTimeCalendar = Calendar.getInstance();
				startTimeCalendar.setTime(startingTime);
			} catch (ParseException e) {
				Logging.log("e", TAG, e.getMessage());
				return null;
			}

	/** Morning Ending Time */
	    
	    Date morningEndingTime = null;
	    Calendar morningendTimeCalendar =null;
		    SimpleDateFormat sdf1 = new SimpleDateFormat(dateFormat_hourMinuteSecond);
			try {
				morningEndingTime = sdf1.parse("11:59:59");
				morningendTimeCalendar = Calendar.getInstance();
				morningendTimeCalendar.setTime(morningEndingTime);
				morningendTimeCalendar.add(Calendar.DATE, 1);
			} catch (ParseException e) {
				Logging.log("e", TAG, e.getMessage());
				return null;
			}

	/** Afternoon Starting Time */
		    Date noonStartTime = null;
		    Calendar noonStartTimeCalendar =null;
			    SimpleDateFormat sdf2 = new SimpleDateFormat(dateFormat_hourMinuteSecond);
				try {
					noonStartTime = sdf2.parse("12:00:00");
					noonStartTimeCalendar = Calendar.getInstance();
					noonStartTimeCalendar.setTime(noonStartTime);
				} catch (ParseException e1) {
					Logging.log("e", TAG, e1.getMessage());
					return null;
				}

	/** Afternoon Ending Time */
		    Date noonEndingTime = null;
		    Calendar noonEndTimeCalendar =null;
			    SimpleDateFormat sdf3 = new SimpleDateFormat(dateFormat_hourMinuteSecond);
				try {
					noonEndingTime = sdf3.parse("17:59:59");
					noonEndTimeCalendar = Calendar.getInstance();
					noonEndTimeCalendar.setTime(noonEndingTime);
					noonEndTimeCalendar.add(Calendar.DATE, 1);
				} catch (ParseException e1) {
					Logging.log("e", TAG, e1.getMessage());
					return null;
				}
		    
	/** Current Time */
		    Date currentTimeDate = null;
		    Calendar currentTimeDateCalendar = null;
		    SimpleDateFormat sdf4 = new SimpleDateFormat(dateFormat_hourMinuteSecond);
			try {
				// A wrong format or missing field in timeStamp ends here with a logged error and
				// null.
				currentTimeDate = sdf4.parse(timeStamp);
				currentTimeDateCalendar = Calendar.getInstance();
				currentTimeDateCalendar.setTime(currentTimeDate);
				currentTimeDateCalendar.add(Calendar.DATE, 1);
			} catch (ParseException e) {
				Logging.log("e", TAG, e.getMessage());
				return null;
			}
    	
			Date current = currentTimeDateCalendar.getTime();
			
			// Example: 09:30:00 lands on the next day before the 11:59:59 bound, giving Good
			// Morning; 11:59:59 itself fails the strict before test and falls to the afternoon
			// check, and 18:00:00 passes neither end bound, giving Good Evening.
			if(current.after(startTimeCalendar.getTime()) && current.before(morningendTimeCalendar.getTime())){
				greetingMessage = "Good Morning,";
			}else if(current.after(noonStartTimeCalendar.getTime()) && current.before(noonEndTimeCalendar.getTime())){
				greetingMessage = "Good Afternoon,";
			} else {
				greetingMessage = "Good Evening,";
			}

    	return greetingMessage;
    	
    }

	/**
	 * Rethrows the given exception, checked or not, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
