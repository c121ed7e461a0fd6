/*
 * Subclasses BaseRequest without adding any fields or methods besides its serialVersionUID.
 */
package com.daldetro.sp2p.net;

public class SyncHttpGet extends BaseRequest {

	private static final long serialVersionUID = -7690078845843324399L;

}
