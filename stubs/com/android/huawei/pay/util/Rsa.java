// Stand-in for Huawei's pay utilities (not served by any registry here): RSA signing and checking with
// java.security, keys as Base64 text (PKCS#8 private, X.509 public).
package com.android.huawei.pay.util;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public final class Rsa {

	private static final String ALGORITHM = "SHA256WithRSA";

	public static String sign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initSign(KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey))));
			signature.update(content.getBytes("UTF-8"));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.getDecoder().decode(sign));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
