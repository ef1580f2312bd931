package com.dalrilor.mind.mc.clean.cmn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.common.util.StringChecker;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class WebActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private WebView webView;
    private ImageButton settingButton;
    private String url;

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        webView = (WebView) findViewById(R.id.wb_privacy);

        settingButton = (ImageButton) findViewById(R.id.ib_setting);
        settingButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadContent() {
        if (!StringChecker.isEmpty(url) && url.equals(StrDecoder.decode(""))) {
            webView.loadUrl("");
            titleView.setText(R.string.Privacy_Policy);
        }else if (!StringChecker.isEmpty(url) && url.equals(StrDecoder.decode(""))) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        if(intent != null){
            url = intent.getStringExtra(StrDecoder.decode(""));
        }

        DebugLog.logError(StrDecoder.decode(""), AdSettings.randomPercent()+"");
        initViews();
        loadContent();
    }

}
