/*
 * Runs the junk-scan screen: onCreate builds five empty junk groups, starts the cleaning service,
 * and then either jumps straight to the result page or calls applyScanFlags to start a scan. Scan
 * output arrives as EventBus events (labels, beans, junk items, step-done and readiness events),
 * which are turned into numbered Messages for ResultHandler. Five static step flags record which
 * scan steps have reported; when all five are set, or after 15 seconds, message 6 is sent.
 * showResultFragment replaces the scan fragment with JunkResultFragment, reorders the first group
 * and caches the groups in the application. The clean buttons ask the result fragment to post a
 * clean event, and JunkSelectEvent deletes the chosen paths.
 */
package com.dalrilor.mind.mc.clean.jk;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.service.AdCaSe;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.util.StatusBarUtils;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.cmn.BaseActivity;
import com.dalrilor.mind.mc.clean.cmn.MeClnLolService;
import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;
import com.dalrilor.mind.mc.clean.cmn.holder.BeanHolder;
import com.dalrilor.mind.mc.clean.cmn.holder.ScanStepDoneEvent;
import com.dalrilor.mind.mc.clean.cmn.holder.JunkItemHolder;
import com.dalrilor.mind.mc.clean.cmn.holder.LabelHolder;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.common.util.JunkSizeFormatter;
import com.dalrilor.mind.mc.clean.common.util.ProcessManager;
import com.dalrilor.mind.mc.clean.common.util.StoragePaths;
import com.dalrilor.mind.mc.clean.jk.model.BaseJunk;
import com.dalrilor.mind.mc.clean.jk.model.JunkGroup;
import com.dalrilor.mind.mc.clean.jk.model.JunkInfo;
import com.dalrilor.mind.mc.clean.jk.model.ProcessJunk;
import com.dalrilor.mind.mc.clean.jk.model.ProcessScanDoneEvent;
import com.dalrilor.mind.mc.clean.jk.model.ProcessTickEvent;
import com.dalrilor.mind.mc.clean.jk.model.ScanEndEvent;
import com.dalrilor.mind.mc.clean.jk.model.ScanFinishedEvent;
import com.dalrilor.mind.mc.clean.jk.model.ScanUpdateEvent;
import com.dalrilor.mind.mc.clean.jk.model.ServiceTickEvent;
import com.dalrilor.mind.mc.clean.jk.model.SizeReadyEvent;
import com.dalrilor.mind.mc.clean.jk.model.TotalSizeEvent;
import com.dalrilor.mind.mc.clean.jk.model.ResultShownEvent;
import com.dalrilor.mind.mc.clean.jk.model.CleanRequestEvent;
import com.dalrilor.mind.mc.clean.jk.model.JunkItem;
import com.dalrilor.mind.mc.clean.jk.model.JunkSelectEvent;
import com.dalrilor.mind.mc.clean.mn.McMaActivity;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class McJukClnActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Screen name passed to the application's screen-view report in onResume.
     */
    private static final String TAG = McJukClnActivity.class.getSimpleName();
    /**
     * Paths whose recursive delete succeeded in the JunkSelectEvent handler; static, so every
     * instance of this activity shares one list.
     */
    public static List<String> cleanedPaths=new ArrayList<>();
    public static List<String> ignoredPaths= new ArrayList<String>();
    public static List<String> protectedPaths=new ArrayList<String>();
    private JunkResultFragment resultFragment;
    private  android.widget.TextView junkSizeText;
    private  android.widget.TextView sizeUnitText;

    private  int sourceType;
    private  int sourceExtra;
    private  int sourceFlag;
    LinearLayout resultBox;
    private  android.view.View clearButton;
    private MindCleanApplication app;
    private ProcessManager pathScanner;

    /**
     * Built by initJunkGroups in a fixed order, so indexes 0 to 4 line up with sizeTexts in the
     * ScanUpdateEvent handler; index 0 is the group that showResultFragment regroups.
     */
    ArrayList<BaseJunk> junkGroups = new ArrayList<BaseJunk>();
    private ResultHandler uiHandler;
    private JunkReceiver junkReceiver;
    private BroadcastReceiver emptyReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(final Context context, final android.content.Intent intent) {
        }
    };


    private String sourceAction;
    private LinearLayout bottomLayout;
    private RelativeLayout sizeLayout;
    private LinearLayout titleLayout;
    private LinearLayout resultLayout;
    private LinearLayout scanLayout;
    private View resultDivider;
    /**
     * Five size labels filled by initViews, parallel to junkGroups by index.
     */
    private TextView[] sizeTexts = new TextView[5];
    public long totalSize;
    private boolean hasError;
    private boolean fromCache;
    /**
     * Set by onDestroy on the main thread and read by the polling thread started in
     * applyScanFlags, so it is volatile to make the stop visible across threads.
     */
    private volatile boolean stopped;
    private boolean ignoreEvents;
    private Boolean hasResult;
    private ViewGroup adContainer;
    /**
     * Static so that the static openResultPage can attach it to the jump event; onCreate sets it
     * from the intent extra.
     */
    private static boolean launchedFromNotice;
    private LocationInfoBean locationInfo;
    private ValueAnimator colorAnimator;


    /**
     * Copies pid, package name and label from a running-process bean into a new ProcessJunk and
     * marks it as a process entry.
     */
    public static ProcessJunk createProcessJunk(final RunningProcessBean bean) {
        final ProcessJunk processJunk = new ProcessJunk();
        processJunk.isProcess = true;
        processJunk.pid = bean.pid;
        processJunk.packageName = bean.packageName;
        processJunk.label = bean.label;
        return processJunk;
    }

    /**
     * While true, BeanHolder events are ignored.
     */
    private Boolean busy = false;
    /**
     * Completion flags for the five scan steps; applyScanFlags presets them and the
     * ScanStepDoneEvent handler sets them, and message 6 is sent once all five are true; static,
     * so they keep their values across instances.
     */
    static public boolean clipboardDone;
    static public boolean ruleScanDone;
    static public boolean cacheScanDone;
    static public boolean mainScanDone;
    static public boolean sizeScanDone;
    private Boolean hasScanned = false;
    private List pendingItems;

    /**
     * Both colours are resolved when the class loads, through the application context, so that
     * context must exist before this class is first used.
     */
    static private final int mainColor = Color.parseColor(MindCleanApplication.getAppContext().getString(R.string.main_color));

    static private final int mainColorResource = MindCleanApplication.getAppContext().getResources().getColor(R.color.main_color);

    /**
     * Animates an int property, named by a decoded string, on the root view from startColor to
     * endColor; ArgbEvaluator blends each colour channel separately, so the colour moves smoothly
     * instead of stepping through raw integer values.
     */
    private void animateBackground(int startColor, int endColor, long duration) {
        ValueAnimator colorAnimation = ObjectAnimator.ofInt(findViewById(R.id.root), StrDecoder.decode(""), startColor, endColor);
        colorAnimation.setDuration(duration);
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setRepeatCount(0);
        colorAnimation.setRepeatMode(-1);
        colorAnimation.start();
        this.colorAnimator = colorAnimation.clone();
    }

    /**
     * Posts the jump as an event instead of starting an activity directly, so it needs no Context;
     * the ActivityJumpEvent handler of a registered instance builds the intent.
     */
    public static void openResultPage(final boolean compact) {
        EventBus.getDefault().post(new ActivityJumpEvent(MeClnFihActivity.class, compact, McJukClnActivity.launchedFromNotice));
    }

    /**
     * Presets the five step flags from array indexes 0 to 4 (rule, main, cache, size, clipboard)
     * or clears them all when array is null, then starts a new scan. It drops the cached result in
     * the application, starts a thread that keeps nudging the service until both readiness events
     * have arrived, and schedules a 15-second forced finish.
     */
    private void applyScanFlags(final boolean[] array) {
        if (array != null) {

            if (array[0]) {

                ruleScanDone = true;
            }else {
                ruleScanDone = false;
            }
            if (array[1]) {

                mainScanDone = true;
            }else {
                mainScanDone = false;
            }
            if (array[2]) {

                cacheScanDone = true;
            }else {
                cacheScanDone = false;
            }
            if (array[3]) {

                sizeScanDone = true;
            }else {
                sizeScanDone = false;
            }

            if (array[4]) {

                clipboardDone = true;
            }else {
                clipboardDone = false;
            }
        }
        else {
            clipboardDone = false;
            ruleScanDone = false;
            cacheScanDone = false;
            mainScanDone = false;
            sizeScanDone = false;
        }
        // Clearing the cached list and time means a later scan does not reuse this result, and
        // turning StoragePaths.enabled off lets BeanHolder events through again.
        app.setProcessList(null);
        app.setLastActiveTime(0L);
        StoragePaths.enabled = false;
        // Background thread, so the 200 ms sleep loop does not block the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Keep the scan service going until both the size and the process scan have reported back
                while (!sizeReady || !scanReady) {
                    // onDestroy sets stopped, which ends this loop even if the readiness events
                    // never arrive.
                    if (stopped) {
                        return;
                    }
                    SystemClock.sleep(200L);
                    // Restarts the service and posts both tick events on every pass, about five
                    // times per second until both flags are set.
                    startService(new Intent(McJukClnActivity.this, MeClnLolService.class));
                    EventBus.getDefault().post(new ServiceTickEvent());
                    EventBus.getDefault().post(new ProcessTickEvent());
                }
                // Posted once, after the SizeReadyEvent and ProcessScanDoneEvent handlers have
                // both run.
                EventBus.getDefault().post(new ScanEndEvent());
                // A clean request is posted only when the clipboard step has not reported yet.
                if(clipboardDone==false){

                    EventBus.getDefault().post(new CleanRequestEvent());
                }

            }

        }).start();
        // Fallback: 15 seconds after the scan starts, ScanFinishedEvent and message 6 are sent
        // whatever the step flags hold.
        new Handler(this.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ScanFinishedEvent());
                McJukClnActivity.this.notifyScanFinished();
            }
        }, 15000L);
    }


    /**
     * Returns true when path lies under one of pathScanner's storage paths and its first segment
     * below that base is a key of the application's process groups. For each base, the prefix is
     * the base followed by a decoded delimiter. Any exception stops the search and returns what
     * was found so far.
     */
    private boolean isJunkPath(final String path) {
        boolean found = false;
        try {
            for (final Object basePath : this.pathScanner.getStoragePaths()) {
                final StringBuilder prefixBuilder = new StringBuilder();
                prefixBuilder.append(basePath);
                prefixBuilder.append(StrDecoder.decode(""));
                final String prefix = prefixBuilder.toString();

                // The length check keeps the relative part non-empty, so a path equal to the
                // prefix itself is skipped.
                if (path.startsWith(prefix) && path.length() > prefix.length()) {
                    final String relativePath = path.substring(prefix.length());

                    // With a delimiter, only the part before its first occurrence is looked up;
                    // without one, the whole relative part is the folder name.
                    if (relativePath.indexOf(StrDecoder.decode("")) != -1) {
                        final String firstFolder = relativePath.substring(0, relativePath.indexOf(StrDecoder.decode("")));

                        if (!this.app.getProcessGroups().containsKey(firstFolder)) {
                            // No match under this base, so the next storage path is tried; a match
                            // sets found but the loop still checks the remaining bases.
                            continue;
                        }
                        found = true;
                    } else {
                        if (!this.app.getProcessGroups().containsKey(relativePath)) {
                            continue;
                        }
                        found = true;
                    }
                }
            }
        } catch (Exception ex) {

        }
        return found;
    }

    /**
     * Static entry point for the total-size display; the TotalSizeEvent handler formats the value.
     */
    public static void postTotalSize(final long size) {
        EventBus.getDefault().post(new TotalSizeEvent(size));
    }

    /**
     * Binds click listeners and views, starts the 5-second background colour blend and fills
     * sizeTexts in the same order as the groups from initJunkGroups.
     */
    private void initViews() {
        this.resultBox = (LinearLayout)this.findViewById(R.id.jc_result_box);
        this.findViewById(R.id.junk_clear_bottom_button).setOnClickListener(this);
        this.findViewById(R.id.ll_title).setOnClickListener(this);
        this.findViewById(R.id.ll_clean_bottom).setOnClickListener(this);
        this.junkSizeText = (android.widget.TextView)this.findViewById(R.id.junk_size_text);
        this.sizeUnitText = (android.widget.TextView)this.findViewById(R.id.unit);

        this.animateBackground(mainColor, mainColorResource, 5000);
        this.sizeTexts[0] = (android.widget.TextView)this.findViewById(R.id.cache_size);
        this.sizeTexts[1] = (android.widget.TextView)this.findViewById(R.id.spare_apk_size);
        this.sizeTexts[2] = (android.widget.TextView)this.findViewById(R.id.residual_files_size);
        this.sizeTexts[3] = (android.widget.TextView)this.findViewById(R.id.ad_files_size);
        this.sizeTexts[4] = (android.widget.TextView)this.findViewById(R.id.the_cache_size);
        this.scanLayout = (LinearLayout)this.findViewById(R.id.ll_junk_clean_scan);
        this.bottomLayout = (LinearLayout)this.findViewById(R.id.ll_clean_bottom);
        this.sizeLayout = (RelativeLayout)this.findViewById(R.id.rl_junkscan_size);
        this.titleLayout = (LinearLayout)this.findViewById(R.id.ll_title);
        this.resultLayout = (LinearLayout)this.findViewById(R.id.ll_junk_clean_scanresult);
        this.resultDivider = this.findViewById(R.id.junk_scan_result_divi);
        // The result box is hidden in a posted runnable, so the change happens after the current
        // main-thread work; showResultLayout later checks its visibility.
        this.resultBox.post(new Runnable() {
            @Override
            public void run() {
                McJukClnActivity.this.resultBox.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds junkGroups as five selected groups with size 0, in this order: cache, obsolete
     * APKs, residual files, ad cache, memory boost. Index 0 is the group showResultFragment
     * regroups, and this order is the index order sizeTexts relies on.
     */
    private void initJunkGroups() {
        this.junkGroups.clear();
        final long sinceLastScan = System.currentTimeMillis() - this.app.getLastActiveTime();
        JunkScanState.ready = false;
        final JunkGroup cacheGroup = new JunkGroup();
        final JunkInfo cacheInfo = new JunkInfo();
        long size = 0;
        cacheInfo.titleRes = R.string.cache_junk;
        cacheInfo.size = size;
        cacheGroup.setInfo(cacheInfo);
        cacheGroup.setSelected(true);
        cacheGroup.refresh();
        this.junkGroups.add(cacheGroup);
        final JunkGroup apkGroup = new JunkGroup();
        final JunkInfo apkInfo = new JunkInfo();
        apkInfo.titleRes = R.string.obsolete_apks;
        apkInfo.size = size;

        apkGroup.setInfo(apkInfo);
        apkGroup.setSelected(true);
        apkGroup.refresh();
        this.junkGroups.add(apkGroup);
        final JunkGroup residualGroup = new JunkGroup();
        final JunkInfo residualInfo = new JunkInfo();
        residualInfo.titleRes = R.string.redisual_junk_files;
        residualInfo.size = size;
        residualGroup.setInfo(residualInfo);
        residualGroup.setSelected(true);
        residualGroup.refresh();
        this.junkGroups.add(residualGroup);
        final JunkGroup adGroup = new JunkGroup();
        final JunkInfo adInfo = new JunkInfo();
        adInfo.titleRes = R.string.ad_cache;
        adInfo.size = size;
        adGroup.setInfo(adInfo);
        adGroup.setSelected(true);
        adGroup.refresh();
        this.junkGroups.add(adGroup);
        final JunkGroup memoryGroup = new JunkGroup();
        final JunkInfo memoryInfo = new JunkInfo();
        memoryInfo.titleRes = R.string.memory_boost;
        memoryInfo.size = size;
        memoryGroup.setInfo(memoryInfo);
        memoryGroup.setSelected(true);
        // The memory group is closed, not refreshed like the other four.
        memoryGroup.close();
        this.junkGroups.add(memoryGroup);
    }

    /**
     * Message 6 is what the step handler and the 15-second fallback both send.
     */
    private void notifyScanFinished() {
        this.uiHandler.sendEmptyMessage(6);
    }

    /**
     * Reads the clipboard text with the old android.text manager below Honeycomb and the
     * android.content manager from Honeycomb on. It returns the trimmed text, or an empty string
     * when there is no manager, no text or an exception.
     */
    private String getClipboardText() {
        String s = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

                final ClipboardManager clipboardManager = (ClipboardManager)this.getSystemService(StrDecoder.decode(""));

                if (clipboardManager != null && clipboardManager.hasText()) {
                    s = String.valueOf(clipboardManager.getText());
                    if (s == null) {
                        s = "";
                    }
                }
            } else {

                final android.content.ClipboardManager clipboardManager2 = (android.content.ClipboardManager)this.getSystemService(StrDecoder.decode(""));

                if (clipboardManager2 != null && clipboardManager2.hasText()) {
                    s = String.valueOf(clipboardManager2.getText());
                    if (s == null) {
                        s = "";
                    }
                }
            }
        }
        catch (Exception ex) {}


        // Trimming makes whitespace-only clipboard text empty, so step 1 of ScanStepDoneEvent adds
        // no item for it.
        return s.trim();
    }

    /**
     * Runs only while the result box is hidden, so repeated calls do nothing. The box fills the
     * height left under the status bar, title and size header. For example, 1920 px screen − 72
     * status − 168 title − 600 header = 1080 px.
     */
    private void showResultLayout() {
        if (this.resultBox.getVisibility() != View.VISIBLE) {
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.resultBox.getLayoutParams();
            layoutParams.height = displayMetrics.heightPixels - StatusBarUtils.getStatusBarHeight(this) - this.titleLayout.getHeight() - this.sizeLayout.getHeight();
            this.resultBox.setVisibility(View.VISIBLE);
            this.resultBox.setLayoutParams(layoutParams);
            this.scanLayout.setVisibility(View.GONE);
            // The bottom clean bar appears one second after the result box.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    McJukClnActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                }
            }, 1000L);
            // setBackground with a Drawable needs Jelly Bean, so older versions use the
            // resource-id setter for the same two backgrounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.sizeLayout.setBackground(this.getResources().getDrawable(R.drawable.junk_scan_result));
                this.findViewById(R.id.root).setBackground(this.getResources().getDrawable(R.drawable.clean_bg));
            }
            else {
                this.sizeLayout.setBackgroundResource(R.drawable.junk_scan_result);
                this.findViewById(R.id.root).setBackgroundResource(R.drawable.clean_bg);
            }

            this.junkSizeText.setTextColor(this.getResources().getColor(R.color.junk_size));
            this.sizeUnitText.setTextColor(this.getResources().getColor(R.color.junk_size_unit));
            this.resultDivider.setVisibility(View.VISIBLE);
            // Slides the result layout up under the title.
            this.animateResultSlide(1.0f, -5.0f);
        }
    }

    /**
     * Shows the clean button, posts ResultShownEvent and puts a new JunkResultFragment into the
     * content area. It then regroups the items of group 0 by category and, unless hasError is set,
     * caches the groups in the application. Exceptions in either part are swallowed, so a failure
     * leaves the screen partly updated.
     */
    void showResultFragment() {
        this.clearButton = this.findViewById(R.id.junk_clear_bottom_button);
        this.clearButton.post(new Runnable() {
            @Override
            public void run() {
                McJukClnActivity.this.clearButton.setVisibility(View.VISIBLE);
            }
        });
        try {
            EventBus.getDefault().post(new ResultShownEvent());
            this.resultFragment = new JunkResultFragment();
            this.resultFragment.setData(this.junkGroups, this.sourceAction);
            final android.app.FragmentManager fragmentManager = this.getFragmentManager();
            // A fragment that is already added, or an activity that is finishing, must not be
            // committed again; commitAllowingStateLoss allows the commit even after state has been
            // saved.
            if (!this.resultFragment.isAdded() && !this.isFinishing()) {
                fragmentManager.beginTransaction().replace(R.id.content, this.resultFragment).commitAllowingStateLoss();
            }
            this.showResultLayout();
            try {
                // Buckets group 0's items by their JunkItem category, each bucket a JunkList
                // started with the first item of that category.
                final Map<Integer, JunkList> map = new HashMap<Integer, JunkList>();
                if (this.junkGroups != null && this.junkGroups.get(0) != null) {
                    final List<BaseJunk> items = ((JunkGroup)this.junkGroups.get(0)).getItems();
                    if (items != null) {
                        for (final BaseJunk baseJunk : items) {
                            if (map.keySet().contains(((JunkItem)baseJunk.getInfo()).category)) {
                                map.get(((JunkItem)baseJunk.getInfo()).category).add(baseJunk);
                            } else {
                                map.put(((JunkItem)baseJunk.getInfo()).category, new JunkList(baseJunk));
                            }
                        }
                    }
                }
                // Total size and last time are read before resetState and written back after the
                // items are re-added.
                final long totalBytes = ((JunkGroup)this.junkGroups.get(0)).getTotalSize();
                final Long lastTime = ((JunkGroup)this.junkGroups.get(0)).getLastTime();
                ((JunkGroup)this.junkGroups.get(0)).resetState();
                // Items are re-added bucket by bucket: categories 1 and 7 first, then 41, then 0,
                // then every other category. For example, categories {0, 7, 41} come back as 7,
                // 41, 0.
                final Iterator<Integer> iterator2 = map.keySet().iterator();
                while (iterator2.hasNext()) {
                    final int intValue = iterator2.next();
                    if (intValue == 1 || intValue == 7) {
                        ((JunkGroup)this.junkGroups.get(0)).getItems().addAll(map.get(intValue));
                    }
                }
                final Iterator<Integer> iterator3 = map.keySet().iterator();
                while (iterator3.hasNext()) {
                    final int intValue2 = iterator3.next();
                    if (intValue2 == 41) {
                        ((JunkGroup)this.junkGroups.get(0)).getItems().addAll(map.get(intValue2));
                    }
                }
                final Iterator<Integer> iterator4 = map.keySet().iterator();
                while (iterator4.hasNext()) {
                    final int intValue3 = iterator4.next();
                    if (intValue3 == 0) {
                        ((JunkGroup)this.junkGroups.get(0)).getItems().addAll(map.get(intValue3));
                    }
                }
                final Iterator<Integer> iterator5 = map.keySet().iterator();
                while (iterator5.hasNext()) {
                    final int intValue4 = iterator5.next();
                    if (intValue4 != 0 && intValue4 != 1 && intValue4 != 41 && intValue4 != 7) {
                        ((JunkGroup)this.junkGroups.get(0)).getItems().addAll(map.get(intValue4));
                    }
                }
                ((JunkInfo)((JunkGroup)this.junkGroups.get(0)).getInfo()).size = totalBytes;
                ((JunkInfo)((JunkGroup)this.junkGroups.get(0)).getInfo()).time = lastTime;
                ((JunkGroup)this.junkGroups.get(0)).refresh();
                ((JunkGroup)this.junkGroups.get(0)).expanded = true;
            }
            catch (Exception ex) {}
            // A result that came from cache clears the application's copy; a fresh result is
            // stored with the current time, and StoragePaths.enabled is set, which makes the
            // BeanHolder handler ignore further beans.
            if (!this.hasError) {
                if (this.fromCache) {
                    this.app.setProcessList(null);
                    this.app.setLastActiveTime(0L);
                }
                else {
                    this.app.setProcessList(this.junkGroups);
                    this.app.setLastActiveTime(System.currentTimeMillis());
                    StoragePaths.enabled = true;
                }
            }
        }
        catch (Exception ex2) {}
    }

    /**
     * Animates the y position of resultLayout, through a property named by a decoded string, from
     * where it is now to the bottom edge of the title layout (title y plus title height), over one
     * second.
     */
    public void animateResultSlide(final float startOffset, final float endOffset) {
        final ObjectAnimator slide = ObjectAnimator.ofFloat(this.resultLayout, StrDecoder.decode(""), new float[] { this.resultLayout.getY(), this.titleLayout.getY() + this.titleLayout.getHeight() });
        slide.setDuration(1000L);
        slide.start();
    }

    /**
     * Boxes the size as a Long in message 1 for ResultHandler, so callers on any thread hand the
     * update to the handler's thread.
     */
    public void sendSizeUpdate(final long size) {
        final Message message = Message.obtain(null, 1);
        message.obj = size;
        this.uiHandler.sendMessage(message);
    }

    /**
     * Does nothing until showResultFragment has created the result fragment.
     */
    protected void cleanSelected() {
        if (this.resultFragment != null) {
            this.resultFragment.postCleanEvent();
        }
    }

    /**
     * Chooses the largest binary unit the size reaches and shows the whole part only. For example,
     * 5,242,880 bytes is at least 1,048,576, so 5,242,880 >> 20 = 5 is shown with the mb string;
     * below 1024 the raw byte count is shown.
     */
    public void updateSizeText() {
        if (this.totalSize >= 1073741824L) {
            this.junkSizeText.setText("" + (this.totalSize >> 30));
            this.sizeUnitText.setText(StrDecoder.decode(""));
        } else if (this.totalSize >= 1048576L) {
            this.junkSizeText.setText("" + (this.totalSize >> 20));
            this.sizeUnitText.setText(R.string.mb);
        } else if (this.totalSize >= 1024L) {
            this.junkSizeText.setText("" + (this.totalSize >> 10));
            this.sizeUnitText.setText(StrDecoder.decode(""));
        } else {
            this.junkSizeText.setText("" + this.totalSize);
            this.sizeUnitText.setText(StrDecoder.decode(""));
        }
    }

    /**
     * For any of three decoded source actions, going back opens the main activity with CLEAR_TOP
     * and an extra, then finishes; any other source just finishes.
     */
    @Override
    public void onBackPressed() {
        if (StrDecoder.decode("").equals(this.sourceAction )||
                StrDecoder.decode("").equals(this.sourceAction )||
                StrDecoder.decode("").equals(this.sourceAction)) {
            final Intent intent = new Intent(this, McMaActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
            this.startActivity(intent);
            this.finish();
        }
        else {
            this.finish();
        }
    }

    /**
     * The title click follows the same rule as onBackPressed. Both clean buttons ask the result
     * fragment to clean, log an analytics event with the location, and block further taps on the
     * pressed view for 3 seconds so one press cannot start several clean requests.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.ll_title:


                if (StrDecoder.decode("").equals(this.sourceAction )||
                        StrDecoder.decode("").equals(this.sourceAction )||
                        StrDecoder.decode("").equals(this.sourceAction)) {
                    final Intent intent = new Intent(this, McMaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
                    this.startActivity(intent);
                    this.finish();
                    return;
                }
                this.finish();
                break;
            case R.id.ll_clean_bottom:
            case R.id.junk_clear_bottom_button:
                this.cleanSelected();
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put(StrDecoder.decode(""), this.locationInfo.getLocation());
                MobclickAgent.onEvent(this, AppConstants.EVENT_JUNK_CLEAN_CLICK, hashMap);
                view.setClickable(false);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setClickable(true);
                    }
                }, 3000L);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here: the layout must be set before findViewById, uiHandler must exist before
     * any handler sends messages, and EventBus registration must happen before scanning starts so
     * step events are not missed. If the last clean was less than 5 minutes ago and all five
     * selection states are set, it jumps to the result page and finishes; otherwise it starts the
     * service and a scan.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Ad slot 28 is preloaded here, shown in onResume and released in onDestroy.
        AdCaSe.preload(28);
        this.setContentView(R.layout.activity_junk_clear);
        this.adContainer = (ViewGroup)this.findViewById(R.id.adbanner_container);
        this.sourceAction = this.getIntent().getStringExtra(StrDecoder.decode(""));
        McJukClnActivity.launchedFromNotice = this.getIntent().getBooleanExtra(AppConstants.EXTRA_FROM_NOTICE, false);
        this.locationInfo = new LocationInfoBean(this);
        this.app = (MindCleanApplication)this.getApplication();
        this.uiHandler = new ResultHandler(this);
        try {

            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
        }
        this.sourceType = this.getIntent().getIntExtra(StrDecoder.decode(""), 0);
        this.sourceExtra = this.getIntent().getIntExtra(StrDecoder.decode(""), 0);
        this.sourceFlag = this.getIntent().getIntExtra(StrDecoder.decode(""), 0);
        this.initJunkGroups();
        this.pathScanner = new ProcessManager(this);
        // The guard avoids double registration, because onResume registers as well.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StrDecoder.decode(""));
        intentFilter.addDataScheme(StrDecoder.decode(""));
        // Kept in a field so onDestroy can unregister it.
        this.registerReceiver(this.junkReceiver = new JunkReceiver(), intentFilter);
        if (StrDecoder.decode("").equals(this.sourceAction)) {
            AppUtils.putPreference(this, AppConstants.PREFS_NAME, StrDecoder.decode(""), Long.valueOf(System.currentTimeMillis()));
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(StrDecoder.decode(""), this.locationInfo.getLocation());
        MobclickAgent.onEvent(this, AppConstants.EVENT_JUNK_CLEAN_SHOW, hashMap);
        this.initViews();
        // The scan fragment fills the content area until showResultFragment replaces it.
        this.getFragmentManager().beginTransaction().replace(R.id.content, new JunkScanFragment()).commitAllowingStateLoss();

        final long lastCleanTime = AppUtils.getJunkCleanTime(this);

        // 300,000 ms is five minutes since the stored clean time.
        if (System.currentTimeMillis() - lastCleanTime < 300000L && JunkResultFragment.selectedStates != null) {
            if (JunkResultFragment.selectedStates != null) {
                int n = 0;
                for (int i = 0; i < JunkResultFragment.selectedStates.length; ++i) {
                    if (JunkResultFragment.selectedStates[i]) {
                        ++n;
                    }
                }
                // All five states true: this is posted after registration, so this instance
                // receives the jump event and opens the compact result page. Fewer than five:
                // those flags are preset and the scan runs for the rest.
                if (n == 5) {
                    openResultPage(true);
                    this.finish();
                }
                else {
                    this.startService(new Intent(this, MeClnLolService.class));
                    this.applyScanFlags(JunkResultFragment.selectedStates);
                }
            }
        }
        else {
            JunkResultFragment.selectedStates = null;
            this.startService(new Intent(this, MeClnLolService.class));
            this.applyScanFlags(null);
        }

    }

    /**
     * Releases the ad slot, drops messages queued on uiHandler, unregisters the receiver and
     * EventBus, and sets stopped so the polling thread from applyScanFlags returns.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdCaSe.release(28);
        this.uiHandler.removeCallbacksAndMessages(null);
        this.unregisterReceiver(this.junkReceiver);
        EventBus.getDefault().unregister(this);
        this.stopped = true;
    }

    /**
     * Forwards the label as message 5 unless ignoreEvents is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LabelHolder labelHolder) {
        if (!this.ignoreEvents) {
            final String label = labelHolder.getLabel();
            final Message message = Message.obtain(null, 5);
            message.obj = label;
            this.uiHandler.sendMessage(message);
        }
    }

    /**
     * Indexes 1 to 5 mark the clipboard, rule, cache, main and size steps. Each case sets its own
     * flag, then sends message 6 if the other four are already set, so the message goes out once
     * the last of the five reports.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ScanStepDoneEvent stepEvent) {
        switch (stepEvent.getIndex()) {
            case 1:



                // Non-empty clipboard text becomes a junk item whose size is the text length in
                // characters, sent as message 7.
                final String clipboardText = this.getClipboardText();
                if (!TextUtils.isEmpty(clipboardText)) {
                    final JunkItem junkItem = new JunkItem(4, null, clipboardText.length(), null, 2, true, "", this.getString(R.string.clipboard), null, null);
                    junkItem.fromClipboard = true;
                    junkItem.clipboardText = clipboardText;
                    final Message message = Message.obtain(null, 7);
                    message.obj = junkItem;
                    this.uiHandler.sendMessage(message);
                }
                clipboardDone = true;
                if (ruleScanDone&&cacheScanDone&&mainScanDone&&sizeScanDone) this.notifyScanFinished();

                break;
            case 2:

                if (sizeScanDone) {}
                ruleScanDone = true;

                if(clipboardDone&&cacheScanDone&&mainScanDone&&sizeScanDone)this.notifyScanFinished();

                break;
            case 3:

                cacheScanDone = true;
                if(ruleScanDone&&clipboardDone&&mainScanDone&&sizeScanDone)this.notifyScanFinished();

                break;
            case 4:

                mainScanDone = true;
                if(ruleScanDone&&cacheScanDone&&clipboardDone&&sizeScanDone)this.notifyScanFinished();
                break;
            case 5:

                if (ruleScanDone) {}

                sizeScanDone = true;

                if(ruleScanDone&&cacheScanDone&&clipboardDone&&mainScanDone)this.notifyScanFinished();

                break;

            default:

                break;
        }
    }

    /**
     * Maps the item's junkType to a message code (1→3, 2→2, 3→4, 5→8, 8→12, 10→16, anything else
     * 0) and sends the item to ResultHandler. hasResult is set even when ignoreEvents drops the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final JunkItemHolder junkItemHolder) {
        this.hasResult = true;
        if (!this.ignoreEvents) {
            int what = 0;
            switch (junkItemHolder.getItem().junkType) {



                case 1:
                    what = 3;
                    break;
                case 2:
                    what = 2;
                    // Type-2 items also keep their item list in pendingItems.
                    this.pendingItems = junkItemHolder.getItem().items;
                    break;
                case 3:
                    what = 4;
                    break;

                case 5:
                    // A type-5 item whose path lies in a known process-group folder, as decided by
                    // isJunkPath, is dropped without a message.
                    if (junkItemHolder.getItem().path != null && this.isJunkPath(junkItemHolder.getItem().path)) {
                        return;
                    }
                    what = 8;
                    break;

                case 8:

                    what = 12;
                    break;
                case 10:

                    what = 16;
                    break;

                default:
                    break;
            }
            final Message message = Message.obtain(null, what);
            message.obj = junkItemHolder.getItem();
            this.uiHandler.sendMessage(message);
        }
    }

    /**
     * Turns a scanned bean into a label message (5) and a junk item message (7), in that order.
     * Beans are ignored while busy or once StoragePaths.enabled is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final BeanHolder beanHolder) {
        if (!this.busy && !StoragePaths.enabled) {
            this.hasScanned = true;
            final float size = beanHolder.getBean().getSize();
            final String path = beanHolder.getBean().getPath();
            final String label = beanHolder.getBean().getLabel();
            final boolean checked = beanHolder.getBean().isChecked();
            final Message message = Message.obtain(null, 5);
            message.obj = label;
            this.uiHandler.sendMessage(message);
            // The float size is truncated to whole bytes; for example, 1536.7 becomes 1536.
            final JunkItem item = new JunkItem(4, null, (long)size, path, 2, true, "", label, null, null);
            item.checkedFlag = checked;
            item.extra = beanHolder.getBean().getExtra();
            item.category = beanHolder.getBean().getCategory();
            final Message itemMessage = Message.obtain(null, 7);
            itemMessage.obj = item;
            this.uiHandler.sendMessage(itemMessage);
        }
    }

    /**
     * This handler has no thread mode, so EventBus runs it on the posting thread. Compact jumps go
     * to the event's target class with the size text and source; other jumps go to MoeCleActivity
     * with the number and unit passed separately. Either way this activity finishes.
     */
    @Subscribe
    public void onEventMainThread(final ActivityJumpEvent activityJumpEvent) {
        if (activityJumpEvent.isCompact()) {
            final Intent intent = new Intent(this, activityJumpEvent.getTargetClass());
            intent.putExtra(StrDecoder.decode(""), this.junkSizeText.getText().toString() + this.sizeUnitText.getText().toString());
            intent.putExtra(StrDecoder.decode(""), McJukClnActivity.class.getSimpleName());
            intent.putExtra(StrDecoder.decode(""), activityJumpEvent.isCompact());
            intent.putExtra(AppConstants.EXTRA_FROM_NOTICE, activityJumpEvent.getFlag());
            this.startActivity(intent);
            this.finish();
        }
        else {
            final Intent cleaningIntent = new Intent(this, MoeCleActivity.class);
            // Integer.valueOf needs junkSizeText to hold a plain whole number, as updateSizeText
            // and the TotalSizeEvent handler write it.
            cleaningIntent.putExtra(StrDecoder.decode(""), Integer.valueOf(this.junkSizeText.getText().toString()));
            cleaningIntent.putExtra(StrDecoder.decode(""), this.sizeUnitText.getText().toString());
            cleaningIntent.putExtra(AppConstants.EXTRA_FROM_NOTICE, activityJumpEvent.getFlag());
            this.startActivity(cleaningIntent);
            this.finish();
        }
    }

    /**
     * Only type-1 selections delete files. Each path is removed recursively, and only paths whose
     * top-level delete succeeds are recorded in cleanedPaths.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final JunkSelectEvent junkSelectEvent) {
        if (junkSelectEvent.getType() == 1) {
            for (final String path : ((JunkItem)junkSelectEvent.getItem().getInfo()).getPaths()) {
                if (deleteJunk(new File(path))) {
                    cleanedPaths.add(path);
                }
            }
        }
    }

    /**
     * Deletes depth first, because File.delete cannot remove a non-empty directory. Results from
     * children are ignored, and the return value is only whether the file itself was removed, so a
     * child that stays behind makes the parent's delete fail.
     */
    private static boolean deleteJunk(final File file) {
        final File[] children = file.listFiles();
        if (children != null) {
            for (final File child : children) {
                deleteJunk(child);
            }
        }
        return file.delete();
    }

    /**
     * Refreshes each size label from the group at the same index, posting the update to the
     * label's own queue. JunkSizeFormatter gets the label's current text, the group and this
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ScanUpdateEvent scanUpdateEvent) {
        if (this.junkGroups == null) {
            return;
        }
        int n = 0;
        int length;
        int n2;
        // Both branches advance i by exactly one, because n is incremented together with i and so
        // always equals it; the loop visits indexes 0 to 4 in order.
        for (int length2 = this.sizeTexts.length, i = 0; i < length2; i = n2, ++n) {
            final android.widget.TextView text = this.sizeTexts[i];
            if (this.junkGroups.size() < i) {
                break;
            }
            final JunkGroup group = (JunkGroup)this.junkGroups.get(i);
            if (text != null) {
                text.post(new Runnable() {
                    @Override
                    public void run() {
                        text.setText(JunkSizeFormatter.formatText(group, text.getText().toString(), McJukClnActivity.this));
                    }
                });
                length = i;
            }
            else {
                length = n;
            }
            n2 = length + 1;
        }
    }
    /**
     * Written by the two handlers below on the main thread and polled by the applyScanFlags
     * thread, hence volatile.
     */
    private volatile boolean sizeReady;
    private volatile boolean scanReady;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final SizeReadyEvent sizeReadyEvent) {
        this.sizeReady = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ProcessScanDoneEvent processScanDoneEvent) {
        this.scanReady = true;
    }

    /**
     * No thread mode, so this runs on the thread that called postTotalSize; it sets view text,
     * which Android allows only on the main thread. For example, 3,221,225,472 bytes reaches
     * 1,073,741,824, so 3,221,225,472 >> 30 = 3 is shown with the first decoded unit.
     */
    @Subscribe
    public void onEventMainThread(final TotalSizeEvent totalSizeEvent) {
        StrDecoder.decode("");
        long amount;
        String unit;
        if (totalSizeEvent.size >= 1073741824L) {
            amount = totalSizeEvent.size >> 30;
            unit = StrDecoder.decode("");
        }
        else if (totalSizeEvent.size >= 1048576L) {
            amount = totalSizeEvent.size >> 20;
            unit = StrDecoder.decode("");
        }
        else if (totalSizeEvent.size >= 1024L) {
            amount = totalSizeEvent.size >> 10;
            unit = StrDecoder.decode("");
        }
        else {
            amount = totalSizeEvent.size;
            unit = StrDecoder.decode("");
        }
        this.junkSizeText.setText("" + amount);
        this.sizeUnitText.setText(unit);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows ad slot 28 in its container, reports the screen, registers with EventBus again if
     * onDestroy-style unregistration happened, and posts the application's refresh event.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AdCaSe.showInContainer(28, adContainer);
        MindCleanApplication.instance.sendScreenView(TAG);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        MindCleanApplication.postRefreshEvent();
        DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());


    }

    /**
     * Per-category bucket for showResultFragment, created with the first item so a new key never
     * maps to an empty list.
     */
    private final class JunkList extends ArrayList<BaseJunk>
    {
        private JunkList(BaseJunk junk) {
            add(junk);
        }
    }
}
