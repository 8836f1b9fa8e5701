package com.oblemex.wifi.bean;

/**
 * Router portal page: its title and the address the channel page loads.
 */
public class PortalBean extends BaseBean {

	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

}
