package com.qualatec.twOfflineSdk.tools;

/**
 * Looks resources up by name in the application package, so the SDK needs no R class: the same
 * lookups as the ad SDK's Resource.
 */
public class Resource extends com.qualatec.twgame.tools.Resource {
}
