package com.oblemex.wifi.bean;

import java.io.Serializable;

/**
 * A points exchange offer; value is a number of points, compared with the user's count.
 */
public class ExchangeItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String source;
	private int value;

	public String getSource() {
		return source;
	}

	public int getValue() {
		return value;
	}

}
