/*
 * Base for buttons that grow a ripple circle from the point where a touch lifts and deliver the
 * click only once that ripple reaches the button's width. onTouchEvent seeds the ripple fields.
 * Each draw that calls snapshot and applyEffect paints the circle and enlarges it; at full width
 * it resets the circle and calls the stored listener. A value of -1 in rippleX means no ripple is
 * running.
 */
package com.dalrilor.mind.mc.clean.cmn.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.common.util.DisplayUtil;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public abstract class ButtonBase extends ThemedLayout {
	/**
	 * These initializers run after ThemedLayout's constructor has already called init(), so they
	 * overwrite any value init gave the same field; rippleColor and colorLocked have none and keep
	 * theirs.
	 */
	protected float rippleSpeed = 10f;
	protected int rippleDivisor = 3;
	protected Integer rippleColor;
	protected float rippleX = -1;
	protected float rippleY = -1;
	protected float rippleRadius = -1;
	protected boolean clickOnRippleEnd = true;
	protected boolean colorLocked;
	protected OnClickListener clickListener;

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

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// The listener is only stored, not passed to super, so the click is delivered from the
		// ripple-end step instead.
		clickListener = listener;
	}

	// a tap starts the ripple; the click fires when it has filled the button
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isEnabled() && event.getAction() == MotionEvent.ACTION_UP) {
			rippleX = event.getX();
			rippleY = event.getY();
			// Integer division then +1: with height 36 this gives 36/3 + 1 = 13. That is just
			// above the growth threshold of 12 in applyEffect, so the ripple starts growing on the
			// next draw.
			rippleRadius = getHeight() / rippleDivisor + 1;
			invalidate();
		}
		return true;
	}

	protected Bitmap applyEffect(Bitmap bitmap) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(rippleColor == null ? shadeColor(70) : rippleColor);
		new Canvas(bitmap).drawCircle(rippleX, rippleY, rippleRadius, paint);
		if (rippleRadius > getHeight() / rippleDivisor) {
			rippleRadius += rippleSpeed;
		}
		if (rippleRadius >= getWidth()) {
			rippleX = -1;
			rippleY = -1;
			rippleRadius = getHeight() / rippleDivisor;
			if (clickOnRippleEnd && clickListener != null)
				clickListener.onClick(this);
		}
		return bitmap;
	}

	public abstract TextView getTextView();
}
