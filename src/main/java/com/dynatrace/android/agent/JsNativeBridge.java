/*
 * Exposes agent actions, events, values, request tags and correlation cookies to JavaScript in
 * registered WebViews through one shared instance named "DTXAndroidAgent". Actions created from
 * JavaScript are kept in actionMap under string ids built from action name and hash code, and
 * JavaScript passes those ids back to address them. Ids are removed either when JavaScript leaves
 * the action or when the native side reports, through the DTXActionListener callback, that it
 * ended. wsAgentCookieActionId remembers which id last set the dtAdkTag cookie, so that leaving
 * that action blanks the cookie. Calls with an unknown id mostly return -4 without doing anything.
 */
package com.dynatrace.android.agent;

import android.annotation.SuppressLint;
import android.location.Location;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dynatrace.android.agent.data.Session;
import com.dynatrace.android.agent.intf.DTXActionListener;
import com.dynatrace.android.agent.util.Utility;

import java.util.LinkedHashMap;
import java.util.WeakHashMap;

/**
 * This class is used to expose the Dynatrace Android Agent API to JavaScript.
 * 
 * <p>
 * To enable this feature, create a Dynatrace Action and use the WebView
 * instance as a parameter.
 * 
 * <p>
 * <b>Java code example</b>
 * 
 * <pre>
 * 
 * DTXAction action = Dynatrace.enterAction(&quot;onCreate&quot;, webView);
 * 
 * </pre>
 * 
 * <b>JavaScript snippet</b>
 * 
 * <pre>
 * 
 * $(document).ready(function(){
 * 	// do only when webview is registered
 *  if (typeof DTXAndroidAgent !== 'undefined'){
 *          DTXAndroidAgent.setGpsLocation(0,0);
 *          var actionId=DTXAndroidAgent.enterAction(&quot;sampleJS&quot;);
 *          // simulate send and receive
 *          setTimeout(function(){
 *              var tagValue=DTXAndroidAgent.getRequestTag(actionId); 
 *              // ... send request to server using this tag value
 *              // [..do something...]
 *              // simulate server response after 3000ms:
 *              setTimeout(DTXAndroidAgent.reportEvent(&quot;received&quot;,actionId),3000);
 *              DTXAndroidAgent.leaveAction(actionId);  
 *          },2000);
 *  }
 *  });
 * 
 * </pre>
 * 
 * @see Dynatrace#enterAction(String, WebView)
 */
public class JsNativeBridge implements DTXActionListener {

	/**
	 * Tag used for all log output from this bridge.
	 */
	private static final String LOGTAG = Global.LOG_PREFIX + "JsNativeBridge";
	/**
	 * Created lazily by getInstance; registerWebView always exposes this shared instance to
	 * JavaScript.
	 */
	private static JsNativeBridge theInstance = null;
	/**
	 * Weak keys let a registered WebView be garbage collected; a present key means the WebView is
	 * already set up.
	 */
	private WeakHashMap<WebView, Boolean> webViewMap = new WeakHashMap<WebView, Boolean>();
	/**
	 * Insertion order matters: setRequestCookieForAction falls back to the most recently added
	 * entry.
	 */
	private LinkedHashMap<String, DTXActionImpl> actionMap = new LinkedHashMap<String, DTXActionImpl>();
	/**
	 * Id passed to the last successful setRequestCookieForAction, or null once the cookie is
	 * invalidated.
	 */
	private String wsAgentCookieActionId = null;

	/**
	 * Registers the new object as action listener, so each constructed instance receives
	 * onLeaveAction callbacks.
	 */
	@SuppressWarnings("deprecation")
	protected JsNativeBridge() {
		// allow native actions to notify us when they end
		DTXActionImpl.registerActionListener(this);
	}

	/**
	 * Get the singleton instance.
	 * 
	 * @return the singleton instance.
	 */
	public static JsNativeBridge getInstance() {
		// Lazy creation on first call; later calls return the same object.
		if (theInstance == null) {
			theInstance = new JsNativeBridge();
		}
		return theInstance;
	}

	/**
	 * This method is internally called to prepare any new WebView to bridge JS
	 * Code.
	 * 
	 * @param w
	 *            the WebView
	 * @return true if webview was correctly set up
	 */
	@SuppressLint("SetJavaScriptEnabled")
	boolean registerWebView(WebView w) {
		// Null WebViews return false; a WebView already in the map returns true without a second
		// setup or JavaScript interface.
		boolean success = false;
		if (w == null)
			return success;
		Boolean wvValue = webViewMap.get(w);
		if (wvValue != null) {
			success = true;
		} else {
			// Initialize webview for our JavaScript integration.
			w.getSettings().setJavaScriptEnabled(true);
			// JavaScript reaches the bridge under the name "DTXAndroidAgent", which the snippet in
			// the class comment tests for.
			w.addJavascriptInterface(getInstance(), "DTXAndroidAgent");
			webViewMap.put(w, true);
			success = true;
			Utility.zlogI(LOGTAG, String.format("WebView %s registered ... "
					+ "using JsNativeBridge", w));
		}
		return success;
	}

	/**
	 * Returns null for an unknown or null id.
	 */
	protected DTXActionImpl findAction(String actionId) {
		return actionMap.get(actionId);
	}

	/**
	 * Creates a new DTXAction and notifies the running session. All reported
	 * events and values are attached to this DTXAction.
	 * <p>
	 * It is crucially important to close the action using
	 * {@link #leaveAction(String)}!
	 * 
	 * 
	 * @param name
	 *            the name that will be assigned to this DTXAction.
	 * @return the Id to resolve the action for further usage.
	 */
	@JavascriptInterface
	public String enterAction(String name) {
		// The returned id comes from addToMap, and JavaScript must pass it to leaveAction and the
		// report methods.
		DTXAction action = Dynatrace.enterAction(name);
		return addToMap((DTXActionImpl) action);
	}

	/**
	 * Creates a new DTXAction that is a child of the given parent action and
	 * notifies the running session. All reported events and values are attached
	 * to this DTXAction.
	 * <p>
	 * It is crucially important to close the action using
	 * {@link #leaveAction(String)}!
	 * 
	 * 
	 * @param name
	 *            the name that will be assigned to this DTXAction.
	 * @param parentActionId
	 *            the action that has to be a parent to this action.
	 * @return the Id to resolve the action for further usage.
	 */
	@JavascriptInterface
	public String enterAction(String name, String parentActionId) {
		DTXActionImpl parentAction = actionMap.get(parentActionId);
		// A missing parent is only logged; Dynatrace.enterAction is still called with a null
		// parent.
		if (parentAction == null) {
			Utility.zlogE(LOGTAG, String.format(
					"Parent action with id=%s does not exist", parentActionId));
		}
		DTXAction action = Dynatrace.enterAction(name, parentAction);
		return addToMap((DTXActionImpl) action);
	}

	/**
	 * Leaves a DTXAction, and notifies the session.
	 * 
	 * Regular status codes are 0 and above. Error status is presented by values
	 * below zero.
	 * 
	 * @param actionId
	 *            the Id of the action to leave. If this DTXAction is already
	 *            closed, the method will do nothing.
	 * @return status of leaveAction <br>
	 *         {@link com.dynatrace.android.agent.Global#STATUS_OK}
	 *         {@link com.dynatrace.android.agent.Global#STATUS_INVALID_PROPERTY}
	 *         {@link com.dynatrace.android.agent.Global#STATUS_INVALID_NAME}
	 *         {@link com.dynatrace.android.agent.Global#STATUS_INVALID_ACTION}
	 *         {@link com.dynatrace.android.agent.Global#STATUS_ALREADY_CLOSED_ACTION}
	 * @see com.dynatrace.android.agent.Dynatrace
	 */
	@JavascriptInterface
	public int leaveAction(String actionId) {
		// -4 is returned when no action is mapped to the id, including a second leave with the
		// same id, because the entry is removed before leaving.
		int status = -4;
		DTXActionImpl action = actionMap.remove(actionId);
		if (action != null) {
			status = action.leaveAction();
		}
		return status;

	}

	/**
	 * Flush all events to server.
	 */
	@JavascriptInterface
	public void flushEvents() {
		// Delegates to Dynatrace.flushEvents; no action id is involved.
		Dynatrace.flushEvents();
	}

	/**
	 * This method will report an error event to the Dynatrace server associated
	 * with a given action.
	 * 
	 * <p>
	 * Although the error will be reported to the server, this method allows the
	 * application to continue executing normally.
	 * 
	 * @param name
	 *            the name of the error event
	 * @param code
	 *            the return code
	 * @param actionId
	 *            associated action. If null or not found, the error is
	 *            reported via {@link Dynatrace}
	 * 
	 * @return status, successful status or error that prevented reporting the
	 *         event.
	 * 
	 * @see com.dynatrace.android.agent.Dynatrace
	 */
	@JavascriptInterface
	public int reportErrorInteger(String name, int code, String actionId) {
		// An unknown or null id falls back to reporting through Dynatrace without an action, so
		// this variant never returns -4 by itself.
		int status = -4;
		DTXActionImpl action = actionMap.get(actionId);
		if (action != null) {
			status = action.reportError(name, code);
		} else {
			status = Dynatrace.reportError(name, code);
		}
		return status;
	}

	/**
	 * This method will report an error event to the Dynatrace server without
	 * an associated action.
	 * 
	 * <p>
	 * Although the error will be reported to the server, this method allows the
	 * application to continue executing normally.
	 * 
	 * @param name
	 *            the name of the error event
	 * @param code
	 *            the return code
	 * 
	 * @return status, successful status or error that prevented reporting the
	 *         event.
	 * 
	 * @see com.dynatrace.android.agent.Dynatrace
	 */
	@JavascriptInterface
	public int reportErrorInteger(String name, int code) {
		// Passing null always takes the Dynatrace fallback above.
		return reportErrorInteger(name, code, null);
	}

	/**
	 * Report an event, associated with an action, to the Dynatrace server to
	 * which this application reports.
	 * 
	 * <p>
	 * The event is registered on the server as belonging to, the action passed
	 * in as parameter.
	 * 
	 * @param name
	 *            the event name.
	 * @param actionId
	 *            the id associated with the action to which the event belongs
	 * 
	 * @return status, successful status or error that prevented reporting the
	 *         event.
	 * 
	 * @see com.dynatrace.android.agent.Dynatrace
	 */
	@JavascriptInterface
	public int reportEvent(String name, String actionId) {
		// Unlike reportErrorInteger, there is no fallback: an unknown id reports nothing and
		// returns -4.
		int status = -4;
		DTXActionImpl action = actionMap.get(actionId);
		if (action != null) {
			status = action.reportEvent(name);
		}
		return status;
	}

	/**
	 * Report a value, associated with an action, to a connected Dynatrace
	 * server.
	 * <p>
	 * The value is registered on the server as belonging to, and in the
	 * context of, the action passed in as parameter.
	 * 
	 * @param name
	 *            the value name.
	 * @param value
	 *            the value.
	 * @param actionId
	 *            the action id.
	 * @return status, successful status or error that prevented reporting the
	 *         value event.
	 * @see com.dynatrace.android.agent.Dynatrace
	 */
	@JavascriptInterface
	public int reportValueDouble(String name, double value, String actionId) {
		// An unknown id reports nothing and returns -4.
		int status = -4;
		DTXActionImpl action = actionMap.get(actionId);
		if (action != null) {
			status = action.reportValue(name, value);
		}
		return status;
	}

	/**
	 * Report a value, associated with an action, to a connected Dynatrace
	 * server.
	 * <p>
	 * The value is registered on the server as belonging to, and in the
	 * context of, the action passed in as parameter.
	 * 
	 * @param name
	 *            the value name.
	 * @param value
	 *            the value.
	 * @param actionId
	 *            the action id.
	 * @return status, successful status or error that prevented reporting the
	 *         value event.
	 * @see com.dynatrace.android.agent.Dynatrace
	 */
	@JavascriptInterface
	public int reportValueInteger(String name, int value, String actionId) {
		// An unknown id reports nothing and returns -4.
		int status = -4;
		DTXActionImpl action = actionMap.get(actionId);
		if (action != null) {
			status = action.reportValue(name, value);
		}
		return status;
	}

	/**
	 * Report a value, associated with an action, to a connected Dynatrace
	 * server.
	 * <p>
	 * The value is registered on the server as belonging to, and in the
	 * context of, the action passed in as parameter.
	 * 
	 * @param name
	 *            the value name.
	 * @param value
	 *            the value.
	 * @param actionId
	 *            the action id.
	 * @return status, successful status or error that prevented reporting the
	 *         value event.
	 * @see com.dynatrace.android.agent.Dynatrace
	 */
	@JavascriptInterface
	public int reportValueString(String name, String value, String actionId) {
		// An unknown id reports nothing and returns -4.
		int status = -4;
		DTXActionImpl action = actionMap.get(actionId);
		if (action != null) {
			status = action.reportValue(name, value);
		}
		return status;
	}

	/**
	 * set gps, to simulate the geolocation of the browser
	 * 
	 * This maps: navigator.geolocation.getCurrentPosition()
	 * 
	 * @param longitude
	 *            double
	 * @param latitude
	 *            double
	 * @return status, successful status or error that prevented.
	 * @see com.dynatrace.android.agent.Dynatrace
	 */
	@JavascriptInterface
	public int setGpsLocation(double longitude, double latitude) {
		// Only longitude and latitude are set on a Location with provider "gps"; longitude is the
		// first parameter.
		Location loc = new Location("gps");
		loc.setLongitude(longitude);
		loc.setLatitude(latitude);
		return Dynatrace.setGpsLocation(loc);
	}

	/**
	 * Obtain the current request tag for an action.
	 * 
	 * Use this tag to correlate related requests between client and server.
	 * 
	 * @param actionId
	 *            the id associated with the action
	 * @return tag, may be null
	 * @see com.dynatrace.android.agent.Core
	 */
	@JavascriptInterface
	public String getRequestTag(String actionId) {
		// An unknown or null id yields the tag without an action; a known id asks Core for the tag
		// of that action's tag id.
		String requestTag;
		DTXActionImpl action = actionMap.get(actionId);
		if (action == null) {
			requestTag = Core.getRequestTag();
		} else {
			requestTag = Core.getRequestTag(action.getTagId());
		}
		return requestTag;
	}

	/**
	 * Sets the cookie to be used by a web view for correlation with server-side traces.
	 * 
	 * 
	 * This function sets the cookie to be used by a web view for correlation with server-side traces. The
	 * actionId is the id of the DTXAction associated with the web view traffic. The function uses the
	 * actionId to look up the tag to be used for correlation.
	 * 
	 * If the actionId is null or cannot be resolved, the cookie is still set as long as any DTXAction is
	 * open. The actionId is NOT necessarily the web view's Id.
	 * 
	 * @param actionId
	 *            the id associated with the action
	 * @return status, successful status or error
	 */
	@SuppressWarnings("deprecation")
	@JavascriptInterface
	public int setRequestCookieForAction(String actionId) {
		// Any capture status other than 2 blanks the dtAdkTag cookie and returns that status
		// unchanged.
		int status = Dynatrace.getCaptureStatus();
		if (status != 2) {
			invalidateCookie();
		}

		// Use the specified action if found
		else {
			DTXActionImpl activeAction = actionMap.get(actionId);
			// Use the last action in the list
			if (activeAction == null) {
				if (Global.DEBUG) {
					Utility.zlogD(LOGTAG,
							"No action found for actionId=" + actionId);
				}
				// Falls back to the most recently added action still in the map, because
				// LinkedHashMap keeps insertion order.
				Object[] aryKeys = actionMap.keySet().toArray();
				if (aryKeys.length > 0) {
					activeAction = actionMap.get(aryKeys[aryKeys.length - 1]);
				}
			}
			if (activeAction != null) {
				// Stores and looks up the requested id, not the fallback action's id. In the
				// fallback case, getRequestTag therefore returns the tag without an action, and
				// onLeaveAction of the fallback action does not blank the cookie.
				wsAgentCookieActionId = actionId;
				String requestTag = getRequestTag(actionId);
				if (Global.DEBUG) {
					Utility.zlogD(
							LOGTAG,
							String.format(
									"Cookie for web server agent using %s from action %s",
									requestTag, activeAction.getName()));
				}

				// Bad request tag results in a blank correlation cookie
				setADKTagCookie(requestTag);
			} else {
				if (Global.DEBUG) {
					Utility.zlogD(LOGTAG,
							"An action is needed for this operation but none were found");
				}
				// With no actions at all, the cookie is blanked and -4 replaces the capture
				// status.
				invalidateCookie();
				status = -4;
			}
		}
		return status;
	}

	/**
	 * Passes a null context, so the cookie manager is obtained without one (see
	 * CookieCreator.getCookieMgr). A null tag blanks the last field of the cached dtAdkTag.
	 */
	protected void setADKTagCookie(String requestTag) {
		CookieCreator.setADKTagCookieForWsAgent(null, requestTag);
	}

	protected String setADKCookie() {
		// Builds dtAdk from the current session's visitor and session ids and the encoded app id.
		// As a side effect, it caches and writes the dtAdk cookie when web-request collection is
		// on.
		Session session = Session.currentSession();
		return CookieCreator.setADKCookieForJsAgent(AdkSettings.getInstance()
				.getContext(), session.visitorId, session.sessionId,
				AdkSettings.appIdEncoded);
	}

	/**
	 * Obtain the cookie string for an action
	 * 
	 * This function builds the cookie string used for tagging http
	 * requests for a specific actionId.
	 * 
	 * @param actionId
	 *            the id of the action for which a cookie is needed
	 * 
	 * @return cookie string, empty if no request tag is available
	 */
	@JavascriptInterface
	public String getCookieForAction(String actionId) {
		// In the event a bad request tag is returned for whatever
		// reason, we don't want to corrupt the cookie header with the send.
		String cookieStr = "";
		// For example, tag "T" with session 12/3 and app id "abc" gives "dtAdkTag=T;
		// dtAdk=12_3_abc_m". A null or empty tag returns "" and skips the dtAdk write.
		String requestTag = getRequestTag(actionId);
		if (requestTag != null && requestTag.length() >= 1) {
			cookieStr = CookieCreator.COOKIE_NAME_WSA + "=" + requestTag;

			// Set the agent's Adk cookie
			cookieStr += CookieCreator.COOKIE_DELIMTER + setADKCookie();
		}
		return cookieStr;
	}

	/**
	 * Ends the current visit via {@link Dynatrace#endVisit()}.
	 * 
	 * @param visitId
	 *            ignored
	 * @return status Resulting status code
	 * @deprecated no longer supported
	 */
	@JavascriptInterface
	@Deprecated
	public int endVisit(String visitId) {
		// visitId is ignored; the whole current visit is ended.
		return Dynatrace.endVisit();
	}

	@JavascriptInterface
	public int getServerID() {
		// Exposes the server id that CookieCreator also puts into dtAdkTag and dtCookie.
		return AdkSettings.getInstance().serverId;
	}

	/**
	 * Sets dtPc cookie received from JS Agent in cookie store.
	 * @param dtPcValue value of cookie dtPc
	 */
	@JavascriptInterface
	public void setDtPc(String dtPcValue) {
		// Subject to the same privacy check as in CookieCreator; when collection is off, the value
		// is dropped.
		CookieCreator.setDtPcCookieFromJsAgent(AdkSettings.getInstance()
				.getContext(), dtPcValue);
	}

	/**
	 * Blanks the dtAdkTag cookie and forgets which action set it.
	 */
	private void invalidateCookie() {
		setADKTagCookie(null);
		wsAgentCookieActionId = null;
	}

	private String addToMap(DTXActionImpl action) {
		// A later action that produces the same id replaces the earlier one in the map.
		String uuid = getActionId(action);
		actionMap.put(uuid, action);
		return uuid;
	}

	private String getActionId(DTXActionImpl action) {
		// The id is the action name, a dot and the hash code, e.g. "load.12345"; onLeaveAction
		// rebuilds it the same way to find the entry.
		String uuid = action.getName() + "." + action.hashCode();
		return uuid;
	}

	@Override
	public void onLeaveAction(DTXActionImpl action) {
		// Removes the entry even when JavaScript never left the action itself, so later calls with
		// that id return -4.
		String id = getActionId(action);
		actionMap.remove(id);
		// Assume cookie invalid if the data action matches the one used
		// for cookie setting
		if (wsAgentCookieActionId != null && wsAgentCookieActionId.equals(id)) {
			// The action that set the web server agent cookie has ended, so the tag is blanked and
			// the tracking id cleared.
			setADKTagCookie(null);
			wsAgentCookieActionId = null;
		}
	}
}
