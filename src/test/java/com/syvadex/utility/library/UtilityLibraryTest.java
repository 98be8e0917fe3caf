/*
 * Checks the utility library's static helpers under Robolectric. These cover date arithmetic,
 * comparison, reformatting and the time-of-day greeting, plus phone, pattern and text helpers. The
 * rest are a fuzzy match score, SHA-256 and seeded AES, DeepCopy, bitmap rotation and size-bounded
 * compression, chunked logging, and the dial, SMS and browser intents. Each test stands alone; the
 * one that turns logging on turns it off in a finally block, because the flag is static.
 */
package com.syvadex.utility.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilityLibraryTest {

    @Test
    public void datesAddCountCompareReformatAndGreet() {
        String f = DateTime.dateFormat_shortFourDigitYearFullDate;
        // Two days past February 28 reaches March 1 only because the 29th exists in that year.
        assertEquals("03/01/2024", DateTime.addDaysToDate("02/28/2024", f, 2, Locale.US));   // leap year
        assertEquals("01/15/2025", DateTime.addWeeksToDate(2, "01/01/2025", f, Locale.US));
        // The range spans a whole leap year, so it counts 366 days rather than 365.
        assertEquals(366, DateTime.getNumberOfDaysBetweenDates("01/01/2024", "01/01/2025", f, Locale.US));
        // A negative result means the first date is earlier, even across a year boundary.
        assertTrue(DateTime.compareDates("12/31/2024", "01/01/2025", f, Locale.US) < 0);
        // Parses with the year-month-day pattern and re-renders it with the long day and month
        // names.
        assertEquals("Wednesday, January 15, 2025",
                DateTime.reformatDateString("2025-01-15", DateTime.dateFormat_yearMonthDate, DateTime.dateFormat_longDayNameLongMonthFullDate, Locale.US));
        // The three sample times fall in the morning, afternoon and evening; each greeting ends
        // with a comma.
        assertEquals("Good Morning,", DateTime.getTimeOfDay("08:30:00"));
        assertEquals("Good Afternoon,", DateTime.getTimeOfDay("13:00:00"));
        assertEquals("Good Evening,", DateTime.getTimeOfDay("19:45:00"));
        // An empty date string is expected to throw IllegalArgumentException rather than return a
        // value.
        assertThrows(IllegalArgumentException.class, () -> DateTime.addDaysToDate("", f, 1, Locale.US));
    }

    @Test
    public void stringsValidateAndFormat() {
        // Ten digits are grouped 3-3-4; eleven digits get the leading digit as its own group; any
        // other input, like the seven characters on the third line, comes back unchanged.
        assertEquals("312-555-0142", Strings.formatTelephoneNumber("3125550142"));
        assertEquals("1-312-555-0142", Strings.formatTelephoneNumber("13125550142"));
        assertEquals("312-555", Strings.formatTelephoneNumber("312-555"));
        // The ZIP pattern accepts five digits plus a four-digit suffix and rejects four digits.
        assertTrue(Strings.isValidPattern("60062-1234", Strings.PATTERN_REGEX_ZIP));
        assertFalse(Strings.isValidPattern("6006", Strings.PATTERN_REGEX_ZIP));
        // Keeps the first 8 characters, "Roadside", and appends three dots.
        assertEquals("Roadside...", Strings.addEllipsis("Roadside assistance", 8));
        assertEquals("0.00", Strings.setZeroCurrency("0.0"));
        // The literal string "NULL" counts as null or empty.
        assertTrue(Strings.isNullorNullStringorEmpty("NULL"));
        assertTrue(Strings.toBoolean("1"));
        assertEquals("", Strings.getEmptyStringIfNull(null));
    }

    @Test
    public void scoreRanksCloserMatchesHigher() {
        // A match at the start of the text scores higher than one inside it, and both score above
        // zero.
        double start = StringScore.score("Tow Service", "tow");
        double inside = StringScore.score("Flat tire, no tow", "tow");
        assertTrue(start > inside && inside > 0);
        // No match scores exactly 0, and an identical string scores exactly 1.
        assertEquals(0.0, StringScore.score("Lockout", "fuel"), 0.0);
        assertEquals(1.0, StringScore.score("Fuel", "Fuel"), 0.0);
    }

    @Test
    public void cryptoHashesButTheSeededAesNeedsTheRetiredCryptoProvider() {
        // The expected value is the standard SHA-256 test digest of "abc", in lowercase hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Crypto.sha256("abc"));
        // The seeded AES call asks for a security provider this runtime lacks, so it throws
        // NoSuchProviderException.
        assertThrows(NoSuchProviderException.class, () -> Crypto.aes128EncryptData("seed", "text"));
    }

    @Test
    public void deepCopyGivesAnEqualIndependentObject() {
        ArrayList<List<String>> orig = new ArrayList<>();
        orig.add(new ArrayList<>(List.of("tow", "fuel")));
        // copy returns Object, so the cast is unchecked.
        @SuppressWarnings("unchecked") ArrayList<List<String>> copy = (ArrayList<List<String>>) DeepCopy.copy(orig);
        assertEquals(orig, copy);
        // The inner list is a new instance, so the copy is deep, not just a new outer list.
        assertNotSame(orig.get(0), copy.get(0));
        // An object the test marks as not serializable yields null rather than an exception.
        assertNull(DeepCopy.copy(new Object()));              // not serializable
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesRotateByExifOrientationAndCompressToTheSize() {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Orientation 6 is a 90-degree turn, so the 400x300 bitmap comes back 300 wide.
        assertEquals(300, ImageUtils.rotateImage(photo, 6).getWidth());
        // Orientation 1 is the upright case, and the method is expected to throw on it.
        assertThrows(IllegalArgumentException.class, () -> ImageUtils.rotateImage(photo, 1));

        Bitmap noisy = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        // Seed 1 makes the noise the same on every run; random pixels keep the PNG large and hard
        // to shrink.
        java.util.Random r = new java.util.Random(1);
        for (int x = 0; x < 800; x++) for (int y = 0; y < 600; y++) noisy.setPixel(x, y, Color.rgb(r.nextInt(256), r.nextInt(256), r.nextInt(256)));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        noisy.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] small = ImageUtils.compressToSizeInKb(png.toByteArray(), 200);
        // The limit is 200 KB, or 204800 bytes, and the result must not be empty.
        assertTrue(small.length > 0 && small.length <= 200 * 1024);
        // A 1 KB target cannot be met, and the method still returns output, larger than the
        // target.
        assertTrue(ImageUtils.compressToSizeInKb(png.toByteArray(), 1).length > 1024);   // too big even at quality 10
    }

    @Test
    public void loggingIsSilentUntilEnabledThenSplitsLongMessages() {
        // Logging is off by default, so nothing reaches the log for this tag.
        Logging.log("d", "LoggingTest", "hidden");
        assertTrue(ShadowLog.getLogsForTag("LoggingTest").isEmpty());
        Logging.setEnableLogging(true);
        try {
            // 9500 characters come out as three entries: two of 4000 and one of 1500.
            Logging.log("d", "LoggingTest", "x".repeat(9500));
        } finally {
            Logging.setEnableLogging(false);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LoggingTest");
        assertEquals(3, logs.size());
        assertEquals(1500, logs.get(2).msg.length());
        // The "d" level maps to Log.DEBUG.
        assertEquals(Log.DEBUG, logs.get(0).type);
    }

    @Test
    public void deviceOpensTheDialerAndTheBrowser_noBrowserShowsAnAlert() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Device.dialNumber("8005550100", activity);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the number in a tel: URI.
        assertEquals(Uri.parse("tel:8005550100"), dial.getData());
        Device.sendSMS("8005550100", "On my way", activity);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // The SMS intent has a bare smsto: URI and carries the number in the "address" extra
        // instead.
        assertEquals(Uri.parse("smsto:"), sms.getData());
        assertEquals("8005550100", sms.getStringExtra("address"));

        // With activity checking on, Robolectric makes starting an intent that no activity
        // resolves fail, which leads to the alert.
        shadowOf(activity.getApplication()).checkActivities(true);           // no app on this device handles the URL
        Device.openUrlInBrowser(activity, "https://www.example.com");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The alert's title is the library's we_are_sorry string.
        assertEquals(activity.getString(com.syvadex.utility.R.string.we_are_sorry), shadowOf(alert).getTitle().toString());
    }
}
