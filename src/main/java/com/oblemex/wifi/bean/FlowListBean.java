/*
 * Declares no members of its own; everything it carries comes from BaseBean.
 */
package com.oblemex.wifi.bean;

public class FlowListBean extends BaseBean { 
	
}
