/*
 * Holds one user message read from JSON, where the title, date and content keys fill the three
 * fields. The fields are exposed read-only through getters.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 消息 (message) of the user.
 */
public class MessageItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonName("title")
	private String msgTitle;
	@JsonName("date")
	private String msgDate;
	@JsonName("content")
	private String msgContent;

	public String getMsgTitle() {
		return msgTitle;
	}

	public String getMsgDate() {
		return msgDate;
	}

	public String getMsgContent() {
		return msgContent;
	}

}
