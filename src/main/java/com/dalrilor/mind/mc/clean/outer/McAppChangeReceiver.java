/*
 * Reacts to package broadcasts by opening McAppCleanActivity for the affected package, gated by
 * the app-clean config. onReceive applies the config rules, starts MeCanSuortService, stores the
 * context and filters the package name. It then runs an AsyncTask off the main thread that sets
 * MindCleanApplication.flowState, finds the app label and builds the launch intent. The intent
 * goes back through ReceiverHandler after a 200 ms delay, and launchIntent starts the activity
 * with the stored context.
 */
package com.dalrilor.mind.mc.clean.outer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.AdConfigBean;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.cmn.MeCanSuortService;
import com.dalrilor.mind.mc.clean.common.util.AppUtils;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class McAppChangeReceiver extends BroadcastReceiver {

    /**
     * Written on the AsyncTask's background thread and passed into buildIntent on that same
     * thread.
     */
    private String packageLabel;
    /**
     * Set in onReceive before the task starts; launchIntent skips the launch while it is still
     * null.
     */
    private Context context;
    private String tag = McAppChangeReceiver.class.getSimpleName();
    /**
     * Created at construction, so under Handler's no-argument constructor it binds to the looper
     * of the thread that built this receiver.
     */
    private final ReceiverHandler handler = new ReceiverHandler(this);

    private static class ReceiverHandler extends Handler {
        final McAppChangeReceiver receiver;

        public ReceiverHandler(McAppChangeReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void handleMessage(Message msg) {
            if (receiver != null) {
                switch (msg.what) {
                    // 8193 is the only message code sendResult posts; any other code is ignored.
                    case 8193:
                        receiver.launchIntent((Intent) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void launchIntent(Intent intent) {
        if (context != null && intent != null) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceive(final Context context,
                          final Intent intent) {
        String config = AdSettings.getAppCleanConfig(context);
        AdConfigBean bean = new AdConfigBean(config);

        // Type 0 switches the feature off entirely: no service start and no screen.
        if (bean.type == 0) {
            return;
        }

        if (bean.type == 1) {
            // Type 1 also needs a network connection and differing hours; for example, startHour 9
            // with endHour 9 stops here.
            if (!AppUtils.isNetworkAvailable(context)
                    || bean.startHour == bean.endHour) {

                return;
            }

        } else if (!AdSettings.isAppCleanOn(context)) {
            return;
        }

        DebugLog.logError(StrDecoder.decode(""),
                "" + AdSettings.randomPercent());
        // The service is started before the package checks, so it also starts for empty names and
        // for this app's own package.
        context.startService(new Intent(context,
                MeCanSuortService.class));

        this.context = context;

        // Package broadcasts carry a URI such as "package:com.example.app", whose scheme-specific
        // part is the bare package name "com.example.app".
        final String pkgName = intent.getData().getSchemeSpecificPart();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        // Changes to this app's own package never open the clean screen.
        if (context.getPackageName().equals(pkgName)) {
            return;
        }

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return computeResult(params);
            }

            protected String computeResult(Void... params) {
                if (intent.getAction().equals(
                        AppConstants.PACKAGE_ADDED_ACTION)) {

                    // The package-added action sets flowState to 3; every other action sets it to
                    // 2.
                    MindCleanApplication.flowState = 3;
                } else {
                    MindCleanApplication.flowState = 2;
                }

                // First action branch: the label comes from PackageManager. If the package cannot
                // be found, the task returns before building an intent or storing anything.
                if (intent
                        .getAction()
                        .equals(StrDecoder.decode(""))) {

                    PackageManager pm = context.getPackageManager();
                    try {
                        ApplicationInfo applicationInfo = pm.getPackageInfo(
                                pkgName, 0).applicationInfo;
                        packageLabel = applicationInfo.loadLabel(pm).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        return null;
                    }

                    Intent launchIntent = buildIntent(pkgName, packageLabel,
                            StrDecoder.decode(""));
                    sendResult(launchIntent);

                    // Stores the package-to-label pair only when absent, so the second branch can
                    // get the label back through removeStoredValue.
                    AppUtils.putIfAbsentEntry(context, pkgName,
                            packageLabel);
                }

                if (intent.getAction().equals(
                        StrDecoder.decode(""))) {

                    // Second action branch: the label comes from the stored entry, which is also
                    // removed.
                    packageLabel = AppUtils.removeStoredValue(context,
                            pkgName);

                    Intent launchIntent = buildIntent(pkgName, packageLabel,
                            StrDecoder.decode(""));

                    sendResult(launchIntent);
                }

                if (intent.getAction().equals("")) {
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                onResult(result);
            }

            private void sendResult(Intent intent) {
                Message msg = new Message();
                msg.what = 8193;
                msg.obj = intent;
                // Delivery goes through the handler 200 ms later instead of starting the activity
                // from the background thread.
                handler.sendMessageDelayed(msg, 200L);
            }

            protected void onResult(String result) {
            }

            private Intent buildIntent(String pkgName, String packageLabel,
                                       String type) {
                Intent launchIntent = new Intent(context, McAppCleanActivity.class);
                // NEW_TASK is required here because the activity is started from a receiver
                // Context rather than an Activity.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent
                        .putExtra(
                                StrDecoder.decode(""),
                                type);
                launchIntent.putExtra(
                        StrDecoder.decode(""), packageLabel);
                launchIntent.putExtra(
                        StrDecoder.decode(""), pkgName);

                return launchIntent;
            }

        }.execute();
    }
}
