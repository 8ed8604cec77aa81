/*
 * Robolectric shadows, listed in a test's @Config, that let the real TabHost and
 * LocalActivityManager code run. Empty shadows replace the stub tab behavior, one static method is
 * answered with false, and getParent falls back to the real parent field.
 */
package cn.com.tx.aus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/** 让TabHost+LocalActivityManager在Robolectric下真实运行（补Robolectric的模拟，不改应用） */
public class TabShadows {
	/** 默认的ShadowTabHost/ShadowTabSpec是假的；空shadow让真TabHost运行 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/**
	 * Like RealTabHost, this is an empty shadow, so the real TabSpec methods run.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Robolectric下mSystemContext为null */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
			// Answers false for every intent without touching the context.
			return false;
		}
	}

	/** ShadowActivity.getParent()只认setParent；回退到真实的mParent */
	@Implements(Activity.class)
	public static class ParentShadowActivity extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			Activity p = super.getParent();
			// Activities attached with a parent, as inside LocalActivityManager, hold it only in
			// mParent. Without this fallback, their getParent() would return null.
			return p != null ? p : ReflectionHelpers.<Activity>getField(realActivity, "mParent");
		}
	}
}
