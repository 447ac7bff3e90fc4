/*
 * Hashes strings with MD5 and renders the 16-byte digest as 32 uppercase hex characters.
 * getHashCode serializes an object with Java serialization and hashes the text form of those
 * bytes.
 */
package com.garterex.oa.util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;

public class MD5Util {

	public static String MD5(String content) {
		// Null or empty input yields null, as does any exception from the digest step.
		if (content == null || "".equals(content)) {
			return null;
		}
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] btInput = content.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得摘要
			byte[] md = mdInst.digest();
			// 把摘要转换成十六进制的字符串形式
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Each byte gives two characters. The unsigned shift and the mask take the high
				// nibble, then the low one, so byte 0x3C becomes "3" then "C".
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getHashCode(Object o) throws IOException {
		if (o == null) {
			// If serialization fails, the exception is printed and the empty buffer's "" text
			// makes MD5 return null.
			return "";
		}
		ObjectOutputStream objectOutputStream = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			objectOutputStream.writeObject(o);
			objectOutputStream.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (objectOutputStream != null) {
				objectOutputStream.close();
			}
		}
		return MD5(byteArrayOutputStream.toString());
	}

	public static void main(String[] args) {
		System.out.println(MD5Util.MD5("demo123"));
	}

}
