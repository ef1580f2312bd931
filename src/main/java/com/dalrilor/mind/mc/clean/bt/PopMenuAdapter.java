package com.dalrilor.mind.mc.clean.bt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.cmn.holder.PopMenuItem;
import com.dalrilor.mind.mc.clean.cmn.view.PopMenu;

import java.util.List;

public class PopMenuAdapter extends BaseAdapter {

    private Context context;
    private List items;

    public PopMenuAdapter(PopMenu menu, Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(((PopMenuItem) getItem(position)).getText());
        return convertView;
    }
}
