/*
 * Holds a list of RecruitmentReleaseItemBean entries tagged 'list' and a banner list of
 * AddItemBean tagged 'banner_list', in the same shape as JobListBean; the accessors just store and
 * return the references.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class RecruitListBean extends BaseBean
{
	@JsonName("list")
	private ArrayList<RecruitmentReleaseItemBean> list;
	@JsonName("banner_list")
	private ArrayList<AddItemBean> bannerlist;

	public ArrayList<RecruitmentReleaseItemBean> getList()
	{
		return list;
	}

	public void setList(ArrayList<RecruitmentReleaseItemBean> list)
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
