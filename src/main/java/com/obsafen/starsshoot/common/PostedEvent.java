/*
 * Carries a serializable event payload built by chained calls. add and get hold arbitrary values
 * by key, while putEvent and getEvent hold boolean flags in a separate map.
 */
package com.obsafen.starsshoot.common;

import java.io.Serializable;
import java.util.HashMap;

public class PostedEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	public PostedEvent() {
		super();
	}

	private HashMap<String, Object> arr = new HashMap<String, Object>();
	private HashMap<String, Boolean> event = new HashMap<String, Boolean>();

	public PostedEvent add(String key, Object val) {
		arr.put(key, val);
		return this;
	}

	public Object get(String key) {
		return arr.get(key);
	}

	public PostedEvent putEvent(String key, Boolean val) {
		event.put(key, val);
		return this;
	}

	public PostedEvent putEvent(String key) {
		event.put(key, true);
		return this;
	}

	public Boolean getEvent(String key) {
		// A missing key, or one stored with null, reads as false.
		Boolean v = event.get(key);
		if (v == null)
			v = false;
		return v;
	}

	@Override
	public String toString() {
		return "PostedEvent [arr=" + arr + ", event=" + event + "]";
	}
}
