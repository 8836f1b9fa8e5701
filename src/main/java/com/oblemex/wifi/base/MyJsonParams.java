/*
 * Collects key/value pairs in a JsonObject, encoding each value with CommonUtils.encode.
 * getHttpParams then sends the JSON text, with double quotes swapped for single quotes, as one
 * "json" request parameter.
 */
package com.oblemex.wifi.base;

import com.oblemex.wifi.utils.CommonUtils;
import com.belvebex.library.http.params.HttpParams;
import com.belvebex.library.json.JsonObject;

public class MyJsonParams {
	
	JsonObject mJsonObject = new JsonObject();
	
	public MyJsonParams put(String key,String value){
		value = CommonUtils.encode(value);
		mJsonObject.put(key, value);
		
		return this;
	}
	
	public HttpParams getHttpParams(){
		HttpParams httpParams = new HttpParams();
		String json = String.valueOf(mJsonObject);
		String result = json.replace("\"", "'");
		httpParams.put("json", result);
		
		return httpParams;
	}
	
	
	
}
