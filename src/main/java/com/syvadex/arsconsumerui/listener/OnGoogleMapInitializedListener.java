/*
 * Single callback that signals a map has finished initializing.
 */
package com.syvadex.arsconsumerui.listener;

public interface OnGoogleMapInitializedListener {

    void onOnGoogleMapInitialized();
}
