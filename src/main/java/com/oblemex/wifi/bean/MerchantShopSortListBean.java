/*
 * Top-level holder for MerchantShopSortItemBean entries tagged 'list'; its toString expands into
 * each item's and each child's field dump, and prints 'null' for an unset list.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class MerchantShopSortListBean extends BaseBean
{
	@JsonName("list")
	private ArrayList<MerchantShopSortItemBean> list;

	@Override
	public String toString()
	{
		return "MerchantShopSortListBean [list=" + list + "]";
	}

	public ArrayList<MerchantShopSortItemBean> getList()
	{
		return list;
	}

	public void setList(ArrayList<MerchantShopSortItemBean> list)
	{
		this.list = list;
	}
}
