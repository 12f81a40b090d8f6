/*
 * Provides the string and crypto helpers behind BOS request signing: timestamp formatting,
 * joining, HMAC-SHA256 with hex output, and byte-level percent normalization of paths and header
 * text. normalize keeps RFC 3986 unreserved ASCII bytes unchanged. Every other byte is looked up
 * in a table filled when the class loads.
 */
package com.baidu.tuanzi.activity.circle.video;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BceUtils {
	private static String dateFormatPattern = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	private static final Charset utf8Charset = Charset.forName("UTF-8");
	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	/**
	 * Shifts the instant back eight hours and formats it in the default time zone, producing a
	 * timestamp that ends in a literal Z.
	 */
	public static String alternateIso8601DateFormat(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.ENGLISH);
		return dateFormat.format(date.getTime() - 8 * 3600 * 1000);
	}

	/**
	 * Appends separator after every strand, then drops the last character; this removes the
	 * trailing separator when it is one character long, e.g. ("/", [a, b]) gives "a/b".
	 */
	public static String on(String separator, List<String> strands) {
		String result = "";
		for (String strand : strands)
			result += strand + separator;
		return result.substring(0, result.length() - 1);
	}

	/**
	 * Joins the same way as the list form; each strand becomes text through string concatenation,
	 * so a null strand appears as "null".
	 */
	public static String on(String separator, Object... strands) {
		String result = "";
		for (Object strand : strands)
			result += strand + separator;
		return result.substring(0, result.length() - 1);
	}

	/**
	 * Computes the HMAC-SHA256 of stringToSign keyed by secretKey, both taken as UTF-8, and
	 * returns it as lowercase hex. On any failure it prints the stack trace and returns an empty
	 * string.
	 */
	public static String sha256Hex(String secretKey, String stringToSign) {
		String signatureString = "";
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(secretKey.getBytes(utf8Charset), "HmacSHA256"));
			byte[] signatureBytes = mac.doFinal(stringToSign.getBytes(utf8Charset));
			signatureString = new String(encodeHex(signatureBytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signatureString;
	}

	public static char[] encodeHex(byte[] data) {
		final char[] DIGITS = HEX_DIGITS;
		final int l = data.length;
		// Output is twice the input length, high nibble first: byte 0xAB (-85) gives 0xA0 >>> 4 =
		// 10 -> 'a', then 0x0B = 11 -> 'b'.
		final char[] out = new char[l << 1];
		// two characters form the hex value.
		for (int i = 0, j = 0; i < l; i++) {
			out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
			out[j++] = DIGITS[0x0F & data[i]];
		}
		return out;
	}

	/**
	 * Marks the byte values that normalize copies unchanged.
	 */
	private static BitSet unreservedChars = new BitSet();
	private static String[] percentEncodedBytes = new String[256];

	static {
		// a-z is in the range 97-122
		for (int c = 97; c <= 122; c++)
			unreservedChars.set(c);
		// A-Z is in the range 65-90
		for (int c = 65; c <= 90; c++)
			unreservedChars.set(c);
		// 0-9 is in the range 48-57
		for (int c = 48; c <= 57; c++)
			unreservedChars.set(c);
		// ASCII for '-' is 45
		unreservedChars.set(45);
		// ASCII for '.' is 46
		unreservedChars.set(46);
		// ASCII for '_' is 95
		unreservedChars.set(95);
		// ASCII for '~' is 126
		unreservedChars.set(126);

		for (int i = 0; i < percentEncodedBytes.length; i++) {
			percentEncodedBytes[i] = String.format("", i);
		}
	}

	public static String normalizePath(String path) {
		return normalize(path).replace("", "/");
	}

	public static String normalize(String value) {
		try {
			StringBuilder builder = new StringBuilder();
			// Works on UTF-8 bytes, so a multibyte character is handled one byte at a time. b &
			// 0xFF turns the signed byte into an index from 0 to 255 for both tables.
			for (byte b : value.getBytes("UTF-8")) {
				if (unreservedChars.get(b & 0xFF)) {
					// Allowed without escaping
					builder.append((char) b);
					continue;
				}

				// Other bytes are replaced by their escaped form
				builder.append(percentEncodedBytes[b & 0xFF]);
			}
			return builder.toString();
		} catch (UnsupportedEncodingException ex) {
			throw new RuntimeException(ex);
		}
	}
}
