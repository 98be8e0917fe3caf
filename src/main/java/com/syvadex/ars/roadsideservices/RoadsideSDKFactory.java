/*
 * Holds one RoadsideSDKv1Impl created when the class loads; getSDKVersion returns that same
 * instance for V1, for null and for any other version, and the private constructor prevents
 * instances.
 */
package com.syvadex.ars.roadsideservices;

import androidx.annotation.Nullable;

import com.syvadex.ars.roadsideservices.impl.RoadsideSDKv1Impl;

public class RoadsideSDKFactory {

    private static RoadsideSDK mRoadsideSDKv1Impl = new RoadsideSDKv1Impl();

    private RoadsideSDKFactory() {
    }

    public static RoadsideSDK getSDKVersion(@Nullable RoadsideSDK.SDKVersion version) {

        if (mRoadsideSDKv1Impl!=null && version == RoadsideSDK.SDKVersion.V1)
        {
            return mRoadsideSDKv1Impl;
        }
        else {
            return mRoadsideSDKv1Impl;
        }

    }


}
