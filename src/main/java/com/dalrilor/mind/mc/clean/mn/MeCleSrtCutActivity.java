/*
 * Shortcut entry that cleans at launch: onCreate first kills running processes and keeps the
 * returned summary string, then logs an analytics event and shows a circular sweep placed over the
 * icon that was tapped. When the 360-degree sweep ends, it starts MoCleSrtActivity with the kill
 * summary and the finish screen's class name as extras and closes itself with no transition. A
 * null start intent finishes at once.
 */
package com.dalrilor.mind.mc.clean.mn;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.cmn.BaseActivity;
import com.dalrilor.mind.mc.clean.cmn.MoeClnQukFinishActivity;
import com.dalrilor.mind.mc.clean.common.util.ProcessUtil;
import com.dalrilor.mind.mc.clean.cmn.view.CircleCleanView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 快捷方式的入口类
 */
public class MeCleSrtCutActivity extends BaseActivity {
    private static final String LOG_TAG = McMaActivity.class.getSimpleName();

    /**
     * On KitKat and later this makes the window translucent under the status and navigation bars
     * and returns 0, since content then starts at the top of the screen; on older versions it
     * returns the pixel size of a resource looked up by decoded name, or 0 if the lookup finds
     * none.
     */
    private int getStatusBarHeight() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            int resourceId = getResources().getIdentifier(StrDecoder.decode(""), StrDecoder.decode(""), StrDecoder.decode(""));
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    private RelativeLayout.LayoutParams layoutRocketView(View rocketView, Rect rect) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rocketView.getLayoutParams();
        // The launcher passes the tapped icon's screen bounds; the view becomes a square of the
        // icon's width at that spot, shifted up by the status bar height to get window
        // coordinates. Example: left 100, top 500 and right 244 with a 48 px bar give top margin
        // 452, left margin 100 and a 144 x 144 view.
        if(rect!=null) {
            params.topMargin = rect.top - getStatusBarHeight();
            params.leftMargin = rect.left;
            params.width = rect.right-rect.left;
            params.height = params.width;
        }else{
            // Without bounds, the view keeps its layout width, uses it as the height too and is
            // centered in the parent.
            params.width=params.width;
            params.height=params.width;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        return params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startIntent = getIntent();
        final String killResult = ProcessUtil.killProcesses(ProcessUtil.getRunningProcesses(MeCleSrtCutActivity.this), MeCleSrtCutActivity.this);

        //快捷入口数据统计
        final LocationInfoBean locationInfo = new LocationInfoBean(this);
        HashMap<String, String> enterExitMap = new HashMap<String, String>();
        enterExitMap.put(StrDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(MeCleSrtCutActivity.this, AppConstants.EVENT_SHORTCUT_ENTER, enterExitMap);



        try {
            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());


        } catch (Exception e2) {
            e2.printStackTrace();
        }

        if (startIntent != null) {
            // Zero transitions on entry and exit make the shortcut look like an animation played
            // in place over the icon.
            overridePendingTransition(0, 0);
            setContentView(R.layout.activity_shortcut);

            CircleCleanView circleCleanView = (CircleCleanView) findViewById(R.id.rocket_view);
            Rect sourceBounds = startIntent.getSourceBounds();
            RelativeLayout rootView = (RelativeLayout) findViewById(R.id.root);
            // updateViewLayout applies the computed params so the sweep starts at the icon's
            // position.
            rootView.updateViewLayout(circleCleanView, layoutRocketView(circleCleanView,sourceBounds));
            circleCleanView.startSweep(360, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Intent finishIntent = new Intent(MeCleSrtCutActivity.this, MoCleSrtActivity.class);
                    finishIntent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
                    finishIntent.putExtra(StrDecoder.decode(""), killResult);
                    finishIntent.putExtra(StrDecoder.decode(""), MoeClnQukFinishActivity.class.getSimpleName());
                    startActivity(finishIntent);
                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with no exit transition, and the key event is still passed to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onKeyDown(keyCode, event);
    }



}
