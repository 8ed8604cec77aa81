/*
 * Purchase tests against the local AusServer. Both payment buttons end in failure and leave the
 * VIP state alone. A success answer given directly to WXPayEntryActivity makes the app reload the
 * VIP flag. Order encryption is opened with the matching private key. setUp logs in one user and
 * keeps that user's server map in stored, so tests can change it. tearDown waits for background
 * work.
 */
package cn.com.tx.aus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.ListView;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.com.tx.aus.Env;
import cn.com.tx.aus.F;
import cn.com.tx.aus.TabShadows;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.encrypt.AlgorithmUtil;
import cn.com.yh.aus.R;
import cn.com.yh.aus.wxapi.WXPayEntryActivity;
import standin.AusServer;

/** 购买：支付宝和微信都不会成功；付款成功的回答（只有测试能给）刷新会员状态；订单加密 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabShadows.RealTabHost.class, TabShadows.RealTabSpec.class, TabShadows.NoSdkSandbox.class, TabShadows.ParentShadowActivity.class })
public class BuyTest {
	AusServer server;
	Map<String, Object> stored;

	@Before
	public void setUp() {
		server = Env.setUp();
		Env.initLocations();
		stored = server.users.get(Env.logIn("阿强").getUid());
	}

	@After
	public void tearDown() {
		Env.settle();
	}

	private static boolean shows(NewBuyActivity buy, int tile, int image) {
		// Compares the tile's bitmap pixel by pixel with the given drawable resource, so the
		// tile's look tells which state the screen shows. The tile's drawable must be a
		// BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) buy.findViewById(tile)).getDrawable()).getBitmap()
				.sameAs(ImageUtil.readBitMap(buy, image));
	}

	@Test
	public void buyingByAlipayOrWechatFailsAndTheVipStateStays() {
		NewBuyActivity services = Robolectric.buildActivity(NewBuyActivity.class).setup().get();
		services.findViewById(R.id.buy_vip).performClick();
		BuyVipActivity buy = Robolectric.buildActivity(BuyVipActivity.class, Env.next(services)).setup().get();
		ListView list = buy.findViewById(R.id.list);
		// The plan list loads in the background, so the test waits for an adapter.
		Env.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("1个月VIP  ￥30", list.getAdapter().getItem(0));

		buy.findViewById(R.id.alipay).performClick();
		Env.waitFor(() -> "购买失败".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toasts ensures the next check sees only the wxpay result.
		ShadowToast.reset();
		buy.findViewById(R.id.wxpay).performClick();
		Intent answer = Env.next(buy);
		// The Intent started by the wxpay button is handed to the payment result screen, which
		// shows the failure and finishes.
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		// Each attempt created one order on the server, and none of them is paid.
		assertEquals(2, server.orders.size());
		assertFalse(server.orders.stream().anyMatch(o -> (Boolean) o.get("paid")));
		assertEquals(null, F.user.getVip());
		// The buy_vip tile keeps its plain image rather than buy_vip_p.
		assertTrue(shows(Robolectric.buildActivity(NewBuyActivity.class).setup().get(), R.id.buy_vip, R.drawable.buy_vip));
	}

	@Test
	public void aPaidAnswerRefreshesTheVipState() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// 付款成功只能由测试给出：服务器上设为VIP，再交给支付结果页一个成功的回答
		stored.put("vip", 1);
		Robolectric.buildActivity(WXPayEntryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtra("errCode", 0)).setup();
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		// The app fetches the user again and picks up vip 1 from the server.
		Env.waitFor(() -> Integer.valueOf(1).equals(F.user.getVip()));
		NewBuyActivity services = Robolectric.buildActivity(NewBuyActivity.class).setup().get();
		assertTrue(shows(services, R.id.buy_vip, R.drawable.buy_vip_p));
		// vip 1 has only the VIP bit set, so the SVIP tile stays plain.
		assertTrue(shows(services, R.id.buy_svip, R.drawable.buy_svip));
	}

	@Test
	public void orderEncryptionOpensWithThePrivateKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		String content = "{\"itemId\":\"2\",\"amount\":\"68\"}";
		// sealed[0] carries the content and sealed[1] carries the key material, each as Base64 of
		// hex text.
		String[] sealed = AlgorithmUtil.encryptByPublicKey(content, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));

		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		// Unwraps sealed[1]: Base64, then hex, then RSA with the private key, giving a digest and
		// an AES key separated by a comma.
		String[] ticket = new String(rsa.doFinal(hex(new String(Base64.decode(sealed[1], Base64.DEFAULT))))).split(",");
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The AES key is the raw bytes of the second part.
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ticket[1].getBytes(), "AES"));
		assertEquals(content, new String(aes.doFinal(hex(new String(Base64.decode(sealed[0], Base64.DEFAULT)))), "UTF-8"));
		StringBuilder md5 = new StringBuilder();
		// The digest covers the content followed by a fixed suffix. %02x prints a byte in its
		// unsigned two-digit form, and the ticket part is lowercased before the comparison.
		for (byte b : MessageDigest.getInstance("MD5").digest((content + "&asdf%23+#()").getBytes()))
			md5.append(String.format("%02x", b));
		assertEquals(md5.toString(), ticket[0].toLowerCase());
		// 密钥不只取自十六进制字符
		assertFalse(ticket[1].matches("[0-9a-f]{16}"));
	}

	private static byte[] hex(String hex) {
		// Two hex digits make each byte; for example, "0aff" gives {10, -1}, and an odd last
		// character is ignored.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}
}
