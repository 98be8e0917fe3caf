/*
 * Callback contract with two typed success paths and one error path.
 */
package com.syvadex.arsconsumer.listener;

public interface GenericResponseListener<T,S,U> {
    void onSuccessGetProvider(T t);
    void onSuccessGetServiceRequestInfo(S t);
    void onError(U t);
}
