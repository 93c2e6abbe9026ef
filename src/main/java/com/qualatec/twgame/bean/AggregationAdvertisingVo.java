/*
 * Gson builds this from the cached schedule JSON, matching keys to field names. Every value stays
 * a string, so comparing dates and times is left to the reader. The tests treat 20000101000000 to
 * 20991231235959, with daily times 000000 to 235959 and empty weekdays, as always open.
 */
package com.qualatec.twgame.bean;

import java.util.List;

/**
 * The ad schedule: its providers, its dates (yyyyMMddHHmmss), its daily times (HHmmss) and its
 * weekdays (0 for Sunday up to 6, comma separated; empty for every day).
 */
public class AggregationAdvertisingVo {

	private List<AggregationAdvertisementVo> datalist;
	private String effdate;
	private String expdate;
	private String efftime;
	private String exptime;
	private String weekdays;

	public List<AggregationAdvertisementVo> getDatalist() {
		return datalist;
	}

	public String getEffdate() {
		return effdate;
	}

	public String getExpdate() {
		return expdate;
	}

	public String getEfftime() {
		return efftime;
	}

	public String getExptime() {
		return exptime;
	}

	public String getWeekdays() {
		return weekdays;
	}
}
