/*
 * Draws a ring that starts at twelve o'clock and runs clockwise through sweepAngle degrees, with a
 * dot marking an angle on the circle. startSweep plays one 4000 ms sweep, while startCountdown
 * runs an endless 4500 ms cycle that re-reads its target from a ProgressSource after each pass.
 * Every onDraw recomputes geometry from the current size before painting the ring and then the
 * dot. The animating flag decides whether the dot follows the moving arc end or rests at
 * targetSweep.
 */
package com.dalrilor.mind.mc.clean.cmn.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.dalrilor.mind.mc.clean.R;

public class CircleCleanView extends View {
	private static final String TAG = CircleCleanView.class.getSimpleName();

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int ringColor = getResources().getColor(R.color.white);

	private boolean loop = false;
	private boolean animating = false;
	private ProgressSource progressSource;
	private CountdownAnimation countdownAnimation;

	/* geometry */
	private float centerX;
	private float centerY;
	private float radius;
	private float left;
	private float right;
	private float top;
	private float bottom;
	private float dotX;
	private float dotY;
	private int dotRadius;
	private int strokeWidth;

	/**
	 * Degrees of arc drawn right now, written by whichever animation is running on each frame.
	 */
	float sweepAngle = 0f;

	/**
	 * The angle where the dot rests while no sweep is animating.
	 */
	float targetSweep;

	public CircleCleanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

    private void updateGeometry() {
		// Example: a 400×300 view gives 360 and 270, so the diameter is 270, radius 135, center
		// (200,150), dot radius 9 and stroke width 4.
		int width = (int) (getWidth()*0.9);
		int height = (int) (getHeight()*0.9);
		int diameter = (width <= height) ? width : height;

		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		radius = diameter / 2;

		dotRadius = (int) (radius* 0.07);
		strokeWidth = (int) (radius* 0.03);

		left = centerX - radius;
		right = centerX + radius;
		top = centerY - radius;
		bottom = centerY + radius;
	}

	private void drawRing(Canvas canvas) {
		canvas.drawArc(new RectF(left, top, right, bottom),
				-90,  sweepAngle,  false, ringPaint);
	}

	/**
	 * Setup the paint spec for drawing arcs and dot on the circle.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initPaints() {
		ringPaint.setColor(ringColor);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);
		ringPaint.setStrokeCap(Paint.Cap.ROUND);

		dotPaint.setColor(getResources().getColor(R.color.white));
		dotPaint.setStyle(Paint.Style.FILL);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void drawDot(Canvas canvas) {
		float angle = animating? sweepAngle : targetSweep;
		// sin(a) and sin(a − 90°), which is −cos(a), put angle 0 at the top and 90 at the right,
		// matching the arc that starts at −90 and runs clockwise.
		dotX = (float) Math.sin(Math.toRadians(angle)) * radius + centerX;
		dotY = (float) Math.sin(Math.toRadians(angle) - (Math.PI / 2)) * radius + centerY;

		canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
	}

	class SweepAnimation extends Animation {
		float start;

		public SweepAnimation(int sweep, long duration) {
			start = sweep;
			setDuration(duration);
			setInterpolator(new AccelerateDecelerateInterpolator());
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			sweepAngle = start * interpolatedTime;

			invalidate();

			// A time within 0.001 of the end counts as finished; this clears animating so the dot
			// goes back to targetSweep.
			if (1 - interpolatedTime < 0.001f){
				animating = false;
				if (loop && progressSource != null) {
					startCountdown(progressSource);
				}
			}
		}
	}

	public void startSweep(int sweep, Animation.AnimationListener listener) {
		sweepAngle = sweep;
		targetSweep = sweep;
		animating = true;
		SweepAnimation animation = new SweepAnimation(sweep, 4000);
		animation.setAnimationListener(listener);
		startAnimation(animation);
	}

	class CountdownAnimation extends Animation {

		ProgressSource source;
		float target;

		private CountdownAnimation(long duration, ProgressSource progressSource) {
			source = progressSource;
			refreshTarget();
			setDuration(duration);
			setRepeatMode(Animation.RESTART);
			setRepeatCount(Animation.INFINITE);
		}

		private void refreshTarget() {
			target = source.getSweep();
			targetSweep = target;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			sweepAngle = target * interpolatedTime;

			invalidate();

			if (1f - interpolatedTime < 0.001f) {
				// At the end of each pass the next pass uses the source's latest sweep, and the
				// restarted pass grows again from 0.
				refreshTarget();
			}
		}
	}

	public void startCountdown(ProgressSource progressSource) {
		// Only the first call builds and starts the countdown; later calls, even with a different
		// source, change nothing.
		if (countdownAnimation == null) {
			countdownAnimation = new CountdownAnimation(4500, progressSource);
			startAnimation(countdownAnimation);
		}
	}

	public interface ProgressSource{
		float getSweep();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateGeometry();
		// Rerun after updateGeometry so the stroke width follows the size just computed.
		initPaints();
		drawRing(canvas);
		drawDot(canvas);
	}
}
