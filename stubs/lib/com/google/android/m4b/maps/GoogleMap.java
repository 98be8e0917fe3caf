// Stand-in for com.google.android.m4b.maps (Google Maps SDK for Work, served by no registry):
// a map that draws nothing and keeps its markers, polylines, camera and listeners in memory.
// Camera moves report to the camera listener on the main thread, as the real map does once the
// camera settles. A run reads the state back with the get* members and plays a person's taps
// through the listeners it gets back.
package com.google.android.m4b.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;
import com.google.android.m4b.maps.model.Polyline;
import com.google.android.m4b.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polyline> mPolylines = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnMapClickListener mOnMapClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnCameraChangeListener mOnCameraChangeListener;
    private View mInfoWindow;
    private Marker mInfoWindowMarker;

    /**
     * Does nothing here; the real map switches indoor floor plans on or off.
     */
    public void setIndoorEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * Padding is dropped, so camera moves here never offset for it as the real map's do.
     */
    public void setPadding(int left, int top, int right, int bottom) {
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.move.apply(mCameraPosition);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnCameraChangeListener != null) {
                    mOnCameraChangeListener.onCameraChange(mCameraPosition);
                }
            }
        });
    }

    /**
     * Jumps at once, with a single camera report, instead of animating over time as the real map
     * does.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        mPolylines.add(polyline);
        return polyline;
    }

    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
        mInfoWindow = null;
        mInfoWindowMarker = null;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    /* Read-back for runs (not members of the real map). */

    public List<Marker> getMarkers() {
        return mMarkers;
    }

    public List<Polyline> getPolylines() {
        return mPolylines;
    }

    /** The view the info window adapter gave for the marker whose info window is shown. */
    public View getInfoWindow() {
        return mInfoWindow;
    }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return mOnInfoWindowClickListener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return mOnMapClickListener;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return mOnMarkerClickListener;
    }

    public Marker getInfoWindowMarker() {
        return mInfoWindowMarker;
    }

    /* Called by Marker and Polyline. */

    public void showInfoWindow(Marker marker) {
        mInfoWindowMarker = marker;
        View view = null;
        if (mInfoWindowAdapter != null) {
            view = mInfoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = mInfoWindowAdapter.getInfoContents(marker);
            }
        }
        // With no adapter, or with both adapter calls giving null, the view stays null, where the
        // real map draws its default window of title and snippet.
        mInfoWindow = view;
    }

    public void remove(Object markerOrPolyline) {
        mMarkers.remove(markerOrPolyline);
        mPolylines.remove(markerOrPolyline);
        if (markerOrPolyline == mInfoWindowMarker) {
            mInfoWindowMarker = null;
            mInfoWindow = null;
        }
    }
}
