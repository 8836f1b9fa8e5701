/*
 * Stand-in for the map SDK's initializer (com.baidu.mapapi), which is not served for the JVM.
 * The stand-in map needs no key, engine or native library, so there is nothing to set up.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
