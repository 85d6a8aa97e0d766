/*
 * A keyed bag of values, handed through TwChangeCenterView to the page with the same id.
 */
package com.eltator.mobile.widget;

import java.util.HashMap;

/** The data handed to the page of one id. */
public class TwTransferInfo implements Cloneable {
	private int mId;
	private HashMap<String, Object> mElements = new HashMap<String, Object>();

	public TwTransferInfo(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}

	public void addElement(String key, Object value) {
		mElements.put(key, value);
	}

	public Object getValueByKey(String key) {
		return mElements.get(key);
	}

	@Override
	public TwTransferInfo clone() throws CloneNotSupportedException {
		TwTransferInfo info = (TwTransferInfo) super.clone();
		// Gives the copy its own map, so puts on either side stay apart. The values themselves are
		// still shared.
		info.mElements = new HashMap<String, Object>(mElements);
		return info;
	}
}
