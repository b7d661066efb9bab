/*
 * Shows a web page inside the app: startActivityWithString passes "url" and "title" extras, and
 * onCreate puts the title in the header and loads the url into the WebView.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.umeng.analytics.MobclickAgent;

public class WebViewShowActivity extends AppCompatActivity{

    private WebView webView;

    private ImageView backIv;

    private TextView titleTV;

    private String urlString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webviewshow);

        backIv= (ImageView) findViewById(R.id.act_webv_back);
        titleTV= (TextView) findViewById(R.id.act_web_txt);
        // The back icon only closes this screen; it does not go back through the WebView's page
        // history.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The url is read before loadWeb runs, because loadWeb loads whatever this field holds.
        urlString=getIntent().getStringExtra("url");
        webView= (WebView) findViewById(R.id.act_webview);
        titleTV.setText(getIntent().getStringExtra("title"));
        loadWeb();
    }

    public void loadWeb() {
        // Installing a plain WebViewClient keeps links that are followed inside this WebView
        // instead of handing them to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(urlString);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These calls pair with the ones in onPause so the analytics SDK records how long the page
        // is open.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public static void startActivityWithString(Context context,String urlString,String titleString) {
        Intent i = new Intent(context, WebViewShowActivity.class);
        i.putExtra("url",urlString);
        i.putExtra("title",titleString);
        context.startActivity(i);
    }
}
