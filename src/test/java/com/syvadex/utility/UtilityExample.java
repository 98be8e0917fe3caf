/*
 * Shows the utility library's public calls on fixed input and prints each result rather than
 * asserting it. The location part grants permission, starts a one-shot request and feeds the
 * LocationManager shadow a GPS fix. Running the main looper then delivers that fix to the
 * listener. Geocoding runs as a background task, so the example polls the main looper until the
 * result arrives. The stubs.DeviceGeocoder shadow stands in for the device geocoder. Dates,
 * strings, scoring and crypto are plain static calls.
 */
package com.syvadex.utility;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.syvadex.utility.library.Crypto;
import com.syvadex.utility.library.DateTime;
import com.syvadex.utility.library.StringScore;
import com.syvadex.utility.library.Strings;
import com.syvadex.utility.location.CodeDecode;
import com.syvadex.utility.location.CurrentLocation;
import com.syvadex.utility.location.GeoCoderWebServiceCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * README example of the com.syvadex.utility library: calls its public calls on input of its own and
 * prints what they give. Run with
 * mvn -B -q test -Dtest=UtilityExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = stubs.DeviceGeocoder.class)
public class UtilityExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // location: a one-shot request for a fix within 50 m, fed by the device's GPS
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<Location> fixes = new ArrayList<>();
        new CurrentLocation(fixes::add, app).retrieveCurrentLocation(50, 25);
        // A fix with 12 m accuracy, inside the 50 m the request asks for.
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(41.8781);
        gps.setLongitude(-87.6298);
        gps.setAccuracy(12);
        gps.setTime(System.currentTimeMillis());
        gps.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);
        // Runs pending main-looper work so the simulated fix reaches the listener before fixes is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = fixes.get(0);
        System.out.println("location:  fix " + fix.getLatitude() + "," + fix.getLongitude() + " within " + fix.getAccuracy()
                + " m; Illinois -> " + CodeDecode.getStateCodeFromStateName("Illinois", app)
                + ", TX -> " + CodeDecode.getStateNameFromStateCode("TX", app));

        // geocoding: the address at a latitude/longitude, delivered on the main thread
        List<List<Address>> found = new ArrayList<>();
        new GeoCoderWebServiceCall((addresses, request) -> found.add(addresses), app,
                GeoCoderWebServiceCall.GEOCODER_GET_ADDRESS_FROM_LATLONG).execute((Object[]) new String[]{"41.9480", "-87.6550"});
        // Polls for at most 100 rounds of 20 ms, about two seconds, running the main looper each
        // time so the result posted from the background can be delivered; found.get(0) fails if
        // nothing came.
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("geocoding: 41.9480,-87.6550 -> " + found.get(0).get(0).getAddressLine(0));

        // dates
        String f = DateTime.dateFormat_shortFourDigitYearFullDate;
        // The days and span cross a leap day, which is why the span prints 366.
        System.out.println("dates:     02/28/2024 + 2 days = " + DateTime.addDaysToDate("02/28/2024", f, 2, Locale.US)
                + "; 01/01/2024 to 01/01/2025 = " + DateTime.getNumberOfDaysBetweenDates("01/01/2024", "01/01/2025", f, Locale.US)
                + " days; 2025-01-15 = " + DateTime.reformatDateString("2025-01-15", DateTime.dateFormat_yearMonthDate,
                        DateTime.dateFormat_longDayNameLongMonthFullDate, Locale.US)
                + "; at 13:00:00 \"" + DateTime.getTimeOfDay("13:00:00") + "\"");

        // strings
        System.out.println("strings:   3125550142 -> " + Strings.formatTelephoneNumber("3125550142")
                + "; zip 60062-1234 valid: " + Strings.isValidPattern("60062-1234", Strings.PATTERN_REGEX_ZIP)
                + "; " + Strings.addEllipsis("Roadside assistance", 8)
                + String.format(Locale.US, "; score(\"Tow Service\", \"tow\") = %.2f", StringScore.score("Tow Service", "tow")));

        // crypto
        String aes;
        // On this runtime the seeded AES call throws, as UtilityLibraryTest expects, so the
        // exception text is printed instead.
        try {
            aes = Crypto.aes128EncryptData("seed", "text");
        } catch (Exception e) {
            aes = "fails: " + e;
        }
        System.out.println("crypto:    sha256(\"abc\") = " + Crypto.sha256("abc") + "; aes128EncryptData " + aes);
    }
}
