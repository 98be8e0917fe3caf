/*
 * Abstract base for roadside screens. On every resume it sets up the navigation drawer, may
 * re-register the stored user, and hooks drawer open and close events to swap the menu icon. The
 * icon item is captured in onCreateOptionsMenu and read by those drawer callbacks, so the swaps
 * depend on the menu having been created. It also supplies Volley error listeners for session
 * creation and for token refresh, where the latter logs the user out. A seconds-based expiry check
 * is provided, and the registration callbacks are empty so subclasses can override them.
 */
package com.syvadex.arsconsumer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.syvadex.arsconsumer.model.JavaServicesCustomerRequestModel;
import com.syvadex.arsconsumer.network.JavaServicesNetworkRequest;
import com.syvadex.arsconsumer.network.JavaServicesRegistrationUICallback;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.Utils;
import com.syvadex.arsconsumerui.view.Navdrawer;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RoadsideActivity for any roadside assistance activity.
 *
 */
public abstract class RoadsideActivity extends BaseActivity implements JavaServicesRegistrationUICallback {

    /**
     * The menu button item is kept from onCreateOptionsMenu so the drawer listener can change its
     * icon.
     */
    private MenuItem mMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        init(R.id.drawer);
        // Re-registration is attempted only when neither the verizon nor the encompass id string
        // is found in "com.syvadex.AARP".
        if(!"com.syvadex.AARP".contains(getString(R.string.app_id_verizon)) && !"com.syvadex.AARP".contains(getString(R.string.app_id_encompass))) {
            // Re-registration needs a non-empty stored expiration that has already passed, for a
            // valid user. The emptiness test comes first, so Utils.getExpirationTime never
            // receives an empty value.
            if (!AppPreferenceHelper.getExpirationTime(this).isEmpty() && Utils.getExpirationTime(AppPreferenceHelper.getExpirationTime(this)) < System.currentTimeMillis() && AppPreferenceHelper.isValidUser(this)) {
                JavaServicesNetworkRequest javaServicesNetworkRequest = new JavaServicesNetworkRequest(this);
                JavaServicesCustomerRequestModel customerRequestModel = new JavaServicesCustomerRequestModel();
                // The request is rebuilt entirely from saved preferences, so the user does not
                // have to enter anything.
                customerRequestModel.mFirstName = AppPreferenceHelper.getFirstName(this);
                customerRequestModel.mLastName = AppPreferenceHelper.getLastName(this);
                customerRequestModel.mEmail = AppPreferenceHelper.getEmail(this);
                if("com.syvadex.AARP".contains(getString(R.string.app_id_verizon))) {
                    customerRequestModel.mMemberId = AppPreferenceHelper.getMobileNumber(this);
                } else {
                    customerRequestModel.mMemberId = AppPreferenceHelper.getMemberId(this);
                }
                // When this app id string is found, the ZIP code, member id and mobile number go
                // into the alternate set of fields. Otherwise only mMobileNumber is set.
                if("com.syvadex.AARP".contains(getString(R.string.app_id_goodsam))) {
                    customerRequestModel.mZip = AppPreferenceHelper.getZIPCode(this);
                    customerRequestModel.mMemberIdGoodSam = AppPreferenceHelper.getMemberId(this);
                    customerRequestModel.mMobileNumberGoodSam = AppPreferenceHelper.getMobileNumber(this);
                } else {
                    customerRequestModel.mMobileNumber = AppPreferenceHelper.getMobileNumber(this);
                }
                // This activity is the one handed to the request, and it implements the
                // registration callback interface.
                javaServicesNetworkRequest.registerUser(customerRequestModel);
            }

        }

        // Layouts without a drawer stop here, so no icon-swapping listener is attached.
        Navdrawer navdrawer = (Navdrawer) findViewById(R.id.drawer);
        if (navdrawer == null) {
            return;
        }
        navdrawer.getDrawer().addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The close icon shows while the drawer is open and the menu icon once it closes,
                // keeping the toolbar button in step with the drawer.
                mMenuItem.setIcon(R.drawable.ic_close);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mMenuItem.setIcon(R.drawable.ic_menu);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

    }


    /**
     * Initialize and provide error listener for session creation.
     * 
     * @return An initialized {@link Response.ErrorListener}
     */
    public Response.ErrorListener initCreateSessionErrorListener() {

        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Any session-creation failure offers the customer care dialog. Exceptions
                    // thrown while showing it are swallowed, so they do not propagate out of the
                    // Volley callback.
                    Utils.callCustomerCareDialog(RoadsideActivity.this);

                } catch (Exception exception) {

                }
            }
        };
    }

    /**
     * Initialize and provide error listener for session token refresh.
     *
     * @return An initialized {@link Response.ErrorListener}
     */
    public Response.ErrorListener initRefreshTokenErrorListener() {

        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Log.e("VolleyError", error.toString());
                    // Errors without a server response (e.g. timeouts) carry no body
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        // The raw body is decoded as UTF-8 and parsed as JSON. A parse failure is
                        // only printed and does not stop the logout below.
                        String json = new String(error.networkResponse.data, "utf-8");
                        try {
                            JSONObject object = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                } catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();
                }
                // A failed token refresh logs the user out. The flag is cleared and prefs are
                // wiped before VinBasedRegistrationActivity starts.
                AppPreferenceHelper.setIsLoggedIn(RoadsideActivity.this, false);
                AppPreferenceHelper.clearPrefs(RoadsideActivity.this);
                // Starting an activity from the application context requires
                // FLAG_ACTIVITY_NEW_TASK, which the flags below include.
                Intent i = new Intent(getApplicationContext(), VinBasedRegistrationActivity.class);
                // Clear the task before launching the lookup screen
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        };
    }

    /**
     * Check if the token has expired by comparing its expiry time with the current time.
     * 
     * @param sessionTokenExpiresInSeconds expiry time in seconds since the epoch
     * @return true or false, depending on expiration of token
     */
    public boolean checkExpiryHasPassed(long sessionTokenExpiresInSeconds) {
        Date now = Calendar.getInstance().getTime();
        // Integer division drops the milliseconds, so for example 5,999 ms becomes 5 s.
        long currentTimeInSeconds = now.getTime() / 1000;

        // The comparison is inclusive. With the clock at 5 s, an expiry of 5 counts as passed and
        // an expiry of 6 does not.
        return ((sessionTokenExpiresInSeconds <= currentTimeInSeconds));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.action_main_menu, menu);
        mMenuItem = menu.findItem(R.id.menu_button);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            // The toolbar menu button opens or closes the drawer instead of showing a menu.
            case R.id.menu_button:
                toggleDrawer();
                return true;
            case android.R.id.home:
                // Back button
                onBackPressed();
                return true;
        }
        // Any other item is reported as unhandled without consulting the superclass.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and also clears mIsDrawerOpen so the drawer's own flag
        // matches. The parent handles back only when no drawer is open.
        if (getNavdrawer() != null && getNavdrawer().isDrawerOpen()) {
            getNavdrawer().closeDrawer();
            getNavdrawer().mIsDrawerOpen = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing by default, and subclasses can override it to react to the re-registration
     * started in onResume.
     */
    @Override
    public void onRegistrationSuccess(JSONObject jsonObject) {

    }

    /**
     * Failures are ignored unless a subclass overrides this method.
     */
    @Override
    public void onRegistrationFailure(VolleyError volleyError, boolean wasRequestSent) {

    }
}
