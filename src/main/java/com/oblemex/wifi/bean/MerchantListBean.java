/*
 * Holds a list of MerchantItemBean entries tagged 'list' together with a banner list of
 * AddItemBean tagged 'banner_list'; both are plain stored references that stay null until set.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class MerchantListBean extends BaseBean
{
	@JsonName("list")
	private ArrayList<MerchantItemBean> list;
	@JsonName("banner_list")
	private ArrayList<AddItemBean> bannerlist;

	/**
	 * Prints only list; bannerlist is not part of the output.
	 */
	@Override
	public String toString()
	{
		return "MerchantListBean [list=" + list + "]";
	}

	public ArrayList<MerchantItemBean> getList()
	{
		return list;
	}

	public void setList(ArrayList<MerchantItemBean> list)
	{
		this.list = list;
	}

	public ArrayList<AddItemBean> getBannerlist()
	{
		return bannerlist;
	}

	public void setBannerlist(ArrayList<AddItemBean> bannerlist)
	{
		this.bannerlist = bannerlist;
	}
}
