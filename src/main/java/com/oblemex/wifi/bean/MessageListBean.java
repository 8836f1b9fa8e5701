/*
 * Wraps an ArrayList of MessageItemBean tagged 'list'; getList returns the stored reference, which
 * is null until setList is called.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class MessageListBean extends BaseBean
{
	@JsonName("list")
	private ArrayList<MessageItemBean> list;

	public ArrayList<MessageItemBean> getList()
	{
		return list;
	}

	public void setList(ArrayList<MessageItemBean> list)
	{
		this.list = list;
	}
}
