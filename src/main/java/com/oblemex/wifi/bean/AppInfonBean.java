package com.oblemex.wifi.bean;

/**
 * An entry of the home app grid: the same record as a banner (AddItemBean); open_type is app,
 * shop (open_content is the shop category) or browser (api_url).
 */
public class AppInfonBean extends AddItemBean {

	private static final long serialVersionUID = 1L;

}
