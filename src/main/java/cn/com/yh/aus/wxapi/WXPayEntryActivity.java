/*
 * Receives WeChat Pay results. onCreate and onNewIntent hand the launching intent to the IWXAPI,
 * which calls back onResp. For a pay response with code 0, it shows a success title, starts a VIP
 * info refresh, asks the MainActivity instance to log in again and closes. Any other code shows a
 * failure title and closes. The dialog's ok button also just closes it.
 */
package cn.com.yh.aus.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.handler.VipInfoHandler;
import cn.com.tx.aus.runnable.VipInfoRunnable;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.yh.aus.R;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI api;
    private TextView content;
    private BaseActivity activity;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lovetree_dialog);
        findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WXPayEntryActivity.this.finish();
			}
		});
        
    	content= ((TextView)findViewById(R.id.content));
        content.setText("");
    	
    	// The API is created once in onCreate from the app id string, and onNewIntent reuses it,
    	// so onCreate must run first.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
    	api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before the API handles it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.d(TAG, "weixin_onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		String title = null;
		
		// Responses of any other type are ignored, so the activity stays open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
			case 0:
				title="购买成功";
				content.setText(title);
				
				// The handler is bound to the main looper, so the VIP info result is handled on
				// the UI thread after the runnable is passed to ThreadUtil.execute.
				VipInfoHandler handler = new VipInfoHandler(Looper.getMainLooper(), this);
		  		VipInfoRunnable runnable = new VipInfoRunnable(handler);
		  		ThreadUtil.execute(runnable);
		  		
				Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
			    BaseActivity.getActivity(MainActivity.class).autoLogin();
			    finish();
			    
				break;
			default:
				title="购买失败";
				content.setText(title);
				
				Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
				finish();
				
				break;
			}
		}
	}

	@Override
	public void receiveMessage(Object msg) {
		
	}
}
