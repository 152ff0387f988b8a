/*
 * Reads a pay item's string entries as the confirm screen's image names, layout ratios and
 * back-key flag, parsing each ratio as a float.
 */
package hz.xfire.common;

import java.util.HashMap;

/**
 * 计费点：item的属性和子节点，以及确认界面（XFChargeActivity）读取的图片和比例
 *
 */
public class PayItem extends HashMap<String, String>
{
	// 背景、关闭、确认图片，位于xfire/aaa/下
	public String getBackgroundImage()
	{
		return get("background");
	}

	public String getCloseImage()
	{
		return get("close");
	}

	public String getConfirmImage()
	{
		return get("confirm");
	}

	// 背景宽度占屏幕宽度的比例
	public float getScreenWidthRatio()
	{
		return getRatio("screenwidthratio");
	}

	// 背景高度占屏幕高度的比例
	public float getScreenHeightRatio()
	{
		return getRatio("screenheightratio");
	}

	public float getCloseRightRatio()
	{
		return getRatio("closerightratio");
	}

	public float getCloseTopRatio()
	{
		return getRatio("closetopratio");
	}

	public float getConfirmBottomRatio()
	{
		return getRatio("confirmbottomratio");
	}

	// 返回键是否取消支付
	public boolean isBackKeyCancel()
	{
		// Only the exact text "true" counts; "TRUE" or a missing key gives false.
		return "true".equals(get("backkeycancel"));
	}

	// 0 when the item has no such ratio
	private float getRatio(String sKey)
	{
		String s = get(sKey);
		// A missing key gives 0; a value that is present but not a number makes parseFloat throw
		// NumberFormatException.
		return s == null ? 0 : Float.parseFloat(s);
	}
}
