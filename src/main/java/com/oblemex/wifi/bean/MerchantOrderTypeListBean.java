/*
 * Holds a list of MerchantTypeItemBean entries; the field is named list while its @JsonName value
 * is 'order_type_list', and it stays null until set.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class MerchantOrderTypeListBean extends BaseBean
{
	@JsonName("order_type_list")
	private ArrayList<MerchantTypeItemBean> list;

	public ArrayList<MerchantTypeItemBean> getList()
	{
		return list;
	}

	public void setList(ArrayList<MerchantTypeItemBean> list)
	{
		this.list = list;
	}
}
