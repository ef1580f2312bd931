package com.dalrilor.mind.mc.clean.cmn.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.common.util.DisplayUtil;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public abstract class ButtonBase extends ThemedLayout {
	public ButtonBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	@Override
	protected void init() {
		backgroundColor = Color.parseColor(StrDecoder.decode(""));
	}

	protected void applyAttributes(AttributeSet attrs) {
		setAttributes(attrs);
	}

	public Bitmap snapshot() {
		Bitmap tempBitmap = Bitmap.createBitmap(
				getWidth() - DisplayUtil.dpToPx(6, getResources()),
				getHeight() - DisplayUtil.dpToPx(7, getResources()),
				Bitmap.Config.ARGB_8888);
		tempBitmap = applyEffect(tempBitmap);
		return tempBitmap;
	}

	public abstract TextView getTextView();
}
