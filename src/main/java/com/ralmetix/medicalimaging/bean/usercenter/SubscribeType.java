/*
 * Groups a named list of SubscribeContent entries and lets callers treat all SubscribePart items
 * inside them as one zero-based flat sequence. getSubscribePartCount and getSubscribePart each
 * build a cache on their first call: a summed count and a joined list. getSubscribeContentIndex
 * maps a flat position back to the content that holds it. Neither cache is rebuilt by setContent,
 * so content should be in place before either method runs.
 */
package com.ralmetix.medicalimaging.bean.usercenter;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscribeType implements Serializable{

	private static final long serialVersionUID = 774316901782578725L;

	private String name;
	private ArrayList<SubscribeContent> content; 

	/**
	 * Flat list of every content's parts in content order, built on first getSubscribePart call;
	 * null means not built yet.
	 */
	private ArrayList<SubscribePart> mList = null;
	/**
	 * -1 marks the total as not yet summed; any value of zero or more is returned without
	 * recounting.
	 */
	private int mSubscribePartCount = -1;
	
	public ArrayList<SubscribeContent> getContent() {
		return content;
	}

	public String getName() {
		return name;
	}

	public SubscribeContent getSubscribeContent(int index) {
		if(index < 0 || index >= content.size()) {
			return null;
		}
		return content.get(index);
	}
	
	public int getSubscribeContentCount() {
		return content.size();
	}
	
	/**
	 * Walks the contents with a running start position; with part counts 2 and 3, index 3 fails 3
	 * < 0+2, then passes 3 < 2+3, so it returns 1. Index 5 or more returns -1.
	 */
	public int getSubscribeContentIndex(int index) {
		int position = 0;
		for(int i = 0; i < content.size(); i++) {
			SubscribeContent subscribeContent = content.get(i);
			if(index < position + subscribeContent.getSubscribePartCount()) {
				return i;
			}
			position += subscribeContent.getSubscribePartCount();
		}
		return -1;
	}
	
	public SubscribePart getSubscribePart(int index) {
		if(mList == null) {
			mList = Lists.newArrayList();
			for(SubscribeContent subscribeContent : content) {
				mList.addAll(subscribeContent.getContent());
			}
		}
		if(index < 0 || index >= mList.size()) {
			return null;
		}
		return mList.get(index);
	}
	
	public int getSubscribePartCount() {
		if(mSubscribePartCount >= 0) {
			return mSubscribePartCount;
		}
		mSubscribePartCount = 0;
		for(SubscribeContent subscribeContent : content) {
			mSubscribePartCount += subscribeContent.getSubscribePartCount();
		}
		return mSubscribePartCount;
	}
	
	public void setContent(ArrayList<SubscribeContent> content) {
		this.content = content;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	
}
