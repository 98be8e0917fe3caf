/*
 * Tags every outgoing Apache HttpClient request with the current request tag from Core, under the
 * header name from Dynatrace. When the request is a RequestWrapper, the original request gets the
 * same header too. A failed cast or set is swallowed and is logged only in debug builds.
 */
package com.dynatrace.android.agent;

import com.dynatrace.android.agent.util.Utility;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;

/**
 * Interceptor for making sure all requests are tagged.
 * 
 */
@Deprecated
class DynatraceHttpRequestInterceptor implements HttpRequestInterceptor {
	private static final String LOGTAG = Global.LOG_PREFIX
			+ "DynatraceHttpRequestInterceptor";

	@Override
	public void process(HttpRequest request, HttpContext context) {
		String requestTag = Core.getRequestTag();
		request.setHeader(Dynatrace.getRequestTagHeader(), requestTag);
		
		// Requests that are not a RequestWrapper throw ClassCastException here, which the catch
		// below absorbs.
		try {
			((RequestWrapper) request).getOriginal().setHeader(
					Dynatrace.getRequestTagHeader(), requestTag);
		}

		catch (Exception e) {
			if (Global.DEBUG) {
				Utility.zlogD(LOGTAG, e.toString(), e);
			}
		}
	}
}
