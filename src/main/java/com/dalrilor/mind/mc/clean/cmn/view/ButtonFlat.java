/*
 * Flat text button that paints its ripple straight onto the view canvas in onDraw, without a
 * bitmap snapshot, and fires the click only while enabled.
 */
package com.dalrilor.mind.mc.clean.cmn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class ButtonFlat extends TextButton {

	public ButtonFlat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		// This init replaces TextButton.init without calling it, so it must create the label that
		// applyAttributes configures later during construction.
		label = new TextView(getContext());
		minHeight = 36;
		minWidth = 88;
		rippleSpeed = 6f;
		defaultTextColor = Color.parseColor(StrDecoder.decode(""));
		backgroundRes = R.drawable.background_transparent;
		rippleColor = Color.parseColor(StrDecoder.decode(""));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (rippleX != -1) {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			if (rippleColor == null)
				paint.setColor(Color.parseColor(StrDecoder.decode("")));
			else
				paint.setColor(rippleColor);
			canvas.drawCircle(rippleX, rippleY, rippleRadius, paint);
			if (rippleRadius > getHeight() / rippleDivisor) {

				rippleRadius += rippleSpeed;
			}
			if (rippleRadius >= getWidth()) {
				rippleX = -1;
				rippleRadius = -1;
				rippleRadius = getHeight() / rippleDivisor;
				if (isEnabled() && clickOnRippleEnd && this.clickListener!=null)
					this.clickListener.onClick(this);
			}
		}
		// Invalidating on every draw keeps onDraw running each frame, which is what makes the
		// ripple keep growing.
		invalidate();
	}

	@Override
	public void setBackgroundColor(int color) {
		super.setBackgroundColor(color);
		// This is called from setBackgroundAttributes during construction, after init, so unless
		// colorLocked is set it replaces the ripple color that init chose.
		if (!colorLocked)
			rippleColor = Color.parseColor(StrDecoder.decode(""));
	}
}
