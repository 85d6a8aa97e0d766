/*
 * Lists the pay kinds that TwInnerPayCenterView can hold as the chosen kind.
 */
package com.eltator.mobile.alipay;

public enum TwPayType {
	zhifubao, wechat, upmp, maxError
}
