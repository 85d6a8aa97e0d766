/*
 * Holds the callback that a pay kind chooser calls when a kind is clicked.
 */
package com.eltator.mobile;

public class TwListeners {

	public interface OnClickKindChooseListener {
		void onClickKindChooseListener();
	}
}
