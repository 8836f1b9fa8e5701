/*
 * Holds a list tagged 'list' whose elements are GoodListItemBean, not ProductItemBean; toString
 * prints the list, or 'null' when it is unset.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class ProductListBean extends BaseBean
{
	@JsonName("list")
	private ArrayList<GoodListItemBean> list;

	@Override
	public String toString()
	{
		return "ProductListBean [list=" + list + "]";
	}

	public ArrayList<GoodListItemBean> getList()
	{
		return list;
	}

	public void setList(ArrayList<GoodListItemBean> list)
	{
		this.list = list;
	}
}
