package hz.xfire.common;

import java.util.HashMap;

/**
 * 计费方信息：payer的属性和其下的计费点
 *
 */
public class PayerInfo
{
	// payer的属性，由AppInfo.loadAppInfo填写
	public final HashMap<String, String> attributes = new HashMap<String, String>();
	// 计费点名称 -> 计费点
	public final HashMap<String, PayItem> items = new HashMap<String, PayItem>();

	/**
	 * Returns null when the payer has no such attribute.
	 */
	public String getAttribute(String sName)
	{
		return attributes.get(sName);
	}

	/**
	 * Returns null when the payer has no item of this name.
	 */
	public PayItem getItem(String sName)
	{
		return items.get(sName);
	}

	// 是否先显示确认界面（XFChargeActivity）
	public boolean needsSelfCheck()
	{
		// Only the exact text "true" turns this on. Otherwise StartPay bills directly without a
		// screen, as XFChargeTest's selfcheck "false" cases show.
		return "true".equals(attributes.get("selfcheck"));
	}
}
