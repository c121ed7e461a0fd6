/*
 * Local stand-in for the push SDK's message entity (com.umeng.message.entity.UMessage), which
 * no registry serves. A plain holder of the fields the app reads; there is no server, a test
 * fills it in and hands it to PushAgent.
 */
package com.umeng.message.entity;

public class UMessage {
	/** Body of a custom (pass-through) message. */
	public String custom;
	/** Notification title, text and ticker. */
	public String title;
	public String text;
	public String ticker;
	/** Notification style chosen by the sender; 0 is the default style. */
	public int builder_id;
}
