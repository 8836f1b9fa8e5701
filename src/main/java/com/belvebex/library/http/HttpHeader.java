/*
 * Holds request header names and values in a HashMap, so names match case-sensitively and each
 * name keeps one value, a later add replacing the earlier.
 */
package com.belvebex.library.http;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class HttpHeader {

    private HashMap<String ,String> mHeader = new HashMap<String, String>();


    public void addHeader(String name, String value){
        mHeader.put(name ,value);
    }

    /**
     * Copies every entry of the other header over this one, replacing equal names; null does
     * nothing.
     */
    public void addHeader(HttpHeader header){
        if (header != null) { mHeader.putAll(header.mHeader); }
    }

    public String getHeader(String name){
        return mHeader.get(name);
    }

    public void removeHeader(String name){
        mHeader.remove(name);
    }

    public void clear(){
        mHeader.clear();
    }

    /**
     * Returns the map's live key view, so removing through it changes this header.
     */
    public Set<String> nameSet(){
        return mHeader.keySet();
    }

    public Collection<String> valueSet(){return mHeader.values();}



}
