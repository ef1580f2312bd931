/*
 * Button with a centered text label, configured from XML attributes during construction and drawn
 * with ButtonBase's ripple snapshot. init sets the defaults, and applyAttributes then reads the
 * text, size and color attributes into the label and adds it as a child. onDraw paints the current
 * ripple bitmap over the background and requests another frame.
 */
package com.dalrilor.mind.mc.clean.cmn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.common.util.DisplayUtil;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class TextButton extends ButtonBase {
	/**
	 * Has no initializer, so the label created in init and configured in applyAttributes is not
	 * reset when this class's field initializers run after the superclass constructors.
	 */
	protected TextView label;
	protected int defaultTextColor;

	public TextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init() {
		super.init();
		label = new TextView(getContext());
		defaultTextColor = Color.WHITE;
		rippleSpeed = 5.5f;
		minWidth = 80;
		minHeight = 36;
		backgroundRes = R.drawable.background_button_rectangle;
	}

	@Override
	protected void applyAttributes(AttributeSet attrs) {
		super.applyAttributes(attrs);

		if (isInEditMode()) {
			// In the layout editor a fresh label replaces the one from init.
			label = new TextView(getContext());
		}

		String text = null;
		int textId = attrs.getAttributeResourceValue(StrDecoder.decode(""),
				StrDecoder.decode(""), -1);
		// A resource id wins over a literal. When neither is given, text stays null and size and
		// color are not applied.
		if (textId != -1)
			text = getResources().getString(textId);
		else
			text = attrs.getAttributeValue(StrDecoder.decode(""), StrDecoder.decode(""));
		if (text != null)
			label.setText(text);
		float textSize = 0;
		String textSizeParam = attrs.getAttributeValue(StrDecoder.decode(""),
				StrDecoder.decode(""));
		if (text != null && textSizeParam != null) {
			// a leading marker means a dimension resource id, otherwise a value with a two-letter unit
			if (textSizeParam.startsWith(StrDecoder.decode(""))) {
				label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
						.getDimension(Integer.valueOf(textSizeParam.substring(1))));
			} else {
				// Drops the last two characters as the unit and passes the number to setTextSize,
				// which reads it as sp, so a value written 14dp becomes 14 sp.
				textSize = Float.parseFloat(textSizeParam.substring(0,
						textSizeParam.length() - 2));
				label.setTextSize(textSize);
			}

		}

		int textColorId = attrs.getAttributeResourceValue(StrDecoder.decode(""),
				StrDecoder.decode(""), -1);
		// The color comes from a resource id, otherwise from a parsed literal outside edit mode,
		// otherwise from defaultTextColor.
		if (text != null && textColorId != -1)
			label.setTextColor(getResources().getColor(textColorId));
		else if (text != null) {
			String color = attrs.getAttributeValue(StrDecoder.decode(""),
					StrDecoder.decode(""));
			if (color != null && !isInEditMode())
				label.setTextColor(Color.parseColor(color));
			else
				label.setTextColor(defaultTextColor);
		}
		label.setTypeface(null, Typeface.NORMAL);

		LayoutParams labelParam = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		labelParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		labelParam.setMargins(DisplayUtil.dpToPx(5, getResources()),
				DisplayUtil.dpToPx(5, getResources()), DisplayUtil.dpToPx(5, getResources()),
				DisplayUtil.dpToPx(5, getResources()));
		label.setLayoutParams(labelParam);
		addView(label);
	}

	@Override
	public TextView getTextView() {
		return label;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (rippleX != -1) {
			// Each snapshot call also advances the ripple by one step per drawn frame. The bitmap
			// is scaled into a rectangle inset 6dp on the left, top and right and 7dp at the
			// bottom.
			canvas.drawBitmap(snapshot(),
					new Rect(0, 0, getWidth() - DisplayUtil.dpToPx(6, getResources()),
							getHeight() - DisplayUtil.dpToPx(7, getResources())),
					new Rect(DisplayUtil.dpToPx(6, getResources()), DisplayUtil.dpToPx(6, getResources()),
							getWidth() - DisplayUtil.dpToPx(6, getResources()),
							getHeight() - DisplayUtil.dpToPx(7, getResources())), null);
		}
		invalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		label.setEnabled(enabled);
		// A disabled button keeps its background at alpha 25 of 255.
		if (enabled)
			getBackground().setAlpha(255);
		else
			getBackground().setAlpha(25);
	}

	public void setText(String text){
		label.setText(text);
	}

	public void setTextColor(int color){
		label.setTextColor(color);
	}

	public void setTextSize(float size){
		label.setTextSize(size);
	}
}
