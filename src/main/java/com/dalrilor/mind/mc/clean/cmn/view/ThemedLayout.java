/*
 * RelativeLayout base whose constructor calls the subclass's init() before any subclass
 * constructor body or field initializer runs. Because of this, a field that init sets keeps its
 * value only if its own initializer does not overwrite it later. setAttributes turns the dp
 * minimums into pixels and then applies the background resource and color.
 */
package com.dalrilor.mind.mc.clean.cmn.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalrilor.mind.mc.clean.common.util.DisplayUtil;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public abstract class ThemedLayout extends RelativeLayout {

	protected int minWidth;
	protected int minHeight;
	protected int backgroundColor;
	protected int backgroundRes = -1;

	public boolean checked = false;

	public ThemedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	protected abstract void init();
	
	protected void setAttributes(AttributeSet attrs) {
		this.setMinimumHeight(DisplayUtil.dpToPx(minHeight,
				getResources()));
		this.setMinimumWidth(DisplayUtil.dpToPx(minWidth,
				getResources()));
		if (backgroundRes != -1 && !isInEditMode())
			this.setBackgroundResource(backgroundRes);
		setBackgroundAttributes(attrs);
	}

	protected void setBackgroundAttributes(AttributeSet attrs) {
		int bgRes = attrs.getAttributeResourceValue(StrDecoder.decode(""),
				StrDecoder.decode(""), -1);
		if (bgRes != -1)
			setBackgroundColor(getResources().getColor(bgRes));
		else {
			// -1 marks an absent attribute. As an int it also equals opaque white 0xFFFFFFFF, so
			// that color falls back to backgroundColor.
			int bgColor = attrs.getAttributeIntValue(StrDecoder.decode(""),
					StrDecoder.decode(""), -1);
			if (bgColor != -1 && !isInEditMode())
				setBackgroundColor(bgColor);
			else
				setBackgroundColor(backgroundColor);
		}
	}

	protected int shadeColor(int alpha) {
		// Example: 0xFF1E88E5 gives 30, 136, 229; darkened by 30 and clamped at 0 this becomes 0,
		// 106, 199 under the given alpha.
		int red = (backgroundColor >> 16) & 0xFF;
		int green = (backgroundColor >> 8) & 0xFF;
		int blue = (backgroundColor >> 0) & 0xFF;

		red = (red - 30 < 0) ? 0 : red - 30;
		green = (green - 30 < 0) ? 0 : green - 30;
		blue = (blue - 30 < 0) ? 0 : blue - 30;
		return Color.argb(alpha, red, green, blue);
	}
}
