/*
 * Full-screen popup list that reports the tapped row's position to an OnPositionSelectedListener
 * and then closes. The constructor inflates the menu layout, binds a PopMenuAdapter over a copy of
 * the given items and wires the listeners. The menu key and a tap on the blank area close the
 * menu, and the window's dismiss callback clears the showing flag however it closed.
 */
package com.dalrilor.mind.mc.clean.cmn.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.bt.PopMenuAdapter;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

import java.util.ArrayList;
import java.util.List;

public class PopMenu implements AdapterView.OnItemClickListener
{
	public List items = new ArrayList();
	private boolean showing = false;

	private PopupWindow popupWindow;
	private Context context;
	private ListView listView;
	private PopMenuAdapter adapter = null;
	private View contentView = null;
	private LayoutInflater inflater;
	private OnPositionSelectedListener listener;

	public PopMenu(Context context, List list){

		this.context = context;
		// Copies the entries, so later changes to the caller's list do not reach the menu.
		items.addAll(list);
		
		inflater = (LayoutInflater) context.getSystemService(StrDecoder.decode(""));
		if (inflater == null) {
			// Without an inflater nothing is built and popupWindow stays null, which turns show
			// into a no-op.
			return;
		}
		
		contentView = inflater.inflate(R.layout.popmenu, null);
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new KeyListener(this));		
		
		listView = (ListView)contentView.findViewById(R.id.listView);
		adapter = new PopMenuAdapter(this, this.context, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		contentView.findViewById(R.id.blank_view).setOnClickListener(new BlankClickListener(this));
		
		// -1 by -1 is MATCH_PARENT in both directions, so the window fills the available area.
		popupWindow = new PopupWindow(contentView, -1, -1);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(new DismissListener(this));
	}
	
	public final void show(View parent)
	{
		if (popupWindow == null)
		{
			return;
		}
		// Made focusable so the content view receives key events such as the menu key handled by
		// KeyListener.
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		showing = true;
	}

	public final void setOnPositionSelectedListener(OnPositionSelectedListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Dismiss the popup
	 */
	public final void dismiss() 
	{
		popupWindow.dismiss();
		showing = false;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (listener != null)
		{
			// The listener gets the adapter position, and the menu closes whether or not a
			// listener is set.
			listener.onPositionSelected(position);
		}
		dismiss();
	}
	
	final class KeyListener implements
		View.OnKeyListener
	{
		final PopMenu menu;
		
		KeyListener(PopMenu popupmenu)
		{
			menu = popupmenu;
		}

		@Override
		public final boolean onKey(View view, int keyCode, KeyEvent event)
		{
			// Only the menu key is consumed, and only while the menu is showing; other keys return
			// false and pass on.
			if (keyCode == KeyEvent.KEYCODE_MENU && menu.showing)
			{
				menu.showing = false;
				menu.dismiss();		
				return true;
			}
			return false;
		}

		
	}
	
	final class DismissListener
		implements android.widget.PopupWindow.OnDismissListener
	{

		final PopMenu menu;
		
		DismissListener(PopMenu popupmenu)
		{
			menu = popupmenu;
		}

		@Override
		public final void onDismiss()
		{
			menu.showing = false;
		}
	}
	
	final class BlankClickListener
		implements android.view.View.OnClickListener
	{

		final PopMenu menu;
		
		BlankClickListener(PopMenu popupmenu)
		{	
			menu = popupmenu;
		}

		@Override
		public final void onClick(View view)
		{
			menu.dismiss();
		}
	}

}
