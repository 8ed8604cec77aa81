/*
 * Wraps Alipay payment for one sale item. The static helpers ask PayService, by sellId, for a new
 * order id or for order info. An instance takes a sign string that is already prepared, runs the
 * Alipay SDK pay call on a new thread, and posts the raw result to the caller's Handler as a
 * message whose what is SDK_PAY_FLAG.
 */
package cn.com.tx.aus.util.alipay;

import android.os.Handler;
import android.os.Message;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.service.AusResultDo;
import cn.com.tx.aus.service.PayService;

import com.alipay.sdk.app.PayTask;

public class AlipayUtil {
	
	private BaseActivity context;
	private Handler mHandler;
	private String sign;
	public AlipayUtil(BaseActivity context,Handler mHandler,String sign){
		this.context=context;
		this.mHandler=mHandler;
		this.sign=sign;
	}
	
	/**
	 * Returns null when the service gives no result or marks it as an error, so callers must check
	 * the value before paying.
	 */
	public static  String getPayInfo(int sellId){
		AusResultDo result = PayService.getInstance().getOrderInfo(sellId);
		if(result!=null && !result.isError()){
			return result.getResut().toString();
		}
		return null;
	}
	
	public static boolean IsFirstJpay(){
		return false;
	}
	
	/**
	 * PayTask.pay waits until the payment flow ends, which is why it runs on its own thread. The
	 * result string reaches the caller only through mHandler.
	 */
	public void start(){
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(context);
				//调用支付接口
				String result = alipay.pay(sign, true);

				Message msg = new Message();
				msg.what=SDK_PAY_FLAG;
				msg.obj=result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Same null rule as getPayInfo: the order id is set only when the result exists and carries no
	 * error flag.
	 */
	public static String getOrderId(int sellId){
		AusResultDo result = PayService.getInstance().newOrder(sellId);
		String orderId = null;
		if(result!=null && !result.isError()){
			orderId = result.getResut().toString();
			System.out.println("orderId:"+orderId);
		}
		return orderId;
	}
	
	public static final int SDK_PAY_FLAG = 1;
}
