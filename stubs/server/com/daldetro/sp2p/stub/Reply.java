/*
 * Local stand-in for the P2P lending service (test code only): the JSON reply of one endpoint.
 */
package com.daldetro.sp2p.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A reply in the shape that procotol/ResponseMessage reads: the header keys code, msg and sys_time
 * beside the body keys of the call. The app parses the body only when code is 0.
 */
public class Reply {

	/** Codes of common/Constants and procotol/StateCode that every area uses. */
	public static final int OK = 0;
	public static final int NOT_LOGIN = -11;
	public static final int PARAM_ERR = -100;
	public static final int SYS_ERR = -99;
	public static final int TK_FAIL = -39;
	public static final int NOT_ENOUGH = -16;
	public static final int NO_DATA = -54;

	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();
	/** a file sent instead of the JSON (file()) */
	StubServer.Content file;

	private Reply(int code, String msg) {
		fields.put("code", code);
		fields.put("msg", msg);
		fields.put("sys_time", System.currentTimeMillis());
	}

	/** code 0 */
	public static Reply ok() {
		return new Reply(OK, "成功");
	}

	/** A failure with one of the codes the app handles (StateCode). */
	public static Reply error(int code, String msg) {
		return new Reply(code, msg);
	}

	/** -11: no session, or the session has ended. */
	public static Reply notLoggedIn() {
		return new Reply(NOT_LOGIN, "未登录");
	}

	/** -100: a parameter is missing or wrong. */
	public static Reply badParam(String name) {
		return new Reply(PARAM_ERR, "参数错误: " + name);
	}

	/** -54: nothing found. */
	public static Reply noData() {
		return new Reply(NO_DATA, "暂无数据");
	}

	/** A file (a contract's PDF) that StubServer sends as it is, instead of the JSON. */
	public static Reply file(String type, byte[] bytes) {
		Reply r = ok();
		r.file = new StubServer.Content(type, bytes);
		return r;
	}

	/** Adds a key beside the header keys; values are String, Number, Boolean, Map, Collection or null. */
	public Reply put(String key, Object value) {
		fields.put(key, value);
		return this;
	}

	public int code() {
		return ((Integer) fields.get("code")).intValue();
	}

	/** A JSON object from key, value pairs, in that order. */
	public static Map<String, Object> obj(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/** A JSON array to fill. */
	public static List<Object> list() {
		return new ArrayList<Object>();
	}

	/** Money as the app shows it: no grouping, no trailing zeros ("0", "1500", "99.5"). */
	public static String money(BigDecimal value) {
		if (value == null || value.signum() == 0) {
			return "0";
		}
		return value.stripTrailingZeros().toPlainString();
	}

	/** "1234.50" */
	public static String yuan(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** "1234.50" of 123450 fen */
	public static String yuan(long fen) {
		return yuan(BigDecimal.valueOf(fen, 2));
	}

	/** Whole fen of an amount in yuan. */
	public static long fen(BigDecimal yuan) {
		return yuan.movePointRight(2).setScale(0, RoundingMode.DOWN).longValue();
	}

	/** "2024-05-31" */
	public static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** Page pn (from 1) of ps rows; empty past the end. */
	public static <T> List<T> slice(List<T> all, int pn, int ps) {
		int from = (int) Math.min(all.size(), Math.max(0, (pn - 1L) * ps));
		return new ArrayList<T>(all.subList(from, (int) Math.min(all.size(), (long) from + ps)));
	}

	/** Page pn of ps rows with the paging keys the list responses read (bean/info/PageEntity). */
	public static Map<String, Object> page(List<?> all, int pn, int ps) {
		int pages = (all.size() + ps - 1) / ps;
		return obj(
				"pn", pn,
				"psize", ps,
				"prevPn", Math.max(1, pn - 1),
				"nextPn", pn < pages ? pn + 1 : pn,
				"record", slice(all, pn, ps),
				"hasNext", pn < pages,
				"hasPrev", pn > 1,
				"total", all.size(),
				"totalPage", pages);
	}

	public String toJson() {
		StringBuilder sb = new StringBuilder();
		write(sb, fields);
		return sb.toString();
	}

	@Override
	public String toString() {
		return toJson();
	}

	private static void write(StringBuilder sb, Object value) {
		if (value == null) {
			sb.append("null");
		} else if (value instanceof String) {
			quote(sb, (String) value);
		} else if (value instanceof BigDecimal) {
			sb.append(((BigDecimal) value).toPlainString());
		} else if (value instanceof Number || value instanceof Boolean) {
			sb.append(value.toString());
		} else if (value instanceof Map || value instanceof Collection) {
			boolean map = value instanceof Map;
			sb.append(map ? '{' : '[');
			boolean first = true;
			for (Object o : map ? ((Map<?, ?>) value).entrySet() : (Collection<?>) value) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				if (map) {
					quote(sb, String.valueOf(((Map.Entry<?, ?>) o).getKey()));
					sb.append(':');
					o = ((Map.Entry<?, ?>) o).getValue();
				}
				write(sb, o);
			}
			sb.append(map ? '}' : ']');
		} else {
			quote(sb, value.toString());
		}
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int escape = "\"\\\n\r\t".indexOf(c);
			if (escape >= 0) {
				sb.append('\\').append("\"\\nrt".charAt(escape));
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('"');
	}
}
