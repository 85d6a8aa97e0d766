package com.eltator.mobile.widget.view;

import com.eltator.mobile.alipay.TwPayType;
import com.eltator.mobile.model.CoinInfo;

/** The pay centre's state that its pages read: the pay info and the chosen pay kind. */
public class TwInnerPayCenterView {
	public static CoinInfo mCoinInfo;
	/**
	 * Static, so it is one pay kind for the whole process, and null until some page sets it.
	 */
	private static TwPayType mPayType;

	public static TwPayType getmPayType() {
		return mPayType;
	}

	public static void setmPayType(TwPayType payType) {
		mPayType = payType;
	}
}
