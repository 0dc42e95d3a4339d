/*
 * Returns true when the raw response text contains "userDesc" anywhere.
 */
package com.tormefen.xmservice.filter;

public class ResponseFilter {

	public static boolean defaultFilter(String jsonStr) {
		boolean result = false;
		if (jsonStr.contains("userDesc")) {
			result = true;
		}
		return result;
	}
}
