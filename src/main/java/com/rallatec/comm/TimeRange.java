package com.rallatec.comm;

/**
 * One ad display period from the displaytime resource, an entry of the form begin_end.
 */
public class TimeRange {
	/**
	 * Begin and end stay as text, as WelcomeTest reads 1800 and 2300 back.
	 */
	private String begin;
	private String end;

	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
