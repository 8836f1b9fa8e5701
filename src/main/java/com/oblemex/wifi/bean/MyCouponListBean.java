/*
 * Wraps an ArrayList of MyCouponInfoBean tagged 'list'; the accessors only store and hand back the
 * same list, which is null until set.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class MyCouponListBean extends BaseBean
{
	@JsonName("list")
	private ArrayList<MyCouponInfoBean> list;

	public ArrayList<MyCouponInfoBean> getList()
	{
		return list;
	}

	public void setList(ArrayList<MyCouponInfoBean> list)
	{
		this.list = list;
	}
}
