/*
 * Holds one child category under MerchantInfoItemBean, with the same nine keys as its parent but
 * stored in mer_sub_ fields. Unlike the parent it does not extend BaseBean, and its 'list' key is
 * held as a plain String instead of a nested list, so nesting stops at this level. All fields are
 * Strings that start null, and toString prints every one of them.
 */
package com.oblemex.wifi.bean;

import com.belvebex.library.json.annotation.JsonName;

import java.io.Serializable;

public class MerchantInfoSubItemBean implements Serializable
{
	/**
	 * Serialization checks this number when reading a stored object; it has the same value as
	 * MerchantInfoItemBean's, which is allowed because each class is checked separately.
	 */
	private static final long serialVersionUID = -1987353952500732622L;

	@JsonName("category_id")
	private String mer_sub_category_id;

	@JsonName("parentid")
	private String mer_sub_parentid;

	@JsonName("level")
	private String mer_sub_level;

	@JsonName("title")
	private String mer_sub_title;

	@JsonName("is_input_text")
	private String mer_sub_is_input_text;

	@JsonName("images_id")
	private String mer_sub_images_id;

	@JsonName("description")
	private String mer_sub_description;

	@JsonName("img_url")
	private String mer_sub_img_url;

	/**
	 * A String field, so this level holds no child beans; whatever value is stored is exposed
	 * unchanged by getMer_sub_list.
	 */
	@JsonName("list")
	private String mer_sub_list;

	/**
	 * Used when a parent's toString prints mer_list, so each child's full field dump ends up
	 * inside the parent's string.
	 */
	@Override
	public String toString()
	{
		return "MerchantInfoSubItemBean [mer_sub_category_id=" + mer_sub_category_id + ", mer_sub_parentid=" + mer_sub_parentid + ", mer_sub_level=" + mer_sub_level + ", mer_sub_title=" + mer_sub_title + ", mer_sub_is_input_text=" + mer_sub_is_input_text + ", mer_sub_images_id=" + mer_sub_images_id + ", mer_sub_description=" + mer_sub_description + ", mer_sub_img_url=" + mer_sub_img_url + ", mer_sub_list=" + mer_sub_list + "]";
	}

	public String getMer_sub_category_id()
	{
		return mer_sub_category_id;
	}

	public void setMer_sub_category_id(String mer_sub_category_id)
	{
		this.mer_sub_category_id = mer_sub_category_id;
	}

	public String getMer_sub_parentid()
	{
		return mer_sub_parentid;
	}

	public void setMer_sub_parentid(String mer_sub_parentid)
	{
		this.mer_sub_parentid = mer_sub_parentid;
	}

	public String getMer_sub_level()
	{
		return mer_sub_level;
	}

	public void setMer_sub_level(String mer_sub_level)
	{
		this.mer_sub_level = mer_sub_level;
	}

	public String getMer_sub_title()
	{
		return mer_sub_title;
	}

	public void setMer_sub_title(String mer_sub_title)
	{
		this.mer_sub_title = mer_sub_title;
	}

	public String getMer_sub_is_input_text()
	{
		return mer_sub_is_input_text;
	}

	public void setMer_sub_is_input_text(String mer_sub_is_input_text)
	{
		this.mer_sub_is_input_text = mer_sub_is_input_text;
	}

	public String getMer_sub_images_id()
	{
		return mer_sub_images_id;
	}

	public void setMer_sub_images_id(String mer_sub_images_id)
	{
		this.mer_sub_images_id = mer_sub_images_id;
	}

	public String getMer_sub_description()
	{
		return mer_sub_description;
	}

	public void setMer_sub_description(String mer_sub_description)
	{
		this.mer_sub_description = mer_sub_description;
	}

	public String getMer_sub_img_url()
	{
		return mer_sub_img_url;
	}

	public void setMer_sub_img_url(String mer_sub_img_url)
	{
		this.mer_sub_img_url = mer_sub_img_url;
	}

	public String getMer_sub_list()
	{
		return mer_sub_list;
	}

	public void setMer_sub_list(String mer_sub_list)
	{
		this.mer_sub_list = mer_sub_list;
	}
}
