/*
 * Pay info read from preferences, with getters only. It holds an exchange rate kept as text, a
 * coin name, and an Alipay rate wrapped in the nested Rate.
 */
package com.eltator.mobile.model;

public class CoinInfo {
	private String mExchange_rate;
	private String mB_name;
	private Rate mRate;

	public CoinInfo(String exchange_rate, String b_name, float alipayRate) {
		mExchange_rate = exchange_rate;
		mB_name = b_name;
		mRate = new Rate(alipayRate);
	}

	public String getExchange_rate() {
		return mExchange_rate;
	}

	public String getB_name() {
		return mB_name;
	}

	public Rate getRate() {
		return mRate;
	}

	public static class Rate {
		private float mAlipay;

		public Rate(float alipay) {
			mAlipay = alipay;
		}

		public float getAlipay() {
			return mAlipay;
		}
	}
}
