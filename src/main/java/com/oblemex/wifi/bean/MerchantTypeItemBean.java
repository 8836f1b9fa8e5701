package com.oblemex.wifi.bean;

import java.io.Serializable;

/**
 * A sort option of the shop list; params is one "name=value" query parameter.
 */
public class MerchantTypeItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String params;

	public String getTitle() {
		return title;
	}

	public String getParams() {
		return params;
	}

}
