/*
 * Loads the saved pay info, fixes Alipay as the kind and opens page 9001 with the requested coins.
 */
package com.eltator.mobile.widget;

import android.app.Activity;
import android.os.Bundle;

import com.eltator.mobile.alipay.TwPayType;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.widget.view.TwInnerPayCenterView;

/** Start of the card pay page: the Intent extra "productCount" asks for that many coins. */
public class TwPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays null when no exchange rate is saved.
		TwInnerPayCenterView.mCoinInfo = ImageUtils.getCoinInfoFromSharePreferences(this);
		TwInnerPayCenterView.setmPayType(TwPayType.zhifubao);
		// The info must be registered before toShowNextView, so that the page's resume finds info
		// for 9001. A missing extra asks for 0 coins.
		TwTransferInfo info = new TwTransferInfo(9001);
		info.addElement("productCount", getIntent().getIntExtra("productCount", 0));
		TwChangeCenterView.addTransferInfo(info);
		// Passing this activity gives it a fresh TwChangeCenterView as its content.
		TwChangeCenterView.toShowNextView(9001, this);
	}
}
