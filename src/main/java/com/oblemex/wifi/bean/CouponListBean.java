/*
 * Wraps a response holding an ArrayList of CouponInfoBean tagged with the JSON name list.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class CouponListBean extends BaseBean {

	@JsonName("list")
	private ArrayList<CouponInfoBean> list;

	/**
	 * Relies on ArrayList.toString, so each coupon prints through its own toString; a null list
	 * prints as null.
	 */
	@Override
	public String toString() {
		return "CouponListBean [list=" + list + "]";
	}

	public ArrayList<CouponInfoBean> getList() {
		return list;
	}

	public void setList(ArrayList<CouponInfoBean> list) {
		this.list = list;
	}
}
