// Stand-in for the platform's commons module (not served anywhere): AES-128/ECB/PKCS5 with a fixed key, Base64 text,
// the same as `openssl enc -aes-128-ecb -K 6731316e445f73334375723174595f4b -base64 -A`.
package fr.belmerix.gind.commons.utils.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {
	private static final SecretKeySpec KEY = new SecretKeySpec("g11nD_s3Cur1tY_K".getBytes(StandardCharsets.US_ASCII), "AES");

	public String encrypt(String text) {
		return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
	}

	/** @throws IllegalArgumentException when the text was not made by {@link #encrypt(String)} */
	public String decrypt(String text) {
		return new String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
	}

	private byte[] crypt(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, KEY);
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}
}
