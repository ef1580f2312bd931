/*
 * Shared result screen shown after a task finishes, with title and ad slot supplied by a subclass.
 * onCreate preloads ad slots 11 and 14 and the subclass's finish-type slot, then builds the views.
 * It then tries the slot-11 interstitial and slides the recommendation panel in when that ad
 * closes or cannot be shown. onResume places the finish-type ad in adContainer each time the
 * screen returns. Back and the two home controls go to McMaActivity and then try the slot-14 exit
 * ad, whose rules depend on fromLauncher and the AdSwitch states.
 */
package com.dalrilor.mind.mc.clean.mn;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.EventReporter;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.service.AdCaSe;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.listener.AdManager.OnCloseCallback;
import com.dalrilor.mind.mc.clean.bt.McBstActivity;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.cmn.BaseActivity;
import com.dalrilor.mind.mc.clean.jk.McJukClnActivity;
import com.dalrilor.mind.mc.clean.lck.manager.InterstitialManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * getFinishType serves as the AdCaSe slot id for the in-page ad, as the key for the analytics
 * event name, and to choose which recommendation card initViews hides.
 */
public abstract class BaseFinishActivity extends BaseActivity implements
        View.OnClickListener {

    private String titleText;
    /**
     * The initializer is always replaced in onCreate, where a missing intent extra yields false.
     */
    private boolean fromLauncher = true;
    private TextView junkSizeView;
    private TextView junkSizeDescView;
    private ImageView returnImage;
    private TextView homeButton;
    private FrameLayout adContainer;
    private RelativeLayout junkFinishLayout;
    private RelativeLayout phoneBoostLayout;
    private LinearLayout recommendLayout;
    private LinearLayout completeTipsLayout;
    private LinearLayout cleanSizeLayout;

    public abstract int getTitleRes();

    public abstract int getFinishType();

    @Override
    public void onBackPressed() {

        // Back does not return to the previous screen; it opens the main activity, finishes, then
        // attempts the exit ad, the same order the home controls use in onClick.
        Intent intent = new Intent(this, McMaActivity.class);
        startActivity(intent);
        finish();
        showExitAd();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Both recommendation cards open the matching feature screen and close this one,
            // without any exit ad.
            case R.id.junk_clean_finish_layout:
                intent = new Intent(this, McJukClnActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.phone_boost_layout:
                intent = new Intent(this, McBstActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.return_home_page:
            case R.id.imgReturn:
                intent = new Intent(
                        this,
                        McMaActivity.class);
                startActivity(intent);
                finish();
                showExitAd();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slots 11 (finish interstitial) and 14 (exit ad) are preloaded first, so they can be
        // requested while the layout is still being prepared.
        AdCaSe.preload(11);
        AdCaSe.preload(14);
        setContentView(R.layout.activity_finish);

        titleText = getString(getTitleRes());
        fromLauncher = getIntent().getBooleanExtra(AppConstants.EXTRA_FROM_LAUNCHER, false);

        initViews();
        // Preloaded after initViews, so adContainer already exists before onResume hands it to
        // showInContainer.
        AdCaSe.preload(getFinishType());

        // Must run after initViews, because every path in showFinishAd ends in slideRecommendIn,
        // which animates recommendLayout.
        showFinishAd();

        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<String, String>();
        // Two analytics attributes are logged with the page-show event: the location from
        // LocationInfoBean and the event name for this finish type.
        map.put(StrDecoder.decode(""), locationInfoBean.getLocation());
        map.put(StrDecoder.decode(""), EventReporter.getEventName(getFinishType()));
        MobclickAgent.onEvent(this, AppConstants.EVENT_FINISH_PAGE_SHOW,
                map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdCaSe.getBestAd(getFinishType());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Converts dp to pixels, rounding half up; for example, 10 dp at density 2.625 gives 26.25 +
     * 0.5 = 26.75, cast to 26.
     */
    private int toPixels(float v, float density) {
        return (int) (v * density + 0.5f);
    }

    /**
     * True only when the lock screen feature is enabled and InterstitialManager reports no block;
     * both checks use the application context.
     */
    private boolean isAdAllowed(Context context) {
        return AdSwitch.isLockScreenEnabled(getApplicationContext())
                && !InterstitialManager.getInstance().isBlocked(
                getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so the finish-type ad is placed into
        // adContainer again after the user comes back.
        AdCaSe.showInContainer(getFinishType(), adContainer);
    }

    /**
     * With the interstitial switch on, or when not opened from the launcher, slot 11 is tried. The
     * panel then slides in from the close callback, or right away when tryShowAd returns false.
     * From the launcher with the switch off, no interstitial is tried and the panel slides in at
     * once.
     */
    private void showFinishAd() {

        if (AdSwitch.isInterstitialOn(getApplicationContext())) {
            if (!AdCaSe.tryShowAd(11, getApplicationContext(),
                    new OnCloseCallback() {

                        @Override
                        public void onClose() {
                            slideRecommendIn();

                            // After the interstitial closes, slot 11 is requested again so a later
                            // finish screen has an ad ready.
                            AdCaSe.getBestAd(11);
                            AdCaSe.preload(11);

                        }
                    })) {
                slideRecommendIn();
            }
        } else if (fromLauncher) {
            slideRecommendIn();
        } else {

            if (!AdCaSe.tryShowAd(11, getApplicationContext(),
                    new OnCloseCallback() {

                        @Override
                        public void onClose() {
                            slideRecommendIn();

                            AdCaSe.getBestAd(11);
                            AdCaSe.preload(11);
                        }
                    })) {
                slideRecommendIn();
            }
        }

    }

    /**
     * Animates the panel from near the bottom of the screen to 0 over 1500 ms. Example: with a
     * 1920 px tall display at density 3, the start value is 1920 − 30 = 1890.
     */
    private void slideRecommendIn() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int screenHeight = dm.heightPixels;

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(recommendLayout,
                StrDecoder.decode(""),
                new float[]{screenHeight - toPixels(10, density), 0});
        animatorX.setDuration(1500);
        animatorX.start();
        // initViews hid the panel with GONE, so it only becomes visible once this animation
        // starts.
        recommendLayout.setVisibility(View.VISIBLE);

    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.txtTitle);
        title.setText(getTitleRes());

        junkSizeView = (TextView) findViewById(R.id.scan_junk_size);
        junkSizeDescView = (TextView) findViewById(R.id.scan_junk_size_description);

        findViewById(R.id.junk_clean_finish_layout).setOnClickListener(this);
        findViewById(R.id.phone_boost_layout).setOnClickListener(this);
        homeButton = (TextView) findViewById(R.id.return_home_page);
        returnImage = (ImageView) findViewById(R.id.imgReturn);
        homeButton.setOnClickListener(this);
        returnImage.setOnClickListener(this);

        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        junkFinishLayout = (RelativeLayout) findViewById(R.id.junk_clean_finish_layout);
        phoneBoostLayout = (RelativeLayout) findViewById(R.id.phone_boost_layout);

        completeTipsLayout = (LinearLayout) findViewById(R.id.ll_complete_tips);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
        // Kept hidden until showFinishAd decides when to slide it in.
        recommendLayout.setVisibility(View.GONE);
        cleanSizeLayout = (LinearLayout) findViewById(R.id.ll_clean_size);

        // Finish type 4 hides the junk-clean card and type 3 hides the phone-boost card; any other
        // type shows both.
        if (getFinishType() == 4) {
            junkFinishLayout.setVisibility(View.GONE);
        } else if (getFinishType() == 3) {
            phoneBoostLayout.setVisibility(View.GONE);
        }


        // When the boolean extra is set, the screen shows the just-cleaned tip and hides the size
        // views. Otherwise it shows the size string from the intent and hides the description
        // line.
        if (getIntent().getBooleanExtra(StrDecoder.decode(""), false)) {
            junkSizeDescView.setText(R.string.justcleaned_tip);
            junkSizeView.setVisibility(View.GONE);
            cleanSizeLayout.setVisibility(View.GONE);
        } else {
            junkSizeDescView.setVisibility(View.GONE);
            junkSizeView.setText(getIntent().getStringExtra(StrDecoder.decode("")));
        }
    }

    private void showExitAd() {
        // With the open config enabled, the exit ad is tried unconditionally. Otherwise it is
        // tried only when opened from the launcher, every feature passes the state-2 rule, and
        // isAdAllowed holds.
        if (AdSwitch.isOpenEnabled(getApplicationContext())) {
            AdCaSe.tryShowAd(14, getApplicationContext(),
                    new OnCloseCallback() {

                        @Override
                        public void onClose() {
                            // After the exit ad closes, slot 14 is refilled in the same way as
                            // slot 11 in showFinishAd.
                            AdCaSe.getBestAd(14);
                            AdCaSe.preload(14);
                        }
                    });
        } else {

            // every feature in state 2 must also pass its own settings check
            if (fromLauncher
                    && (AdSwitch.getLockScreenState(getApplicationContext()) != 2
                    || AdSettings.isLockScreenOn(getApplicationContext()))
                    && (AdSwitch.getUnlockCleanState(getApplicationContext()) != 2
                    || AdSettings.isUnlockCleanOn(getApplicationContext()))
                    && (AdSwitch.getShortcutState(getApplicationContext()) != 2
                    || AdSettings.isShortcutOn(getApplicationContext()))
                    && (AdSwitch.getNotificationState(getApplicationContext()) != 2
                    || AdSettings.isNotificationOn(getApplicationContext()))
                    && (AdSwitch.getAppCleanState(getApplicationContext()) != 2
                    || AdSettings.isAppCleanOn(getApplicationContext()))
                    && isAdAllowed(getApplicationContext())) {

                AdCaSe.tryShowAd(14, getApplicationContext(),
                        new OnCloseCallback() {

                            @Override
                            public void onClose() {
                                AdCaSe.getBestAd(14);
                                AdCaSe.preload(14);
                            }
                        });

            }
        }

    }

}
