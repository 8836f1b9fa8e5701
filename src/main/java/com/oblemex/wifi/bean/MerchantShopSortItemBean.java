/*
 * Represents one shop-sort category with an optional list of MerchantShopSortSubItemBean children.
 * Only the child list carries a @JsonName tag ('list', held in sublist); the other fields carry
 * none and use snake_case names such as category_id and img_url. It does not extend BaseBean, and
 * toString prints every field including each child.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;
import java.util.ArrayList;

public class MerchantShopSortItemBean implements Serializable
{
	/**
	 * Serialization compares this number when reading stored objects; changing it makes earlier
	 * serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String category_id;

	private String parentid;

	private String level;

	private String title;

	private String is_input_text;

	/**
	 * 图片ID
	 */
	private String images_id;

	/**
	 * 描述
	 */
	private String description;

	/**
	 * 图片URL
	 */
	private String img_url;

	/**
	 * 下级列表
	 */
	@JsonName("list")
	private ArrayList<MerchantShopSortSubItemBean> sublist;

	@Override
	public String toString()
	{
		return "MerchantShopSortItemBean [category_id=" + category_id + ", parentid=" + parentid + ", level=" + level + ", title=" + title + ", is_input_text=" + is_input_text + ", images_id=" + images_id + ", description=" + description + ", img_url=" + img_url + ", sublist=" + sublist + "]";
	}

	public MerchantShopSortItemBean()
	{
	}

	/**
	 * Fills only category_id and title; the rest, including sublist, stays null, so callers
	 * iterating getSublist must handle null.
	 */
	public MerchantShopSortItemBean(String category_id, String title)
	{
		super();
		this.category_id = category_id;
		this.title = title;
	}

	/**
	 * Returns the stored list itself rather than a copy, so edits made through it change this
	 * item.
	 */
	public ArrayList<MerchantShopSortSubItemBean> getSublist()
	{
		return sublist;
	}

	public void setSublist(ArrayList<MerchantShopSortSubItemBean> sublist)
	{
		this.sublist = sublist;
	}

	public String getCategory_id()
	{
		return category_id;
	}

	public void setCategory_id(String category_id)
	{
		this.category_id = category_id;
	}

	public String getParentid()
	{
		return parentid;
	}

	public void setParentid(String parentid)
	{
		this.parentid = parentid;
	}

	public String getLevel()
	{
		return level;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getIs_input_text()
	{
		return is_input_text;
	}

	public void setIs_input_text(String is_input_text)
	{
		this.is_input_text = is_input_text;
	}

	public String getImages_id()
	{
		return images_id;
	}

	public void setImages_id(String images_id)
	{
		this.images_id = images_id;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getImg_url()
	{
		return img_url;
	}

	public void setImg_url(String img_url)
	{
		this.img_url = img_url;
	}
}
