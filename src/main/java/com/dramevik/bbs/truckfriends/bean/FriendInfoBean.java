/*
 * Plain holder pairing a text label with an integer count, exposed through getters and setters.
 */
package com.dramevik.bbs.truckfriends.bean;

public class FriendInfoBean {
	
	private String label;//名称
	
	private int count;//数量

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
