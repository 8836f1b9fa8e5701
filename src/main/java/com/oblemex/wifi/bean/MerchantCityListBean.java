/*
 * Wraps a single ArrayList of MerchantCityItemBean tagged 'list'; the field stays null until
 * setList is called, and getList returns that same list.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class MerchantCityListBean extends BaseBean
{
	@JsonName("list")
	private ArrayList<MerchantCityItemBean> list;

	public ArrayList<MerchantCityItemBean> getList()
	{
		return list;
	}

	public void setList(ArrayList<MerchantCityItemBean> list)
	{
		this.list = list;
	}
}
