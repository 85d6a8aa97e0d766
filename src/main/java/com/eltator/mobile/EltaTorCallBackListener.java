package com.eltator.mobile;

import android.os.Handler;

/**
 * Holds one static handler; each assignment replaces the last, and it stays null until set.
 */
public class EltaTorCallBackListener {
	/** Set by the game: hears each pay result as a message, 0 when paid, -150 when it failed. */
	public static Handler mOnPayProcessListener;
}
