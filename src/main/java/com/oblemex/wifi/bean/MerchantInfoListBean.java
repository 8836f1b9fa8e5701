/*
 * Top-level holder for MerchantInfoItemBean entries tagged 'list'; toString prints each item's
 * full field dump through the list, and prints 'null' for an unset list.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class MerchantInfoListBean extends BaseBean
{
	@JsonName("list")
	private ArrayList<MerchantInfoItemBean> list;

	@Override
	public String toString()
	{
		return "MerchantInfoListBean [list=" + list + "]";
	}

	public ArrayList<MerchantInfoItemBean> getList()
	{
		return list;
	}

	public void setList(ArrayList<MerchantInfoItemBean> list)
	{
		this.list = list;
	}
}
