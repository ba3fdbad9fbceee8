/*
 * Stand-in for the Baidu map SDK's initializer (the SDK is not served by any registry).
 * The real one loads native map libraries; this plain stand-in has nothing to load.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
