/*
 * Stand-in for the device's geocoding service (the backend behind android.location.Geocoder, which
 * the host here lacks; Robolectric's own Geocoder answers only lists set on each instance). A
 * Robolectric shadow: it answers from the places in stubs/data/places.json, reverse lookups with the
 * places within 2 km nearest first, name lookups with the places whose name or address holds the
 * text. Register it with @Config(shadows = stubs.DeviceGeocoder.class).
 */
package stubs;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class DeviceGeocoder {

    private static List<Address> places() {
        List<Address> all = new ArrayList<>();
        try (InputStreamReader in = new InputStreamReader(
                DeviceGeocoder.class.getResourceAsStream("/stubs/places.json"), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                Address a = new Address(Locale.US);
                a.setFeatureName(p.get("name").getAsString());
                a.setAddressLine(0, p.get("address").getAsString());
                a.setLatitude(p.get("lat").getAsDouble());
                a.setLongitude(p.get("lng").getAsDouble());
                a.setAdminArea(p.get("adminArea").getAsString());
                a.setCountryCode(p.get("countryCode").getAsString());
                all.add(a);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return all;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    @Implementation
    protected static boolean isPresent() {
        // Always true here. On Android it is false when the device has no geocoding backend.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> near = new ArrayList<>();
        for (Address a : places()) {
            if (metres(latitude, longitude, a.getLatitude(), a.getLongitude()) <= 2000) near.add(a);
        }
        near.sort(Comparator.comparingDouble(a -> metres(latitude, longitude, a.getLatitude(), a.getLongitude())));
        return near.subList(0, Math.min(maxResults, near.size()));
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        // A null name throws NullPointerException here, where Android throws
        // IllegalArgumentException.
        String text = locationName.toLowerCase(Locale.US);
        List<Address> found = new ArrayList<>();
        for (Address a : places()) {
            if (found.size() < maxResults && (a.getFeatureName().toLowerCase(Locale.US).contains(text)
                    || a.getAddressLine(0).toLowerCase(Locale.US).contains(text))) found.add(a);
        }
        return found;
    }
}
