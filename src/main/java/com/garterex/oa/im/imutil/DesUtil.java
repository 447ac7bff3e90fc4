/*
 * Encrypts files with DES under a key taken from a string. The constructor derives the key first
 * and then builds an encrypting and a decrypting Cipher from it. doEncryptFile streams a source
 * file through the encrypting cipher into a new file. The decrypting cipher is only exposed
 * through getDecryptCipher for callers to use.
 */
package com.garterex.oa.im.imutil;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil {

	private Cipher encryptCipher;
	private Cipher decryptCipher;
	@SuppressWarnings("unused")
	private Context context;

	public Cipher getDecryptCipher() {
		return decryptCipher;
	}

	private Key secretKey;

	public DesUtil(String srcKey, Context context) throws Exception {
		this.context = context;
		// initKey must run before initCipher, because both ciphers are initialised with secretKey.
		initKey(srcKey);
		initCipher();
	}

	// 取密钥字符串的前8个字节作为DES密钥，不足补0
	public void initKey(String keyRule) {
		// getBytes() uses the platform default charset, and bytes beyond the eighth are ignored,
		// so keys sharing their first eight bytes produce the same cipher.
		byte[] keyByte = keyRule.getBytes();
		byte[] byteTemp = new byte[8];
		for (int i = 0; i < 8 && i < keyByte.length; i++) {
			byteTemp[i] = keyByte[i];
		}
		secretKey = new SecretKeySpec(byteTemp, "DES");
	}

	private void initCipher() throws Exception {
		encryptCipher = Cipher.getInstance("DES");
		encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
		decryptCipher = Cipher.getInstance("DES");
		decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
	}

	/**
	 * Reuses the one shared encryptCipher, so two encryptions must not run at the same time on one
	 * instance.
	 */
	public void doEncryptFile(String path, String newPath) {
		FileInputStream in = null;
		OutputStream out = null;
		CipherInputStream cin = null;
		try {
			in = new FileInputStream(new File(path));
			cin = new CipherInputStream(in, encryptCipher);
			out = new FileOutputStream(new File(newPath));
			byte[] cache = new byte[1024];
			int nRead = 0;
			// CipherInputStream finishes the cipher at end of input, and the loop stops once read
			// returns no more bytes.
			while ((nRead = cin.read(cache)) > 0) {
				out.write(cache, 0, nRead);
				out.flush();
			}

		} catch (Exception e) {
			// Errors are only printed, so a failure midway can leave a partial file at newPath.
			e.printStackTrace();
		} finally {
			try {
				out.close();
				cin.close();
				in.close();
			} catch (Exception e) {
			}
		}
	}
}
