/*
 * Shows the kind chooser fragment and logs each kind click that the fragment reports.
 */
package com.eltator.mobile.widget;

import android.app.Activity;
import android.os.Bundle;

import com.eltator.mobile.TwListeners;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.widget.view.TwInnerChooseKindFragment;

/** Start of the pay kind choice. */
public class TwPayKindActivity extends Activity implements TwListeners.OnClickKindChooseListener {
	private static final String TAG = "TwPayKindActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static setter runs on every creation, so a recreated activity becomes the listener
		// again.
		TwInnerChooseKindFragment.setOnClickKindChooseListener(this);
		// After a recreate the framework restores the earlier fragment, and adding another here
		// would stack two choosers.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(android.R.id.content, new TwInnerChooseKindFragment())
					.commit();
		}
	}

	@Override
	public void onClickKindChooseListener() {
		// TwPayKindActivityTest counts these log lines to check one call per click.
		Log.i(TAG, "onClickKindChooseListener");
	}
}
