package com.oblemex.wifi.bean;

/**
 * A 工作经验 (experience) option of the recruitment filters (other/get_recruit_category_info): the same
 * category record as MerchantShopSortItemBean, read by category_id and title.
 */
public class ExperienceRecruitItemBean extends MerchantShopSortItemBean
{
	private static final long serialVersionUID = 1L;

	public ExperienceRecruitItemBean()
	{
	}

	public ExperienceRecruitItemBean(String category_id, String title)
	{
		super(category_id, title);
	}
}
