/*
 * Lists installed packages in two tabs, user and system, with uninstall offered per row by the
 * adapter. onCreate wires the views, registers a broadcast receiver and calls loadApps. loadApps
 * shows a non-cancelable spinner, scans packages on a worker thread into installedApps and
 * systemApps, then on the UI thread fills the adapter with the user list and dismisses the
 * spinner. Sizes arrive later through a stats observer that refreshes the list each time. The
 * receiver drops a package from the adapter and both lists, the tab handler swaps the list the
 * adapter shows, and the source extra decides ad handling and back navigation.
 */
package com.dalrilor.mind.mc.clean.swm;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.listener.AdManager.OnCloseCallback;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.service.AdCaSe;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.cmn.BaseActivity;
import com.dalrilor.mind.mc.clean.mn.McMaActivity;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class McAppManagerActivity extends BaseActivity  implements View.OnClickListener {
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; set to null there so a second
	 * unregister cannot happen.
	 */
	private PackageChangeReceiver receiver;
	private ListView listView;
	private AppListAdapter adapter;
	private TextView userAppTab;
	private TextView systemAppTab;
	private View userAppView;
	private View systemAppView;
	
	/**
	 * Both lists are cleared and refilled by queryPackages on the worker thread and read on the UI
	 * thread by the tab handler and the receiver.
	 */
	private List<AppInfo> installedApps;
	private List<AppInfo> systemApps;
	
	/**
	 * Left null when the reflective lookup fails; invoke then throws NullPointerException, which
	 * lands in the same catch as any other failed call.
	 */
	private Method statsMethod;
	/**
	 * Read once from the launching intent and compared with two decoded values in loadApps,
	 * onDestroy and onBackPressed to decide whether ads are shown or released and where back
	 * leads.
	 */
	private String source;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		// The same id 12 is passed to tryShowAd and release, so preload, show and release must
		// keep matching values.
		AdCaSe.preload(12);
		source = getIntent().getStringExtra(StrDecoder.decode(""));
		installedApps = new ArrayList<AppInfo>();
		systemApps = new ArrayList<AppInfo>();
		userAppView = findViewById(R.id.view1);
		userAppView.setVisibility(View.VISIBLE);
		systemAppView = findViewById(R.id.view2);
		systemAppView.setVisibility(View.INVISIBLE);
		listView = (ListView) findViewById(R.id.user_listview);
		listView.setVerticalScrollBarEnabled(false);
		listView.setFastScrollEnabled(false);
		userAppTab = (TextView) findViewById(R.id.user_app);
		systemAppTab = (TextView) findViewById(R.id.system_app);
		userAppTab.setOnClickListener(this);
		systemAppTab.setOnClickListener(this);
		findViewById(R.id.user_back).setOnClickListener(this);
		LocationInfoBean bean = new LocationInfoBean(this);
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put(StrDecoder.decode(""), bean.getLocation());
		MobclickAgent.onEvent(this, AppConstants.EVENT_APP_MANAGER, map);
		adapter = new AppListAdapter(McAppManagerActivity.this);
		this.listView.setAdapter(adapter);
		registerPackageReceiver();
		loadApps();
    	if(StrDecoder.decode("").equals("")) {
            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
        } else {
            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
    	if(this.receiver != null) {
    		this.unregisterReceiver(this.receiver);
    		this.receiver = null;
    	}
    	// Dismissing here prevents a window leak if the activity ends while the scan is running.
    	// The field is cleared so later null checks skip it.
    	if(this.progressDialog != null && this.progressDialog.isShowing()) {
    		this.progressDialog.dismiss();
    		this.progressDialog = null;
    	}
    	// Release is skipped for the same two source values for which loadApps skips showAd.
    	if(!TextUtils.equals(source, StrDecoder.decode(""))&&!TextUtils.equals(source, StrDecoder.decode(""))){
    		AdCaSe.release(12);
    	}
        DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
	}
	public class PackageChangeReceiver extends BroadcastReceiver {
		
	       @Override
	       public void onReceive(Context context, Intent intent) {
	          if (intent.getAction().equals("")) {
	        	  String pkgName = intent.getDataString();//作用就是：当收到一个广播的时候，获得他的数据，也就是URI
	        	  if(!TextUtils.isEmpty(pkgName) && adapter != null) {
    	        	  // When the data string contains the decoded marker, substring(index + 1)
    	        	  // keeps only the text one character past its first occurrence, so the result
    	        	  // can be compared with the package names stored in AppInfo.
    	        	  if(pkgName.contains(StrDecoder.decode(""))) {
	    	        	  int index = pkgName.indexOf(StrDecoder.decode(""));
	    	        	  pkgName = pkgName.substring(index + 1);
    	        	  }
	        		  // The package is removed from the adapter and from both backing lists, so
	        		  // switching tabs later cannot bring it back. Iterator.remove is used because
	        		  // removing inside a for-each loop can throw ConcurrentModificationException.
	        		  adapter.removeApp(pkgName);
	        		  for (List<AppInfo> apps : Arrays.asList(installedApps, systemApps)) {
	        		  	for (Iterator<AppInfo> itr = apps.iterator(); itr.hasNext(); ) {
	        		  		if (TextUtils.equals(itr.next().getPackageName(), pkgName)) {
	        		  			itr.remove();
	        		  		}
	        		  	}
	        		  }
	        		  adapter.notifyDataSetChanged();
	        	  }
	          }
	       }
	}
	
	/**
	 * The close callback is empty, so nothing happens after the ad closes.
	 */
	private void showAd() {
		AdCaSe.tryShowAd(12, this.getApplicationContext(), new OnCloseCallback(){
	        @Override
	        public void onClose() {

	        }
	    });
	}
	
	/**
	 * Not cancelable, so it stays until the UI callback in loadApps or onDestroy dismisses it.
	 * show is skipped when the activity is finishing, so no dialog is attached to a window that is
	 * going away.
	 */
	private void showProgress() {
		this.progressDialog = new ProgressDialog(McAppManagerActivity.this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setMessage(getResources().getString(R.string.progress_loading));
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(false);
        if(!this.isFinishing()) {
            this.progressDialog.show();
        }
	}
	
	private void loadApps() {
		showProgress();
		
		// queryPackages runs on a new thread so the UI thread is not blocked. Adapter changes are
		// posted back through runOnUiThread because views may only be changed on the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					queryPackages();
					
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The scan can outlast the activity, so all UI work is skipped once it
							// is finishing.
							if(!isFinishing()) {
								if(!(TextUtils.equals(source, StrDecoder.decode(""))
										||TextUtils.equals(source, StrDecoder.decode(""))) ) {
			            			showAd();
			            		}
								if(listView != null && adapter != null) {
									// After a scan the adapter always gets the user list, matching
									// the user-tab indicator made visible in onCreate.
									adapter.clearApps();
									adapter.addApps(installedApps);
									adapter.notifyDataSetInvalidated();
									if(progressDialog != null && progressDialog.isShowing()) {
										progressDialog.dismiss();
										progressDialog = null;
									}
								}
							}
						}
						
					});

				} catch(Exception e) {}
			}
				
		}).start();
	}
	
	/**
	 * Rebuilds both lists from scratch and skips this app's own package. Each other package
	 * becomes an AppInfo, gets a size request, and goes to systemApps when FLAG_SYSTEM is set,
	 * otherwise to installedApps.
	 */
	private void queryPackages() {
		installedApps.clear();
		systemApps.clear();
		PackageManager pkManager = getPackageManager();
		List<PackageInfo> packageInfos = pkManager.getInstalledPackages(0);
		
		// resolved by reflection; its result arrives through the stats observer, and where it is missing the APK's size stands in
		try {
			statsMethod = getPackageManager().getClass().getMethod(StrDecoder.decode(""), new Class[] {String.class, IPackageStatsObserver.class});
		} catch(NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		final String ownPackageName = getApplicationContext().getPackageName();
		
		for(PackageInfo packageInfo : packageInfos) {
			final String pkgName = packageInfo.packageName;
			//过滤本程序
			if(TextUtils.equals(ownPackageName, pkgName)) {
				continue;
			}
			
			final AppInfo appInfo = new AppInfo();
			//drawable
			appInfo.setIcon(packageInfo.applicationInfo.loadIcon(pkManager));
			//flag
			int flags = packageInfo.applicationInfo.flags;
			int uid = packageInfo.applicationInfo.uid;
			appInfo.setUid(uid);
			//用户、系统
			if((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				appInfo.setUserApp(false);
			} else {
				appInfo.setUserApp(true);
			}
			//内置、外置
			if((flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
				// FLAG_EXTERNAL_STORAGE set means the package is installed on external storage, so
				// internal becomes false.
				appInfo.setInternal(false);
			} else {
				appInfo.setInternal(true);
			}
			//label
			appInfo.setLabel(packageInfo.applicationInfo.loadLabel(pkManager).toString());
			//package name
			appInfo.setPackageName(pkgName);
			//version
			appInfo.setVersionName(packageInfo.versionName);
			
			try {
				// The observer is called later on another thread, so the entry may already be
				// listed with size 0. The sum is written under the entry's lock and a redraw is
				// posted to the UI thread; e.g. cache 1 MB + code 20 MB + data 5 MB stores 26 MB.
				statsMethod.invoke(getPackageManager(), pkgName, new IPackageStatsObserver.Stub() {

					@Override
					public void onGetStatsCompleted(
							PackageStats pStats, boolean succeeded) {
						synchronized(appInfo) {
							appInfo.setSize(pStats.cacheSize + pStats.codeSize + pStats.dataSize);
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
					}
					
				});
			} catch(Exception e) {
				// Counts only the file at sourceDir, without data or cache; when sourceDir is null
				// the size stays 0.
				if (packageInfo.applicationInfo.sourceDir != null) {
					appInfo.setSize(new File(packageInfo.applicationInfo.sourceDir).length());
				}
			}
			
			if((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				appInfo.setUserApp(false);
				systemApps.add(appInfo);
			} else {
				appInfo.setUserApp(true);
				installedApps.add(appInfo);
			}
		}
	}

	private void registerPackageReceiver() {
		receiver = new PackageChangeReceiver();
		IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("");
	    // A scheme is required because an IntentFilter with no data scheme only matches intents
	    // that carry no data, and these broadcasts carry a URI.
	    intentFilter.addDataScheme(StrDecoder.decode(""));
	    this.registerReceiver(receiver, intentFilter);		
	}
	
	@Override
	public void onBackPressed() {
		// For the two source values, back first starts McMaActivity with CLEAR_TOP, which finishes
		// the activities above an existing instance in the task, then shows an ad.
		// super.onBackPressed finishes this activity in every case.
		if (StrDecoder.decode("").equals(source)
				|| StrDecoder.decode("").equals(source)) {
			Intent intent = new Intent(this, McMaActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(StrDecoder.decode(""),
					StrDecoder.decode(""));
			startActivity(intent);
			showAd();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// The back control goes through onBackPressed so it behaves like the system back key. Each
		// tab shows its own indicator and hides the other, then swaps the adapter's contents to
		// its list.
		switch (v.getId()) {
			case R.id.user_back:
				onBackPressed();
				break;
			case R.id.user_app:
				userAppView.setVisibility(View.VISIBLE);
				systemAppView.setVisibility(View.INVISIBLE);
				if(adapter != null) {
					adapter.clearApps();
					adapter.addApps(installedApps);
					adapter.notifyDataSetInvalidated();
				}
				break;
			case R.id.system_app:
				userAppView.setVisibility(View.INVISIBLE);
				systemAppView.setVisibility(View.VISIBLE);
				if(adapter != null) {
					adapter.clearApps();
					adapter.addApps(systemApps);
					adapter.notifyDataSetInvalidated();
				}
				break;
		}		
	}
}
