/*
 * Coupon detail record read from JSON. Because it extends BaseBean, JSON.parseObject also walks up
 * to the superclass and fills statusCode, statusInfo and resultData when the coupon object carries
 * those keys. The share fields hold the link, title, text and image for sharing the coupon.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

/**
 * 优惠券 (coupon). status_desc "进行中" means active; couponStatus is "1" on, "0" off.
 */
public class CouponInfoBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String coupon_id;
	private String title;
	private String content;
	private String shop_name;
	private String start_date;
	private String end_date;
	private String coupon_price;
	private String market_price;
	private String images_url;
	private String status_desc;
	/**
	 * The JSON key here is "status", not the field's own name. parseObject reads "status" into
	 * couponStatus, and a key named couponStatus would be ignored; the key also differs from
	 * BaseBean's statusCode, so the two never collide.
	 */
	@JsonName("status")
	private String couponStatus;
	private String share_url;
	private String share_title;
	private String share_content;
	private String share_img_url;

	public String getCoupon_id() {
		return coupon_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getEnd_date() {
		return end_date;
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

	public String getCouponStatus() {
		return couponStatus;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getShare_title() {
		return share_title;
	}

	public String getShare_content() {
		return share_content;
	}

	public String getShare_img_url() {
		return share_img_url;
	}

}
