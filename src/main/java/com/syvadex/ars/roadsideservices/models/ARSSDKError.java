/*
 * Describes a failure reported to SDK callers as an int code, a message and an optional decoded
 * ARSOpenAPIError body. Until the setters run, the code is 0 and the message and body are null.
 */
package com.syvadex.ars.roadsideservices.models;

public class ARSSDKError {

    public static final String SDK_REQUEST_VALIDATION_FAILURE_TXT = "SDK REQUEST VALIDATION FAILURE";
    public static final String SDK_RESPONSE_VALIDATION_FAILURE_TXT = "SDK RESPONSE VALIDATION FAILURE";
    private ARSOpenAPIError mARSOpenAPIError;
    private int mErrorCode;
    private String mErrorMessage;

    public ARSOpenAPIError getmARSOpenAPIError() {
        return mARSOpenAPIError;
    }

    public void setmARSOpenAPIError(ARSOpenAPIError ARSOpenAPIError) {
        this.mARSOpenAPIError = ARSOpenAPIError;
    }

    public void setErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public void setErrorMessage(String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

     /**
      * Package-private codes: the HTTP-style statuses 400, 401, 500 and 501 and the SDK-side 100
      * and 101. getValue gives the int that setErrorCode takes, e.g. BAD_REQUEST.getValue() is
      * 400.
      */
     enum ErrorCode {
        AUTH_ERROR(401),
        BAD_REQUEST(400),
        INTERNAL_SERVER_ERROR(501),
        SERVER_ERROR(500),
        SDK_REQUEST_VALIDATION_FAILURE(100),
        SDK_RESPONSE_VALIDATION_FAILURE(101);


        private int mError;

        ErrorCode(int error) {
            mError = error;
        }

        public int getValue() {
            return mError;
        }
    }

}
