/*
 * Hosts a child map fragment, gets the device location through a GoogleApiClient with the fused
 * location API, and centres the camera on it. onInflate reads XML attributes and turns location
 * requests on; onCreateView restores saved state and finds the map; onActivityCreated asks for
 * permission and builds the client, which connects in onResume. onConnected starts map setup: the
 * camera moves to a fixed point, a camera listener is installed, the last location is read and
 * updates start. The first update recentres the camera and stops updates. Every public move and
 * mark method needs mGoogleMap, which stays null until the map is ready.
 */
package com.syvadex.arsconsumerui.fragment;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvadex.arsconsumerui.R;
import com.syvadex.arsconsumerui.listener.OnGoogleMapInitializedListener;
import com.syvadex.arsconsumerui.listener.OnSelectedCurrentLocationChangedListener;
import com.syvadex.arsconsumerui.util.PermissionsManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.m4b.maps.CameraUpdate;
import com.google.android.m4b.maps.CameraUpdateFactory;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.MapFragment;
import com.google.android.m4b.maps.OnMapReadyCallback;
import com.google.android.m4b.maps.model.BitmapDescriptor;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.CameraPosition;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.LatLngBounds;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

/**
 * A simple {@link Fragment} subclass.
 */
public class ConsumerMapFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

  /**
   * Keys for the values written in onSaveInstanceState and read back in mSetAttributesFromBundle.
   */
  private static String BUNDLE_PERMISSION_DENIED = "bundlePermissionDeniedString";
  private static String BUNDLE_PERMISSION_GRANTED = "bundlePermissionGrantedString";
  private static String BUNDLE_SELECTED_LOCATION = "bundleSelectedLocationDrawable";
  private static String BUNDLE_SHOULD_REQUEST_LOCATION = "bundleShouldRequestLocationBoolean";

  private String mPermissionDenied;

  /**
   * Built in createLocationRequest when the client is created, and used by startLocationUpdates.
   */
  protected LocationRequest locationRequest;
  public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
  /**
   * Half the 10000 ms interval, so updates may arrive every 5000 ms.
   */
  public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;


  private String mPermissionGranted;
  /**
   * Gates the permission prompt, the last-location read and the start of updates. It only affects
   * steps that run after it is set.
   */
  private boolean mShouldRequestLocation;
  private Drawable mCurrentLocationIcon;
  private ImageView ivCurrentLocation;

  public boolean isFromSuggestedTowDestinationsActivity() {
    return fromSuggestedTowDestinationsActivity;
  }

  public void setFromSuggestedTowDestinationsActivity(boolean fromSuggestedTowDestinationsActivity) {
    this.fromSuggestedTowDestinationsActivity = fromSuggestedTowDestinationsActivity;
  }

  // When true, camera changes report the device location instead of the camera target
  private boolean fromSuggestedTowDestinationsActivity = false;

  /**
   * Sets if the consumer map should request and move to the user's location.
   *
   * @param shouldRequestLocation whether the user's location should be requested
   */
  public void shouldRequestLocation(boolean shouldRequestLocation) {
    mShouldRequestLocation = shouldRequestLocation;
  }

  public boolean shouldRequestLocation() {
    return mShouldRequestLocation;
  }

  private OnSelectedCurrentLocationChangedListener mSelectedCurrentLocationChangedListener;
  private OnGoogleMapInitializedListener onGoogleMapInitializedListener;

  /**
   * Sets the on current location changed listener for the map.
   *
   * @param mSelectedCurrentLocationChangedListener the on location changed listener
   */
  public void setOnSelectedCurrentLocationChangedListener(OnSelectedCurrentLocationChangedListener mSelectedCurrentLocationChangedListener) {
    this.mSelectedCurrentLocationChangedListener = mSelectedCurrentLocationChangedListener;
  }

  /**
   * Sets the on google map initialized listener.
   *
   * @param onGoogleMapInitializedListener the on google map initialized listener
   */
  public void setOnGoogleMapInitializedListener(OnGoogleMapInitializedListener onGoogleMapInitializedListener) {
    this.onGoogleMapInitializedListener = onGoogleMapInitializedListener;
  }

  private GoogleMap mGoogleMap;
  private BitmapDescriptor mMarker = null;
  /**
   * Set by moveToInitialLocation; while true, onConnected skips map setup. A successful permission
   * result clears it.
   */
  private boolean mHasMovedToInitialLocation = false;
  /**
   * Zoom used by every camera move in this class.
   */
  private int mDefaultZoom = 16;
  /**
   * Reset to a fixed point in onCreateView, then replaced by location fixes and by camera changes.
   */
  private LatLng mDefaultLatLng;

  /**
   * Gets default map location
   *
   * @return the default location
   */
  public LatLng getDefaultLocation() {
    return mDefaultLatLng;
  }

  /**
   * Get default zoom
   *
   * @return default zoom
   */
  public int getmDefaultZoom() {
    return mDefaultZoom;
  }

  /**
   * Sets default location of the map.
   *
   * @param defaultLatLng the default lat lng
   */
  public void setDefaultLocation(LatLng defaultLatLng) {
    mDefaultLatLng = defaultLatLng;
  }


  /**
   * Gets the current lat lng of the map.
   *
   * @return the current lat lng
   */
  public LatLng getCurrentLatLng() {
    return mCurrentLatLng;
  }

  /**
   * Sets the current lat lng
   *
   * @param currentLatLng the current lat lng
   */
  public void setCurrentLatLng(LatLng currentLatLng) {
    mCurrentLatLng = currentLatLng;
  }

  /**
   * Sets the text to display when location permission is denied.
   *
   * @param permissionDenied the permission denied
   */
  public void setPermissionDenied(String permissionDenied) {
    // A null value, such as a missing XML attribute or bundle key, falls back to the fixed text.
    if (permissionDenied == null) {
      mPermissionDenied = "Permission Denied";
    } else {
      mPermissionDenied = permissionDenied;
    }
  }

  /**
   * Gets permission denied text.
   *
   * @return the permission denied text
   */
  public String getPermissionDeniedText() {
    return mPermissionDenied;
  }


  /**
   * Sets the text to display when location permission is granted.
   *
   * @param permissionGranted the permission granted
   */
  public void setPermissionGranted(String permissionGranted) {
    if (permissionGranted == null) {
      mPermissionGranted = "Permission Granted";
    } else {
      mPermissionGranted = permissionGranted;
    }
  }

  /**
   * Gets permission granted text.
   *
   * @return the permission granted text
   */
  public String getPermissionGrantedText() {
    return mPermissionGranted;
  }

  /* Move map camera to the default location passed in */
  public void moveCameraToDefaultLocation() {
    // Throws NullPointerException if called before the map is ready, as do the other move and mark
    // methods.
    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mDefaultLatLng, mDefaultZoom));
  }

  /**
   * Move camera to specified location.
   *
   * @param specifiedLatLng the specified lat lng
   */
  public void moveCameraToSpecifiedLocation(LatLng specifiedLatLng) {
    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(specifiedLatLng, mDefaultZoom));
  }

  /**
   * Sets the Map location to the current location
   */
  public void moveCameraToCurrentLocation() {
    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, mDefaultZoom));
  }

  /**
   * Move Camera to show markers
   */
  public void moveMapToShowAllMarkers(LatLngBounds.Builder builder) {

    // Screen width is used for both sides of the box, e.g. 1080 px wide gives a 1080 by 960 px box
    // with 40 px padding.
    final int minMapPadding = 40;
    final int heightReduction = 120;

    CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), getResources().getDisplayMetrics().widthPixels,
      getResources().getDisplayMetrics().widthPixels - heightReduction, minMapPadding);

    mGoogleMap.animateCamera(update);
  }

  /**
   * Re-sets attributes from Bundle during configuration changes.
   *
   * @param savedInstanceState the saved instance state
   */
  private void mSetAttributesFromBundle(Bundle savedInstanceState) {
    setPermissionDenied(savedInstanceState.getString(BUNDLE_PERMISSION_DENIED));
    setPermissionGranted(savedInstanceState.getString(BUNDLE_PERMISSION_GRANTED));
    // Defaults to true when the key is missing, the same as the XML inflation default.
    shouldRequestLocation(savedInstanceState.getBoolean(BUNDLE_SHOULD_REQUEST_LOCATION, true));
    Bitmap bitmap = savedInstanceState.getParcelable(BUNDLE_SELECTED_LOCATION);
    // The icon is only replaced when a bitmap was saved; see onSaveInstanceState.
    if (bitmap != null) {
      mCurrentLocationIcon = new BitmapDrawable(getResources(), bitmap);
    }
  }

  /*Initializes the google map object*/
  public void initGoogleMap() {
    // The first call waits for the map asynchronously and needs supportMapFragment to have been
    // found in onCreateView; later calls only repeat setup.
    if (mGoogleMap == null) {
      supportMapFragment.getMapAsync(new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
          mGoogleMap = googleMap;
          mGoogleMap.setIndoorEnabled(false);
          mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
          mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
          double LATITUDE_US = 39.833333;
          double LONGITUDE_US = -98.583333;
          // The camera starts on the same point onCreateView uses as the default location, with
          // bearing and tilt reset.
          CameraPosition cp = new CameraPosition.Builder()
            .target(new LatLng(LATITUDE_US, LONGITUDE_US))
            .bearing(0)
            .tilt(0)
            .build();
          mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
          // A SecurityException from setup is logged, and in that case the listener is not told
          // the map is ready.
          try {
            mSetUpMap();
            if (onGoogleMapInitializedListener != null) {
              onGoogleMapInitializedListener.onOnGoogleMapInitialized();
            }
          } catch (SecurityException exception) {
            Log.w(TAG, exception.getMessage());
          }
        }
      });
    } else {
      // This path has no catch, so a SecurityException from setup reaches the caller.
      mSetUpMap();
    }
  }

  /* Sets up the necessary map stuff */
  private void mSetUpMap() {
    Log.d(TAG, "mSetUpMap()");
    if (mGoogleMap != null) {
      // With a fix, the target reported is the camera centre, or the device fix when the flag is
      // set; both overwrite the current and default points. Without a fix, the default point is
      // reported unchanged.
      mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
          if (mLocation != null) {
            if (!isFromSuggestedTowDestinationsActivity()) {
              mCurrentLatLng = cameraPosition.target;
              mDefaultLatLng = mCurrentLatLng;
              if (mSelectedCurrentLocationChangedListener != null) {
                mSelectedCurrentLocationChangedListener.onSelectedCurrentLocationChanged(mDefaultLatLng);
              }
            } else {
              mCurrentLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
              mDefaultLatLng = mCurrentLatLng;
              if (mSelectedCurrentLocationChangedListener != null) {
                mSelectedCurrentLocationChangedListener.onSelectedCurrentLocationChanged(mDefaultLatLng);
              }
            }
          } else {
            if (mSelectedCurrentLocationChangedListener != null) {
              mSelectedCurrentLocationChangedListener.onSelectedCurrentLocationChanged(mDefaultLatLng);
            }
          }
        }
      });

      // Reading the last location first gives the camera listener a fix before any update arrives.
      setUserLocation();
      if (mShouldRequestLocation) {
        startLocationUpdates();
      }
    }
  }

  public void setUserLocation() {
    if (mShouldRequestLocation && (mPermissionsManager.hasSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) || mPermissionsManager.hasSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION))) {
      // Needs a connected client; the result may be null when no location is known, and it then
      // replaces any earlier fix.
      mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }
  }

  private void moveToInitialLocation() {
    // Set even without a fix, so the camera stays put but a later onConnected will not redo setup.
    mHasMovedToInitialLocation = true;
    if (mLocation != null) {
      mCurrentLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
      mDefaultLatLng = mCurrentLatLng;
      mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCurrentLatLng, mDefaultZoom));
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Once permission handling reports success, the flag is cleared. If the client is connected
    // and the map is ready, the location is reread and the camera recentres on it.
    if (mPermissionsManager.handleOnRequestPermissionsResult(requestCode, permissions, grantResults, mPermissionGranted, mPermissionDenied)) {
      mHasMovedToInitialLocation = false;
      if (mGoogleApiClient.isConnected() && mGoogleMap != null) {
        setUserLocation();
        moveToInitialLocation();
      }
    }
  }

  @Override
  public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
    // The application context is used both for the base call and for reading the styled
    // attributes.
    Context appContext = context.getApplicationContext();
    super.onInflate(appContext, attrs, savedInstanceState);

    TypedArray typedArray = appContext.obtainStyledAttributes(attrs, R.styleable.ConsumerMapFragment);

    setPermissionDenied(typedArray.getString(R.styleable.ConsumerMapFragment_arsPermissionDeniedText));
    setPermissionGranted(typedArray.getString(R.styleable.ConsumerMapFragment_arsPermissionGrantedText));
    mCurrentLocationIcon = typedArray.getDrawable(R.styleable.ConsumerMapFragment_arsCurrentLocationDrawable);

    // Recycled only after all three attributes are read.
    typedArray.recycle();

    // Inflation from XML always turns requests on; a restored bundle value can replace this later
    // in onCreateView.
    shouldRequestLocation(true);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(BUNDLE_PERMISSION_DENIED, mPermissionDenied);
    outState.putString(BUNDLE_PERMISSION_GRANTED, mPermissionGranted);
    outState.putBoolean(BUNDLE_SHOULD_REQUEST_LOCATION, mShouldRequestLocation);
    // Only bitmap drawables can be put in the bundle; other icon types are not restored after
    // recreation.
    if (mCurrentLocationIcon instanceof BitmapDrawable) {
      Bitmap bitmap = ((BitmapDrawable)mCurrentLocationIcon).getBitmap();
      outState.putParcelable(BUNDLE_SELECTED_LOCATION, bitmap);
    }
  }

  public ConsumerMapFragment() {
    // Required empty public constructor
  }

  private Location mLocation;
  private MapFragment supportMapFragment;
  private GoogleApiClient mGoogleApiClient;
  private static String TAG = ConsumerMapFragment.class.getName();
  private LatLng mCurrentLatLng;
  private PermissionsManager mPermissionsManager;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_consumer_map, container, false);

    if (savedInstanceState != null) {
      mSetAttributesFromBundle(savedInstanceState);
    }

    // A failed lookup is ignored and leaves supportMapFragment null, which breaks the first
    // initGoogleMap call.
    try {
      supportMapFragment = getMapFragment();
    } catch (Exception e) {

    }
    // Runs on every view creation, so a default location set before this point is overwritten.
    setDefaultLocation(new LatLng(39.833333, -98.583333));


    return view;
  }

  private MapFragment getMapFragment() {
    MapFragment fragment;
    // Below API 21 the map is looked up in the activity's fragment manager, otherwise in the child
    // manager.
    if (Build.VERSION.SDK_INT < 21) {
      fragment = (MapFragment) getFragmentManager().findFragmentById(R.id.supportMapFragment);
    } else {
      fragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.supportMapFragment);
    }
    return fragment;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Built here because it needs getView(), which exists only after onCreateView.
    mPermissionsManager = new PermissionsManager(getActivity(), getView());
    if (mShouldRequestLocation) {
      mPermissionsManager.requestLocationPermission("We require your location information.", "Okay");
    }
    // Only built here; the connection itself is made in onResume.
    mGoogleApiClient = createGoogleApiClient();

  }

  @Override
  public void onConnected(@Nullable Bundle bundle) {
    // Each reconnect after a pause redoes map setup until the camera has moved to the initial
    // location.
    if (!mHasMovedToInitialLocation) {
      initGoogleMap();
    }
  }

  @Override
  public void onConnectionSuspended(int i) {

  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Connect and disconnect pair with onResume and onPause, so location reads only work between
    // them.
    mGoogleApiClient.connect();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mGoogleApiClient.isConnected()) {
      mGoogleApiClient.disconnect();
    }
  }

  protected synchronized GoogleApiClient createGoogleApiClient() {
    GoogleApiClient client = new GoogleApiClient.Builder(getActivity())
      .addConnectionCallbacks(this)
      .addOnConnectionFailedListener(this)
      .addApi(LocationServices.API)
      .build();
    // Also builds locationRequest so it exists before any startLocationUpdates call.
    createLocationRequest();
    return client;
  }

  /**
   * Gets the google map.
   *
   * @return the google map
   */
  public GoogleMap getGoogleMap() {
    return mGoogleMap;
  }

  /**
   * Mark location with marker drawable.
   *
   * @param latLng     the lat lng
   * @param drawableId the drawable id
   * @return the marker
   */
  public Marker markLocationWithMarkerDrawable(LatLng latLng, int drawableId) {
    return mGoogleMap.addMarker(new MarkerOptions().icon(mGetMarker(drawableId)).position(latLng));
  }

  /**
   * Mark current location with drawable.
   *
   * @param latLng     the lat lng
   * @param hueDegrees the hue degrees
   * @return the marker
   */
  public Marker markCurrentLocationWithDrawable(LatLng latLng, float hueDegrees) {
    return mGoogleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(hueDegrees)));
  }

  public Marker markCurrentLocationWithDrawable(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
    return mGoogleMap.addMarker(new MarkerOptions().position(latLng).icon(bitmapDescriptor));
  }

  private BitmapDescriptor mGetMarker(int drawableId) {
    // BitmapFactory returns null for resources it cannot decode, which fails on the next line, so
    // drawableId must be a bitmap resource.
    Bitmap originalImage = BitmapFactory.decodeResource(getActivity().getResources(), drawableId);

    int width, height;

    height = originalImage.getHeight();
    width = originalImage.getWidth();

    // Copies the image into a new bitmap of the same size and config; mMarker is rebuilt on every
    // call.
    Bitmap bm = Bitmap.createBitmap(width, height, originalImage.getConfig());
    Canvas canvas = new Canvas(bm);
    canvas.drawBitmap(originalImage, 0, 0, new Paint());

    mMarker = BitmapDescriptorFactory.fromBitmap(bm);
    return mMarker;
  }

  protected void createLocationRequest() {
    locationRequest = new LocationRequest();
    locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
    locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
  }

  @Override
  public void onLocationChanged(Location location) {
    // The first fix recentres the camera and then removes the listener, so updates act as a single
    // fix.
    mCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
    mLocation = location;
    moveToInitialLocation();
    stopLocationUpdates();
  }

  public void stopLocationUpdates() {
    if (mGoogleApiClient.isConnected()) {
      LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }
  }

  public void startLocationUpdates() {
    // Either fine or coarse permission is enough; a SecurityException is ignored and no updates
    // start.
    if (mPermissionsManager.hasSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) || mPermissionsManager.hasSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
      try {
        if (mGoogleApiClient.isConnected()) {
          LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        }
      } catch (SecurityException e) {
      }
    }
  }
}
