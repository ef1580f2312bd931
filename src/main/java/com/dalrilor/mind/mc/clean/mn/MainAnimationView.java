/*
 * Custom frame that centers a single unscaled image and spins it about its own center at a
 * constant rate. Every constructor funnels into initViews, which adds the child image and then
 * builds the two rotations. startRotation restarts the clockwise spin on the child, and the
 * clearAnimation override stops it, so a host pairs the two calls as it becomes visible and
 * hidden.
 */
package com.dalrilor.mind.mc.clean.mn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrilor.mind.mc.clean.R;

public class MainAnimationView extends FrameLayout {
    private ImageView imageView;
    private RotateAnimation clockwiseAnimation;
    private RotateAnimation counterClockwiseAnimation;

    public MainAnimationView(Context context) {
        super(context);
        initViews();
    }

    public MainAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MainAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MainAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setupImageView();
        setupAnimations();
    }

    private void setupImageView() {
        imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.main_bg_anim);
        // CENTER draws the drawable at its own size without scaling, and wrap-content plus
        // centered gravity keep it in the middle of the frame, so the 0.5 pivots turn it in place.
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        params.gravity = android.view.Gravity.CENTER;
        addView(imageView, params);
    }

    private void setupAnimations() {
        // Both rotations pivot at half the image's own width and height and take 10000 ms per turn
        // with a linear interpolator, a steady 36 degrees per second; a repeat count of 1000 gives
        // 1001 turns, about 10010 seconds, before stopping.
        clockwiseAnimation = new RotateAnimation(
                0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
        );
        clockwiseAnimation.setInterpolator(new LinearInterpolator());
        clockwiseAnimation.setRepeatCount(1000);
        clockwiseAnimation.setDuration(10000);

        counterClockwiseAnimation = new RotateAnimation(
                0f, -360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
        );
        counterClockwiseAnimation.setInterpolator(new LinearInterpolator());
        counterClockwiseAnimation.setRepeatCount(1000);
        counterClockwiseAnimation.setDuration(10000);
    }

    public void startRotation() {
        if (imageView != null) {
            // Clearing first drops any rotation already running, so each call restarts from 0
            // degrees instead of leaving an old run in place.
            imageView.clearAnimation();
            imageView.startAnimation(clockwiseAnimation);
        }
    }

    @Override
    public void clearAnimation() {
        // The rotation runs on the child image, not on this frame, so the superclass call alone
        // would leave it spinning; the child is cleared as well.
        super.clearAnimation();
        if (imageView != null) {
            imageView.clearAnimation();
        }
    }
}
