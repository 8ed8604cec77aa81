/*
 * Runs ADService.uploadInstall off the caller's thread, reading the current user's uid and skey
 * from F.user at run time rather than at construction.
 */
package cn.com.tx.aus.runnable;

import cn.com.tx.aus.F;
import cn.com.tx.aus.service.ADService;

public class uploadADRunnable implements Runnable{
	static final String TAG = "uploadADRunnable";
	String installADId;
	
	public uploadADRunnable(String installADId){
		this.installADId = installADId;
	}
	
	@Override
	public void run() {
		ADService.getInstance().uploadInstall(F.user.getUid(), F.user.getSkey(), installADId);
	}
}
