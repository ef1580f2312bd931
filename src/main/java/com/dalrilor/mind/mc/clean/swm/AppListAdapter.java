/*
 * Backs a ListView of AppInfo entries, one row per entry showing icon, label, formatted size and
 * an uninstall control. The owning activity replaces the contents with clearApps then addApps and
 * calls the notify methods itself, while removeApp drops one entry by package name after an
 * external removal. Rows are recycled through a ViewHolder kept as the view tag. A tap on the
 * control logs an analytics event, then starts an activity whose data URI ends with that row's
 * package name.
 */
package com.dalrilor.mind.mc.clean.swm;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.bean.LocationInfoBean;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

    /**
     * Public and mutable, and the adapter never notifies on its own, so whoever changes this list
     * must call notifyDataSetChanged or notifyDataSetInvalidated afterwards.
     */
    public List<AppInfo> apps;
    LayoutInflater inflater = null;
    private Context context;

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView size;
        TextView uninstallButton;
    }

    public AppListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        apps = new ArrayList<AppInfo>();
        apps.clear();
    }

    public void clearApps() {
        apps.clear();
    }

    /**
     * Linear scan that stops at the first entry with a matching package name. appInfo is reset to
     * null on each miss, so when no entry matches nothing is removed. Because of the break, only
     * the first of any duplicates goes. Null or empty names return at once.
     */
    public void removeApp(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        AppInfo appInfo = null;
        Iterator<AppInfo> itr = apps.iterator();
        while (itr.hasNext()) {
            appInfo = itr.next();
            if (TextUtils.equals(appInfo.getPackageName(), pkgName)) {
                break;
            } else {
                appInfo = null;
            }
        }
        if (appInfo != null) {
            apps.remove(appInfo);
        }
    }

    /**
     * Null or empty input is ignored; otherwise entries are appended after existing ones, so
     * callers clear first when replacing the list.
     */
    public void addApps(List<AppInfo> appInfos) {
        if (appInfos == null || appInfos.size() == 0) {
            return;
        }

        apps.addAll(appInfos);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // With no recycled row the layout is inflated and its child views are cached in a holder;
        // a recycled row reuses its cached holder, which avoids repeated findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_software, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.name = (TextView) convertView.findViewById(R.id.app_name);
            holder.size = (TextView) convertView.findViewById(R.id.app_size);
            holder.uninstallButton = (TextView) convertView.findViewById(R.id.riple_uninstall);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AppInfo appInfo = (AppInfo) getItem(position);
        if (appInfo != null) {
            holder.icon.setImageDrawable(appInfo.getIcon());
            holder.name.setText(appInfo.getLabel());

            if (appInfo.isInternal()) {
                holder.size.setText(SizeFormatter.formatSize(appInfo.getSize()));
            } else {
                holder.size.setText(SizeFormatter.formatSize(appInfo.getSize()));
            }
        }

        // The listener is set again on every bind, because a recycled row would otherwise keep a
        // closure over the appInfo of the row it showed before.
        holder.uninstallButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LocationInfoBean bean = new LocationInfoBean(v.getContext());
                final HashMap<String, String> map = new HashMap<String, String>();
                map.put(StrDecoder.decode(""), bean.getLocation());
                MobclickAgent.onEvent(v.getContext(), AppConstants.EVENT_APP_UNINSTALL, map);
                Intent intent = new Intent();
                intent.setAction(StrDecoder.decode(""));
                intent.setAction(StrDecoder.decode(""));
                intent.addCategory(StrDecoder.decode(""));
                // The package name is appended to a decoded prefix to form the intent's data URI.
                Uri uri = Uri.parse(StrDecoder.decode("") + appInfo.getPackageName());
                intent.setData(uri);
                // If no activity handles the intent, ActivityNotFoundException is caught, so the
                // tap does nothing instead of crashing.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }

        });

        return convertView;
    }
}
