package cn.com.tx.aus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.AusServer;

/** 测试共用：进程内的替身服务器，以及等待后台任务 */
public class Env {
	public static final AusServer server;

	static {
		try {
			server = new AusServer(0).start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 每个测试前调用：让应用连到替身服务器，清掉上个测试的登录用户 */
	public static AusServer setUp() {
		System.setProperty("aus.server", "127.0.0.1:" + server.port());
		F.user = null;
		return server;
	}

	/** 执行主线程消息并等待，直到条件成立（最多约10秒） */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}
}
