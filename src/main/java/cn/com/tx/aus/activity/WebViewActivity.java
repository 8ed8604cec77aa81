/*
 * Shows a page in a WebView with JavaScript enabled. An int extra "key" equal to 1 selects the
 * lottery title and an address built by F.url. Any other value, including a missing key, uses the
 * "title" and "url" extras.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.tx.aus.F;
import cn.com.yh.aus.R;

/** 网页：key为1时是抽奖页，否则为extra "title"和"url" */
public class WebViewActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		boolean lottery = getIntent().getIntExtra("key", 0) == 1;
		initTitle(lottery ? "抽奖" : getIntent().getStringExtra("title"));
		WebView web = (WebView) findViewById(R.id.web);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(lottery ? F.url("https://api-server.example/aus/act/lottery") : getIntent().getStringExtra("url"));
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
