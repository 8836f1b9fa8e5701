/*
 * Holds one app of the app list as read-only text. The values come from reflective filling such as
 * JSON.parseObject, each field from the JSON key of its own name; a missing key leaves the field
 * null.
 */
package com.oblemex.wifi.bean;

import java.io.Serializable;

/**
 * An app of the app list: wap_url is its page, download_url its package.
 */
public class AppItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String app_id;
	private String title;
	private String images_url;
	private String wap_url;
	private String download_url;
	private String package_name;

	public String getApp_id() {
		return app_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImages_url() {
		return images_url;
	}

	public String getWap_url() {
		return wap_url;
	}

	public String getDownload_url() {
		return download_url;
	}

	public String getPackage_name() {
		return package_name;
	}

}
