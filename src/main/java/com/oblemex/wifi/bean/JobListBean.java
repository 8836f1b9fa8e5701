/*
 * Holds one page of job-want entries and a separate banner list, each kept as an ArrayList tagged
 * with its own @JsonName value; the accessors only store and return the same list references,
 * which stay null until set.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class JobListBean extends BaseBean
{
	@JsonName("list")
	private ArrayList<JobWantReleaseItemBean> list;
	@JsonName("banner_list")
	private ArrayList<AddItemBean> bannerlist;

	public ArrayList<JobWantReleaseItemBean> getList()
	{
		return list;
	}

	public void setList(ArrayList<JobWantReleaseItemBean> list)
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
