/*
 * Describes one collected shop entry with ten string fields covering the user, the collection
 * record and the shop, plus a toString that lists all ten. Unlike the list wrappers, it does not
 * extend BaseBean, and none of its fields carry a JsonName annotation.
 */
package com.oblemex.wifi.bean;

import java.io.Serializable;

public class CollectMerchantItemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String user_id;
	private String type;
	private String fav_id;
	/**
	 * create_time, fav_date and fav_dtime are three separate strings; nothing here keeps them
	 * consistent with one another.
	 */
	private String create_time;
	private String fav_date;
	private String fav_dtime;
	private String shop_id;
	private String shop_name;
	/**
	 * Kept as a raw string; setting it does no URL parsing or validation.
	 */
	private String images_url;
	private String about_us;
	/**
	 * Builds the text by string concatenation in declaration order; a null field appears as the
	 * word null rather than throwing.
	 */
	@Override
	public String toString() {
		return "CollectMerchantItemBean [user_id=" + user_id + ", type=" + type
				+ ", fav_id=" + fav_id + ", create_time=" + create_time
				+ ", fav_date=" + fav_date + ", fav_dtime=" + fav_dtime
				+ ", shop_id=" + shop_id + ", shop_name=" + shop_name
				+ ", images_url=" + images_url + ", about_us=" + about_us + "]";
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public String getFav_id() {
		return fav_id;
	}
	public void setFav_id(String fav_id) {
		this.fav_id = fav_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getFav_date() {
		return fav_date;
	}
	public void setFav_date(String fav_date) {
		this.fav_date = fav_date;
	}
	public String getFav_dtime() {
		return fav_dtime;
	}
	public void setFav_dtime(String fav_dtime) {
		this.fav_dtime = fav_dtime;
	}
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public String getImages_url() {
		return images_url;
	}
	public void setImages_url(String images_url) {
		this.images_url = images_url;
	}
	public String getAbout_us() {
		return about_us;
	}
	public void setAbout_us(String about_us) {
		this.about_us = about_us;
	}


}
