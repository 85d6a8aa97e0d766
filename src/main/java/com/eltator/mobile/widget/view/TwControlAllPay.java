/*
 * Starts a payment inside the constructor. For zhifubao it builds a quoted order from the info's
 * productCount, payCardId and payCardPassword, then sends the answer to the handler; any other
 * kind sends nothing.
 */
package com.eltator.mobile.widget.view;

import android.content.Context;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.eltator.mobile.alipay.TwPayType;
import com.eltator.mobile.widget.TwTransferInfo;

/** Pays by the chosen kind; the Alipay answer goes to the handler as message -74. */
public class TwControlAllPay {

	public TwControlAllPay(Context context, TwPayType type, TwTransferInfo info, Handler handler) {
		switch (type) {
		case zhifubao:
			// An absent key is concatenated as the text null.
			String order = "productCount=\"" + info.getValueByKey("productCount")
					+ "\"&payCardId=\"" + info.getValueByKey("payCardId")
					+ "\"&payCardPassword=\"" + info.getValueByKey("payCardPassword") + "\"";
			// pay runs on the calling thread. The message reaches the handler only when its looper
			// next runs.
			handler.obtainMessage(-74, new PayTask(context).pay(order)).sendToTarget();
			break;
		default:
			break;
		}
	}
}
