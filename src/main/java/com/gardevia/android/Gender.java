/*
 * Player genders with fixed codes; LSGAAccount sends only MALE and FEMALE, as "M" and "F".
 */
package com.gardevia.android;

public enum Gender {
	UNKNOWN(0),
	MALE(1),
	FEMALE(2);

	private final int code;

	private Gender(int index)
	{
		this.code = index;
	}

	public final int index()
	{
		return this.code;
	}
}
