package com.oblemex.wifi.bean;

/**
 * A 学历 (education) option of the recruitment filters (other/get_recruit_category_info): the same
 * category record as MerchantShopSortItemBean, read by category_id and title.
 */
public class EductionRecruitItemBean extends MerchantShopSortItemBean
{
	private static final long serialVersionUID = 1L;

	public EductionRecruitItemBean()
	{
	}

	public EductionRecruitItemBean(String category_id, String title)
	{
		super(category_id, title);
	}
}
