package com.dynatrace.android.agent;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dynatrace.android.agent.conf.AgentMode;
import com.dynatrace.android.agent.util.Utility;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The Class that actually sets Cookies used by the framework.
 * <p/>
 * The class is used to create all relevant cookies for Dynatrace Android Agent.
 * <p/>
 * Please check documentation in CookieSyncManager for further details.
 * 
 */

public final class CookieCreator {

	/**
	 * Constant for separating cookies.
	 */
	public static final String COOKIE_DELIMTER = "; ";

	/**
	 * Only static members are used, so no instances are created.
	 */
	private CookieCreator() {
	}

	/**
	 * Cached last values of the four cookies, null until first set and again after
	 * resetCookiesAndDomains or deleteCookies; restoreCookies writes them back and the getters
	 * return them.
	 */
	private static String dtAdk;
	private static String dtAdkTag;
	private static String dtPc;
	private static String dtCookie;
	/** Set of domains to send cookies to */
	public static Set<String> domains = new HashSet<String>();
	/**
	 * Cookie name for dtCookie used by JS agent (JavaScript agent) for
	 * cross-agent tagging.
	 * 
	 */
	public static final String COOKIE_NAME_JSA_DTC = "dtCookie";
	/**
	 * Name of the cookie whose value setADKCookieForJsAgent builds from visitor, session and app
	 * id.
	 */
	public static final String COOKIE_NAME_JSA = "dtAdk";

	/**
	 * Cookie name for PC cookie (dtPc) used by JS Agent.
	 */
	public static final String COOKIE_NAME_JSA_PC = "dtPC";

	/**
	 * Cookie name used by web server agent for correlation.
	 */
	public static final String COOKIE_NAME_WSA = "dtAdkTag";
	private static final String LOGTAG = Global.LOG_PREFIX + "CookieCreator";

	/**
	 * This method sets cookies for JSAgent (JavaScript Agent) for auto
	 * injection. This results in activation of monitoring for the WebView using
	 * the JSAgent.
	 * 
	 * @param c
	 *            context
	 * @param visitorId
	 *            visitorId
	 * @param sessionId
	 *            sessionId
	 * @param appId
	 *            app Id
	 */
	static void setHybridCookiesForJsAgent(Context c, long visitorId,
			long sessionId, String appId) {
		// dtAdk
		setADKCookieForJsAgent(c, visitorId, sessionId, appId);

		// dtCookie
		setDTCookieForJsAgent(c, visitorId, sessionId);

		// dtAdkTag
		String dtAdkTag = String.format("MT_%s_%d_0_0_%s_0_0_0", "3",
				AdkSettings.getInstance().serverId, appId);

		// The local dtAdkTag shadows the field, and this call stores it. For example, serverId 5
		// and appId "abc" give "MT_3_5_0_0_abc_0_0_0". Each of the three helpers checks privacy by
		// itself, so with web-request collection off none of them caches or writes anything.
		setADKTagCookieForWsAgent(c, dtAdkTag);
	}

	public static void setDtPcCookieFromJsAgent(Context c, String pcVal) {
		// With web-request collection off, the value is neither cached nor written, so getDtPc
		// keeps its previous value.
		if (AdkSettings.getInstance().getPrivacyConfiguration()
				.shouldCollectEvent(EventType.WEB_REQUEST)) {
			dtPc = pcVal;
			CookieCreator.setCookie(c, makeCookie(COOKIE_NAME_JSA_PC, dtPc));
		}
	}

	/**
	 * this method is used when setting the cookie dtAdk from setHybridCookies
	 * 
	 * @param c
	 *            context
	 * @param pAdkVal
	 *            value of the dtAdk cookie
	 * @return the cookie string that was set
	 */
	private static String setADKCookieForJsAgent(Context c, String pAdkVal) {

		// The caller has already done the privacy check; this overload only caches the value,
		// writes it to all registered domains and returns the cookie string.
		dtAdk = pAdkVal;
		String cookieADK = makeCookie(COOKIE_NAME_JSA, dtAdk);
		CookieCreator.setCookie(c, cookieADK);
		return cookieADK;
	}

	static String setADKCookieForJsAgent(Context c, long visitorId,
			long sessionId, String appId) {
		// For example, visitorId 12, sessionId 3 and appId "abc" give "12_3_abc_m". When
		// collection is off, the else branch returns "dtAdk=" without caching or writing, so
		// callers always receive a cookie string.
		if (AdkSettings.getInstance().getPrivacyConfiguration()
				.shouldCollectEvent(EventType.WEB_REQUEST)) {
			// dtAdk
			String dtAdk = String.format("%d_%d_%s_m", visitorId, sessionId,
					appId);
			return setADKCookieForJsAgent(c, dtAdk);
		} else {
			// Only dtAdk=""
			return makeCookie(COOKIE_NAME_JSA, "");
		}
	}

	private static void setDTCookieForJsAgent(Context c, long visitorId,
			long sessionId) {
		if (!AdkSettings.getInstance().getPrivacyConfiguration()
				.shouldCollectEvent(EventType.WEB_REQUEST)) {
			return;
		}

		// For example, visitorId 12 and sessionId 3 give "12_3"; outside APP_MON with serverId 5
		// this becomes "5$12_3".
		dtCookie = String.format("%d_%d", visitorId, sessionId);
		// Prefix the server id unless in App Monitoring mode
		if (AdkSettings.getInstance().getConfiguration().mode != AgentMode.APP_MON) {
			dtCookie = AdkSettings.getInstance().serverId + "$" + dtCookie;
		}
		CookieCreator.setCookie(c,
				makeCookie(CookieCreator.COOKIE_NAME_JSA_DTC, dtCookie),
				Arrays.asList("file://"));
	}

	/**
	 * Use this method to provide a known cookie string containing an existing
	 * value. The cookie is set for all registered domains.
	 * 
	 * @param c
	 *            The android Context that owns this cookie
	 * @param dtAdkTagVal
	 *            The known cookie value. May be null to simply clear the cookie
	 *            active in the session.
	 */
	static void setADKTagCookieForWsAgent(Context c, String dtAdkTagVal) {
		if (AdkSettings.getInstance().getPrivacyConfiguration()
				.shouldCollectEvent(EventType.WEB_REQUEST)) {
			// A non-null value replaces the cache. A null value with a cached tag replaces the
			// text after the last underscore with 0, e.g. "MT_3_5_0_0_abc_0_0_7" becomes
			// "MT_3_5_0_0_abc_0_0_0". If there is no underscore past index 0 the tag is kept, and
			// if both are null "dtAdkTag=" is written.
			if (dtAdkTagVal != null) {
				dtAdkTag = dtAdkTagVal;
			} else if (dtAdkTag != null) {
				// TODO: Send a cookie with a null value to invalidate any
				// previous cookie
				// For now "blank" out the last field with 0
				int idStartNdx = dtAdkTag.lastIndexOf("_");
				if (idStartNdx > 0) {
					dtAdkTag = dtAdkTag.substring(0, idStartNdx) + "_0";
				}
			}
			CookieCreator.setCookie(c, makeCookie(COOKIE_NAME_WSA, dtAdkTag));
		}
	}

	private static CookieManager getCookieMgr(Context c) {
		try {
			// Below API 21, CookieSyncManager has to exist before getInstance. With a null context
			// this relies on an earlier createInstance; otherwise getInstance throws, and the
			// catch returns null.
			if (Build.VERSION.SDK_INT < 21) {
				if (c != null) {
					CookieSyncManager.createInstance(c);
				}
				CookieSyncManager.getInstance();
			}
			// Turns on cookie acceptance in the app-wide manager so the writes that follow are
			// stored.
			if (!CookieManager.getInstance().acceptCookie()) {
				CookieManager.getInstance().setAcceptCookie(true);
			}
			return CookieManager.getInstance();
		} catch (Exception e) {
			Utility.zlogE(LOGTAG, e.toString());
			return null;
		}
	}

	private static void setCookie(Context c, String cookieStr) {
		// Uses the current domain set; if it is empty, no cookie is written, but the store is
		// still flushed.
		CookieCreator.setCookie(c, cookieStr, domains);
	}

	private static void setCookie(Context context, String newCookie,
			Collection<String> domains2) {
		CookieManager mgr = getCookieMgr(context);
		// makeCookie never returns null, so for internal callers only a missing manager skips the
		// write, and then the flush or sync is skipped as well.
		if (mgr != null && newCookie != null) {
			Iterator<String> i = domains2.iterator();
			while (i.hasNext()) {
				String dom = i.next();
				if (Global.DEBUG) {
					Utility.zlogI(
							LOGTAG,
							String.format(
									"acceptCookie:%s cookie:%s domain: %s", mgr
											.acceptCookie(), newCookie, dom));
				}
				mgr.setCookie(dom, newCookie);
			}
			// Persists the new cookies: flush on API 21 and later, CookieSyncManager.sync on older
			// versions.
			if (Build.VERSION.SDK_INT >= 21) {
				CookieManager.getInstance().flush();
			} else {
				CookieSyncManager.getInstance().sync();
			}
		}
	}

	/**
	 * Re-establishes the state of all cookies known by this service for the
	 * purpose of tagging or hybrid app monitoring.
	 * 
	 * @param context
	 *            The application context used to set the cookie.
	 */
	public static void restoreCookies(Context context) {
		// Each restore helper writes its cached value even when that value is null, which yields
		// an empty "name=" cookie over whatever the store held.
		if (AdkSettings.getInstance().getPrivacyConfiguration()
				.shouldCollectEvent(EventType.WEB_REQUEST)) {
			restoreDtAdk(context);
			restoreDtAdkTag(context);
			restoreDtCookie(context);
			restoreDtPc(context);
		}
	}

	private static void restoreDtAdk(Context context) {
		CookieCreator.setCookie(context, makeCookie(CookieCreator.COOKIE_NAME_JSA, dtAdk));
		if (Global.DEBUG) {
			Utility.zlogI(LOGTAG,
					String.format("Restoring dtADK cookie: " + dtAdk));
		}
	}

	private static void restoreDtAdkTag(Context context) {
		CookieCreator.setCookie(context, makeCookie(CookieCreator.COOKIE_NAME_WSA, dtAdkTag));
		if (Global.DEBUG) {
			Utility.zlogI(LOGTAG,
					String.format("Restoring dtADKTag cookie: " + dtAdkTag));
		}
	}

	private static void restoreDtPc(Context context) {
		CookieCreator.setCookie(context, makeCookie(CookieCreator.COOKIE_NAME_JSA_PC, dtPc));
		if (Global.DEBUG) {
			Utility.zlogI(
					LOGTAG,
					String.format("Restoring dtPc cookie: "
							+ dtPc));
		}
	}

	private static void restoreDtCookie(Context context) {
		CookieCreator.setCookie(context, makeCookie(CookieCreator.COOKIE_NAME_JSA_DTC, dtCookie),
				Arrays.asList("file://"));
		if (Global.DEBUG) {
			Utility.zlogI(
					LOGTAG,
					String.format("Restoring dtCookie cookie: "
							+ dtCookie));
		}
	}

	/**
	 * 
	 * @return The dtAdk cookie, if one has been created, otherwise null.
	 */
	public static String getDtAdk() {
		return dtAdk;
	}

	/**
	 * 
	 * @return The Dynatrace web tag cookie, if one has been created, otherwise
	 *         null.
	 */
	public static String getDtAdkTag() {
		return dtAdkTag;
	}

	/**
	 * 
	 * @return The Dynatrace dtPC cookie, if one has been created,
	 *         otherwise null.
	 */
	public static String getDtPc() {
		return dtPc;
	}

	/**
	 * 
	 * @return The Dynatrace cookie used by the JavaScript agent for tagging,
	 *         if one has been created, otherwise null.
	 */
	public static String getDtCookie() {
		return dtCookie;
	}

	/**
	 * A null value gives an empty-valued cookie, e.g. makeCookie("dtPC", null) returns "dtPC=".
	 */
	private static String makeCookie(String name, String value) {
		String cookieStr = name + "=";
		if (value != null) {
			cookieStr += value;
		}
		return cookieStr;
	}

	/**
	 * add a domain name to the list of domains for cookies.
	 * 
	 * @param domain
	 *            "domain.example"
	 * @return true if the set did not already contain the specified element
	 */
	protected static boolean addDomainForCookies(String domain) {
		// Returns false for a duplicate; a new domain affects only later writes and restores, not
		// cookies already written.
		return domains.add(domain);
	}

	/**
	 * reset all cookies and reset domains set (to empty set)
	 */
	public static void resetCookiesAndDomains() {
		// Clears only the in-memory state; cookies already in CookieManager stay, and the old
		// domain set is replaced, not emptied.
		dtAdkTag = dtAdk = dtPc = dtCookie = null;
		domains = new HashSet<String>();
	}

	/**
	 * Deletes cookies stored by this service
	 * 
	 * @param context
	 *            The application context used to set the cookie.
	 */
	public static void deleteCookies(Context context) {
		// Each field is nulled before makeCookie, so an empty-valued cookie overwrites the stored
		// one; cookies never set are skipped. There is no privacy check here.
		if (dtAdkTag != null) {
			dtAdkTag = null;
			setCookie(context, makeCookie(COOKIE_NAME_WSA, dtAdkTag));
		}
		if (dtAdk != null) {
			dtAdk = null;
			setCookie(context, makeCookie(COOKIE_NAME_JSA, dtAdk));
		}
		if (dtPc != null) {
			dtPc = null;
			setCookie(context, makeCookie(COOKIE_NAME_JSA_PC, dtPc));
		}
		if (dtCookie != null) {
			dtCookie = null;
			setCookie(context, makeCookie(COOKIE_NAME_JSA_DTC, dtCookie),
					Arrays.asList("file://"));
		}
	}

	/**
	 * allow file cookies
	 */
	public static void allowFileCookies() {
		// A static CookieManager switch that applies to the whole process rather than to one
		// WebView.
		CookieManager.setAcceptFileSchemeCookies(true);
	}

}
