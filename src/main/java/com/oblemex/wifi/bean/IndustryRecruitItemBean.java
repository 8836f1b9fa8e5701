package com.oblemex.wifi.bean;

/**
 * A 职位 (position) option of the recruitment filters (other/get_recruit_category_info): the same
 * category record as MerchantShopSortItemBean, read by category_id and title.
 */
public class IndustryRecruitItemBean extends MerchantShopSortItemBean
{
	private static final long serialVersionUID = 1L;

	public IndustryRecruitItemBean()
	{
	}

	public IndustryRecruitItemBean(String category_id, String title)
	{
		super(category_id, title);
	}
}
