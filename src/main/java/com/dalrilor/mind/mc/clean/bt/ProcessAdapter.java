package com.dalrilor.mind.mc.clean.bt;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.cmn.bean.RunningProcessBean;

import java.util.ArrayList;

/**
 * Rows of the boost list: icon, app name, memory and a check; a checked process (selected) is ended by the boost.
 */
public class ProcessAdapter extends BaseAdapter {

    private Context context;
    private McBstActivity activity;
    private ArrayList<RunningProcessBean> processes;

    public ProcessAdapter(Context context, McBstActivity activity, ArrayList<RunningProcessBean> processes) {
        this.context = context;
        this.activity = activity;
        this.processes = processes;
    }

    @Override
    public int getCount() {
        return processes.size();
    }

    @Override
    public Object getItem(int position) {
        return processes.get(position);
    }

    public RunningProcessBean getProcess(int position) {
        return processes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position) {
        return getView(position, null, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_boost_process, parent, false);
        }
        final RunningProcessBean process = getProcess(position);
        TextView name = (TextView) convertView.findViewById(R.id.process_name);
        name.setText(process.textEntry ? process.entryText : getAppName(process));
        if (process.textColor != 0) {
            name.setTextColor(process.textColor);
        }
        ((TextView) convertView.findViewById(R.id.process_memory)).setText(process.getPath());
        ((ImageView) convertView.findViewById(R.id.process_icon)).setImageDrawable(activity.getAppIcon(process.getPackageName()));
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.process_check);
        check.setChecked(process.selected);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                process.selected = check.isChecked();
                activity.updateTotalSize();
            }
        });
        return convertView;
    }

    private String getAppName(RunningProcessBean process) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationInfo(process.getPackageName(), 0).loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return process.getLabel();
        }
    }
}
