package com.eltator.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eltator.mobile.widget.view.TwInnerCardPayView;
import com.eltator.mobile.widget.view.TwInnerPayPassView;

import java.util.ArrayList;
import java.util.HashMap;

/** Holds the pay pages of an activity, the newest shown, and the data handed to them by id. */
public class TwChangeCenterView extends FrameLayout {
	private static TwChangeCenterView mCurrentView;
	private static HashMap<Integer, TwTransferInfo> mTransferInfos = new HashMap<Integer, TwTransferInfo>();
	private ArrayList<TwFrameInnerView> mPages = new ArrayList<TwFrameInnerView>();

	private TwChangeCenterView(Context context) {
		super(context);
	}

	public static void addTransferInfo(TwTransferInfo info) {
		mTransferInfos.put(info.getId(), info);
	}

	public static TwTransferInfo getTransferInfo(int id) {
		return mTransferInfos.get(id);
	}

	/** Shows the page of the id; with a context, that activity gets a new center first. */
	public static void toShowNextView(int id, Context context) {
		// Without a context, mCurrentView must already be set by an earlier call, or this throws.
		if (context != null) {
			mCurrentView = new TwChangeCenterView(context);
			((Activity) context).setContentView(mCurrentView);
		}
		Context current = mCurrentView.getContext();
		TwFrameInnerView page = null;
		// Only 9001 and 9070 have a page. Any other id leaves page null, and initVariable throws.
		switch (id) {
		case 9001:
			page = new TwInnerCardPayView(current);
			break;
		case 9070:
			page = new TwInnerPayPassView(current);
			break;
		}
		// The hooks run in this order: initVariable, then inflate and add the view, then
		// initChildView, so child views are found before resume reads them.
		page.initVariable();
		View view = page.getBaseView(LayoutInflater.from(current));
		page.addView(view);
		page.initChildView(view);
		mCurrentView.show(page);
		mCurrentView.mPages.add(page);
		// hasInfo is true only if addTransferInfo ran for this id. Infos stay in the static map
		// after their page closes.
		page.resume(mTransferInfos.containsKey(id), id);
	}

	/** Goes to the page before, or finishes the activity when there is none. */
	public static void back(Context context) {
		ArrayList<TwFrameInnerView> pages = mCurrentView.mPages;
		// Drops the shown page. Calling back with no page left throws.
		pages.remove(pages.size() - 1);
		if (pages.isEmpty()) {
			((Activity) context).finish();
		} else {
			mCurrentView.show(pages.get(pages.size() - 1));
		}
	}

	private void show(TwFrameInnerView page) {
		removeAllViews();
		addView(page);
	}
}
