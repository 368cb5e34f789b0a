/*
 * Computes MD5 digests and returns them as text through HexDump.toHex, from a string encoded as
 * UTF-8, from a byte array, or from a file read in 4096-byte chunks.
 */
package com.privaren.znl.pay;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5 {
	public static String getStringMD5(String src) {
		// Null, empty or whitespace-only input returns null without hashing, so "  " gives null
		// while " a" is hashed with its space.
		if (src == null || src.trim().length() < 1) return null;
		try {
			return getMD5(src.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public static String getMD5(byte[] src) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return HexDump.toHex(md5.digest(src));
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Any failure, such as a missing file, is printed and null is returned instead of throwing.
	 */
	public static String getStreamMD5(String absolutePath) {
		String ret = null;
		BufferedInputStream bis = null;
		try {
			byte[] byteArray = new byte[4096];
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			bis = new BufferedInputStream(new FileInputStream(absolutePath));
			int bytes = bis.read(byteArray);
			// read returns -1 at end of file, which ends the loop; each chunk is fed to the digest
			// before the next read.
			while (bytes > 0) {
				md5.update(byteArray, 0, bytes);
				bytes = bis.read(byteArray);
			}
			bis.close();
			byteArray = md5.digest();
			ret = HexDump.toHex(byteArray);
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if(bis != null) {
					bis.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return ret;
	}
}
