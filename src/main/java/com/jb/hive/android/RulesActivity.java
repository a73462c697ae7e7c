/*
 * Shows the game rules by loading a fixed web page, with JavaScript enabled, into the WebView from
 * activity_rules; PlayActivity.showRules opens it.
 */
package com.jb.hive.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.jb.hive.android.st.R;

public class RulesActivity extends AppCompatActivity {
	WebView webView;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_rules);
	    webView= (WebView) findViewById(R.id.rules);
	    webView.getSettings().setJavaScriptEnabled(true);
	    String urlString = "http://www.hive-rules.example/archives/3610";
	    webView.loadUrl(urlString);
	}
}
