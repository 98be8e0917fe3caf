/*
 * Async result callback: onSuccess gets the typed value, onError gets an ARSSDKError.
 */
package com.syvadex.ars.roadsideservices;

import com.syvadex.ars.roadsideservices.models.ARSSDKError;

public interface SDKListener<T> {

    void onSuccess(T value);

    void onError(ARSSDKError sdkError);

}
