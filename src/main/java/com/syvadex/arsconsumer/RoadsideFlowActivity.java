package com.syvadex.arsconsumer;

/**
 * Base of the screens of the request flow: a drawer screen with the roadside menu.
 */
public abstract class RoadsideFlowActivity extends RoadsideActivity {
}
