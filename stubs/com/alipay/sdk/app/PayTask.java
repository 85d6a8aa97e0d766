/*
 * Stand-in for the Alipay client, a billing service that is not rebuilt here. It answers at
 * once in the form resultStatus={S};memo={M};result={R}: unpaid (4000, empty result) unless a
 * test's own call to setPaid(true) makes it answer paid (9000, the order signed SHA1withRSA
 * with this stand-in's own fixed key pair, whose public key is TwResultChecker.ALIPAY_PUBLIC).
 */
package com.alipay.sdk.app;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class PayTask {
	private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgDRLlUXGCYXDsXKbXiWcPDDqbAgveRgeTHcocOs8af8RsoFfUJJwecNiSf9OovvV9PJiAFaWF2Krd69FtRL6LMBJWDrDWV5xW8btN/DNEvbxOBIspDeQkAVm3WxS6oXuf8HcrCFK2z2/deMb9kbVJH+H1NbeVrNbJqVmRQNZnYHHoeATKffVaSNAQVKbIEIxBwNVBCZ0gN7TSxqkQMk66AcmIp7v7qb7Mjjq9L0wy+D1zCC7AmI7d02FUU61nROiCHAp+JVnb8gIJSL/EFTsbn2rMFcVp+1b7HIi3utgJ/lKYjc8NWJKtIuL70I8W5Ohi4VFY7qmTopXpEnnArxUkSdkWwUNXLuOCBtkVF8MRJCMFrf2zUocsI0p623vRcrCZpx3ICHqsNbnOmzDeRdDzE9oWbS0q7VV+bI+AsKJK2kaVUIwoQg88B1ERxxnrZRz4RSDFJ7Ekk92t/laCqQEdTebUaqyya6daV3BnV9+Rt3q0JvetkV5aDpbTDQOGcamEPoRojuk0v5i1n7SAMSbj19MZZuAtWTDecUCZFPblXfqLoLhNto1J6P0Q2Xr5dnbCcm5f0SxdItrnPZ6tO6DFSyTy5mZEZtl5M281uNrgpSkntwnWRQTtLFliRuYyR4xhSCmqvhFC10N7UktIbHJKIIjEfDQuxuz9vl1BRB0GYzMKwkWSj4FwghoBXLXByRVTTlu3Pin+NTBqFLtEcO3R5vBFE1HFeGRZTqOlgLQFS6WdDA3feDSJ3hx6J8pMDb+DG+fr7Ct7KXnYztZ7DFP1SeY49ofg4LMGqMuQ==";
	private static boolean sPaid = false;

	/**
	 * The context is ignored in this stub. The real PayTask uses the activity to show its pay
	 * page.
	 */
	public PayTask(Context context) {
	}

	/** For tests only. */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public String pay(String orderInfo) {
		if (!sPaid) {
			return "resultStatus={4000};memo={unpaid};result={}";
		}
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT))));
			signature.update(orderInfo.getBytes("UTF-8"));
			String sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
			return "resultStatus={9000};memo={};result={" + orderInfo + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
