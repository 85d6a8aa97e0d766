/*
 * Lets a fragment store the chosen pay kind in TwInnerPayCenterView.
 */
package com.eltator.mobile.widget.view;

import android.app.Fragment;

import com.eltator.mobile.alipay.TwPayType;

public class TwInnerChooseMoneyFragment extends Fragment {

	public void setPageType(TwPayType type) {
		TwInnerPayCenterView.setmPayType(type);
	}
}
