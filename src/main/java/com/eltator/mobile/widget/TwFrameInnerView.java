package com.eltator.mobile.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/** A pay page. TwChangeCenterView builds it through its hooks when it first shows it. */
public abstract class TwFrameInnerView extends FrameLayout {
	protected boolean isTitleVisible = true;
	protected boolean isTitleLeftVisible = true;

	public TwFrameInnerView(Context context) {
		super(context);
	}

	protected abstract void initVariable();

	protected abstract View getBaseView(LayoutInflater inflater);

	protected abstract void initChildView(View view);

	/**
	 * flag is the id the page was shown for. hasInfo tells whether a TwTransferInfo is stored
	 * under that id.
	 */
	protected abstract void resume(boolean hasInfo, int flag);
}
