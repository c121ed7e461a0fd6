/*
 * Local stand-in for the P2P lending service (test code only): the JSON reply of one endpoint.
 */
package com.daldetro.sp2p.stub;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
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

	private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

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
		} else if (value instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				quote(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
			}
			sb.append('}');
		} else if (value instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object o : (Collection<?>) value) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				write(sb, o);
			}
			sb.append(']');
		} else {
			quote(sb, value.toString());
		}
	}

	private static void quote(StringBuilder sb, String s) {
		sb.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		sb.append('"');
	}
}
