/*
 * String helpers for file sizes, URL parameters and URL normalization, title case, IPv4 checks,
 * colour hex strings, YouTube ids and times. A static counter combined with 64-bit FNV-1a produces
 * ids. The static block parses baseUri from AccountManager.baseUrl, and normalizeUrl resolves
 * relative URLs against it.
 */
package unnamed;

import android.graphics.Color;
import android.webkit.URLUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaUtils {

	public static String formatFileSize(long bytes, boolean useSI) {
		int unit = useSI ? 1000 : 1024;
		// Values below one unit print as a plain number with no suffix. For 1536 with useSI false,
		// exponent = floor(log 1536 / log 1024) = 1, the prefix is "Ki" and the result is "1.5Ki".
		if(bytes < unit) return Long.toString(bytes);
		int exponent = (int) (Math.log((double) bytes) / Math.log(unit));
		String pre = (useSI ? "kMGTPE" : "KMGTPE").charAt(exponent - 1) + (useSI ? "" : "i");
		return String.format("%.1f%s", bytes / Math.pow(unit, exponent), pre);
	}

	public static String getUrlParameter(String url, String paramName) {
		if (url.contains("?")) {
			url = url.substring(url.indexOf("?") + 1);
		}
		// A parameter that is not found yields the empty string, not null.
		String result = "";
		String paramsString = url;
		String[] allParameters = paramsString.split("&");

		for (String param : allParameters) {
			// Names compare case-insensitively and only the first match is used. Each parameter is
			// expected to contain '=', since substring(0, -1) throws otherwise. For "a?x=1&Y=2"
			// and "y" the result is "2".
			if (paramName.equalsIgnoreCase(param.substring(0, param.indexOf("=")))) {
				result = param.substring(param.indexOf("=") + 1);
				break;
			}
		}
		return result;
	}

	public static final URI baseUri;
	static {
		try {
			baseUri = new URI(AccountManager.baseUrl);
		} catch(URISyntaxException ex) {
			// A malformed base URL makes class initialization fail.
			throw new Error(ex);
		}
	}

	public static String normalizeUrl(String url) {
		if(url == null) return "";
		url = url.trim();
		if(URLUtil.isNetworkUrl(url)) return url.replaceAll("(?i)^http", "http")
				.replaceAll("(?i)^https", "https");
		url = baseUri.resolve(url).toString();
		return url.replaceAll("(?i)^http", "http")
				.replaceAll("(?i)^https", "https");
	}

	// remove http/https scheme, a leading "www." and a trailing slash
	public static String trimUrlScheme(String url) {
		if(url == null) return "";
		return url.replaceAll("(?i)^https?://(www\\.)?|/$", "");
	}

	public static String toTitleCase(String text) {
		StringBuilder sb = new StringBuilder();
		boolean nextTitleCase = true;

		for(char c : text.toCharArray()) {
			// Any space character re-arms the flag, so only the first non-space character after a
			// run of spaces is title-cased; other characters are kept as they are.
			if(Character.isSpaceChar(c)) nextTitleCase = true;
			else if(nextTitleCase) {
				c = Character.toTitleCase(c);
				nextTitleCase = false;
			}

			sb.append(c);
		}
		return sb.toString();
	}

	public static boolean isIpv4Address(String address) {
		String ipPattern = "^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";

		Pattern pattern = Pattern.compile(ipPattern);
		return pattern.matcher(address).find();
	}

	public static String toHexColor(int color) {
		// Fully opaque colours give six hex digits (0xFF336699 becomes #336699); any other alpha
		// keeps all eight (#80336699).
		return (Color.alpha(color) != 0xFF)
				? String.format("#%08X", color)
				: String.format("#%06X", 0xFFFFFF & color);
	}

	/**
	 * Group 3 captures the id that follows markers such as youtu.be/, v/, embed/ or v=, up to the
	 * next #, & or ?.
	 */
	public static Pattern youtubeUrlPattern = Pattern.compile("^.*(youtu\\.be\\/|vi?\\/|u\\/\\w\\/|e(mbed)?\\/|\\?vi?=|\\&vi?=)([^#\\&\\?]*).*");

	public static String extractYoutubeId(final String url) {
		final String lowerCasedUrl = url.toLowerCase();

		// The host check uses a lowercase copy, but matching runs on the original url, so the id
		// keeps its case.
		if(lowerCasedUrl.contains("youtube.com") || lowerCasedUrl.contains("youtu.be")) {
			Matcher match = youtubeUrlPattern.matcher(url);
			if(match.matches()) {
				return match.group(3);
			}
		}

		return "";
	}

	/**
	 * Values are zero-padded to two digits; a value above 99 prints in full.
	 */
	public static String formatTime(int minutes, int seconds) {
		return String.format("%02d:%02d", minutes, seconds);
	}

	/**
	 * If separator is absent, lastIndexOf gives -1 and the whole string is returned. Otherwise one
	 * character is skipped past where the last match starts.
	 */
	public static String getSuffixAfter(String source, String separator) {
		return source.substring(source.lastIndexOf(separator) + 1);
	}

	public static long idCounter = 0;
	public static long nextStableId(String prefix) {
		// The counter is read and then incremented, so repeated calls with one prefix hash
		// different strings ("p0", "p1", and so on).
		return fnv1aHash(prefix + idCounter++);
	}

	public static long fnv1aHash(CharSequence s) {
		long fnvPrime = 1099511628211L;

		// 64-bit FNV-1a offset basis and prime. Each UTF-16 char is XORed in and then multiplied,
		// with overflow wrapping modulo 2^64; an empty sequence returns the offset basis
		// unchanged.
		long hash = 0xCBF29CE484222325L;
		for (int i = 0, len = s.length(); i < len; ++i) {
			hash ^= s.charAt(i);
			hash *= fnvPrime;
		}

		return hash;
	}

}
