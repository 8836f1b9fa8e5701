/*
 * Wraps a list of coupon entries received under the JSON key "list".
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

/**
 * 
 * <b>礼券List</b>
 * <p>
 * 
 */
public class TicketListBean extends BaseBean {

	/**
	 * The items are typed as CouponInfoBean; the field stays null when the key is missing.
	 */
	@JsonName("list")
	private ArrayList<CouponInfoBean> list;

	public ArrayList<CouponInfoBean> getList() {
		return list;
	}

	public void setList(ArrayList<CouponInfoBean> list) {
		this.list = list;
	}

}
