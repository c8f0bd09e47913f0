/*
 * Builds signed, form-encoded query strings for report requests. The sign value is an MD5 chain
 * over a seed taken from the cuid and three random strings, and over the sorted, URL-decoded
 * key=value text. The sorted pairs, with sign added, are then percent-encoded.
 */
package app.ads;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RequestSigner {

	public static final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Returns lower-case hex. Masking with 0xff turns a negative byte such as -1 into "ff", so
	 * each byte gives two digits.
	 */
	public static String md5Hex(String value) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
		StringBuilder output = new StringBuilder();
		for (byte item : digest) {
			output.append(String.format(Locale.ROOT, "%02x", item & 0xff));
		}
		return output.toString();
	}

	public static String buildSignedQuery(
			TreeMap<String, String> params,
			String cuid,
			String randomA,
			String randomB,
			String randomC,
			String signPrefix
	) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// Works on a copy so the caller's map is not changed, and drops any existing sign so it is
		// not signed itself.
		TreeMap<String, String> signedParams = new TreeMap<>(params);
		signedParams.remove("sign");

		String keyedCuid = md5Hex(cuid + randomB);
		// The seed is the first 5 hex digits of md5(cuid+randomA), then randomC, then the last 5
		// digits of md5(cuid+randomB).
		String signSeed = md5Hex(cuid + randomA).substring(0, 5) + randomC
				+ keyedCuid.substring(keyedCuid.length() - 5);

		// The signed text joins the sorted key=value pairs without a separator
		StringBuilder signBuffer = new StringBuilder();
		for (Map.Entry<String, String> item : signedParams.entrySet()) {
			String value = item.getValue() == null ? "" : item.getValue();
			// A lone % becomes %25 so URLDecoder does not throw; for example "50%" decodes back to
			// "50%". Decoding also turns "+" into a space, so "a+b" is signed as "a b".
			String safeValue = value.replaceAll("%(?![A-Fa-f0-9]{2})", "%25");
			signBuffer.append(item.getKey())
					.append('=')
					.append(URLDecoder.decode(safeValue, "UTF-8"));
		}
		// sign is md5(prefix + "[" + md5(seed) + "]@" + unwrapped Base64 of the joined text).
		// Because the map is sorted, sign is placed in key order.
		signedParams.put("sign", md5Hex(signPrefix + "[" + md5Hex(signSeed) + "]@"
				+ Base64.encodeToString(signBuffer.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));

		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> item : signedParams.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			// Changes URLEncoder's form encoding to RFC 3986 style: + becomes %20, * becomes %2A,
			// and ~ is left unescaped.
			query.append(URLEncoder.encode(item.getKey(), "UTF-8")
					.replace("+", "%20")
					.replace("*", "%2A")
					.replace("%7E", "~"));
			String value = item.getValue() == null ? "" : item.getValue();
			query.append('=')
					.append(URLEncoder.encode(value, "UTF-8")
					.replace("+", "%20")
					.replace("*", "%2A")
					.replace("%7E", "~"));
		}
		return query.toString();
	}
}
