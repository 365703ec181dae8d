/*
 * Shows a web payment page in a WebView and reports its outcome through a JavaScript bridge named
 * "android". onCreate builds the page URL from the intent extras, registers the bridge and loads
 * the page. Links then load in the same view, and onPageStarted records each URL. The bridge
 * passes the result on and closes the activity only while that URL lies under PAY_SITE.
 */
package com.torvovo.trgame.yeepay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvovo.ccz.R;
import com.torvovo.trgame.TRGame;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebActivity extends Activity {
	

	
	/** the shop's pay pages, the only pages whose result the bridge takes */
	private static final String PAY_SITE = "https://api.shop.example/";
	/**
	 * Written in onPageStarted and read by the bridge method, which the WebView calls on a thread
	 * of its own; hence volatile.
	 */
	private volatile String pageUrl = "";

	private class WebJsInterface {
		@JavascriptInterface
		public void yjpayresult(int result, String error) {
			if (!pageUrl.startsWith(PAY_SITE)) {
				return;
			}
			TRGame.nativeAlipayResult(error, result, "yjpayresult");
			finish();
		}
	}
	
	private WebJsInterface jsInterface = new WebJsInterface();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pageUrl = url;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		
		Intent intent = getIntent();
		String subject = intent.getStringExtra("subject");
		// A missing totalFee extra defaults to 1; the fee goes into the URL as a plain int.
		int totalFee = intent.getIntExtra("totalFee", 1);
		String body = intent.getStringExtra("body");
		String tradeNo = intent.getStringExtra("tradeNo");
		
		
		try {
			// Text extras are URL-encoded as UTF-8, so a subject of "a b" is sent as "a+b".
			String url = String.format(PAY_SITE + "service/yjpay/toMobilepay.php?subject=%s&amount=%d&body=%s&trade_no=%s", 
					URLEncoder.encode(subject, "UTF-8"), totalFee, URLEncoder.encode(body, "UTF-8"), URLEncoder.encode(tradeNo, "UTF-8"));
			
			Log.d("WebActivity", "url=" + url);
			
			// Registered before loadUrl, so the first page can already call android.yjpayresult.
			webView.addJavascriptInterface(jsInterface, "android");
			
			
			webView.loadUrl(url);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("WebActivity", "onPause");
		TalkingDataGA.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("WebActivity", "onResume");
		TalkingDataGA.onResume(this);
	}

}
