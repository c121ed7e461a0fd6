/*
 * Local stand-in for the P2P lending service (test code only): the endpoints of one area.
 */
package com.daldetro.sp2p.stub;

/** Registers this area's endpoints. */
public final class LoginEndpoints {

	private LoginEndpoints() {
	}

	public static void register(StubServer s) {
	}
}
