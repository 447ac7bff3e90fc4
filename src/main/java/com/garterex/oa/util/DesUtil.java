/*
 * Encrypts and decrypts whole files with DES, using a key derived from a string. The constructor
 * must run initKey before initCipher, since both ciphers are initialised with mKey. The separate
 * encrypt and decrypt ciphers are reused by every call to doEncryptFile and doDecryptFile, which
 * stream one file through the cipher into another.
 */
package com.garterex.oa.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class DesUtil{

    private Key mKey; // 密钥
    private Cipher mEncryptCipher; // 加密
    private Cipher mDecryptCipher; // 解密

    public DesUtil(String strKey) throws Exception {
        initKey(strKey);
        initCipher();
    }

    public void initKey(String strkey) {
        // The key string's bytes in the platform default charset are copied into a zero-filled
        // 8-byte array. A 5-byte key gets three trailing zero bytes, and anything past 8 bytes is
        // dropped.
        byte[] arrBTmp = strkey.getBytes();
        byte[] arrB = new byte[8]; // 创建一个空的8位字节数组（默认值为0）

        for (int i = 0; i < arrB.length && i < arrBTmp.length; i++) { // 将原始字节数组转换为8位
            arrB[i] = arrBTmp[i];
        }
        mKey = new javax.crypto.spec.SecretKeySpec(arrB, "DES"); // 生成密钥
    }

    private void initCipher() throws Exception {
        mEncryptCipher = Cipher.getInstance("DES"); 
        mEncryptCipher.init(Cipher.ENCRYPT_MODE, mKey);
        mDecryptCipher = Cipher.getInstance("DES");
        mDecryptCipher.init(Cipher.DECRYPT_MODE, mKey);
    }
    
    
    public void doEncryptFile(String oldFilePath,String newFilePath){
    	 FileInputStream fin = null;
    	 CipherInputStream cin = null;
         OutputStream output = null;
         try {
			fin = new FileInputStream(new File(oldFilePath));
			cin = new CipherInputStream(fin, mEncryptCipher);
			output = new FileOutputStream(new File(newFilePath));
			 byte[] bytes = new byte[1024];
	         int i = -1;
	         // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
	         // 1024 processed bytes is written and flushed at once.
	         while ((i = cin.read(bytes)) > 0) {
	             output.write(bytes, 0, i);
	             output.flush();
	         }
		} catch (Exception e) {
			// Failures are only printed: the caller receives no error, and any bytes already
			// written stay in the output file.
			e.printStackTrace();
		}finally {
			// The streams close output first, then the cipher stream, then the file stream; errors
			// while closing are ignored.
			try {
				if (output != null) {
					output.close();
				}
				if (cin != null) {
					cin.close();
				}
				if (fin != null) {
					fin.close();
				}
			} catch (Exception e2) {
			}
			
		}
    	
    }
    
    public void doDecryptFile(String oldFilePath,String newFilePath){
   	 FileInputStream fin = null;
   	 CipherInputStream cin = null;
        OutputStream output = null;
        try {
			fin = new FileInputStream(new File(oldFilePath));
			cin = new CipherInputStream(fin, mDecryptCipher);
			output = new FileOutputStream(newFilePath);
			 byte[] bytes = new byte[1024];
	         int i = -1;
	         while ((i = cin.read(bytes)) > 0) {
	             output.write(bytes, 0, i);
	             output.flush();
	         }
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				if (output != null) {
					output.close();
				}
				if (cin != null) {
					cin.close();
				}
				if (fin != null) {
					fin.close();
				}
			} catch (Exception e2) {
			}
			
		}
   	
   }
   
    
    public static void main(String[] args) throws Exception {
		DesUtil desUtil = new DesUtil("YOUR_DES_KEY");
		desUtil.doEncryptFile("d:/createsq11to12_temp", "d:/createsq11to12");
	}
}
