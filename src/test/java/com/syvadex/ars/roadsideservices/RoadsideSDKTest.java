/*
 * Runs each RoadsideSDK operation, on the V1 SDK from RoadsideSDKFactory, against StubServer with
 * the RoadsideApi and RoadsideApiCards switches under Robolectric. Before each test, signIn starts
 * the server, initializes the SDK for QA1 and creates a session. The request helpers read their
 * access token and session id from that session. Calls go through await, which idles the main
 * looper between short sleeps until a Result listener is marked done, and value, which also
 * asserts that no error came back. Tests that turn on a RoadsideApi or RoadsideApiCards switch
 * turn it off again in a finally block, so later tests see the server's default answers.
 */
package com.syvadex.ars.roadsideservices;

import android.app.Application;
import android.os.Looper;

import com.syvadex.ars.roadsideservices.impl.RoadsideSDKv1Impl;
import com.syvadex.ars.roadsideservices.models.ARSDealerLocation;
import com.syvadex.ars.roadsideservices.models.ARSGetETAModel;
import com.syvadex.ars.roadsideservices.models.ARSLocation;
import com.syvadex.ars.roadsideservices.models.ARSSDKError;
import com.syvadex.ars.roadsideservices.models.ARSServiceCost;
import com.syvadex.ars.roadsideservices.models.ARSServiceRequest;
import com.syvadex.ars.roadsideservices.models.ARSSessionModel;
import com.syvadex.ars.roadsideservices.models.ARSVehicle;
import com.syvadex.ars.roadsideservices.models.ARSWhereToGo;
import com.syvadex.ars.roadsideservices.models.creditcard.request.ARSCCardBundleRequest;
import com.syvadex.ars.roadsideservices.models.creditcard.request.ARSCCardBundleRequestPayload;
import com.syvadex.ars.roadsideservices.models.creditcard.request.ARSCCardPayload;
import com.syvadex.ars.roadsideservices.models.creditcard.request.ARSCCardRequestPayload;
import com.syvadex.ars.roadsideservices.models.creditcard.request.ARSCreditCardRequest;
import com.syvadex.ars.roadsideservices.models.creditcard.response.ARSCCardBundleResponse;
import com.syvadex.ars.roadsideservices.models.creditcard.response.ARSCreditCardResponse;
import com.syvadex.ars.roadsideservices.models.request.*;
import com.syvadex.ars.roadsideservices.models.response.*;
import com.syvadex.ars.roadsideservices.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import stubs.RoadsideApi;
import stubs.RoadsideApiCards;
import stubs.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each SDK job through RoadsideSDKFactory's SDK against the roadside stand-in (stubs/RoadsideApi). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoadsideSDKTest {

    /**
     * Client id and secret that the server accepts; initialize and createNewSession both send
     * them.
     */
    private static final String CLIENT_ID = "roadside-consumer-app";
    private static final String SECRET = "roadside-consumer-secret";

    /**
     * JUnit builds a new test instance per test method, so each test gets this SDK reference anew,
     * and signIn then initializes it again.
     */
    private final RoadsideSDK sdk = RoadsideSDKFactory.getSDKVersion(RoadsideSDK.SDKVersion.V1);
    /**
     * Set by signIn before every test; every request helper below reads its token and id, so a
     * failed sign in fails every test.
     */
    private ARSSessionModel session;

    @Before
    public void signIn() throws Exception {
        // Started before each test, ahead of initialize, because the session call at the end of
        // this method goes to the server.
        StubServer.start();
        initialize(RoadsideSDK.SupportedEnvironments.QA1);
        ARSCreateSessionNewRequest request = new ARSCreateSessionNewRequest();
        request.setClientId(CLIENT_ID);
        request.setClientSecret(SECRET);
        // The app id is set here and the customer id on the next line; benefits and providers
        // later expect this same customer id back.
        request.setCreateSessionRequestPayload(new ARSCreateSessionRequestPayload().withAppId("AAR"));
        request.getCreateSessionRequestPayload().setCustUId("C-100");
        // value blocks until the SDK answers and fails the setup on any error, so tests can assume
        // a live session.
        session = value(l -> sdk.createNewSession(request, l));
    }

    @Test
    public void initializeReadsThePathsUnderTheEnvironmentsHost() {
        // Re-initializes with QA2 over the QA1 setup from signIn; the test expects every
        // configured path to move to the new environment's host.
        initialize(RoadsideSDK.SupportedEnvironments.QA2);
        // The cast to the implementation class is needed only to reach getConfigValue, which the
        // test reads for the GET_ETA key.
        assertEquals("https://api-dev.service-platform.example/services/roadside/v1/eta",
                ((RoadsideSDKv1Impl) sdk).getConfigValue("GET_ETA"));
        // The three arguments appear as path segments after the /wd/f/ prefix, in the same order
        // they are passed.
        assertEquals("https://staging.status-tracker.example/wd/f/AARP/SR-1/tk", sdk.friendsAndFamilyURL("AARP", "SR-1", "tk"));
    }

    @Test
    public void newSessionSignsInFirstAndHandsOutTheSettings() {
        // The session id and access token are checked only by prefix, because the server generates
        // the rest.
        assertTrue(session.getSessionId().startsWith("SES-"));
        assertTrue(session.getAccessToken().startsWith("rt-"));
        // The first environment variable is a name-value pair; the test expects the contact name
        // and number the server hands out.
        assertEquals("CSRContact", session.getEnvironmentVars().get(0).getName());
        assertEquals("8555550103", session.getEnvironmentVars().get(0).getValue());
    }

    @Test
    public void signInWithAWrongSecretIsRefused() throws Exception {
        // The lambda parameter type is spelled out because .error leaves no target type from which
        // to infer T. The first argument is the secret, in the same position initialize uses, so
        // "wrong" stands in the secret's slot.
        ARSSDKError error = await((SDKListener<ARSGetAccessTokenResponse> l) -> sdk.getAccessToken("wrong", CLIENT_ID, l)).error;
        // The server's 401 status and message reach the caller unchanged through onError.
        assertEquals(401, error.getErrorCode());
        assertEquals("Invalid client credentials", error.getErrorMessage());
    }

    @Test
    public void makesAndModelsAreThoseOfTheYear() throws Exception {
        ARSGetVehicleMakesRequest makes = makesRequest();
        // The array is wrapped with Arrays.asList so that order counts in the comparison; the
        // makes are expected sorted for the year 2010.
        assertEquals(Arrays.asList("Chevrolet", "Ford", "Honda", "Toyota"), Arrays.asList(value((SDKListener<String[]> l) -> sdk.getVehicleMake(makes, l))));
        ARSGetVehicleModelsRequest models = new ARSGetVehicleModelsRequest();
        models.setAccessToken(session.getAccessToken());
        models.setAppId("AAR");
        models.setYear(2010);
        models.setMake("Ford");
        assertEquals(Arrays.asList("F-150", "Focus", "Mustang"), Arrays.asList(value((SDKListener<String[]> l) -> sdk.getVehicleModel(models, l))));
    }

    @Test
    public void unknownMakeGivesTheServersStatusAndMessage() throws Exception {
        ARSGetVehicleModelsRequest models = new ARSGetVehicleModelsRequest();
        models.setAccessToken(session.getAccessToken());
        models.setAppId("AAR");
        models.setYear(2010);
        models.setMake("Trabant");
        // No target type again, so the listener type is written out; a make the server does not
        // know yields a 404 with the server's own message.
        ARSSDKError error = await((SDKListener<String[]> l) -> sdk.getVehicleModel(models, l)).error;
        assertEquals(404, error.getErrorCode());
        assertEquals("Unknown make Trabant", error.getErrorMessage());
    }

    @Test
    public void towCostAddsTheMilesBeyondTheIncludedOnes() throws Exception {
        ARSServiceCostRequestPayload payload = new ARSServiceCostRequestPayload();
        payload.setSessionId(session.getSessionId());
        payload.setARSCurrentLocation(location(42.10, -87.87));
        // The destination is due north at 0.15 degrees more latitude and the same longitude.
        payload.setARSDestinationLocation(location(42.25, -87.87));
        ARSServiceCostRequest request = new ARSServiceCostRequest();
        request.setAccessToken(session.getAccessToken());
        request.setAppId("AAR");
        request.setEquipmentClassId("Light");
        request.setServiceCostRequestPayload(payload);
        List<ARSServiceCost> costs = value((SDKListener<ARSGetServiceCostResponse> l) -> sdk.getServiceCost(request, l)).getServiceCosts();
        assertEquals("tow", costs.get(0).getServiceType());
        // The expected total distance is 10.4 miles.
        assertEquals(10.4, costs.get(0).getTotalDistance(), 0.001);
        // The cost reads as a base of 95 plus 5.4 miles at 4 each, so 10.4 miles with 5 included
        // gives 95 + 21.6 = 116.6.
        assertEquals(95 + 5.4 * 4, costs.get(0).getTotalCost(), 0.001);
        // The second service cost entry is expected at a total of 65.
        assertEquals(65, costs.get(1).getTotalCost(), 0.001);
    }

    @Test
    public void benefitsAreTheSessionsMembersProgram() throws Exception {
        ARSGetBenefitsResponse benefits = value(l -> sdk.getBenefits(benefitsRequest(), l));
        assertEquals("C-100", benefits.getMemberId());
        assertEquals("AARP-RSA", benefits.getProgramCode());
        // A fresh session token is used as is, so the response does not flag a regenerated token.
        assertFalse(benefits.isTokenRegenerated);
    }

    @Test
    public void expiredTokenIsRenewedAndTheCallReplayed() throws Exception {
        // Makes the tokens issued so far stale on the server, so the next call is refused once.
        RoadsideApi.expireTokens();
        ARSGetBenefitsResponse benefits = value(l -> sdk.getBenefits(benefitsRequest(), l));
        assertEquals("C-100", benefits.getMemberId());
        // The SDK is expected to fetch a new token, replay getBenefits and flag the renewal in the
        // response.
        assertTrue(benefits.isTokenRegenerated);
        // The response carries the new token, which differs from the one signIn stored.
        assertNotEquals(session.getAccessToken(), benefits.getAccessToken());
    }

    @Test
    public void replayRefusedAgainIsReportedToTheCaller() throws Exception {
        // With this switch on, the renewed token is refused too, and the replay's failure must
        // reach the listener as error 101.
        RoadsideApi.refuseTokens(true);
        try {
            ARSSDKError error = await((SDKListener<ARSGetBenefitsResponse> l) -> sdk.getBenefits(benefitsRequest(), l)).error;
            assertEquals(101, error.getErrorCode());
        } finally {
            // Reset in finally because the switch is static and would otherwise break every later
            // test.
            RoadsideApi.refuseTokens(false);
        }
    }

    @Test
    public void busyServerIsAskedAgainAfterAPauseThatLeavesTheMainThreadFree() throws Exception {
        ARSGetVehicleMakesRequest makes = makesRequest();
        // The server answers the first call as busy and then answers normally.
        RoadsideApi.answerBusy(1);
        Result<String[]> result = new Result<>();
        // A Result is passed directly instead of using await, because this loop must advance the
        // looper's clock rather than only run what is already due.
        sdk.getVehicleMake(makes, result);
        long longestIdle = 0;
        for (int i = 0; i < 500 && !result.done; i++) {
            long start = System.nanoTime();
            // idleFor moves the main looper's clock 1 s ahead and runs whatever falls due, so a
            // delayed retry posted there can fire. The wall time of each pass is measured, because
            // a pause that blocked the main thread would show up here as real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            longestIdle = Math.max(longestIdle, (System.nanoTime() - start) / 1_000_000);
            // The 20 ms sleep gives background threads time between passes; 500 passes cap the
            // wait.
            Thread.sleep(20);
        }
        // The retried call returns the same four makes as the plain call.
        assertEquals(4, result.value.length);
        // Fails if any single idle pass held the main thread for 4 s or more.
        assertTrue("the main thread was held " + longestIdle + " ms", longestIdle < 4000);
    }

    @Test
    public void serviceAreaAndEtaFollowTheNearestProvider() throws Exception {
        // The first point is expected inside the served area and the second outside it; both send
        // the same zip code.
        assertTrue(value((SDKListener<ARSGetServiceAreaValidationResponse> l) -> sdk.getServiceAreaValidation(area(42.10, -87.87), l)).getIsAvailable());
        assertFalse(value((SDKListener<ARSGetServiceAreaValidationResponse> l) -> sdk.getServiceAreaValidation(area(39.74, -104.99), l)).getIsAvailable());
        ARSGetETAModel eta = new ARSGetETAModel();
        eta.setAccessToken(session.getAccessToken());
        eta.setLatitude(42.10);
        eta.setLongitude(-87.87);
        eta.setPartnerCode("AARP");
        ARSGetETAResponse minutes = value(l -> sdk.getETA(eta, l));
        // Both ETAs come back as strings; the tow ETA is expected to be exactly 15 minutes longer
        // than the non-tow one.
        assertEquals(Integer.parseInt(minutes.getNonTowETA()) + 15, Integer.parseInt(minutes.getTowETA()));
    }

    @Test
    public void eachCreateCallMakesItsTypeOfRequest() throws Exception {
        List<String> types = new ArrayList<>();
        // Each lambda builds its own request through serviceRequest(), so no request object is
        // shared between the five create calls.
        List<Consumer<SDKListener<ARSCreateServiceRequestResponse>>> calls = Arrays.asList(
                l -> sdk.createTowServiceRequest(serviceRequest(), l), l -> sdk.createBatteryServiceRequest(serviceRequest(), l),
                l -> sdk.createLockoutServiceRequest(serviceRequest(), l), l -> sdk.createGasServiceRequest(serviceRequest(), l),
                l -> sdk.createTireServiceRequest(serviceRequest(), l));
        for (Consumer<SDKListener<ARSCreateServiceRequestResponse>> call : calls) {
            // RoadsideApi.serviceRequest returns the JSON the server stored under the returned id,
            // which shows the service type the SDK actually sent.
            types.add(RoadsideApi.serviceRequest(value(call).getRequestId()).get("serviceType").getAsString());
        }
        // The order follows the call list above; the spellings are the type strings the server
        // recorded.
        assertEquals(Arrays.asList("tow", "Battery", "lockout", "gas", "changetire"), types);
        // After the create calls, the static Utils.appId is expected to hold the app id that
        // serviceRequest() sets.
        assertEquals("AAR", Utils.appId);
    }

    @Test
    public void towLocationsAreTheNearbyDealersNearestFirst() throws Exception {
        ARSWhereToGo whereToGo = new ARSWhereToGo();
        whereToGo.setLatitude(42.13);
        whereToGo.setLongitude(-87.83);
        ARSTowLocationsRequestPayload payload = new ARSTowLocationsRequestPayload();
        payload.setSessionId(session.getSessionId());
        payload.setWhereToGo(whereToGo);
        ARSTowLocationsRequest request = new ARSTowLocationsRequest();
        request.setAccessToken(session.getAccessToken());
        request.setTowLocationsRequestPayload(payload);
        List<ARSDealerLocation> dealers = value((SDKListener<ARSGetTowLocationsResponse> l) -> sdk.getTowLocations(request, l)).getLocations();
        assertEquals("Northbrook Auto Care", dealers.get(0).getName());
        // The nearest dealer comes first, and its distance is strictly below that of the second.
        assertTrue(dealers.get(0).getDistance() < dealers.get(1).getDistance());
    }

    @Test
    public void requestMovesOnAsItIsPolledAndACompletedOneCannotBeCancelled() throws Exception {
        String id = value((SDKListener<ARSCreateServiceRequestResponse> l) -> sdk.createTowServiceRequest(serviceRequest(), l)).getRequestId();
        // Each providers poll moves the request on at the server: the first poll finds no
        // providers yet.
        assertTrue(providers(id).getProviders().isEmpty());
        // The second poll finds the request booked with a provider.
        ARSGetProviderListResponse booked = providers(id);
        assertEquals("BOOKED", booked.getStatus());
        assertEquals("PRV-101", booked.getProviders().get(0).getId());
        List<String> statuses = new ArrayList<>();
        ARSGetServiceRequestInfoResponse info = null;
        // Four info polls are expected to step the request through the four statuses in order,
        // ending completed with a driver assigned.
        for (int i = 0; i < 4; i++) {
            info = info(id);
            statuses.add(info.getServiceRequest().getStatus());
        }
        assertEquals(Arrays.asList("BOOKED", "EN ROUTE", "ON SITE", "COMPLETED"), statuses);
        assertEquals("Sam Ortiz", info.getDriver().getName());
        // Cancelling a completed request is refused with 409, read through the error path.
        assertEquals(409, await((SDKListener<String> l) -> sdk.cancelServiceRequest(cancelRequest(id), l)).error.getErrorCode());
    }

    @Test
    public void cancelledRequestStaysCancelled() throws Exception {
        String id = value((SDKListener<ARSCreateServiceRequestResponse> l) -> sdk.createGasServiceRequest(serviceRequest(), l)).getRequestId();
        // The request is polled for providers once before cancelling; only the cancel's outcome is
        // checked.
        providers(id);
        assertEquals("Success", value((SDKListener<String> l) -> sdk.cancelServiceRequest(cancelRequest(id), l)));
        // A successful cancel is expected to set the static Utils.isCancelled flag.
        assertTrue(Utils.isCancelled);
        // The reason given in cancelRequest is stored by the server under the request's
        // cancellation object.
        assertEquals("too far", RoadsideApi.serviceRequest(id).getAsJsonObject("cancellation").get("reason").getAsString());
        // Polled twice with the same answer: unlike the completed flow above, polling does not
        // move a cancelled request on.
        assertEquals("CANCELLED", info(id).getServiceRequest().getStatus());
        assertEquals("CANCELLED", info(id).getServiceRequest().getStatus());
    }

    @Test
    public void feedbackIsKeptWithItsRequest() throws Exception {
        String id = value((SDKListener<ARSCreateServiceRequestResponse> l) -> sdk.createLockoutServiceRequest(serviceRequest(), l)).getRequestId();
        ARSCreateFeedbackRequestPayload payload = new ARSCreateFeedbackRequestPayload();
        payload.setSessionId(session.getSessionId());
        payload.setRequestId(id);
        payload.setRating(4);
        payload.setComments("quick");
        ARSCreateFeedbackRequest request = new ARSCreateFeedbackRequest();
        request.setAccessToken(session.getAccessToken());
        request.setCreateFeedbackRequestPayload(payload);
        assertEquals("Success", value((SDKListener<String> l) -> sdk.createFeedback(request, l)));
        // The server keeps the feedback under the request id, so the rating can be read back from
        // it.
        assertEquals(4, RoadsideApi.feedback(id).get("rating").getAsInt());
    }

    @Test
    public void cardsAreNotAcceptedUnlessTheStandInIsSetTo() throws Exception {
        ARSCCardPayload card = new ARSCCardPayload();
        card.setCardNumber("4111111111111111");
        ARSCCardRequestPayload cardPayload = new ARSCCardRequestPayload();
        cardPayload.setPayload(card);
        ARSCreditCardRequest cardRequest = new ARSCreditCardRequest();
        cardRequest.setAccessToken(session.getAccessToken());
        cardRequest.setCardRequestPayload(cardPayload);
        ARSCCardBundleRequest bundle = new ARSCCardBundleRequest();
        bundle.setAccessToken(session.getAccessToken());
        bundle.setcCardBundleRequestPayload(new ARSCCardBundleRequestPayload());
        // validate and tokenize are built once, so the exact same calls run before and after the
        // server is set to accept cards.
        Consumer<SDKListener<ARSCreditCardResponse>> validate = l -> sdk.validateCCard(cardRequest, Constants.CREDIT_CARD_URL,
                Constants.CREDIT_CARD_TOKEN_URL, "Y2FyZHM6c2VjcmV0", l);
        Consumer<SDKListener<ARSCCardBundleResponse>> tokenize = l -> sdk.validateCCardBundle(bundle, session.getSessionId(), l);
        // By default the card check answers 400, and the bundle call fails with the server's
        // message.
        assertEquals(400, await(validate).error.getErrorCode());
        assertEquals("Card not accepted", await(tokenize).error.getErrorMessage());
        // This static switch makes the server accept cards; the finally block below turns it off
        // again.
        RoadsideApiCards.setCardsAccepted(true);
        try {
            ARSCreditCardResponse accepted = value(validate);
            // The masked number keeps only the last four digits.
            assertEquals("************1111", accepted.getPayload().getMaskedCardNumber());
            assertEquals("VISA", accepted.getPayload().getCardBrand());
            // Tokenizing an accepted card returns a reference inside the response's nested
            // properties.
            assertNotNull(value(tokenize).getProperties().getValidateAndTokenizeRsExt().getRef());
        } finally {
            RoadsideApiCards.setCardsAccepted(false);
        }
    }

    /**
     * Reads result.value right after the call without waiting, so it relies on initialize calling
     * its listener before it returns; a later answer would leave null and fail the assertion.
     */
    private void initialize(RoadsideSDK.SupportedEnvironments environment) {
        Result<String> result = new Result<>();
        sdk.initialize(RuntimeEnvironment.getApplication(), environment, SECRET, CLIENT_ID, result);
        assertEquals("Success", result.value);
    }

    private ARSGetProviderListResponse providers(String id) throws Exception {
        ARSGetProvidersRequest request = new ARSGetProvidersRequest();
        request.setAccessToken(session.getAccessToken());
        request.setRequestId(id);
        request.setSessionId(session.getSessionId());
        // The same customer id that signIn put into the session payload.
        request.setConsumerId("C-100");
        return value(l -> sdk.getProviders(request, l));
    }

    private ARSGetServiceRequestInfoResponse info(String id) throws Exception {
        ARSGetServiceRequestInfo request = new ARSGetServiceRequestInfo();
        request.setAccessToken(session.getAccessToken());
        request.setRequestId(id);
        request.setSessionId(session.getSessionId());
        return value(l -> sdk.getServiceRequestInfo(request, l));
    }

    /**
     * Every cancel sends "Consumer" as the canceller and "too far" as the reason;
     * cancelledRequestStaysCancelled reads that reason back.
     */
    private ARSCancelServiceRequest cancelRequest(String id) {
        ARSCancelServiceRequestPayload payload = new ARSCancelServiceRequestPayload();
        payload.setSessionId(session.getSessionId());
        payload.setCancelledBy("Consumer");
        payload.setReason("too far");
        ARSCancelServiceRequest request = new ARSCancelServiceRequest();
        request.setAccessToken(session.getAccessToken());
        request.setRequestId(id);
        request.setCancelServiceRequestPayload(payload);
        return request;
    }

    /**
     * Builds a new request graph on each call from the current session, with a fixed name, app id
     * and vehicle.
     */
    private ARSCreateServiceRequest serviceRequest() {
        ARSVehicle vehicle = new ARSVehicle();
        vehicle.setMake("Ford");
        vehicle.setModel("Focus");
        ARSServiceRequest serviceRequest = new ARSServiceRequest();
        serviceRequest.setAppId("AAR");
        serviceRequest.setFirstName("Ann");
        serviceRequest.setLastName("Lee");
        serviceRequest.setVehicle(vehicle);
        ARSCreateServiceRequestPayload payload = new ARSCreateServiceRequestPayload();
        payload.setSessionId(session.getSessionId());
        payload.setServiceRequest(serviceRequest);
        ARSCreateServiceRequest request = new ARSCreateServiceRequest();
        request.setAccessToken(session.getAccessToken());
        request.setCreateServiceRequest(payload);
        return request;
    }

    private ARSGetVehicleMakesRequest makesRequest() {
        ARSGetVehicleMakesRequest makes = new ARSGetVehicleMakesRequest();
        makes.setAccessToken(session.getAccessToken());
        makes.setAppId("AAR");
        makes.setYear(2010);
        return makes;
    }

    private ARSGetBenefitsRequest benefitsRequest() {
        ARSGetBenefitsRequest request = new ARSGetBenefitsRequest();
        request.setAccessToken(session.getAccessToken());
        request.setAppId("AAR");
        request.setSessionId(session.getSessionId());
        return request;
    }

    private ARSGetServiceAreaValidationRequest area(double latitude, double longitude) {
        ARSGetServiceAreaValidationRequest request = new ARSGetServiceAreaValidationRequest();
        request.setAccessToken(session.getAccessToken());
        request.setLatitude(latitude);
        request.setLongitude(longitude);
        request.setZipCode("60062");
        return request;
    }

    /**
     * Static because it needs no session, unlike the other request helpers.
     */
    private static ARSLocation location(double latitude, double longitude) {
        ARSLocation location = new ARSLocation();
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * Waits through await and then fails with the error's code and message if onError was called.
     * The ternary builds that message only when there is an error, avoiding a null dereference.
     */
    private static <T> T value(Consumer<SDKListener<T>> call) throws InterruptedException {
        Result<T> result = await(call);
        assertNull(result.error == null ? null : result.error.getErrorCode() + " " + result.error.getErrorMessage(), result.error);
        return result.value;
    }

    /** Makes the call and idles the main looper until the SDK answers (at most 10 s). */
    private static <T> Result<T> await(Consumer<SDKListener<T>> call) throws InterruptedException {
        Result<T> result = new Result<>();
        call.accept(result);
        // At most 500 passes with a 20 ms sleep each, about 10 s in all; each pass first runs what
        // the main looper has due.
        for (int i = 0; i < 500 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Skips the sleep once the answer has come during idle, so a fast call returns without
            // delay.
            if (!result.done) {
                Thread.sleep(20);
            }
        }
        assertTrue("the SDK did not answer", result.done);
        return result;
    }

    private static final class Result<T> implements SDKListener<T> {
        T value;
        ARSSDKError error;
        /**
         * The listener may run on another thread than the polling loop. Since value and error are
         * written before the volatile done, a reader that sees done true also sees them.
         */
        volatile boolean done;

        @Override
        public void onSuccess(T value) {
            // The value is stored before done is set, so a waiter that sees done never reads a
            // stale value.
            this.value = value;
            done = true;
        }

        @Override
        public void onError(ARSSDKError sdkError) {
            // The error is stored before done is set; value stays null on this path.
            error = sdkError;
            done = true;
        }
    }
}
