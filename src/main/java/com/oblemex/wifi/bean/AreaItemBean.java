/*
 * Carries one area record in which every value is kept as a string, the is_hot and is_open flags
 * included, so callers compare text rather than booleans. The class is Serializable with a fixed
 * version id of 1.
 */
package com.oblemex.wifi.bean;

import java.io.Serializable;

/**
 * 地区的item的对象
 * 
 */
public class AreaItemBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The id is text, so numeric ordering or arithmetic on it needs parsing by the caller.
	 */
	private String city_id;
	private String name;
	private String parentid;
	private String type;
	private String is_hot;
	private String is_open;
	/**
	 * letter_all and letter_first are stored exactly as set; nothing here derives one from the
	 * other or from name.
	 */
	private String letter_all;
	private String letter_first;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	/**
	 * Static accessor that returns the serialization version constant, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	

	

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	public String getIs_open() {
		return is_open;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	public String getLetter_all() {
		return letter_all;
	}

	public void setLetter_all(String letter_all) {
		this.letter_all = letter_all;
	}

	public String getLetter_first() {
		return letter_first;
	}

	public void setLetter_first(String letter_first) {
		this.letter_first = letter_first;
	}


}
