/*
 * Hosts a scan-and-boost screen: it lists running apps with their memory use, lets the user boost
 * the selected ones, then opens the result screen. onStart starts a thread that starts
 * MeClnLolService and posts a ProcessTickEvent every 200 ms until a ProcessScanDoneEvent or
 * destruction stops it. BeanHolder events stream scan results into scannedProcesses, which is
 * copied into the adapter's processes list in batches; a ScanStatusEvent with status 2 sorts that
 * list and sets listReady. startBoost then posts KillRequests, plays the icon animations and,
 * about four seconds later, calls goToResultScreen, which hands the boosted rows to the
 * application and starts McFshActivity. Volatile flags are shared between the tick thread and
 * main-thread callbacks.
 */
package com.dalrilor.mind.mc.clean.bt;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.service.AdCaSe;
import com.dalrilor.mind.mc.clean.bt.bean.ProcessKind;
import com.dalrilor.mind.mc.clean.bt.bean.ScanResultBean;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.cmn.BaseActivity;
import com.dalrilor.mind.mc.clean.cmn.MeClnLolService;
import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;
import com.dalrilor.mind.mc.clean.cmn.holder.BeanHolder;
import com.dalrilor.mind.mc.clean.cmn.holder.ScanStatusEvent;
import com.dalrilor.mind.mc.clean.cmn.holder.Dimensions;
import com.dalrilor.mind.mc.clean.cmn.holder.PopMenuItem;
import com.dalrilor.mind.mc.clean.cmn.holder.NameHolder;
import com.dalrilor.mind.mc.clean.cmn.holder.KillRequest;
import com.dalrilor.mind.mc.clean.cmn.holder.BoostExitEvent;
import com.dalrilor.mind.mc.clean.cmn.holder.IgnoreListRemoveEvent;
import com.dalrilor.mind.mc.clean.cmn.view.PopMenu;
import com.dalrilor.mind.mc.clean.common.util.MemoryUtil;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.common.util.PrefUtil;
import com.dalrilor.mind.mc.clean.common.util.ProcessManager;
import com.dalrilor.mind.mc.clean.common.util.RunningProcessComparator;
import com.dalrilor.mind.mc.clean.swm.SizeFormatter;
import com.dalrilor.mind.mc.clean.jk.model.CleanRequestEvent;
import com.dalrilor.mind.mc.clean.jk.model.ProcessScanDoneEvent;
import com.dalrilor.mind.mc.clean.jk.model.ProcessTickEvent;
import com.dalrilor.mind.mc.clean.mn.McMaActivity;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class McBstActivity extends BaseActivity implements  View.OnClickListener {
	/**
	 * Rows that were selected when the boost ran, excluding clipboard-text rows; goToResultScreen
	 * copies them into the application's shared list and also sends them in one final KillRequest.
	 */
	ArrayList<RunningProcessBean> boostedProcesses = new ArrayList<RunningProcessBean>();
	private static final String TAG = McBstActivity.class.getSimpleName();
	private LayoutInflater inflater;
	private ProcessAdapter adapter;
	private PopMenu popMenu;
	private ListView processList;
	private TextView runningCountText, loadingText, boostButton;
	private int frameCount = 0;
	private ProcessManager processManager;
	private RelativeLayout headerLayout, waverLayout, boostViewContainer;
	/**
	 * Labels of boosted rows that have a non-empty stored value and are not system packages,
	 * filled by startBoost.
	 */
	protected ArrayList<String> killedPackages = new ArrayList<String>();
	protected int defaultLimit = 21;
	/**
	 * Backing list of the adapter; it is rebuilt from scannedProcesses only in batches and at scan
	 * end, so during a scan it can lag behind the results received.
	 */
	private ArrayList<RunningProcessBean> processes = null;
	/**
	 * Collects each distinct scan result; a result whose label matches an existing row is merged
	 * into that row by mergeIntoExisting instead of being added.
	 */
	private ArrayList<RunningProcessBean> scannedProcesses = null;
	private Intent serviceIntent;
	private MindCleanApplication cleanApplication;
	private int launchMode;
	/**
	 * Counts new rows since the last copy into processes; with batchSize 7 the first copy happens
	 * on the 8th new row, then on every 7th after that.
	 */
	private int batchCount = 0;
	private int batchSize = 7;
	/**
	 * Volatile because the tick thread created in onStart reads these flags while lifecycle and
	 * event callbacks on the main thread write them.
	 */
	private volatile boolean destroyed = false;
	private volatile boolean scanFinished = false;
	/**
	 * Set only when the scan status reaches 2; startBoost returns at once while it is false.
	 */
	private boolean listReady = false;
	private volatile boolean stopLoop = false;
	/**
	 * The tick thread checks that this still refers to itself; clearing or replacing it makes the
	 * running thread leave its loop.
	 */
	private volatile Thread loopThread;
	private int totalSizeInt = 0;
	/**
	 * Sum of getMemory() over the selected rows, recomputed from scratch by updateTotalSize.
	 */
	private long totalSize = 0;
	private Boolean hasCacheInfo = false;
	private ScanResultBean scanResult = null;
	private Drawable defaultIcon;
	private String source;
	private PackageManager packageManager;
	private LocationInfoBean locationInfo;

	private LinearLayout titleLayout, titleLayout2, boostCleanLayout, sanFinishLayout, resultLayout;
	private TextView memorySizeText, memorySizeText2, unitText, unitText2;

	private int scanStatus = 0;
	/**
	 * killUnneededProcesses returns at once unless needsRefresh or pendingKill is true; onCreate
	 * sets both to false.
	 */
	private boolean needsRefresh = false;
	private boolean pendingKill = false;
	private Animation rotateAnim;
    private View boostView;

	private int extraFlag;
	private int memoryPercent = 0;
	private View footerView = null;

	private View ramToBeCleanView, ramToBeCleanView2;
	public int screenWidth;

	private SharedPreferences preferences;
	private MindCleanApplication application = null;
	private boolean autoBoost = false;
    /**
     * Used for the staggered icon launches, the delayed switch to the result screen and
     * updateRunnable; onDestroy and the boost sequence remove all of its pending posts.
     */
    private Handler handler = new Handler();

	/**
	 * Flies one icon from (x, y) toward a point 100 px up and left of the screen centre, shrinking
	 * it to zero around its own centre and fading it to 0.1 alpha over 2000 ms. It relies on
	 * startIconAnimations having set displayWidth, displayHeight, scaleAnim and alphaAnim first.
	 */
	private void animateView(final ImageView view, float x, float y) {
    	TranslateAnimation animation = new TranslateAnimation(x, displayWidth / 2 - 100, y, displayHeight / 2 - 100);
		animation.setFillAfter(true);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(scaleAnim);      // 缩放动画
		set.addAnimation(alphaAnim);      // 淡出动画
		set.addAnimation(animation);       // 位移动画

		set.setFillAfter(true);
		set.setDuration(2000);

		// 设置一个加速类型的插值器
		set.setInterpolator(new AccelerateInterpolator());
		// Matches the layer type to whether the view is hardware accelerated, so the animation
		// draws from a cached layer; the end callback resets it to none.
		if(view.isHardwareAccelerated()) {
			view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}else{
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting the cleanup defers removing the view from boostViewContainer until the
				// animation callback has returned.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						view.setVisibility(View.GONE);
						view.setLayerType(View.LAYER_TYPE_NONE, null);
						boostViewContainer.removeView(view);
					}
				});

			}
		});
		view.startAnimation(set);       // 动画篇配置完毕，启动动画
	}

	/**
	 * Finds the first row in scannedProcesses with the same label, adds the new memory to it and
	 * rebuilds its size text; returns false when no label matches, so the caller adds the bean as
	 * a new row.
	 */
	private boolean mergeIntoExisting(RunningProcessBean newBean) {
		Iterator<RunningProcessBean> entries = scannedProcesses.iterator();
		while (entries.hasNext()) {
			RunningProcessBean thisBean = entries.next();
			if (!thisBean.label.equals(newBean.label)) {
				continue;
			}
			thisBean.setMemory(thisBean.getMemory() + newBean.getMemory());
			float memory = thisBean.getMemory();
			// Values above about 1 MiB are shown in MiB, others in KiB, both rounded to two
			// decimals: 2,097,152 becomes 2097152 / 1048576 = 2.0, and 512,000 becomes 512000 /
			// 1024 = 500.0.
			if (memory > 1.0485E06) {
				thisBean.setPath(((float) ((float) Math.round(memory / 1.048576E06 / 0.01) * 0.01)) + StrDecoder.decode(""));
			} else {
				thisBean.setPath(((float) ((float) Math.round(memory / 1024.0 / 0.01) * 0.01)) + StrDecoder.decode(""));
			}
			return true;
		}
		return false;
	}
    private int displayWidth;
    private int displayHeight;
    private ScaleAnimation scaleAnim;
    private AlphaAnimation alphaAnim;

	/**
	 * Entry point of the boost; the real work runs in a Runnable posted to the list so it executes
	 * after the scroll and layout requested by scrollToFirstChecked.
	 */
	private void startBoost() {
		if (!listReady) { return; }
		scrollToFirstChecked();
		Runnable boostRunnable = new Runnable() {
			// Goes over every selected row: a text row clears the clipboard, while an app row is
			// recorded in boostedProcesses and gets a KillRequest with its uid and 0.
			public void animateBoostedItems() {
				int firstViewIndex = processList.getFirstVisiblePosition();
				int lastViewIndex = processList.getLastVisiblePosition();
				ArrayList<View> boostViewList = new ArrayList<View>();
				for (int i = 0; i < processes.size(); i++) {
					if (!processes.get(i).selected) {
						continue;
					}
					if (processes.get(i).textEntry) {
						clearClipboard();
					} else {
						RunningProcessBean runningProcess = processes.get(i);
						boostedProcesses.add(runningProcess);
						EventBus.getDefault().post(new KillRequest(runningProcess.getUid(), 0));
						String value = AppUtils.getStoredValue(getApplicationContext(), runningProcess.label);
						if (!TextUtils.isEmpty(value)) {
							boolean system = AppUtils.isSystemPackage(runningProcess.label);
							if (!system) {
								killedPackages.add(runningProcess.label);
							}
						}
						// Only rows inside the visible range have a row view to collect;
						// off-screen rows are still killed but not collected.
						if (i >= firstViewIndex && i <= lastViewIndex) {
							View listRowView = adapter.getView(i);
							if (!boostViewList.contains(listRowView)) {
								boostViewList.add(listRowView);
							}
						}
					}
				}
				boostView = findViewById(R.id.boost_n);
				// Starts the rotating scan animation and swaps the scan-finished and result
				// layouts for the boost layout.
				boostView.startAnimation(rotateAnim);

				sanFinishLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.GONE);
				boostCleanLayout.setVisibility(View.VISIBLE);
				String color_main = getString(R.string.main_color);
				int endColor = Color.parseColor(color_main);
				int startColor = getResources().getColor(R.color.main_color);
				// Animates an int property, named by a decoded string, of the boost layout from
				// the color resource to the parsed color string over 3000 ms; ArgbEvaluator blends
				// the channels instead of counting through raw ints.
				ValueAnimator valueAnimator = ObjectAnimator.ofInt(boostCleanLayout, StrDecoder.decode(""), startColor, endColor);
				valueAnimator.setDuration(3000);
				valueAnimator.setEvaluator(new ArgbEvaluator());
				valueAnimator.start();

				startIconAnimations();
				// After 2000 ms every pending handler post is dropped, then the result screen
				// opens 2000 ms later, about 4 s after the boost starts.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// This cancels icon launches still waiting: with a 300 ms stagger, the row
						// at index 6 launches at 1800 ms, while index 7, due at 2100 ms, never
						// launches.
						handler.removeCallbacksAndMessages(null);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								goToResultScreen();
							}
						}, 2000);
					}
				}, 2000);
			}

			@Override
			public void run() {
				// Disabling the list stops the user from changing selections while rows are being
				// killed and animated.
				processList.setEnabled(false);
				animateBoostedItems();
			}

		};
		processList.post(boostRunnable);
	}

	/**
	 * Update running count.
	 */
	private void updateRunningCount() {
		// The count includes text-entry rows such as the clipboard row, because it is simply the
		// size of processes.
		if (processes != null) {
			runningCountText.setText(processes.size()+"");
		}
	}



	/**
	 * Synchronized so overlapping calls do not walk and remove from processes together; does
	 * nothing when the list is missing or neither flag is set.
	 */
	private synchronized void killUnneededProcesses() {
		if (processes == null || (!needsRefresh && !pendingKill)) {
			return;
		}

		Iterator<RunningProcessBean> iter = processes.iterator();
		while (iter.hasNext()) {
			RunningProcessBean process = iter.next();
			// Rows whose package still runs as an app or a service are kept; every other row gets
			// a KillRequest and is removed through the iterator, which is what allows removal
			// during the walk.
			if (processManager.isAppRunning(process.label) || processManager.isServiceRunning(process.label)) {
				continue;
			}
			EventBus.getDefault().post(new KillRequest(process.getUid(), 0));
			iter.remove();
			adapter.notifyDataSetChanged();
			try {
				if (getIntent().hasExtra(StrDecoder.decode("")) == false) {
					continue;
				}
				String extra = getIntent().getStringExtra(StrDecoder.decode(""));
				if (!TextUtils.isEmpty(extra) && extra.equals(process.label)) {
				}
				pendingKill = false;
			} catch (Exception e) {
			}

		}
		// Clearing needsRefresh means a later call does nothing unless a flag is set again.
		needsRefresh = false;

	}


    @SuppressLint("NewApi")
	private String getClipboardText() {
		String clipboardString = "";
		try {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(StrDecoder.decode(""));
				if (clipboard != null && clipboard.hasText()) {
					clipboardString = clipboard.getText() + "";
					clipboardString = clipboardString == null ? "" : clipboardString;
				}
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(StrDecoder.decode(""));
				if (clipboard != null && clipboard.hasText()) {
					clipboardString = clipboard.getText() + "";
					clipboardString = clipboardString == null ? "" : clipboardString;
				}
			}
		} catch (Exception e) {
		}
		// Trimming makes whitespace-only clipboard text count as empty, so no clipboard row is
		// added for it.
		return clipboardString.trim();
	}

	/**
	 * Used memory as a whole percentage of total: with 4000 total and 1000 available, (4000 -
	 * 1000) / 4000 * 100 = 75.
	 */
	private void computeMemoryPercent() {
		memoryPercent = (int) Math.round((float) (MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this)) / MemoryUtil.getTotalMemory() * 1.0 * 100.0);
	}

    /**
     * Creates the shared scale and fade animations and reads the screen size, then schedules one
     * flying icon for each selected adapter row, staggered by 300 ms per row index.
     */
    private void startIconAnimations() {
        displayWidth = getResources().getDisplayMetrics().widthPixels;
        displayHeight = getResources().getDisplayMetrics().heightPixels;
        // 创建缩放动画，参数为缩放起始X轴坐标，缩放终点X轴坐标，
        // 缩放起始Y轴坐标，缩放终点Y轴坐标，图像缩放轴心X坐标模式，图像缩放轴心X坐标值，
        // 图像缩放轴心Y坐标模式，图像缩放轴心Y坐标值
        scaleAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // 创建淡出动画，参数为透明度的起始值和结束值，0代表完全透明，1代表完全不透明
        alphaAnim = new AlphaAnimation(1.0f, 0.1f);

        boostViewContainer = (RelativeLayout)findViewById(R.id.rl_boostview);
		for (int i = 0; i < adapter.getCount(); i++) {
			if(adapter.getProcess(i).selected){
				final ImageView imageView = new ImageView(this);
				// Rows without a label, such as text rows, get the default icon because getAppIcon
				// returns defaultIcon for an empty name.
				imageView.setImageDrawable(getAppIcon(adapter.getProcess(i).label));
				final int finalI = i;
				// The delay uses the row's index, not a count of selected rows, so gaps of
				// unselected rows also delay later icons.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						boostViewContainer.addView(imageView);
						animateView(imageView, randomX(), randomY());
					}
				}, finalI *300);

			}
		}
	}

    /**
     * Gives a start coordinate in [0, displayWidth); it needs startIconAnimations to have set a
     * positive width, since nextInt rejects zero.
     */
    private int randomX() {
        Random random = new Random();// 定义随机类
        return random.nextInt(displayWidth);
    }

    private int randomY() {
        Random random = new Random();// 定义随机类
        return random.nextInt(displayHeight);
    }

    /**
     * Returns the package's icon, or defaultIcon when the name is empty, the lookup throws, or
     * memory runs out while loading it.
     */
    public Drawable getAppIcon(String packageName) {
		Drawable icon = null;
		if (TextUtils.isEmpty(packageName)) { return defaultIcon; }
		try {
			icon = packageManager.getApplicationIcon(packageName);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			icon = null;
		}
		if (icon == null) {
			return defaultIcon;
		}
		return icon;
	}

	/**
	 * Scrolls to the first selected app row, skipping selected text rows; if there is none, the
	 * list stays where it is.
	 */
	public void scrollToFirstChecked() {
		for (int i = 0; i < processes.size(); i++) {
			if (!processes.get(i).selected) {
				continue;
			} else if (!processes.get(i).textEntry) {
				processList.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Chooses one of three decoded unit labels from SizeFormatter's unit index (2, 3 or any other
	 * value), then writes the formatted size into the header view and memorySizeText2.
	 */
	protected void updateMemoryDisplay(int totalSize) {
		TextView unitView = (TextView) ramToBeCleanView.findViewById(R.id.unit);

		int unitIdx = SizeFormatter.unitIndex(totalSize);
		switch (unitIdx) {
			case 2:
				unitView.setText(StrDecoder.decode(""));
				break;
			case 3:
				unitView.setText(StrDecoder.decode(""));
				break;
			default:
				unitView.setText(StrDecoder.decode(""));
				break;
		}

		TextView memSizeText = (TextView) ramToBeCleanView.findViewById(R.id.memory_size_text);
		String formattedSize = SizeFormatter.formatMemory(totalSize);
		memSizeText.setText(formattedSize);
		memorySizeText2.setText(formattedSize);

	}

	/**
	 * Stable partition: selected rows first, then unselected, each group keeping its order, so [A,
	 * B*, C, D*] becomes [B*, D*, A, C].
	 */
	public void moveCheckedToTop() {
		ArrayList<RunningProcessBean> sortedProcesses = new ArrayList<RunningProcessBean>();
		for (RunningProcessBean item : processes) {
			if (item.selected) {
				sortedProcesses.add(item);
			}
		}
		for (RunningProcessBean item : processes) {
			if (!item.selected) {
				sortedProcesses.add(item);
			}
		}
		processes.clear();
		processes.addAll(sortedProcesses);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sums memory over selected rows only, so toggling a selection and calling this again changes
	 * the shown total; a selected clipboard row adds its text length.
	 */
	public void updateTotalSize() {
		totalSizeInt = 0;
		totalSize = 0;
		long total = 0;
		Iterator<RunningProcessBean> iter = processes.iterator();
		while (iter.hasNext()) {
			RunningProcessBean process = iter.next();
			total += (process.selected) ? process.getMemory() : 0;
		}
		totalSize = total;
		// Math.round takes the long as a float and returns an int, so the value shown is clamped
		// to Integer.MAX_VALUE and can lose precision for very large sums.
		totalSizeInt = Math.round(totalSize);
		updateMemoryDisplay(totalSizeInt);

	}

	/**
	 * Publishes boostedProcesses through the application's static list and notifies it, updates
	 * several counters in preferences, then starts McFshActivity and finishes this screen.
	 */
	public void goToResultScreen() {
		if (MindCleanApplication.runningProcesses == null) {
			MindCleanApplication.runningProcesses = new ArrayList<>();
		}else {
			MindCleanApplication.runningProcesses.clear();
		}
		MindCleanApplication.runningProcesses.addAll(boostedProcesses);
		MindCleanApplication.instance.notifyChanged();
		Locale locale = getResources().getConfiguration().locale;
		// The counter is raised only when PrefUtil reports expiry and the device language differs
		// from a decoded language code.
		if ((PrefUtil.isExpired(this)) && !(locale.getLanguage().equals(StrDecoder.decode("")))) {
			int freeTrail = PrefUtil.getPrefInt(this);
			PrefUtil.setPrefInt(this, freeTrail + 1);
		}
		SharedPreferences.Editor editor = application.getAppPreferences().edit();
		editor.putLong(StrDecoder.decode(""), System.currentTimeMillis());
		editor.commit();

		SharedPreferences preferences = application.getAppPreferences();
		// The stored count is read only when it is already an Integer, so a value of another type
		// restarts the count at 1 instead of making getInt throw.
		int time = (preferences.getAll().get(StrDecoder.decode("")) instanceof Integer ? preferences.getInt(StrDecoder.decode(""), 0) : 0) + 1;
		preferences.edit().putInt(StrDecoder.decode(""), time).commit();

		Intent intent = new Intent(this, McFshActivity.class);
		intent.putExtra(StrDecoder.decode(""), 1);
		intent.putExtra(StrDecoder.decode(""), totalSize);
		intent.putExtra(StrDecoder.decode(""), launchMode);
		intent.putExtra(StrDecoder.decode(""), extraFlag);
		intent.putExtra(StrDecoder.decode(""), SizeFormatter.formatTotal(totalSize));
		intent.putExtra(StrDecoder.decode(""), autoBoost);
		intent.putExtra(StrDecoder.decode(""), McBstActivity.class.getSimpleName());
		intent.putExtra(AppConstants.EXTRA_FORWARDED_FLAG, this.getIntent().getBooleanExtra(AppConstants.EXTRA_FORWARDED_FLAG, false));
		// CLEAR_TOP reuses an existing McFshActivity instance higher in the stack instead of
		// stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// Posted after startActivity and before finish, with the whole boosted list and 1, unlike
		// the per-row requests sent with 0.
		EventBus.getDefault().post(new KillRequest(boostedProcesses, 1));
		finish();
	}

    @SuppressLint("NewApi")
	public boolean clearClipboard() {
		try {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(StrDecoder.decode(""));
				clipboard.setText("");
			} else {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(StrDecoder.decode(""));
				ClipData clip = ClipData.newPlainText("", "");
				clipboard.setPrimaryClip(clip);
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Waits 500 ms on a fresh Handler, so the removeCallbacksAndMessages calls on the handler
	 * field do not cancel this post.
	 */
	public void startBoostDelayed() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startBoost();
			}
		}, 500);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	 }

	/**
	 * For three decoded source values, back navigation returns to McMaActivity, clearing the
	 * screens above it; other sources use the default back behaviour. Both paths then go through
	 * onReturn.
	 */
	@Override
	public void onBackPressed() {
		if (StrDecoder.decode("").equals(source) || StrDecoder.decode("").equals(source) || StrDecoder.decode("").equals(source)) {
			Intent intent = new Intent(this, McMaActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
			startActivity(intent);
			onReturn(null);
			finish();
		} else {
			super.onBackPressed();
			onReturn(null);
		}
	}

	/**
	 * Manual boosts are ignored in auto-boost mode, where the scan-finished handler starts the
	 * boost itself.
	 */
	public void onBoost(View view) {
		if (autoBoost) {} else {
			startBoost();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// This case has no break, so a tap on ll_title runs the same code as ll_title2.
			case R.id.ll_title: {
			}
			case R.id.ll_title2: {
				if (StrDecoder.decode("").equals(source) || StrDecoder.decode("").equals(source) || StrDecoder.decode("").equals(source)) {
					Intent intent = new Intent(this, McMaActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra(StrDecoder.decode(""), StrDecoder.decode(""));
					startActivity(intent);
					onReturn(view);
				} else {
					onReturn(view);
				}
				break;
			}
			// Hides the ad banner, logs a boost-click analytics event with the location, boosts,
			// hides the button so it cannot be pressed twice, and saves the boost time.
			case R.id.speedupBoost: {
				this.adBannerLayout.setVisibility(View.GONE);
				// statistics
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(StrDecoder.decode(""), locationInfo.getLocation());
				MobclickAgent.onEvent(this, AppConstants.EVENT_BOOST_CLICK, map);
				onBoost(view);
				view.setVisibility(View.GONE);
				AppUtils.saveBoostTime(this, System.currentTimeMillis());
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the popup menu anchored on the process list and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			popMenu.show(processList);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private ViewGroup adBannerContainer1;
	private ViewGroup adBannerContainer2;
	private LinearLayout adBannerLayout;

	/**
	 * Builds the views, adapter and popup menu, reads the launch extras and starts the header
	 * color animation; the process list itself is filled later by the scan events.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdCaSe.preload(30);
		AdCaSe.preload(31);
		setContentView(R.layout.activity_memory_boost);
		this.adBannerContainer1 = (ViewGroup) findViewById(R.id.adbanner_container1);
		this.adBannerContainer2 = (ViewGroup) findViewById(R.id.adbanner_container2);
		this.adBannerLayout = (LinearLayout) findViewById(R.id.ll_adbanner_container1);
		this.source = getIntent().getStringExtra(StrDecoder.decode(""));

		// Registers for the scan events before any tick is posted; onStart checks isRegistered so
		// it does not register twice.
		EventBus.getDefault().register(this);
		synchronized (this) {
			DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
		}

		this.locationInfo = new LocationInfoBean(this);
		// statistics
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StrDecoder.decode(""), this.locationInfo.getLocation());
		MobclickAgent.onEvent(this, AppConstants.EVENT_BOOST_OPEN, map);

		this.application = (MindCleanApplication) this.getApplication();

		launchMode = getIntent().getIntExtra(StrDecoder.decode(""), 0);
		extraFlag = getIntent().getIntExtra(StrDecoder.decode(""), 0);

		processes = new ArrayList<RunningProcessBean>();
		scannedProcesses = new ArrayList<RunningProcessBean>();
		if (getIntent() != null) {
			autoBoost = getIntent().getBooleanExtra(StrDecoder.decode(""), false);
		}
		needsRefresh = false;
		pendingKill = false;
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
		titleLayout.setOnClickListener(this);
		titleLayout2 = (LinearLayout) findViewById(R.id.ll_title2);
		titleLayout2.setOnClickListener(this);

		memorySizeText = (TextView) findViewById(R.id.memory_size_text);
		memorySizeText2 = (TextView) findViewById(R.id.memory_size_text2);
		unitText = (TextView) findViewById(R.id.unit);
		unitText2 = (TextView) findViewById(R.id.unit2);

		boostCleanLayout = (LinearLayout) findViewById(R.id.boost_clean);
		sanFinishLayout = (LinearLayout) findViewById(R.id.san_finish);
		resultLayout = (LinearLayout) findViewById(R.id.relativeLayout5);

		headerLayout = (RelativeLayout) findViewById(R.id.ly_headerWaver);

		LayoutInflater footerInflater = (LayoutInflater) this.getSystemService(StrDecoder.decode(""));
		// Falls back to an empty View if no inflater is returned; the footer stays invisible until
		// the scan finishes.
		footerView = footerInflater == null ? new View(this) : footerInflater.inflate(R.layout.task_footer_layout, null);
		footerView.setVisibility(View.INVISIBLE);

		List<PopMenuItem> list = new ArrayList<PopMenuItem>();
		PopMenuItem autoText = new PopMenuItem();
		autoText.setText(getString(R.string.task_auto_kill_setting));
		list.add(autoText);
		PopMenuItem taskText = new PopMenuItem();
		taskText.setText(getString(R.string.task));
		list.add(taskText);
		PopMenuItem widgetText = new PopMenuItem();
		widgetText.setText(getString(R.string.create_widget_title));
		list.add(widgetText);
		popMenu = new PopMenu(this, list);

		boostButton = (TextView) findViewById(R.id.speedupBoost);
		// startBoost still checks listReady, so an early tap cannot boost a partial list.
		boostButton.setClickable(false);
		boostButton.setOnClickListener(this);
		processManager = new ProcessManager(this);
		loadingText = (TextView) findViewById(R.id.tv_loadingProcessView);
		ramToBeCleanView = findViewById(R.id.iv_ramToBeClean);
		ramToBeCleanView2 = findViewById(R.id.iv_ramToBeClean2);

		inflater = (LayoutInflater) this.getSystemService(StrDecoder.decode(""));
		// Runs on the still-empty list to show a zero total; ramToBeCleanView must already be
		// assigned, which is why it is looked up just before this call.
		updateTotalSize();
		// header
		View processHeader = LayoutInflater.from(this).inflate(R.layout.header_mem_boost, null);
		runningCountText = (TextView) processHeader.findViewById(R.id.tv_runningProcessCount);
		processList = (ListView) findViewById(R.id.swipProcessList);
		adapter = new ProcessAdapter(this, this, processes);
		processList.addHeaderView(processHeader);
		processList.addFooterView(footerView);
		processList.setAdapter(adapter);
		screenWidth = getResources().getDisplayMetrics().widthPixels;

		packageManager = getPackageManager();
		hasCacheInfo = false;
		serviceIntent = new Intent(this, MeClnLolService.class);

		computeMemoryPercent();

		cleanApplication = (MindCleanApplication) getApplication();
		this.preferences = cleanApplication.getAppPreferences();

		if (StrDecoder.decode("").equals(source)) {
			long vibTime = System.currentTimeMillis();
			AppUtils.putPreference(this, AppConstants.PREFS_NAME, StrDecoder.decode(""), vibTime);
		}

        waverLayout = (RelativeLayout) findViewById(R.id.ly_headerWaver);     //背景波浪
        rotateAnim = AnimationUtils.loadAnimation(McBstActivity.this, R.anim.rotate_scan_f);
        String color_main = getString(R.string.main_color);
        int mainColor = Color.parseColor(color_main);
        String color_red = getString(R.string.main_red);
        int redColor = Color.parseColor(color_red);

        // Blends the header background property from the main color to red over 2000 ms; a repeat
        // count of 1 with RESTART plays it twice, about 4 s in total.
        ValueAnimator valueAnimator = ObjectAnimator.ofInt(waverLayout, StrDecoder.decode(""), mainColor, redColor);
        valueAnimator.setDuration(2000);
        valueAnimator.setEvaluator(new ArgbEvaluator());
        valueAnimator.setRepeatCount(1);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.start();
	}

	/**
	 * Setting destroyed ends the tick loop, and clearing the handler cancels pending icon launches
	 * and the delayed result-screen switch.
	 */
	@Override
	protected void onDestroy() {
		AdCaSe.release(30);
		AdCaSe.release(31);
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
		if (processes != null) {
			processes.clear();
		}
		if (scannedProcesses != null) {
			scannedProcesses.clear();
		}


		try {
			DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Delivered on a background thread; setting stopLoop ends the tick loop after its current 200
	 * ms pass.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onEventAsync(ProcessScanDoneEvent doneEvent) {
		stopLoop = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Dimensions dimensions) {
		if (!listReady) {
			int totalHeight = dimensions.width;
		}
	}

	/**
	 * Adds a selected text-entry row carrying the received name; it is only a normal-kind row with
	 * no package label.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(NameHolder nameHolder) {
		String category = nameHolder.getName();
		RunningProcessBean item = new RunningProcessBean();
		item.textEntry = true;
		item.entryText = category;
		item.selected = true;
		item.pid = ProcessKind.NORMAL;
		processes.add(item);
	}

	/**
	 * Priority 0 means re-select the first row whose label matches the text; other priorities are
	 * ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(IgnoreListRemoveEvent removal) {
		if (removal.priority == 0) {
			String pkgName = removal.getText();
			Iterator<RunningProcessBean> iter = processes.iterator();
			while (iter.hasNext()) {
				RunningProcessBean item = iter.next();
				if (item.label.equals(pkgName)) {
					item.selected = true;
					break;
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Turns one scan result into a row: ignored apps start unselected in gray, system apps get the
	 * SYSTEM kind, and memory is formatted as in mergeIntoExisting.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BeanHolder holder) {
		hasCacheInfo = true;
		scanResult = holder.getBean();
		if (scanResult != null) {
			RunningProcessBean item = new RunningProcessBean();
			if (scanResult.isIgnored()) {
				item.selected = false;
				item.setTextColor(getResources().getColor(R.color.gray));
			} else {
				item.selected = true;
				item.setTextColor(getResources().getColor(R.color.textgray));
			}

			if (scanResult.isSystemApp()) {
				item.pid = ProcessKind.SYSTEM;
			} else {
				item.pid = ProcessKind.NORMAL;
			}
			item.uid = scanResult.getUid();
			item.label = scanResult.getLabel();
			// CPU usage is rounded to two decimals: 3.456 becomes round(345.6) = 346, times 0.01 =
			// 3.46.
			item.setCpuUsage((float) (Math.round(scanResult.getCpuUsage() / 0.01) * 0.01));
			item.setMemory(scanResult.getMemory());
			float memory = scanResult.getMemory();
			if (memory > 1.0485E06) {
				item.setPath(((float) ((float) Math.round(memory / 1.048576E06 / 0.01) * 0.01)) + StrDecoder.decode(""));
			} else {
				item.setPath(((float) ((float) Math.round(memory / 1024.0 / 0.01) * 0.01)) + StrDecoder.decode(""));
			}
			item.packageName = scanResult.getPackageName();
			// Only rows that are new by label are added; merged rows change an existing row
			// without advancing the batch count or scheduling an update.
			if (!mergeIntoExisting(item)) {
				scannedProcesses.add(item);
				// Copying the whole accumulator in batches avoids refreshing the list on every
				// single result; a refresh happens on the 8th new row, then on every 7th.
				if (batchCount == batchSize) {
					batchCount = 0;
					processes.clear();
					processes.addAll(scannedProcesses);
					adapter.notifyDataSetChanged();
				}
				batchCount++;
				handler.post(updateRunnable);
			}
		}
	}

	/**
	 * Posted after each new row so the loading text disappears and the total and count follow the
	 * latest visible list.
	 */
	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			loadingText.setVisibility(View.GONE);
			updateTotalSize();
			updateRunningCount();
		}
	};

	/**
	 * Status 1 empties the visible list; status 2 builds the final list, enables boosting, adds
	 * the clipboard row at the top and starts an automatic boost if requested.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ScanStatusEvent statusEvent) {
		boostButton.setVisibility(View.VISIBLE);

		memorySizeText2.setText(memorySizeText.getText().toString());
		unitText2.setText(unitText.getText().toString());

		scanStatus = statusEvent.getStatus();
		if (scanStatus == 1) {
			processes.clear();
		}
		if (scanStatus == 2) {
			processes.clear();
			processes.addAll(scannedProcesses);
			// Sorted by RunningProcessComparator first, then partitioned by selection; the
			// partition keeps the comparator order within each group.
			Collections.sort(processes, new RunningProcessComparator());
			moveCheckedToTop();
			scanFinished = true;
			listReady = true;
			SizeFormatter.formatTotal(MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this));
			updateTotalSize();
			updateRunningCount();
			headerLayout.setVisibility(View.GONE);

			boostButton.setClickable(true);
			// The clipboard row is inserted after the total was computed, and its memory is the
			// text length, so it counts once the total is recomputed.
			String clipboardText = getClipboardText();
			if (!TextUtils.isEmpty(clipboardText)) {
				RunningProcessBean clipBoardItem = new RunningProcessBean();
				clipBoardItem.textEntry = true;
				clipBoardItem.entryText = clipboardText;
				clipBoardItem.selected = true;
				clipBoardItem.pid = ProcessKind.NORMAL;
				clipBoardItem.setTextColor(getResources().getColor(R.color.textgray));
				clipBoardItem.setMemory((long) clipboardText.length());
				processes.add(0, clipBoardItem);
			}

			footerView.setVisibility(View.VISIBLE);

			adapter.notifyDataSetChanged();

			if (autoBoost) {
				startBoostDelayed();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Shows the two ad containers, logs the screen view, then posts a refresh and tries to drop
	 * rows whose app is no longer running.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AdCaSe.showInContainer(30, adBannerContainer1);
		AdCaSe.showInContainer(31, adBannerContainer2);
		MindCleanApplication.instance.sendScreenView(TAG);
		DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());

		try {
			PackageManager pm = this.getPackageManager();
			ActivityInfo activityInfo = pm.getActivityInfo(this.getComponentName(), 0);
			String name = activityInfo.loadLabel(pm).toString();
			String mcName = this.getResources().getString(R.string.app_name);
			// When the activity label is empty or equals the app name, the refresh and kill pass
			// runs here and then again below, so it runs twice in that case.
			if (name == null || "".equals(name) || mcName.equals(name)) {
				String cls = activityInfo.name;
				MindCleanApplication.postRefreshEvent();
				killUnneededProcesses();
			}
			MindCleanApplication.postRefreshEvent();
			killUnneededProcesses();
		} catch (Exception e) {
			// ignore
		}
	}

	/**
	 * Posts BoostExitEvent and unregisters before finishing, so no later scan event reaches this
	 * finishing screen; both launch modes simply finish.
	 */
	public void onReturn(View view) {
		EventBus.getDefault().post(new BoostExitEvent());
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (launchMode == 1) {
			finish();
		} else {
			finish();
		}
	}




	/**
	 * Load running process.
	 */

	@Override
	protected void onStart() {
		super.onStart();
		// Starting with stopLoop equal to listReady skips the tick loop when the list was already
		// built before a stop and restart.
		destroyed = false;
		stopLoop = listReady;
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		loopThread = new Thread(new Runnable() {
			@Override
			public final void run() {
				// Each pass sleeps 200 ms, restarts the service and posts a tick; the loop ends on
				// scan completion, destruction, or when loopThread no longer names this thread.
				while (!stopLoop && !destroyed && loopThread == Thread.currentThread()) {
					SystemClock.sleep(200);
					startService(new Intent(McBstActivity.this, MeClnLolService.class));
					EventBus.getDefault().post(new ProcessTickEvent());
				}
				// If the loop ended without a completed scan and the screen is still alive, it
				// marks the scan finished and asks for a clean, so this happens at most once.
				if (!scanFinished && !destroyed) {
					scanFinished = true;
					EventBus.getDefault().post(new CleanRequestEvent());
				}
			}
		});
		loopThread.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the reference makes the running tick thread leave its loop on its next check;
		// onStart creates a new thread.
		loopThread = null;
	}
}
