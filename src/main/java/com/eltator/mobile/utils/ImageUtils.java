/*
 * Reads pay settings from the private preferences file "eltator_pay". The tests fill this same
 * file before they start an activity.
 */
package com.eltator.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.eltator.mobile.model.CoinInfo;

public class ImageUtils {
	private static final String PREFERENCES_NAME = "eltator_pay";

	/** The pay info that the SDK saved, or null when no exchange rate is saved. */
	public static CoinInfo getCoinInfoFromSharePreferences(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		String exchangeRate = preferences.getString("exchange_rate", null);
		if (TextUtils.isEmpty(exchangeRate)) {
			return null;
		}
		// A missing name falls back to an empty name and a missing rate to 1.0. Only the exchange
		// rate decides whether any info is returned.
		return new CoinInfo(exchangeRate, preferences.getString("b_name", ""), preferences.getFloat("alipay_rate", 1.0f));
	}

	/**
	 * Returns 0 for a key that is not stored, so a missing key cannot be told apart from a stored
	 * zero.
	 */
	public static int getIntValueForKey(Context context, String key) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(key, 0);
	}
}
