/*
 * Carries one public TextView reference that callers set and read directly.
 */
package com.dalrilor.mind.mc.clean.cmn.view;

import android.widget.TextView;

public class TextViewHolder
{
	public TextView textView;	

	public TextViewHolder()
	{
		super();
	}
}
