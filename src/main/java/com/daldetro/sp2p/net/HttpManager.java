/*
 * Keeps the session cookies the server sets. saveCookies merges each response's Set-Cookie
 * name=value pairs into the in-memory MyApp.cacheCookie map. It then writes the whole map back to
 * preferences as one header string, and addCookies attaches that stored string to later requests.
 * Both synchronized methods share the class lock, so merges do not interleave.
 */
package com.daldetro.sp2p.net;

import com.daldetro.sp2p.MyApp;
import com.daldetro.sp2p.util.StringUtil;
import com.daldetro.sp2p.util.preferutil.SpCommon;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

/**
 * 保存服务器设置的cookie（sp_cookies里的Cookies项和MyApp.cacheCookie），
 * 下次请求时带上，服务器据此识别登录的用户。
 */
public class HttpManager {

	/**
	 * 请求头加上保存的cookie
	 */
	public static void addCookies(HttpRequest request) {
		// Reads the persisted string rather than the in-memory map, so only cookies already
		// written by saveCookies are sent.
		String cookies = MyApp.cookieUtils.getString(SpCommon.COOKIES, "");
		if (!StringUtil.isEmpty(cookies)) {
			request.addHeader("Cookie", cookies);
		}
	}

	/**
	 * 保存响应中Set-Cookie的name=value，同名的覆盖旧值
	 */
	public static synchronized void saveCookies(HttpResponse response) {
		Header[] headers = response.getHeaders("Set-Cookie");
		if (headers == null || headers.length == 0) {
			return;
		}
		// 先取回已保存的cookie，再合并新的
		putCacheCookie();
		for (Header header : headers) {
			// Only the part before the first ';' is kept, which drops attributes. For example,
			// "sid=abc; Path=/" gives name "sid" and value "abc", and a value that itself contains
			// '=' stays whole.
			String cookie = header.getValue().split(";")[0];
			int index = cookie.indexOf("=");
			if (index > 0) {
				MyApp.cacheCookie.put(cookie.substring(0, index).trim(),
						cookie.substring(index + 1).trim());
			}
		}
		StringBuilder cookies = new StringBuilder();
		for (Map.Entry<String, String> entry : MyApp.cacheCookie.entrySet()) {
			// The joined form, such as "sid=abc; uid=7", is what addCookies sends and what
			// putCacheCookie splits again.
			if (cookies.length() > 0) {
				cookies.append("; ");
			}
			cookies.append(entry.getKey()).append("=").append(entry.getValue());
		}
		MyApp.cookieUtils.putString(SpCommon.COOKIES, cookies.toString());
	}

	/**
	 * 把保存的cookie放入MyApp.cacheCookie（重启应用后缓存为空），返回其副本，给WebView同步用
	 */
	public static synchronized Map<String, String> putCacheCookie() {
		String cookies = MyApp.cookieUtils.getString(SpCommon.COOKIES, "");
		if (!StringUtil.isEmpty(cookies)) {
			for (String cookie : cookies.split(";")) {
				int index = cookie.indexOf("=");
				if (index > 0) {
					String name = cookie.substring(0, index).trim();
					// Entries already in the map are not overwritten, so a value held in memory
					// wins over the older stored one.
					if (!MyApp.cacheCookie.containsKey(name)) {
						MyApp.cacheCookie.put(name, cookie.substring(index + 1).trim());
					}
				}
			}
		}
		return new HashMap<String, String>(MyApp.cacheCookie);
	}
}
