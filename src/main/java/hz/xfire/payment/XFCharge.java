/*
 * Static payment front end over the GameInterface billing SDK, working against the payer tagged
 * "CMHE" from AppInfo. Init must run first to set the payer, the listener and the start time.
 * StartPay then does one of three things: reports an immediate result, opens XFChargeActivity as a
 * confirmation dialog, or calls StartPayWhithoutSelfCheck, which the dialog also calls on confirm.
 * z_rPaying marks one payment in progress, and each path that reports a result clears it.
 */
package hz.xfire.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import hz.xfire.common.AppInfo;
import hz.xfire.common.PayItem;
import hz.xfire.common.PayerInfo;
import hz.xfire.plugin.AnalyticsPlugin;

public class XFCharge
{
	
	/**
	 * Result codes passed to OnResultListener.OnResult; no path shown here produces NONE.
	 */
	public static final int NONE = 0;	
	public static final int SUCCESS = 1;
    public static final int FAILED = 2;
    public static final int CANCELLED = 3;
    
    // 统计支付请求的次数
	private static long z_nPayCount = 0;
	// 记录一次游戏的开始时间，可用于订单号构造。
	private static long z_nStartTime = 0;
	// 是否正在支付
	protected static boolean z_rPaying;
	
	private static Context z_sInitContext;
	public static Context z_sPayingContext;
	protected static PayerInfo z_sPayer;
	public static OnResultListener z_sListener;

	public interface OnResultListener
	{
		/*
		 * context:Activity的Context
		 * 第二个参数以便区分多个计费点的计费结果回调 
		 */
		public void OnResult(Context context, String sPayItemIndex, int nResultCode);
	}
	
	public interface OnExitListener
	{
		void OnCancelExit(Context context);
		void OnConfirmExit(Context context);
	}
	
	/**
	 * The context must be an Activity, since it is cast for GameInterface.initializeApp. A missing
	 * "CMHE" payer only logs here, and StartPay then refuses every request.
	 */
	public static void Init(Context context, OnResultListener listener)
	{		
		z_nStartTime = System.currentTimeMillis();
		z_sInitContext = context;
		z_sListener = listener;
		z_rPaying = false;
		z_sPayer = AppInfo.getPayer("CMHE");
		if(z_sPayer==null){
			Log.d("XFire", "Wrong Payinfo File");
		}
		GameInterface.initializeApp((Activity) context);
	}	
	
	public static void OnResume(Context context)
	{
	}

	public static void OnPause(Context context)
	{
	}
	public static void OnDestroy(Context context)
	{
	}
	
	public static void StartPay(Context context, String sPayItemIndex)
	{
		// A request made while another is in progress, or without a payer, is dropped without
		// calling the listener.
		if(z_sPayer==null || z_rPaying){
			Log.d("XFire", "Wrong Payinfo File");
			return;
		}
		else{
			z_rPaying = true;
			z_sPayingContext = context;
			if (z_sPayer.getItem(sPayItemIndex) == null){
				Log.d("xfire","无此计费点");
				// The listener is called here without a null check, so Init must have been given
				// one.
				z_sListener.OnResult(z_sPayingContext, sPayItemIndex, XFCharge.FAILED);
				z_rPaying = false;
			}
			else{
				if(!z_sPayer.needsSelfCheck() && z_sPayer.getAttribute("free").equals("true")){
					z_sListener.OnResult(z_sPayingContext, sPayItemIndex, XFCharge.SUCCESS);
					z_rPaying = false;
				}
				else{
					// The dialog gets the item index as the "paypoint" extra and takes over;
					// z_rPaying stays set until the dialog reports a result.
					if(z_sPayer.needsSelfCheck()){	
						Intent i = new Intent(context, XFChargeActivity.class);
						i.putExtra("paypoint", sPayItemIndex);
						context.startActivity(i);
					}
					else{
						StartPayWhithoutSelfCheck(context, sPayItemIndex);
					}
				}			
			}			
		}
	}
	
	/**
	 * Performs the billing for one item, and is also called by XFChargeActivity with itself as
	 * context. Each exit that reports a result finishes that activity when it is the context. It
	 * does not check z_rPaying itself and depends on StartPay's guard.
	 */
	protected static void StartPayWhithoutSelfCheck(final Context context, final String sPayItemIndex){
		PayItem tItem = z_sPayer.getItem(sPayItemIndex);
		if (tItem == null){
			// 物品不存在
			Log.d("xfire","无此计费点");
			if (context.getClass().getName().equals("hz.xfire.payment.XFChargeActivity")){
    			((Activity) context).finish();
    		}		
			z_sListener.OnResult(z_sPayingContext, sPayItemIndex, FAILED);
			z_rPaying = false;
		}
		else
			{
				if(z_sPayer.getAttribute("free").equals("true")){
					// 免费情况				
					if (context.getClass().getName().equals("hz.xfire.payment.XFChargeActivity")){
		    			((Activity) context).finish();
		    		}	
					z_sListener.OnResult(z_sPayingContext, sPayItemIndex, XFCharge.SUCCESS);
					z_rPaying = false;
				}
				else{
					// 获取计费事件代码.
					final String strPID = tItem.get("pid");				
					// 计费事件的价格
					final String strPrice = tItem.get("price");
					// 默认计费是一次性计费（不可重复计费）
					boolean rOneTime = true;				
					// Items are one-time purchases unless their onetime value is "否", which allows
					// repeated billing.
					if (tItem.get("onetime") != null && tItem.get("onetime").equals("否"))
						rOneTime = false;
					
					GameInterface.IPayCallback payCallback=new GameInterface.IPayCallback()
					{
						/*
						 * resultCode为1且obj不为"10"时计为成功，3为取消，其余均为失败
						 */
						@Override
						public void onResult(int resultCode, String type, Object obj) {
							// Any code not listed below also stays FAILED.
							int nRet = XFCharge.FAILED;
							switch(resultCode){
							case 1:
								if("10".equals(obj.toString())) nRet = XFCharge.FAILED;
								else nRet = XFCharge.SUCCESS;			
								break;
							case 2:
								nRet = XFCharge.FAILED;
								
								break;
							case 3:
								nRet = XFCharge.CANCELLED;
								break;
							default:
								break;					
							}				
							
							if(z_sListener!=null){
								z_sListener.OnResult(z_sPayingContext, sPayItemIndex, nRet);
								// Charge analytics are sent only on success and only when a
								// listener is set. They use z_strOrder as it stands when the
								// callback runs.
								if(nRet==XFCharge.SUCCESS)
								{
									AnalyticsPlugin.chargeSucceededAll(context, z_strOrder);
								}
							}							
							z_rPaying = false;
							if (context.getClass().getName().equals("hz.xfire.payment.XFChargeActivity")){
				    			((Activity) context).finish();
				    		}	
						}
					};

					// 发起计费请求。
					//构造订单号，规则为字符串拼接：游戏开始时间+当前时间+第几次支付。
					z_nPayCount++;
					// The order number is plain string concatenation: start time 1000, current
					// time 2500 and count 3 give "100025003".
					z_strOrder = Long.toString(z_nStartTime) + Long.toString(System.currentTimeMillis()) + Long.toString(z_nPayCount);
					// 打点
					AnalyticsPlugin.requestChargeAll(context, z_strOrder, sPayItemIndex,
							// 转换成元
							Double.parseDouble(strPrice) / 100.0 , "CMHE");
					// Billing starts only after the request has been logged to analytics. The
					// price is in hundredths, so "600" is logged as 6.0, and a price that does not
					// parse throws before this call.
					GameInterface.doBilling(context, true, rOneTime, strPID, null, payCallback);
				}
			}
	}
	
	public static boolean IsMusicEnabled(){
		return GameInterface.isMusicEnabled();
	}

	//是否支持运营商接供的论坛
	public static boolean SupportBBS()
	{
		// Fixed capability answers for this platform: no forum, while exit check and more-games go
		// through GameInterface.
		return false;
	}
	
	//是否支持运营商提供的退出检查
	public static boolean SupportExitCheck()
	{
		return true;
	}

	//是否支持运营商提供的更多游戏
	public static boolean SupportViewMoreGame()
	{
		return true;
	}
	
	public static void ViewBBS(Context context)
	{
		
	}
	
	public static void ViewMoreGame(Context context)
	{
		GameInterface.viewMoreGames(context);
	}
	
	public static void ExitCheck(final Context context, final OnExitListener listener)
	{
		// The SDK's exit dialog decides, and each choice is forwarded to the listener with the
		// context passed in here.
		GameInterface.exit(context, new GameInterface.GameExitCallback()
		{			
			@Override
			public void onConfirmExit() 
			{
				listener.OnConfirmExit(context);
			}
			
			@Override
			public void onCancelExit() 
			{
				listener.OnCancelExit(context);
			}
		});
	}
	
	/**
	 * Order number of the latest request, shared with the billing callback.
	 */
	static String z_strOrder;
	
	/**
	 * The same tag as the payer looked up in Init and the platform label sent to analytics.
	 */
	public static String GetPlat(){
		return "CMHE";
	}
}
