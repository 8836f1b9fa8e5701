package com.oblemex.wifi.bean;

import java.io.Serializable;

/**
 * A banner. open_type tells what a tap opens (app, shop, coupon_detail, browser,
 * shop_detail, goods_detail); open_content is the id it opens, api_url the browser page.
 */
public class AddItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String images_url;
	private String title;
	private String api_url;
	private String open_type;
	private String open_content;

	public String getImages_url() {
		return images_url;
	}

	public String getTitle() {
		return title;
	}

	public String getApi_url() {
		return api_url;
	}

	public String getOpen_type() {
		return open_type;
	}

	public String getOpen_content() {
		return open_content;
	}

}
