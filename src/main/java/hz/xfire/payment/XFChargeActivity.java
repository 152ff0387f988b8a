/*
 * Confirmation dialog for one pay item, built in code as a dimmed full-screen layout. It holds a
 * centered background image, a close button and a confirm button, all loaded from assets under
 * "xfire/aaa/". The item is read from XFCharge.z_sPayer using the "paypoint" extra, so
 * XFCharge.Init and StartPay must have run first. Close, and the back key when enabled, report
 * CANCELLED. Confirm reports SUCCESS for a price of zero or less; otherwise it hands over to
 * XFCharge.StartPayWhithoutSelfCheck, which finishes this activity once billing reports.
 */
package hz.xfire.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hz.xfire.common.ContextUtils;
import hz.xfire.common.PayItem;
import hz.xfire.plugin.AnalyticsPlugin;

public class XFChargeActivity extends Activity
{
	String z_strPayPointName;
	private PayItem z_tItem = null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Intent i = this.getIntent();
		final String sPayPointName = i.getStringExtra("paypoint");
		
		PayItem tItem = XFCharge.z_sPayer.getItem(sPayPointName);
		z_tItem = tItem;
		// The price must be an integer string; it is used only by the confirm button.
		final int nPrice = Integer.parseInt(tItem.get("price"));
		z_strPayPointName = sPayPointName;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int nScreenHeight = dm.heightPixels;
		int nScreenWidth = dm.widthPixels;

		//高度为屏幕的比例
		float per;
		RelativeLayout l = new RelativeLayout(this);
		this.setContentView(l);
		l.setBackgroundColor(Color.argb(128, 0, 0, 0));
				
		
		final String sBackgroundImage = tItem.getBackgroundImage();
		ImageView bkiv = new ImageView(this);
		Bitmap bkb = ContextUtils.loadAssetBitmap(this, "xfire/aaa/" + sBackgroundImage);
		bkiv.setImageBitmap(bkb);
		int nBKWidth0 = bkb.getWidth();
		int nBKHeight0 = bkb.getHeight();
		// The width ratio takes precedence over the height ratio, and with neither set the scale
		// is 1. For example, a 1280-pixel-wide screen, ratio 0.5 and a 400-pixel-wide image give
		// 640/400 = 1.6, so a 300-pixel-high image is drawn 480 high. Both buttons use the same
		// factor.
		if (tItem.getScreenWidthRatio() > 0)
			per = (float) ((int)(nScreenWidth * tItem.getScreenWidthRatio())) / nBKWidth0;
		else
			if (tItem.getScreenHeightRatio() > 0)
				per = (float) ((int)(nScreenHeight * tItem.getScreenHeightRatio())) / nBKHeight0;
			else
				per = 1;

		// 缩放后的背景尺寸，用于计算按钮边距
		int nBKWidth = (int)(nBKWidth0 * per);
		int nBKHeight = (int)(nBKHeight0 * per);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(nBKWidth, nBKHeight);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		// Id 0x1 is the anchor that both buttons align to.
		bkiv.setId(0x1);
		l.addView(bkiv, lp);
		
		
		
					
		final String sCloseImage = tItem.getCloseImage();
		//小乘号的水平，垂直比例
		float perX = tItem.getCloseRightRatio();
		float perY = tItem.getCloseTopRatio();
		
		ImageView v = new ImageView(this);
		Bitmap b = ContextUtils.loadAssetBitmap(this, "xfire/aaa/" + sCloseImage);						
		v.setImageBitmap(b);
		
		lp = new RelativeLayout.LayoutParams((int)(b.getWidth() * per),(int)(b.getHeight() * per));
		lp.addRule(RelativeLayout.ALIGN_TOP, 0x1);
		lp.addRule(RelativeLayout.ALIGN_RIGHT, 0x1);
		// Margins are fractions of the scaled background: a width of 640 with perX 0.05 places the
		// close button 32 pixels in from the right edge.
		lp.rightMargin = (int)(nBKWidth * perX);
		lp.topMargin = (int)(nBKHeight * perY);
		v.setId(0x2);
		l.addView(v, lp);
		v.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The result goes to the context that started the payment, not to this activity;
				// clearing z_rPaying lets the next StartPay through.
				XFCharge.z_sListener.OnResult(XFCharge.z_sPayingContext, z_strPayPointName, XFCharge.CANCELLED);
				finish();
				XFCharge.z_rPaying = false;
			}
		
		});
		
		final String sConfirmImage = tItem.getConfirmImage();
		//确认按钮的垂直位置比例
		float perBottom = tItem.getConfirmBottomRatio();
		
		v = new ImageView(this);		
		b = ContextUtils.loadAssetBitmap(this, "xfire/aaa/" + sConfirmImage);
		v.setImageBitmap(b);
		
		lp = new RelativeLayout.LayoutParams((int)(b.getWidth() * per),(int)(b.getHeight() * per));
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, 0x1);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0x1);
		lp.bottomMargin = (int)(nBKWidth * perBottom);
		v.setId(0x4);
		l.addView(v, lp);
		v.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// 0值意味着免费,或者不付钱
				if (nPrice <= 0)	
				{
					// A free item skips billing entirely and reports success at once.
					XFCharge.z_sListener.OnResult(XFCharge.z_sPayingContext, z_strPayPointName, XFCharge.SUCCESS);
					finish();
					XFCharge.z_rPaying = false;
				}
				else
				{
					// This activity is passed as the context so the billing path can finish it
					// after the result arrives.
					XFCharge.StartPayWhithoutSelfCheck(XFChargeActivity.this, sPayPointName);
				}
			
			}
		
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first press counts (repeat count 0), and only when the item enables back-key
		// cancel. The method returns false in every case and never calls super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && (z_tItem != null && z_tItem.isBackKeyCancel())){
			XFCharge.z_sListener.OnResult(XFCharge.z_sPayingContext, z_strPayPointName, XFCharge.CANCELLED);
			finish();
			XFCharge.z_rPaying = false;
		}
		return false;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		XFCharge.OnDestroy(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The XFCharge lifecycle hooks are empty; the analytics plugins are paused here and
		// resumed in onResume.
		XFCharge.OnPause(this);
		//暂停分析和统计的对象
		AnalyticsPlugin.pauseAll(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		XFCharge.OnResume(this);
		//开始分析和统计的对象
		AnalyticsPlugin.resumeAll(this);
	}
	
}
