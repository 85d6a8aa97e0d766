/*
 * Shows whether a payment went through and closes the activity on exit. TwChangeCenterView calls
 * the hooks in order, so the text view already exists when resume reads the info registered under
 * 9070.
 */
package com.eltator.mobile.widget.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;
import com.tencent.tmgp.twszhdx.R;

/** Page 9070: the outcome of a payment, from "pay_pass_type" (0: paid). */
public class TwInnerPayPassView extends TwFrameInnerView implements View.OnClickListener {
	private TextView mShowResultText;
	private Button mExitButton;

	public TwInnerPayPassView(Context context) {
		super(context);
	}

	@Override
	protected void initVariable() {
		// Turns off both title flags that TwFrameInnerView sets true.
		isTitleVisible = false;
		isTitleLeftVisible = false;
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.tw_pay_pass, null);
	}

	@Override
	protected void initChildView(View view) {
		mShowResultText = view.findViewById(R.id.tw_pay_pass_show_result);
		mExitButton = view.findViewById(R.id.tw_pay_pass_exit);
		mExitButton.setOnClickListener(this);
	}

	@Override
	protected void resume(boolean hasInfo, int flag) {
		// The short circuit skips the lookup when no info was given. Calling equals on the boxed 0
		// makes a missing or non-Integer value count as failure.
		if (hasInfo && Integer.valueOf(0).equals(TwChangeCenterView.getTransferInfo(9070).getValueByKey("pay_pass_type"))) {
			mShowResultText.setText("支付成功");
		} else {
			mShowResultText.setText("支付失败");
		}
	}

	/**
	 * Finishes the whole activity rather than going back one page.
	 */
	@Override
	public void onClick(View v) {
		((Activity) getContext()).finish();
	}
}
