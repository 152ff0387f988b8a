/*
 * Account kinds, each with a fixed integer code that LSGAAccount sends instead of the ordinal.
 */
package com.gardevia.android;

public enum AccountType {
	ANONYMOUS(0),	// 匿名
	REGISTERED(1),	// 注册用户
	SINA_WEIBO(20),	// 新浪微博
	TENCENT_WEIBO(21),	// 腾讯微博
	QQ(22),
	YY(23),
	ND91(24),
	XUNYOU(25),
	XUNLEI(26),
	QH360(27),
	CUSTOM0(50),	// 自定义
	CUSTOM1(51),
	CUSTOM2(52),
	CUSTOM3(53),
	CUSTOM4(54),
	CUSTOM5(55),
	CUSTOM6(56),
	CUSTOM7(57),
	CUSTOM8(58),
	CUSTOM9(59);

	private final int code;

	private AccountType(int index)
	{
		this.code = index;
	}

	/**
	 * Returns the fixed code, e.g. QQ gives 22, not its ordinal 4.
	 */
	public final int index()
	{
		return this.code;
	}
}
