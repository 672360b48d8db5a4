/*
 * Smack IQ packet that carries the XMPP ping element; when the IQ's type is RESULT it sends no
 * child element.
 */
package com.obsafen.starsshoot.im;

import org.jivesoftware.smack.packet.IQ;

public class ChatPing extends IQ {

	public static final String NAMESPACE = "urn:xmpp:ping";
	public static final String ELEMENT = "ping";

	public ChatPing() {
	}

	@Override
	public String getChildElementXML() {
		if (getType() == IQ.Type.RESULT) {
			return null;
		}
		return "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\" />";
	}

}
