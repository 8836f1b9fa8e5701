/*
 * Holds one of the user's coupons as plain strings, exposed only through getters. Prices stay text
 * and are never parsed here. The fixed serialVersionUID keeps saved copies readable when the class
 * changes.
 */
package com.oblemex.wifi.bean;

import java.io.Serializable;

/**
 * A coupon the user received; unlike CouponInfoBean it carries coupon_name, not title.
 */
public class MyCouponInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String coupon_id;
	private String coupon_name;
	private String coupon_price;
	private String market_price;
	private String images_url;
	private String status_desc;

	public String getCoupon_id() {
		return coupon_id;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getImages_url() {
		return images_url;
	}

	public String getStatus_desc() {
		return status_desc;
	}

}
