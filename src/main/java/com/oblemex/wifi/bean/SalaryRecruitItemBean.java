package com.oblemex.wifi.bean;

/**
 * A 薪资 (salary) option of the recruitment filters (other/get_recruit_category_info): the same
 * category record as MerchantShopSortItemBean, read by category_id and title.
 */
public class SalaryRecruitItemBean extends MerchantShopSortItemBean
{
	private static final long serialVersionUID = 1L;

	public SalaryRecruitItemBean()
	{
	}

	public SalaryRecruitItemBean(String category_id, String title)
	{
		super(category_id, title);
	}
}
