/*
 * Gson fills the two private fields from a datalist entry's JSON keys of the same names; both
 * values stay strings.
 */
package com.qualatec.twgame.bean;

/**
 * One provider of the schedule: its code (dspid) and its weight out of 10 (levelnum).
 */
public class AggregationAdvertisementVo {

	private String dspid;
	private String levelnum;

	public String getDspid() {
		return dspid;
	}

	public String getLevelnum() {
		return levelnum;
	}
}
