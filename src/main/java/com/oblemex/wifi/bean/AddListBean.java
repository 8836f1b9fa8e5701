/*
 * Holds a response whose only own field is an ArrayList of AddItemBean, tagged with the JSON name
 * list; the class is Serializable with version id 1.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;
import java.util.ArrayList;

public class AddListBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonName("list")
	private ArrayList<AddItemBean> list;

	public ArrayList<AddItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<AddItemBean> list) {
		this.list = list;
	}
	

}
