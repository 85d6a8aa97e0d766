/*
 * Dialog that shows one message in the tw_progressdialog layout. The content view is set before
 * the text view is looked up, since findViewById searches that layout.
 */
package com.eltator.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tencent.tmgp.twszhdx.R;

public class CustProgressDialog extends Dialog {

	public CustProgressDialog(Context context, int theme, String message) {
		super(context, theme);
		setContentView(R.layout.tw_progressdialog);
		((TextView) findViewById(R.id.tw_progressdialog_content)).setText(message);
	}
}
