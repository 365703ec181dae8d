package com.landalia.android.payment.alipay;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/** Alipay's RSA signature: SHA1withRSA over the UTF-8 text, keys and signature in base64. */
public final class RsaSigner {
	private static final String ALGORITHM = "SHA1WithRSA";

	/** Signs content with a PKCS#8 private key; null when the key is unusable. */
	public static String sign(String content, String privateKey) {
		try {
			Signature s = Signature.getInstance(ALGORITHM);
			s.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey))));
			s.update(content.getBytes("UTF-8"));
			return Base64Codec.encode(s.sign());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Whether sign is content's signature under the X.509 public key; false when anything is unusable. */
	public static boolean verify(String content, String sign, String publicKey) {
		try {
			Signature s = Signature.getInstance(ALGORITHM);
			s.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64Codec.decode(publicKey))));
			s.update(content.getBytes("UTF-8"));
			return s.verify(Base64Codec.decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
