package com.syvadex.arsconsumerui.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Requests location, phone state and call permissions for one activity, and reports results as
 * snackbars on the given base view.
 */
public class PermissionsManager {
    public static final String[] PERMISSIONS_LOCATIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private Activity mActivity;
    private View mBaseView;

    /**
     * The request codes must stay distinct, since handleOnRequestPermissionsResult tells results
     * apart only by them.
     */
    public static final int REQUEST_LOCATION = 1;

    /**
     * Id to identify a phone state permission request.
     */
    public static final int REQUEST_PHONE_STATE = 2;

    /**
     * Permissions required to read the phone state.
     */
    public static final String[] PERMISSIONS_PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

    /**
     * Id to identify a phone call permission request.
     */
    public static final int REQUEST_PHONE_CALL = 3;


    private static final String[] PERMISSIONS_PHONE_CALL = {Manifest.permission.CALL_PHONE};


    public PermissionsManager(Activity aActivity, View aBaseView){
        mActivity = aActivity;
        mBaseView = aBaseView;
    }

    /**
     * Requests the location permissions.
     * If the permission has been denied previously, a SnackBar will prompt the user to grant the
     * permission, otherwise it is requested directly.
     */
    public void requestLocationPermission(String defaultText, String rationaleText) {
        // Both location permissions are requested together when either one is missing. Nothing
        // happens once both are granted.
        if (!hasSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                || !hasSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Permission has not been granted yet.

            if(ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)){
                // shouldShowRequestPermissionRationale is true after an earlier denial. In that
                // case the snackbar stays until its action is tapped, and only that tap sends the
                // request.
                Snackbar.make(mBaseView, defaultText,
                        Snackbar.LENGTH_INDEFINITE).setAction(rationaleText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request the permission
                        ActivityCompat.requestPermissions(mActivity, PERMISSIONS_LOCATIONS,
                                REQUEST_LOCATION);
                    }
                }).show();
            } else {

                // When no rationale is due, as on the first request, the system dialog opens at
                // once.
                ActivityCompat.requestPermissions(mActivity, PERMISSIONS_LOCATIONS, REQUEST_LOCATION);
            }
        }
    }


    /**
     * Same flow as requestLocationPermission, but for READ_PHONE_STATE alone.
     */
    public void requestPhonePermission(String defaultText, String rationaleText) {


        if (!hasSelfPermission(Manifest.permission.READ_PHONE_STATE)) {
            // Permission has not been granted yet.

            if(ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_PHONE_STATE)){
                Snackbar.make(mBaseView, defaultText,
                        Snackbar.LENGTH_INDEFINITE).setAction(rationaleText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request the permission
                        ActivityCompat.requestPermissions(mActivity, PERMISSIONS_PHONE_STATE,
                                REQUEST_PHONE_STATE);
                    }
                }).show();
            } else {

                ActivityCompat.requestPermissions(mActivity, PERMISSIONS_PHONE_STATE, REQUEST_PHONE_STATE);
            }
        }
    }

    /**
     * Requests the call phone permission.
     * If an additional rationale should be displayed, a Snackbar will prompt the user, otherwise
     * the permission is requested directly.
     */
    public void requestCallPermission(String defaultText, String rationaleText) {

        if (!hasSelfPermission(Manifest.permission.CALL_PHONE)) {
            // Permission has not been granted yet.

            if(ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CALL_PHONE)){
                Snackbar.make(mBaseView, defaultText,
                        Snackbar.LENGTH_INDEFINITE).setAction(rationaleText, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Request the permission
                        ActivityCompat.requestPermissions(mActivity, PERMISSIONS_PHONE_CALL,
                                REQUEST_PHONE_CALL);
                    }
                }).show();
            } else {

                ActivityCompat.requestPermissions(mActivity, PERMISSIONS_PHONE_CALL, REQUEST_PHONE_CALL);
            }
        }
    }


    /**
     * Checked against the stored activity. Returns true only for a current grant.
     */
    public boolean hasSelfPermission(@NonNull String aPermission) {
        return ActivityCompat.checkSelfPermission(mActivity, aPermission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Returns true only when the first grant result for a known request code is granted. An empty
     * result array, as a cancelled request gives, counts as denied. An unknown code returns false
     * and shows nothing.
     */
    public boolean handleOnRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults, @NonNull String permissionGrantedText, @NonNull String permissionNotGrantedText) {
        boolean permissionsGranted = false;

        switch(requestCode) {
            // Only grantResults[0] is read. For location, that is the coarse entry, which comes
            // first in PERMISSIONS_LOCATIONS.
            case REQUEST_LOCATION:
                // Check if the only required permission has been granted
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Location permission has been granted.
                    Snackbar.make(mBaseView, permissionGrantedText,
                            Snackbar.LENGTH_SHORT)
                            .show();

                    permissionsGranted = true;
                } else {
                    Snackbar.make(mBaseView, permissionNotGrantedText,
                            Snackbar.LENGTH_SHORT).show();
                }

                break;

            case REQUEST_PHONE_STATE:
                // Check if the only required permission has been granted
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Phone state permission has been granted.
                    Snackbar.make(mBaseView, permissionGrantedText,
                            Snackbar.LENGTH_SHORT)
                            .show();

                    permissionsGranted = true;
                } else {
                    Snackbar.make(mBaseView, permissionNotGrantedText,
                            Snackbar.LENGTH_SHORT).show();
                }

                break;

            // This last case has no break. Any case added after it needs a break here first, or
            // these results would fall through into it.
            case REQUEST_PHONE_CALL:
                // Check if the only required permission has been granted
                if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // phone call permission has been granted.
                    Snackbar.make(mBaseView, permissionGrantedText,
                            Snackbar.LENGTH_SHORT)
                            .show();

                    permissionsGranted = true;
                } else {
                    Snackbar.make(mBaseView, permissionNotGrantedText,
                            Snackbar.LENGTH_SHORT).show();

                }
        }

        return permissionsGranted;
    }


}
