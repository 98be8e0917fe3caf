package com.syvadex.utility.library;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes debug, error, info, verbose, warning and critical information on execution of statements throughout 
 * the code onto Android Logcat.
 */

public class Logging {
	private static String TAG = "Logging";
	
	/**
	 * Defaults to false, so nothing reaches Logcat until setEnableLogging(true) is called.
	 */
	private static boolean enableLogging;
	
	/**
	 * Enable or disable the logging in the application
	 *
     * @param toggle
     *            is a Boolean object
     *
     * Default value is false
     */
	public static void setEnableLogging(Boolean toggle) {
		// A null Boolean is unboxed here and throws NullPointerException.
		enableLogging = toggle;
	}

	/**
	 * Logs the item of information which is sent to this method; messages longer than
	 * 4000 characters are written in several parts
	 * 
	 * @param logLevel
	 *            Level of the log ("d", "e", "i", "v", "w" or "wtf"); cannot be null
	 * @param tag
	 *            Tag for the log object; cannot be null
	 * @param msg
	 *            Message to be logged; nothing is logged if it is null
	 * @param tr
	 *            Throwable to log along with the message; may be null
	 */
	public static void log(String logLevel, String tag,
			String msg, Throwable tr) {
		if (msg == null) {
			return;
		}
		// Written in chunks of at most 4000 characters, each with the same throwable. Example:
		// 9500 characters are logged as 4000, 4000 and 1500.
		if (msg.length() > 4000) {
			logWrite(logLevel, tag, msg.substring(0, 4000), tr);
			log(logLevel, tag, msg.substring(4000), tr);
		} else {
			logWrite(logLevel, tag, msg, tr);
		}
	}

	/**
	 * Writes the items sent to this method to Logcat if logging is enabled
	 *
	 * @param logLevel
     *            Level of the log ("d", "e", "i", "v", "w" or "wtf"); cannot be null
     * @param tag
     *            Tag for the log object; cannot be null
     * @param msg
	 *            Contains the text message which has to be enlisted on the log screen
     * @param tr
	 *            an exception to log; may be null
     */
	
	public static void logWrite(String logLevel, String tag, String msg,
			Throwable tr) {
		// This check runs per chunk. Callers still build the full message even when logging is
		// off.
		if(enableLogging==false){
			return;
		}
		// An unknown level string is dropped silently. A null level throws only when logging is
		// enabled.
		if (logLevel.equalsIgnoreCase("d")) {
			Log.d(tag, msg, tr);
		} else if (logLevel.equalsIgnoreCase("e")) {
			Log.e(tag, msg, tr);
		} else if (logLevel.equalsIgnoreCase("i")) {
			Log.i(tag, msg, tr);
		} else if (logLevel.equalsIgnoreCase("v")) {
			Log.v(tag, msg, tr);
		} else if (logLevel.equalsIgnoreCase("w")) {
			Log.w(tag, msg, tr);
		} else if (logLevel.equalsIgnoreCase("wtf")) {
			Log.wtf(tag, msg, tr);
		}
	}

	/**
	 * Logs the items sent to this method
	 *
     *@param logLevel
	 *            Level of the log ("d", "e", "i", "v", "w" or "wtf"); cannot be null
     * @param tag
	 *            Tag for the log object; cannot be null
     * @param msg
	 *            Contains the text message which has to be enlisted on the log screen
     */
	public static void log(String logLevel, String tag,
			String msg) {
		log(logLevel, tag, msg, null);
	}

    /**
     * Logs the duration of time taken by a request to complete its operation.
     *
     * @param url
     *            webservice url
     *
     * @param duration
     *            duration in milliseconds
    */
	public static void logWebServiceDuration(String url, long duration) {
        Logging.log("i", TAG,
                "----SERVICE DURATION-----" + "(http requestURL: "
                        + url + "). Milliseconds: " + Long.toString(duration));
    }

	 /**
	 * Logs the start or end time for the execution of a request.
     *
     * @param url
	 *            webservice url
     *
     * @param callType
	 *            call type
     *
     * @param time
	 *            time in milliseconds
     */
	public static void logWebServiceTimes(String url, String callType,
			long time) {
		// The pattern uses hh with no AM/PM marker, so 1 am and 1 pm print the same. It uses the
		// device's default locale and time zone.
		Logging.log(
				"i",
				TAG,
						"----SERVICE START/END-----" + "(http requestURL: "
                        + url + ")  " + callType + ": "
								+ getDateFromMilliseconds(time, "dd/MM/yyyy hh:mm:ss.SSS"));
	}

    /**
     * Logs a Web Service request url along with the data it is posting to the server.
     *
     * @param data
     *            request data - cannot be null
     *
     * @param url
     *            webservice url
     *
     * @throws NullPointerException if {@code data} is {@code null}

     */
	public static void logWebServiceRequest(InputStream data, String url) {

        // The size is a character count, not a byte count.
        String rawRequest = getStringFromInputStream(data);
        String size = " (Size " + ((data != null) ? rawRequest.length() : "0") + ") ";
        Logging.log("i", TAG,
                "----REQUEST-----" + "(http requestURL: "
                        + url + ")  " + size + rawRequest);
    }

    /**
     * Logs a Web Service request carrying large binary data (images, documents) by writing only its
     * size and the given prefix and suffix instead of the whole request data.
     *
     * @param data - request data - cannot be null
     * @param url - webservice url
     * @param prefix - prefix
     * @param suffix - suffix
     * @throws NullPointerException if {@code data} is {@code null}
     *
     */
    public static void logWebServiceRequest_Truncated(InputStream data, String url, String prefix, String suffix) {
        // The whole body is still read just to measure it. Only the logged text is shortened.
        String rawRequest = getStringFromInputStream(data);
        String size = " (Size " + ((data != null) ? rawRequest.length() : "0") + ") ";

        String imageStr = prefix + suffix + " (Image/Document upload request data)";
        Logging.log("i", TAG,
                "----REQUEST-----" + "(http requestURL: "
                        + url + ") " + size + imageStr);
    }

    /**
     * Logs the HTTP response details received from the server.
     *
     * @param data
     *            response data - cannot be null
     * @param resMessage
	 *            response message
     *@param responseCode
     *            response code
     *
     * @return response data received from web service
     *
     * @throws NullPointerException if {@code data} is {@code null}
     *
     */

    public static String logWebServiceResponse(InputStream data, String resMessage, int responseCode) {

        String rawResponse = getStringFromInputStream(data);
        Logging.log("i", TAG,
                "----RESPONSE-----" + "(http response code: "
                        + Integer.toString(responseCode) + " - " + resMessage + " )  "
                        + rawResponse);
        // The body is read and returned whether or not logging is enabled.
        return rawResponse.trim();
    }

    /**
     * Logs the HTTP response details given as a string, typically an already shortened response.
     *
     * @param data - response data - cannot be null
     * @param msg - message
     * @param code - response code
     * @return the trimmed response data
     * @throws NullPointerException - if {@code data} is {@code null}
     */

    public static String logWebServiceResponse_Truncated(String msg, int code, String data){
        Logging.log("i", TAG, "----RESPONSE-----" + "(http response code: "
                + Integer.toString(code) + " - " + msg + " )  " + data);
        return data.trim();
    }
	
	public static InputStream getInputStreamFromString(String parseStr) {
		// Encodes with the platform default charset, the same one getStringFromInputStream uses to
		// decode.
		InputStream is = new ByteArrayInputStream(parseStr.getBytes());
		return is;
	}

	public static String getStringFromInputStream(InputStream requestData) {
		// The content is read as characters, so line terminators are kept as they are.
		InputStreamReader isr = new InputStreamReader(requestData);
		StringBuilder sb = new StringBuilder();
		BufferedReader br = new BufferedReader(isr);
		char[] buffer = new char[4096];
		// Any exception, including a stream that cannot be reset, is swallowed. The text read so
		// far is returned, and the stream may be left consumed.
		try {
			int count = br.read(buffer);

			while (count != -1) {
				sb.append(buffer, 0, count);
				count = br.read(buffer);
			}
	
			// rewind so the stream can be read again by the caller
			requestData.reset();
		} catch (Exception e) {
		}
		return sb.toString();
	}

	
	/**
	 * @param milliSeconds
	 *            - Input time in milli seconds
	 * @param dateFormat
	 *            - Output format, e.g. 'dd/MM/yyyy hh:mm:ss.SSS'
	 * @return String representing the date and time in the given format
	 */
	private static String getDateFromMilliseconds(long milliSeconds,
			String dateFormat) {

		// Create a DateFormatter object for displaying date in specified format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

}
