/*
 * Adds a new tagging interceptor to the given DefaultHttpClient; calling this twice on one client
 * adds two interceptors.
 */
package com.dynatrace.android.agent;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Interceptor Util class for registering request tagging for http client
 * instructions.
 * 
 */
@Deprecated
class InterceptorUtil {
	static void registerRequestTaggingInterceptor(DefaultHttpClient client) {
		HttpRequestInterceptor myInterceptor = new DynatraceHttpRequestInterceptor();
		client.addRequestInterceptor(myInterceptor);
	}

}
