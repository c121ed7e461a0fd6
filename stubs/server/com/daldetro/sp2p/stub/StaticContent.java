/*
 * Local stand-in for the P2P lending service (test code only): the pictures and static pages that
 * the replies name (BASE_STATIC_URL paths), served by the stub server itself.
 */
package com.daldetro.sp2p.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StaticContent {

	/** Pictures: any /app_static/img/NAME.png is a solid placeholder. */
	public static final String IMG = "/app_static/img/";

	public static void register(StubServer s) {
		s.page("/app_static/h5/about.html", "关于示例", "示例网络借贷信息中介平台，为出借人与借款人提供信息撮合服务。");
		s.page("/app/safety.html", "安全保障", "资金由银行存管，借款项目经过审核，风险准备金保障出借人权益。");
		s.page("/app_static/h5/help.html", "帮助中心", "注册、实名认证、绑卡、充值、提现与出借的常见问题。客服热线 400-000-0000。");
	}

	/** Pages and pictures that follow the data: notices, banner and splash click pages, pictures. */
	static StubServer.Content find(StubServer s, String path) {
		State state = s.state();
		for (State.Notice n : state.notices) {
			if (n.path.equals(path)) {
				return page(n.title, n.text);
			}
		}
		for (List<State.Banner> banners : Arrays.asList(state.homeBanners, state.discoverBanners)) {
			for (State.Banner b : banners) {
				if (b.clickPath.equals(path)) {
					return page(b.title, b.title);
				}
			}
		}
		if (path.equals(state.splashClickPath)) {
			return page("活动", "新用户注册即可参与新手专享。");
		}
		if (path.startsWith(IMG) && path.endsWith(".png")) {
			return new StubServer.Content("image/png", picture(path));
		}
		return null;
	}

	/** A small HTML page whose title is what WebActivity shows. */
	static StubServer.Content page(String title, String text) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
		return new StubServer.Content("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** Mid-tone colours of the pictures. */
	private static final int[] COLOURS = { 0xCD282C, 0x3A7BD5, 0x2E9E5B, 0xA1816F, 0x8A5CC2, 0xE08A1E };
	/** The PNG of each colour, made when first asked for (shared by every server, hence its own lock). */
	private static final byte[][] PICTURES = new byte[COLOURS.length][];

	/** A solid 320x160 PNG of a colour picked by the path, so that two pictures tell apart. */
	private static byte[] picture(String path) {
		int k = (path.hashCode() & 0x7fffffff) % COLOURS.length;
		synchronized (PICTURES) {
			if (PICTURES[k] == null) {
				PICTURES[k] = png(COLOURS[k], 320, 160);
			}
			return PICTURES[k];
		}
	}

	/** A solid RGB PNG. */
	static byte[] png(int rgb, int width, int height) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			byte[] row = new byte[1 + width * 3];
			for (int x = 0; x < width; x++) {
				row[1 + x * 3] = (byte) (rgb >> 16);
				row[2 + x * 3] = (byte) (rgb >> 8);
				row[3 + x * 3] = (byte) rgb;
			}
			for (int y = 0; y < height; y++) {
				z.write(row);
			}
			z.close();

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream h = new DataOutputStream(ihdr);
			h.writeInt(width);
			h.writeInt(height);
			h.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(d, "IHDR", ihdr.toByteArray());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes("US-ASCII");
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
