/*
 * Stand-in for ShareSDK's entry point (the SDK is not served by any registry). The stand-in shares
 * through Android's own chooser, so there is nothing to initialise.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Empty in this stub, unlike ShareSDK, whose initSDK sets the SDK up before sharing.
	 */
	public static void initSDK(Context context) {
	}
}
