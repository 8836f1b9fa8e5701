package com.oblemex.wifi.bean;

/**
 * A 工作性质 (work type) option of the recruitment filters (other/get_recruit_category_info): the same
 * category record as MerchantShopSortItemBean, read by category_id and title.
 */
public class WorkTypeRecruitItemBean extends MerchantShopSortItemBean
{
	private static final long serialVersionUID = 1L;
}
