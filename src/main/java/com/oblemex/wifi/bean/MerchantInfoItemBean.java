/*
 * Represents one merchant-information category that can carry a nested list of
 * MerchantInfoSubItemBean children, so the same key set (category_id, parentid, level, title and
 * so on) is held at two levels. Every scalar field is a String and starts null. The only logic is
 * the two-argument constructor, which fills just id and title, and toString, which prints all nine
 * fields and, through mer_list, each child's own toString.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantInfoItemBean extends BaseBean implements Serializable
{
	/**
	 * Java serialization compares this value when reading a stored object; changing it makes
	 * objects written before the change unreadable.
	 */
	private static final long serialVersionUID = -1987353952500732622L;

	@JsonName("category_id")
	private String mer_category_id;

	@JsonName("parentid")
	private String mer_parentid;

	@JsonName("level")
	private String mer_level;

	@JsonName("title")
	private String mer_title;

	@JsonName("is_input_text")
	private String mer_is_input_text;

	@JsonName("images_id")
	private String mer_images_id;

	@JsonName("description")
	private String mer_description;

	@JsonName("img_url")
	private String mer_img_url;

	/**
	 * Nested children use the same key name, 'list', as the outer MerchantInfoListBean uses for
	 * its items, so one key appears at both levels.
	 */
	@JsonName("list")
	private ArrayList<MerchantInfoSubItemBean> mer_list;

	public MerchantInfoItemBean()
	{

	}

	/**
	 * Builds a minimal entry from an id and a title, leaving parentid, level, the image fields,
	 * description and mer_list null.
	 */
	public MerchantInfoItemBean(String mer_category_id, String mer_title)
	{
		super();
		this.mer_category_id = mer_category_id;
		this.mer_title = mer_title;
	}

	@Override
	public String toString()
	{
		return "MerchantInfoItemBean [mer_category_id=" + mer_category_id + ", mer_parentid=" + mer_parentid + ", mer_level=" + mer_level + ", mer_title=" + mer_title + ", mer_is_input_text=" + mer_is_input_text + ", mer_images_id=" + mer_images_id + ", mer_description=" + mer_description + ", mer_img_url=" + mer_img_url + ", mer_list=" + mer_list + "]";
	}

	public String getMer_category_id()
	{
		return mer_category_id;
	}

	public void setMer_category_id(String mer_category_id)
	{
		this.mer_category_id = mer_category_id;
	}

	public String getMer_parentid()
	{
		return mer_parentid;
	}

	public void setMer_parentid(String mer_parentid)
	{
		this.mer_parentid = mer_parentid;
	}

	public String getMer_level()
	{
		return mer_level;
	}

	public void setMer_level(String mer_level)
	{
		this.mer_level = mer_level;
	}

	public String getMer_title()
	{
		return mer_title;
	}

	public void setMer_title(String mer_title)
	{
		this.mer_title = mer_title;
	}

	public String getMer_is_input_text()
	{
		return mer_is_input_text;
	}

	public void setMer_is_input_text(String mer_is_input_text)
	{
		this.mer_is_input_text = mer_is_input_text;
	}

	public String getMer_images_id()
	{
		return mer_images_id;
	}

	public void setMer_images_id(String mer_images_id)
	{
		this.mer_images_id = mer_images_id;
	}

	public String getMer_description()
	{
		return mer_description;
	}

	public void setMer_description(String mer_description)
	{
		this.mer_description = mer_description;
	}

	public String getMer_img_url()
	{
		return mer_img_url;
	}

	public void setMer_img_url(String mer_img_url)
	{
		this.mer_img_url = mer_img_url;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this bean.
	 */
	public ArrayList<MerchantInfoSubItemBean> getMer_list()
	{
		return mer_list;
	}

	public void setMer_list(ArrayList<MerchantInfoSubItemBean> mer_list)
	{
		this.mer_list = mer_list;
	}
}
