/*
 * Shows an exit-time advert dialog for MainActivity, or exits straight away when no advert was
 * given. showTips closes any earlier dialog, inflates the layout, wires its three views to this
 * listener and fills them from the advert. Tapping the picture or the try button starts
 * MainActivity's loading step with the advert's download URL and hides the dialog. The close icon
 * stops the socket manager and ends the process.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.dao.domain.AppAdvertDo;
import cn.com.tx.aus.socket.SocketManager;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.ScreenUtil;
import cn.com.yh.aus.R;

import com.bumptech.glide.RequestManager;

public class ExitAdDialog implements View.OnClickListener{
	
	private Button buttonOk;
	private ImageView exit;
	private ImageView image;
	private RequestManager glideRequest;
	private AppAdvertDo advert;
	String apkUrl;
	private TxDialog txDialog;
	private MainActivity activity;
	private int size;
	
	public ExitAdDialog(Activity activity , AppAdvertDo advert){
		// The cast requires the host to be a MainActivity; any other activity throws
		// ClassCastException here.
		this.activity=(MainActivity) activity;
		this.size = ScreenUtil.getScreenWidth(activity);
		this.advert=advert;
	}
	
	public ExitAdDialog(Activity activity){
		this.activity=(MainActivity) activity;
		this.size = ScreenUtil.getScreenWidth(activity);
	}

	public void showTips() {
		if (txDialog != null) {
			txDialog.cancel();
			txDialog = null;
		}
		// Without an advert there is nothing to show, so the app exits through MainActivity.
		if(this.advert==null){
		  	activity.exitApp();
		}else{
			LinearLayout content =(LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_exit_ad, null);
			initView(content);
			initData();
			txDialog = new TxDialog(activity);
			txDialog.setMyContentView(content);
			txDialog.show();
		}
	}
	private void initView(LinearLayout v) {
		buttonOk = (Button) v.findViewById(R.id.btn_yes);
		exit = (ImageView)v.findViewById(R.id.btn_exit);
		image = (ImageView) v.findViewById(R.id.img_exit_ad);
		exit.setOnClickListener(this);
		buttonOk.setOnClickListener(this);
		image.setOnClickListener(this);
	}
	
	private void initData() {
		buttonOk.setText("体验【"+advert.getName()+"】");
		buttonOk.setTextColor(activity.getResources().getColorStateList(R.drawable.edit_ad_text_color));
		if (advert.getPic() != null) {
			ImageUtil.setImageFast(advert.getPic(), image,ImageUtil.PhotoType.BIG);
		}else{
			image.setBackgroundResource(R.drawable.photo_default);
		}
		// Kept in a field so onClick can pass it on after initData has finished.
		apkUrl=advert.getDownloadUrl();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_exit_ad:
			activity.initLoading(true, apkUrl);
			txDialog.hide();
			break;
			
		case R.id.btn_exit:
			// The socket is stopped before System.exit(0) kills the process, which is why the
			// break that follows is never reached.
			SocketManager.getInstance().stop();
		  	System.exit(0);
			break;
			
		case R.id.btn_yes:
		  	activity.initLoading(true, apkUrl);
			txDialog.hide();
			break;

		default:
			break;
		}
	}

}
