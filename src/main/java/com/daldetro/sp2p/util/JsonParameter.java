/*
 * Builds a JSON body around a lazily created root object. The first body call nests an object
 * under the key request, and the body methods then write into it; those writes appear in the root
 * because the root holds that same object.
 */
package com.daldetro.sp2p.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 参数拼接
 * 
 * 基础版，不做任何校验
 *
 */
public class JsonParameter {

	private JSONObject obj;
	private JSONObject aObj;
	private JSONObject hobj;
	private JSONObject pObj;
	private JSONArray array;
	
	public JSONObject addParameter(String key,Object value) {
		if(obj==null) {
			obj = new JSONObject();
		}
		try {
			obj.put(key,value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * putOpt skips the entry when the key or value is null. If addParameter is later called with
	 * the key request, the root's entry is replaced, while body writes still go to the old nested
	 * object.
	 */
	public JSONObject addBodyPararmter(String key,Object value){
		if(aObj == null) {
			aObj = new JSONObject();
			addParameter("request", aObj);
		}
		try {
			aObj.putOpt(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * pObj is an alias of the request object, so this writes to the same place as addBodyPararmter
	 * but returns the nested object instead of the root.
	 */
	public JSONObject addBodyPararmterOfInside(String key,Object value){
		if(pObj == null) {
			if(aObj == null) {
				aObj = new JSONObject();
				addParameter("request", aObj);
			}
			pObj = aObj;
		}
		try {
			pObj.putOpt(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return aObj;
	}
	
	/**
	 * Header values live in their own object, which is never attached to the root, so they do not
	 * appear in toString.
	 */
	private JSONObject addHeaderPararmter(String key,Object value) {
		if(hobj == null) {
			hobj = new JSONObject();
		}
		try {
			hobj.putOpt(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	
	@Override
	public String toString() {
		return obj==null?"":obj.toString();
	}

	public void addHeader() {
	}
}
