/*
 * Chains the roadside SDK calls that place a service request, each step starting from the previous
 * step's success callback. The order is createNewSession, then validateCCard only when payment is
 * due, then the create call for the selected type, then getETA. State passes between steps mostly
 * through AppPreferenceHelper, so later steps read back the token and session id saved earlier.
 * ARSSDKServiceRequest, held by ConsumerApplication, supplies the payment flag, the driver and the
 * tow destination. The ETA step opens the confirmation screen whether it succeeds or fails.
 */
package com.syvadex.arsconsumer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.google.android.m4b.maps.model.LatLng;
import com.syvadex.ars.roadsideservices.RoadsideSDK;
import com.syvadex.ars.roadsideservices.RoadsideSDKFactory;
import com.syvadex.ars.roadsideservices.SDKListener;
import com.syvadex.ars.roadsideservices.models.ARSCCardInfo;
import com.syvadex.ars.roadsideservices.models.ARSDealerLocation;
import com.syvadex.ars.roadsideservices.models.ARSDestinationAddress;
import com.syvadex.ars.roadsideservices.models.ARSDisablementAddress;
import com.syvadex.ars.roadsideservices.models.ARSGetETAModel;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.ARSServiceRequest;
import com.syvadex.ars.roadsideservices.models.ARSServiceTypeOptions;
import com.syvadex.ars.roadsideservices.models.ARSSessionModel;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.ars.roadsideservices.models.creditcard.request.ARSCCardHeader;
import com.syvadex.ars.roadsideservices.models.creditcard.request.ARSCCardPayload;
import com.syvadex.ars.roadsideservices.models.creditcard.request.ARSCCardRequestPayload;
import com.syvadex.ars.roadsideservices.models.creditcard.request.ARSCCardSendingSystemInfo;
import com.syvadex.ars.roadsideservices.models.creditcard.request.ARSCreditCardRequest;
import com.syvadex.ars.roadsideservices.models.creditcard.response.ARSCreditCardResponse;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateServiceRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateServiceRequestPayload;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateSessionNewRequest;
import com.syvadex.ars.roadsideservices.models.request.ARSCreateSessionRequestPayload;
import com.syvadex.ars.roadsideservices.models.response.ARSGetETAResponse;
import com.syvadex.ars.roadsideservices.models.response.ARSCreateServiceRequestResponse;
import com.syvadex.ars.roadsideservices.utils.Constants;
import com.syvadex.arsconsumer.missing_models.ARSPersonalInfo;
import com.syvadex.arsconsumer.util.AppPreferenceHelper;
import com.syvadex.arsconsumer.util.Utils;
import com.syvadex.arsconsumerui.view.ARSDialog;

import java.util.Date;
import java.util.TimeZone;

import mvp.view.RescueDetailsConfirmationActivity;

/**
 * Sends the request put together on MainActivity or TowServiceActivity ("Request Service"): it
 * opens a roadside session, has the card checked and tokenised by the card service when payment is
 * due, creates the service request of the selected type and keeps what the tracker and the polling
 * service read (rescue access token, session id, request id, ServiceExist, tow destination, ETA).
 * Then it opens the confirmation screen. A failed step before the ETA shows an error dialog on the
 * host screen and sends nothing further.
 */
public class ServiceRequestManager {

    /**
     * Sent both in the session payload and in the service request.
     */
    private static final String APP_ID = "AAR";

    /**
     * Must be an Activity, because showError casts it to reach the fragment manager; any other
     * Context fails there with ClassCastException.
     */
    private final Context mContext;

    /**
     * The context is the screen the request is made from; the dialogs and the confirmation screen
     * are shown from it.
     */
    public ServiceRequestManager(Context context) {
        mContext = context;
    }

    private RoadsideSDK getSDK() {
        // The factory is asked for the V1 SDK on every call instead of the instance being kept.
        return RoadsideSDKFactory.getSDKVersion(RoadsideSDK.SDKVersion.V1);
    }

    private ARSSDKServiceRequest getARSSDKServiceRequest() {
        return ((ConsumerApplication) mContext.getApplicationContext()).getARSSDKServiceRequest();
    }

    /**
     * Opens the session, then checks the card when payment is due, then creates the request.
     */
    public void makeCreditCardRequest() {
        ARSCreateSessionRequestPayload sessionPayload = new ARSCreateSessionRequestPayload();
        sessionPayload.setAppId(APP_ID);
        sessionPayload.setCustUId(AppPreferenceHelper.getConsumerId(mContext));
        ARSCreateSessionNewRequest sessionRequest = new ARSCreateSessionNewRequest();
        // The client id and secret are read from string resources.
        sessionRequest.setClientId(mContext.getString(R.string.roadside_client_id));
        sessionRequest.setClientSecret(mContext.getString(R.string.roadside_client_secret));
        sessionRequest.setCreateSessionRequestPayload(sessionPayload);
        getSDK().createNewSession(sessionRequest, new SDKListener<ARSSessionModel>() {
            @Override
            public void onSuccess(ARSSessionModel session) {
                // Saved before branching because createServiceRequest and requestETA read the
                // token and session id back from preferences, not from this session object.
                AppPreferenceHelper.setRescueAccessToken(mContext, session.getAccessToken());
                AppPreferenceHelper.setRescueSessionId(mContext, session.getSessionId());
                if (session.getEnvironmentVars() != null) {
                    Utils.setEnvironmentVars(mContext, session.getEnvironmentVars());
                }
                // When no payment is due, the request carries a null card and no card service call
                // is made.
                if (getARSSDKServiceRequest().isPaymentDue()) {
                    validateCard(session);
                } else {
                    createServiceRequest(null);
                }
            }

            @Override
            public void onError(ARSSDKError error) {
                showError(mContext.getString(R.string.service_error_msg));
            }
        });
    }

    /**
     * The card entered on the contact sheet goes to the card service, which answers with the
     * masked number, brand and token reference that the request carries instead of the number.
     */
    private void validateCard(final ARSSessionModel session) {
        ARSCCardPayload card = new ARSCCardPayload();
        card.setCardNumber(AppPreferenceHelper.getCreditCardNumber(mContext));
        card.setExpiryDate(AppPreferenceHelper.getEXPDATE(mContext));
        card.setPostalCode(AppPreferenceHelper.getZIPCode(mContext));
        // The merchant code comes from the session just opened; the other card fields come from
        // preferences.
        card.setMerchantCode(session.getMerchantId());
        card.setOrderNumber(AppPreferenceHelper.getOrderNumber(mContext));
        ARSCCardSendingSystemInfo systemInfo = new ARSCCardSendingSystemInfo();
        systemInfo.setCmsApplicationCd(AppPreferenceHelper.getCmsApplicationCd(mContext));
        systemInfo.setSystemId(AppPreferenceHelper.getSystemId(mContext));
        systemInfo.setSystemName(AppPreferenceHelper.getSystemName(mContext));
        systemInfo.setSystemVersion(AppPreferenceHelper.getSystemVersion(mContext));
        ARSCCardHeader header = new ARSCCardHeader();
        header.setCustLangPref(AppPreferenceHelper.getCustLangPref(mContext));
        header.setSendingSystemCd(AppPreferenceHelper.getSendingSystemCd(mContext));
        header.setSendingSystemInfo(systemInfo);
        ARSCCardRequestPayload cardPayload = new ARSCCardRequestPayload();
        cardPayload.setHeader(header);
        cardPayload.setPayload(card);
        ARSCreditCardRequest cardRequest = new ARSCreditCardRequest();
        cardRequest.setAccessToken(session.getAccessToken());
        cardRequest.setCardRequestPayload(cardPayload);
        // The card service's client credentials come with the session's settings.
        String cardClient = AppPreferenceHelper.getCCL7GenToken(mContext) + ":" + AppPreferenceHelper.getCCL7PassCode(mContext);
        // The two credential values are joined with a colon and Base64-encoded with NO_WRAP, so
        // the encoded string has no line break.
        getSDK().validateCCard(cardRequest, Constants.CREDIT_CARD_URL, Constants.CREDIT_CARD_TOKEN_URL,
                Base64.encodeToString(cardClient.getBytes(), Base64.NO_WRAP), new SDKListener<ARSCreditCardResponse>() {
                    @Override
                    public void onSuccess(ARSCreditCardResponse response) {
                        ARSCCardInfo cardInfo = new ARSCCardInfo();
                        cardInfo.setMaskedCardNumber(response.getPayload().getMaskedCardNumber());
                        cardInfo.setCardBrand(response.getPayload().getCardBrand());
                        cardInfo.setTokenRefGuid(response.getPayload().getTokenRefGuid());
                        cardInfo.setPurchaseCardLevel3Indicator(response.getPayload().getPurchaseCardLevel3Indicator());
                        // Expiry date, billing zip and merchant id are not taken from the card
                        // service's answer; they come from preferences and the session.
                        cardInfo.setExpirationDate(AppPreferenceHelper.getEXPDATE(mContext));
                        cardInfo.setBillingZipCode(AppPreferenceHelper.getZIPCode(mContext));
                        cardInfo.setPaymentMerchantId(session.getMerchantId());
                        // Kept in preferences as well as passed on to the service request.
                        AppPreferenceHelper.setCCardInfo(mContext, cardInfo);
                        createServiceRequest(cardInfo);
                    }

                    @Override
                    public void onError(ARSSDKError error) {
                        // A rejected card ends the flow before any service request is created.
                        showError(mContext.getString(R.string.payment_card_not_accepted));
                    }
                });
    }

    /**
     * Service type ids: 1 fuel, 2 flat tire, 3 tow, 4 jump start, 6 lockout.
     */
    private void createServiceRequest(ARSCCardInfo cardInfo) {
        final int serviceType = AppPreferenceHelper.getCurrentlySelectedService(mContext);
        final ARSSDKServiceRequest arsSDKServiceRequest = getARSSDKServiceRequest();
        // The selected type is copied onto ARSSDKServiceRequest before the request is sent.
        arsSDKServiceRequest.setSelectedServiceTypeId(serviceType);

        ARSCreateServiceRequestPayload payload = new ARSCreateServiceRequestPayload();
        payload.setSessionId(AppPreferenceHelper.getRescueSessionId(mContext));
        payload.setServiceRequest(buildServiceRequest(serviceType, cardInfo));
        ARSCreateServiceRequest request = new ARSCreateServiceRequest();
        request.setAccessToken(AppPreferenceHelper.getRescueAccessToken(mContext));
        request.setCreateServiceRequest(payload);

        SDKListener<ARSCreateServiceRequestResponse> listener = new SDKListener<ARSCreateServiceRequestResponse>() {
            @Override
            public void onSuccess(ARSCreateServiceRequestResponse response) {
                // A regenerated token replaces the saved one, and requestETA then reads the new
                // token.
                if (response.isTokenRegenerated) {
                    AppPreferenceHelper.setRescueAccessToken(mContext, response.getAccessToken());
                }
                AppPreferenceHelper.setRescueRequestId(mContext, response.getRequestId());
                AppPreferenceHelper.setServiceExist(mContext, true);
                // A new request has no provider and no ETA yet.
                AppPreferenceHelper.setProviderId(mContext, null);
                AppPreferenceHelper.setEtaTime(mContext, "");
                if (serviceType == 3) {
                    // Only tow requests keep the destination, taken from the same
                    // ARSSDKServiceRequest that built the request body.
                    AppPreferenceHelper.setTowLocation1(mContext, arsSDKServiceRequest.getTowLocation());
                }
                requestETA();
            }

            @Override
            public void onError(ARSSDKError error) {
                showError(mContext.getString(R.string.service_error_msg));
            }
        };
        // Ids other than 1, 2, 3, 4 and 6 match no case: nothing is sent, neither callback runs,
        // and no dialog or screen appears.
        switch (serviceType) {
            case 1:
                getSDK().createGasServiceRequest(request, listener);
                break;
            case 2:
                getSDK().createTireServiceRequest(request, listener);
                break;
            case 3:
                getSDK().createTowServiceRequest(request, listener);
                break;
            case 4:
                getSDK().createBatteryServiceRequest(request, listener);
                break;
            case 6:
                getSDK().createLockoutServiceRequest(request, listener);
                break;
        }
    }

    /**
     * Asks the roadside service for the ETA at the breakdown location and keeps it where the tracker
     * reads it (Utils.setETA; on an error its default ranges), then opens the confirmation screen.
     */
    private void requestETA() {
        // The ETA is asked for at the same saved breakdown location the request was sent with.
        LatLng disablement = AppPreferenceHelper.getDisablementLocation(mContext);
        ARSGetETAModel model = new ARSGetETAModel();
        model.setLatitude(disablement.latitude);
        model.setLongitude(disablement.longitude);
        model.setPartnerCode(mContext.getString(R.string.partner_code_AARP));
        model.setAccessToken(AppPreferenceHelper.getRescueAccessToken(mContext));
        getSDK().getETA(model, new SDKListener<ARSGetETAResponse>() {
            @Override
            public void onSuccess(ARSGetETAResponse response) {
                Utils.setETA(mContext, response);
                mContext.startActivity(new Intent(mContext, RescueDetailsConfirmationActivity.class));
            }

            @Override
            public void onError(ARSSDKError error) {
                Utils.setETA(mContext, null);
                mContext.startActivity(new Intent(mContext, RescueDetailsConfirmationActivity.class));
            }
        });
    }

    private ARSServiceRequest buildServiceRequest(int serviceType, ARSCCardInfo cardInfo) {
        ARSSDKServiceRequest arsSDKServiceRequest = getARSSDKServiceRequest();
        ARSServiceRequest serviceRequest = new ARSServiceRequest();
        serviceRequest.setAppId(APP_ID);
        // "Y" exactly when payment is due, which is also when validateCard ran and cardInfo is
        // non-null.
        serviceRequest.setPpuFlag(arsSDKServiceRequest.isPaymentDue() ? "Y" : "N");
        serviceRequest.setLoggedIn(AppPreferenceHelper.isValidUser(mContext) ? "Y" : "N");

        // The contact sheet keeps the e-mail in the driver's consumerId.
        ARSPersonalInfo driver = arsSDKServiceRequest.getARSDriverSelected();
        serviceRequest.setFirstName(driver.getFirstName());
        serviceRequest.setLastName(driver.getLastName());
        serviceRequest.setContactNumber(driver.getContactNumber());
        serviceRequest.setEmail(driver.getConsumerId());
        serviceRequest.setConsumerId(AppPreferenceHelper.getConsumerId(mContext));

        TimeZone timeZone = TimeZone.getDefault();
        // Short name of the default zone, with the daylight variant chosen if daylight time is in
        // effect now: for America/New_York this gives "EDT" in summer and "EST" in winter.
        serviceRequest.setDeviceTimeZone(timeZone.getDisplayName(timeZone.inDaylightTime(new Date()), TimeZone.SHORT));
        serviceRequest.setAdditionalComments(AppPreferenceHelper.getAdditionalComments(mContext));

        ARSServiceTypeOptions options = new ARSServiceTypeOptions();
        // Only fuel (1) and lockout (6) fill in options; every other type sends an empty options
        // object.
        if (serviceType == 1) {
            options.setGas(AppPreferenceHelper.getServiceTypeFuel(mContext));
        } else if (serviceType == 6) {
            options.setLockoutType(AppPreferenceHelper.getSpServiceTypeLockout(mContext));
        }
        serviceRequest.setServiceTypeOptions(options);

        LatLng disablement = AppPreferenceHelper.getDisablementLocation(mContext);
        ARSDisablementAddress disablementAddress = new ARSDisablementAddress();
        disablementAddress.setLatitude(disablement.latitude);
        disablementAddress.setLongitude(disablement.longitude);
        serviceRequest.setDisablementAddress(disablementAddress);
        ARSDealerLocation towLocation = arsSDKServiceRequest.getTowLocation();
        // Only a tow with a chosen location gets a destination; a tow without one is sent with no
        // destination address.
        if (serviceType == 3 && towLocation != null) {
            ARSDestinationAddress destinationAddress = new ARSDestinationAddress();
            destinationAddress.setLatitude(towLocation.getLatitude());
            destinationAddress.setLongitude(towLocation.getLongitude());
            serviceRequest.setDestinationAddress(destinationAddress);
        }

        ARSVehicle vehicle = AppPreferenceHelper.getVehicleInfo1(mContext);
        // The equipment class is set on the vehicle object read from preferences just before it is
        // attached.
        vehicle.setEquipmentClass("Light");
        serviceRequest.setVehicle(vehicle);
        // Null when no payment is due.
        serviceRequest.setCCardInfo(cardInfo);
        return serviceRequest;
    }

    private void showError(String message) {
        // Shown on the host screen's fragment manager under the tag "error"; the flow stops here
        // with no retry.
        ARSDialog.newInstance(mContext.getString(R.string.error), message)
                .show(((Activity) mContext).getFragmentManager(), "error");
    }
}
