/*
 * Drives an Alipay payment from an activity and interprets its result. pay checks the network and
 * device flag, then builds and signs order info with MobileSecurePayer. It hands the payload to
 * msp.pay with this handler as callback and shows a progress dialog. The result later arrives in
 * handleMessage as message what 8, which shows a waiting dialog, stores the activation code
 * through Md5CodeUtils, or shows an error text. registerPayReceiver and release belong to the same
 * activity, because release unregisters the receiver. progressDialog is shared state that most
 * result paths dismiss.
 */
package com.mellenia.android.alipay.handler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mellenia.android.alipay.AlipayUtils;
import com.mellenia.android.alipay.MobileSecurePayHelper;
import com.mellenia.android.alipay.MobileSecurePayer;
import com.mellenia.android.alipay.PayResult;
import com.mellenia.android.manager.MelleniaTools;
import com.mellenia.android.weather.R;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 
 * 调用支付宝支付相关接口的帮助类
 *
 */
public class PayHandler extends Handler
{
	private Activity activity 			= null;
	private ProgressDialog progressDialog = null;
	
	// 获取flag
	private String flag = null;
	// 是否正在购买
	boolean paying = false;
	// 购买的金钱
	float amount = 2.99f;
	
	/**
	 * Listens for installed packages; release sets it to null, so a second release skips
	 * unregistering.
	 */
	private BroadcastReceiver payReceiver = new PackageAddedReceiver(this);
	
	public PayHandler(final Activity activity)
	{
		this.activity = activity;
		// 获取flag
		flag = MelleniaTools.getFlag(this.activity);
	}
	
	/**
	 * Dismiss errors are printed and ignored; the field is cleared so a later call can show a new
	 * dialog.
	 */
	private void dismissProgress()
	{
		try
		{
			if(progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 注册应用安装广播
	 */
	public final void registerPayReceiver()
	{
		if(activity != null)
		{
			final IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			// ACTION_PACKAGE_ADDED broadcasts carry a package: URI, so without this scheme no
			// broadcast would match the filter.
			filter.addDataScheme("package");
			// 注册应用安装接收器
			activity.registerReceiver(payReceiver, filter);
		}
	}
	/**
	 * 发起支付宝支付
	 */
	public final void pay(final float amount)
	{
		this.amount = amount;
		// Checks run in order, no network first and then an empty flag, and each only shows a
		// toast; paying becomes true only once both pass.
		if(!MelleniaTools.hasNetwork(activity))
		{
			Toast.makeText(activity, activity.getString(R.string.pay_failed_hint_no_network),
					Toast.LENGTH_SHORT).show();
		}
		else if(TextUtils.isEmpty(flag))
		{
			Toast.makeText(activity, activity.getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
		}
		else
		{
			paying = true;
			// 检测是否可以支付
			MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(activity);
			// If payment is not available, nothing further happens here and no progress dialog is
			// shown.
			final boolean ret = mspHelper.isPayAvailable();
			if(ret)
			{
				try
				{
					final MobileSecurePayer msp = new MobileSecurePayer();
					
					String orderInfo =  MobileSecurePayer.getOrderInfo(activity,
							activity.getString(R.string.app_name), activity.getString(R.string.alipay_buy_hint),
							String.valueOf(amount), "http://notify.payments.example/index.jsp");
					
					if(TextUtils.isEmpty(orderInfo))
					{
						Toast.makeText(activity, activity.getString(R.string.pay_error),
								Toast.LENGTH_SHORT).show();
					}
					else
					{
						// The signature is URL-encoded and appended as sign="..." after the order
						// info, followed by the sign type string; this joined string is what
						// msp.pay receives.
						final String sign = URLEncoder.encode(MobileSecurePayer.sign(MobileSecurePayer.getSignType(), orderInfo));
						String payInfo = orderInfo + "&" + "sign=\"" + sign + "\"" + "&"
								+ MobileSecurePayer.getSignType();
						// Only a true return shows the waiting dialog, which replaces any earlier
						// one.
						final boolean gain = msp.pay(payInfo, PayHandler.this, activity);
						if(gain)
						{
							// 关闭进度
							dismissProgress();
							final String progressMessage = activity.getString(R.string.pay_progress_message2);
							progressDialog = AlipayUtils.showProgress(activity, null, progressMessage, false, true);
						}
					}
				}
				catch (Exception e)
				{
					// Any exception while building, signing or sending the order shows one generic
					// toast.
					Toast.makeText(activity, R.string.pay_remote_call_failed, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * 资源释放
	 */
	public final void release()
	{
		if(activity != null)
		{
			dismissProgress();
			// 反注册广播
			if(payReceiver != null) activity.unregisterReceiver(payReceiver);
			payReceiver = null;
		}
	}
	@Override
	public void handleMessage(final Message msg)
	{
		super.handleMessage(msg);
		
		switch(msg.what)
		{
		// 支付结果
		case 8:
			
			// obj is the raw result text; each field below is cut out of it by text markers.
			final String strRet = (String) msg.obj;
			
			try
			{
				final JSONObject json = AlipayUtils.string2JSON(strRet, ";");
				
				String resultStatus = json.getString("resultStatus");
				// Braces are stripped, so "{9000}" becomes "9000" and parses to 9000; a
				// non-numeric value keeps the default of 4000.
				resultStatus = (TextUtils.isEmpty(resultStatus) ? "" :
					resultStatus.replace("{", "").replace("}", ""));
				
				int resultStatusInt = 4000;
				try
				{
					resultStatusInt = Integer.valueOf(resultStatus);
				}
				catch (NumberFormatException e)
				{
				}
				
				String result = json.getString("result");
				final int index = result.indexOf("success=");
				// The value sits between "success=" and "&sign_type", so success="true"&sign_type
				// gives "true" once the quotes are removed; a missing "&sign_type" makes substring
				// throw and control moves to the catch below.
				String success = result.substring(index + "success=".length(), result.indexOf("&sign_type"));
				success = (TextUtils.isEmpty(success) ? "" : success.replace("\"", ""));
				
				final int index2 = strRet.indexOf("memo=");
				// memo is the text between "memo=" and ";result=" in the raw string.
				String memo = strRet.substring(index2 + "memo=".length(), strRet.indexOf(";result="));
				
				PayResult payResult = new PayResult(strRet);
				int payResultStatus = payResult.getStatus();
				
				// Status 1 shows a waiting dialog. The activation code is stored only when status
				// is 2, resultStatus is 9000 and success is "true", and that branch leaves the
				// progress dialog open.
				if(payResultStatus == 1)
				{
					dismissProgress();
					
					final String title = activity.getString(R.string.app_name);
					final String message = activity.getString(R.string.pay_waiting);
					AlipayUtils.showDialog(activity, title, message);
				}
				else if(resultStatusInt == 9000 && success.equals("true") && payResultStatus == 2)
				{
					// 存储激活码
					Md5CodeUtils.storeActivationCode(activity);
				}
				else
				{
					// 附带原因提示
					dismissProgress();
					
					// A memo shorter than three characters is replaced by a string resource chosen
					// by resultStatusInt, with pay_remote_call_failed1 for any code not listed.
					if(TextUtils.isEmpty(memo) || memo.length() < 3)
					{
						switch(resultStatusInt)
						{
						case 6001:
							
							memo = activity.getString(R.string.pay_cancel);
							break;
						case 4000:
							
							memo = activity.getString(R.string.pay_remote_call_failed2);
							break;
						case 4001:
							
							memo = activity.getString(R.string.pay_remote_call_failed3);
							break;
						case 4003:
							
							memo = activity.getString(R.string.pay_remote_call_failed4);
							break;
						case 4004:
							
							memo = activity.getString(R.string.pay_remote_call_failed5);
							break;
						case 4005:
							
							memo = activity.getString(R.string.pay_remote_call_failed6);
							break;
						case 4006:
							
							memo = activity.getString(R.string.pay_remote_call_failed7);
							break;
						default:
							
							memo = activity.getString(R.string.pay_remote_call_failed1);
							break;
						}
					}
					
					final String title = activity.getString(R.string.app_name);
					final String message = memo;
					AlipayUtils.showDialog(activity, title, message);
				}
			}
			catch (Exception e)
			{
				// Any parsing failure, whether a JSON error or a missing marker, ends here and
				// shows the best text available.
				dismissProgress();
				
				e.printStackTrace();
				
				String memo = "";
				// 从返回内容里分析memo
				
				if(!TextUtils.isEmpty(strRet))
				{
					try
					{
						memo = "memo=";
						memo = strRet.substring(strRet.indexOf("memo=") +
								"memo=".length(), strRet.indexOf(";result="));
					}
					catch(IndexOutOfBoundsException e2)
					{}
				}
				
				// When no usable memo was extracted, the whole raw result string is shown instead.
				if(TextUtils.isEmpty(memo) || memo.length() < 3)
				{
					memo = strRet;
				}
				
				final String title = activity.getString(R.string.app_name);
				final String message = memo;
				AlipayUtils.showDialog(activity, title, message);
			}
			break;
		// Messages with any other code are ignored.
		default:
			
			break;
		}
	}
}
