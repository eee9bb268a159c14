/*
 * Stand-in for the billing SDK's sign answer: whether it is paid, and the text the dialog shows.
 */
package com.ccit.mmwlan.vo;

public class SignView {
	private final boolean paid;
	private final String text;

	public SignView(boolean paid, String text) {
		this.paid = paid;
		this.text = text;
	}

	public boolean isPaid() {
		return paid;
	}

	public String getText() {
		return text;
	}
}
