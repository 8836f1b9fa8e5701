/*
 * Wraps a response holding an ArrayList of AreaItemBean tagged with the JSON name list; the getter
 * returns that same list reference.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.util.ArrayList;

public class AreaMerListBean  extends BaseBean{
	
	@JsonName("list")
	private ArrayList<AreaItemBean> list;


	public ArrayList<AreaItemBean> getList() {
		return list;
	}


	public void setList(ArrayList<AreaItemBean> list) {
		this.list = list;
	}

}
