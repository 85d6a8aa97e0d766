package com.eltator.mobile.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/** Checks the sign of an Alipay answer: resultStatus={S};memo={M};result={R}. */
public class TwResultChecker {
	/** The Alipay public key that the SDK is set with (here the stand-in's in stubs/). */
	public static final String ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCiQDMRFHhnCaWTR7JUMKsVKnhh468TGtKnPTJZScFyUJXcVME6dibIIDvVQ6jRawS9WYM+t1cCSOhAyjgjXFzgtWxNaaDPwihcpswlDncybSXgmYORbV9byn49lnYCwwuquP4JSm/bsjWF/hOxq8yMEISplogVkkLi0Q5pQyD33wIDAQAB";
	private static final String SIGN_START = "&sign_type=\"RSA\"&sign=\"";
	private String mContent;

	public TwResultChecker(String content) {
		mContent = content;
	}

	/** 0 when the answer holds no signed result, 1 when the sign does not match, 2 when it does. */
	public int checkSign() {
		int resultStart = mContent.indexOf("result={");
		// Searching from resultStart keeps a sign text inside memo from counting. A resultStart of
		// -1 searches from 0, and the check below catches that.
		int signStart = mContent.indexOf(SIGN_START, resultStart);
		if (resultStart < 0 || signStart < 0) {
			return 0;
		}
		try {
			String signContent = mContent.substring(resultStart + "result={".length(), signStart);
			// The sign ends at the last "} of the answer. Without one, substring throws and the
			// answer counts as not matching (1).
			String sign = mContent.substring(signStart + SIGN_START.length(), mContent.lastIndexOf("\"}"));
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(ALIPAY_PUBLIC, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			// The signed bytes are the order text as sent, so changing even one digit fails
			// verify.
			signature.update(signContent.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT)) ? 2 : 1;
		} catch (Exception e) {
			return 1;
		}
	}
}
