/*
 * Passes info messages straight on to android.util.Log.
 */
package com.eltator.mobile.log;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
