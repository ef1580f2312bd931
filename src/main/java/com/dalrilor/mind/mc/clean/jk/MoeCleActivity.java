/*
 * Plays the junk-cleaning screen. It reads a size and unit from its intent, then runs rotations,
 * keyframe jitters, a background colour fade and an 8-second countdown of the size to zero. It
 * opens MeClnFihActivity when the spinning ball's animation ends. The repeat count shared by the
 * rotations and the colour fade drops from 3 to 1 for small sizes, shortening the run. Ad slot 29
 * is preloaded in onCreate, shown on each resume and released in onDestroy, where the two endless
 * animators are also cancelled.
 */
package com.dalrilor.mind.mc.clean.jk;

import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.mind.mc.clean.R;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.AdSettings;
import com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics.DebugLog;
import com.dalrilor.mind.mc.clean.ads.insdagfgal.service.AdCaSe;
import com.dalrilor.mind.mc.clean.cmn.AppConstants;
import com.dalrilor.mind.mc.clean.cmn.BaseActivity;
import com.dalrilor.mind.mc.clean.mn.MindCleanApplication;
import com.dalrilor.mind.mc.clean.mn.StrDecoder;

public class MoeCleActivity extends BaseActivity {
    /**
     * Both colours are read at class load through the application context, so the application must
     * exist before this class is first touched; they are the two end points of the background
     * fade.
     */
    private static final int mainColor = Color.parseColor(MindCleanApplication.getAppContext().getString(R.string.main_color));
    private static final int mainColorRes = MindCleanApplication.getAppContext().getResources().getColor(R.color.main_color);
    private ViewGroup adContainer;
    private int junkSize;
    private String junkUnit;
    /**
     * Extra repeats for the dial and ball rotations and the factor for the fade length. The ball
     * makes repeatCount+1 turns of 2 s, so 3 gives 8 s, matching the countdown, and 1 gives 4 s.
     */
    private int repeatCount = 3;
    private TextView sizeText;
    /**
     * Kept so onDestroy can cancel these two animators, which repeat forever and would otherwise
     * keep running against the destroyed views.
     */
    private ObjectAnimator iconAnimator;
    private ObjectAnimator layoutAnimator;


    private void animateCountdown() {
        // Counts from junkSize down to 0 over 8 s. Each frame truncates to int and shows the bare
        // number, so the unit from the initial label is dropped; for example, 57.8 displays as 57.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{(float) this.junkSize, 0.0f});
        animator.setDuration(8000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                MoeCleActivity.this.sizeText.setText("" + ((int) ((Float) animation.getAnimatedValue()).floatValue()));
            }
        });
        animator.start();
    }

    /**
     * Over each 3 s cycle, moves the icon right by up to 0.8 px across 80% of the cycle and snaps
     * it back. It also jitters the icon vertically between -5 and 5 px and shrinks it to 90% at
     * mid-cycle. Linear timing keeps the keyframe fractions equal to elapsed time.
     */
    private void animateScanIcon(ImageView scanIcon) {
        Keyframe keyframe1 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe keyframe2 = Keyframe.ofFloat(0.1f, 0.1f);
        Keyframe keyframe3 = Keyframe.ofFloat(0.2f, 0.2f);
        Keyframe keyframe4 = Keyframe.ofFloat(0.3f, 0.3f);
        Keyframe keyframe5 = Keyframe.ofFloat(0.4f, 0.4f);
        Keyframe keyframe6 = Keyframe.ofFloat(0.5f, 0.5f);
        Keyframe keyframe7 = Keyframe.ofFloat(0.6f, 0.6f);
        Keyframe keyframe8 = Keyframe.ofFloat(0.7f, 0.7f);
        PropertyValuesHolder translationX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, new Keyframe[]{keyframe1, keyframe2, keyframe3, keyframe4, keyframe5, keyframe6, keyframe7, keyframe8, Keyframe.ofFloat(0.8f, 0.8f), Keyframe.ofFloat(1.0f, 0.0f)});
        Keyframe keyframe9 = Keyframe.ofFloat(0.0f, -5.0f);
        Keyframe keyframe10 = Keyframe.ofFloat(0.1f, 5.0f);
        Keyframe keyframe11 = Keyframe.ofFloat(0.2f, -5.0f);
        Keyframe keyframe12 = Keyframe.ofFloat(0.5f, 5.0f);
        Keyframe keyframe13 = Keyframe.ofFloat(0.8f, 0.0f);
        Keyframe keyframe14 = Keyframe.ofFloat(1.0f, 0.0f);
        PropertyValuesHolder[] values = new PropertyValuesHolder[4];
        Keyframe keyframe15 = Keyframe.ofFloat(0.0f, 1.0f);
        Keyframe keyframe16 = Keyframe.ofFloat(0.5f, 0.9f);
        values[0] = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, new Keyframe[]{keyframe15, keyframe16, Keyframe.ofFloat(1.0f, 1.0f)});
        values[1] = PropertyValuesHolder.ofKeyframe(View.SCALE_X, new Keyframe[]{Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.5f, 0.9f), Keyframe.ofFloat(1.0f, 1.0f)});
        values[2] = translationX;
        values[3] = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, new Keyframe[]{keyframe9, keyframe10, keyframe11, keyframe12, keyframe13, keyframe14});
        ObjectAnimator icon = ObjectAnimator.ofPropertyValuesHolder(scanIcon, values);
        icon.setDuration(3000);
        icon.setRepeatCount(ValueAnimator.INFINITE);
        icon.setInterpolator(new LinearInterpolator());
        icon.start();
        this.iconAnimator = icon;
    }

    /**
     * Slides the layout from -10 px to 0 horizontally while it rises to -150 px over each 4 s
     * cycle, restarting forever. For example, at 2 s (fraction 0.5), X is -5 and Y is -20 + 0.375
     * × -130 = -68.75.
     */
    private void animateJunkLayout(RelativeLayout viewToAnimate) {
        PropertyValuesHolder[] values = new PropertyValuesHolder[4];
        Keyframe keyframe1 = Keyframe.ofFloat(0.0f, -10.0f);
        Keyframe keyframe2 = Keyframe.ofFloat(0.1f, -9.0f);
        Keyframe keyframe3 = Keyframe.ofFloat(0.2f, -8.0f);
        Keyframe keyframe4 = Keyframe.ofFloat(0.3f, -7.0f);
        Keyframe keyframe5 = Keyframe.ofFloat(0.4f, -6.0f);
        Keyframe keyframe6 = Keyframe.ofFloat(0.5f, -5.0f);
        Keyframe keyframe7 = Keyframe.ofFloat(0.6f, -4.0f);
        Keyframe keyframe8 = Keyframe.ofFloat(0.7f, -3.0f);
        values[0] = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, new Keyframe[]{keyframe1, keyframe2, keyframe3, keyframe4, keyframe5, keyframe6, keyframe7, keyframe8, Keyframe.ofFloat(0.8f, -2.0f), Keyframe.ofFloat(1.0f, 0.0f)});
        Keyframe keyframeY = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe keyframe9 = Keyframe.ofFloat(0.1f, -10.0f);
        Keyframe keyframe10 = Keyframe.ofFloat(0.2f, -20.0f);
        values[1] = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, new Keyframe[]{keyframeY, keyframe9, keyframe10, Keyframe.ofFloat(1.0f, -150.0f)});
        Keyframe keyframe11 = Keyframe.ofFloat(1.0f, 1.0f);
        Keyframe keyframe12 = Keyframe.ofFloat(1.0f, 0.2f);
        values[2] = PropertyValuesHolder.ofKeyframe(View.SCALE_X, new Keyframe[]{Keyframe.ofFloat(1.0f, 1.0f), Keyframe.ofFloat(1.0f, 0.2f)});
        values[3] = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, new Keyframe[]{keyframe11, keyframe12});
        ObjectAnimator junkLayout = ObjectAnimator.ofPropertyValuesHolder(viewToAnimate, values);
        junkLayout.setDuration(4000);
        junkLayout.setRepeatCount(ValueAnimator.INFINITE);
        junkLayout.setInterpolator(new LinearInterpolator());
        junkLayout.start();
        this.layoutAnimator = junkLayout;
    }

    /**
     * Starts the icon and layout animators, then spins the dial and the ball in opposite
     * directions about their centres. The ball's end callback is the only path to the result page.
     */
    private void startRotations() {
        final ImageView dialView = (ImageView) findViewById(R.id.junk_cleaning_dial);
        ImageView rotateBall = (ImageView) findViewById(R.id.junk_cleaning_rotate);
        ImageView scanIcon = (ImageView) findViewById(R.id.junk_clean);
        ImageView cleanBall = (ImageView) findViewById(R.id.junk_clean_ball);
        RelativeLayout junkLayout = (RelativeLayout) findViewById(R.id.junk_scan);
        animateScanIcon(scanIcon);
        animateJunkLayout(junkLayout);
        RotateAnimation dialTurn = new RotateAnimation(0.0f, 359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        dialTurn.setInterpolator(new LinearInterpolator());
        dialTurn.setDuration(10000);
        // RotateAnimation's repeat count counts extra runs, so 3 means four turns; the dial would
        // take 40 s but is cleared when the ball finishes.
        dialTurn.setRepeatCount(this.repeatCount);
        RotateAnimation ballTurn = new RotateAnimation(0.0f, -359.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ballTurn.setInterpolator(new LinearInterpolator());
        ballTurn.setDuration(2000);
        ballTurn.setRepeatCount(this.repeatCount);
        // When the ball stops spinning, the cleaning is shown as finished
        ballTurn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The dial still has turns left when the ball ends, so it is stopped here before
                // leaving the screen.
                dialView.clearAnimation();
                MoeCleActivity.this.openResultPage();
            }
        });
        dialView.startAnimation(dialTurn);
        rotateBall.startAnimation(ballTurn);
    }

    private void animateBackgroundColor() {
        // ArgbEvaluator interpolates each colour channel separately, which plain int interpolation
        // of packed ARGB values would not do. The duration is 6 s with the default repeat count
        // and 2 s when it is lowered to 1.
        ObjectAnimator anim = ObjectAnimator.ofInt(findViewById(R.id.rl_junkcleaning), StrDecoder.decode(""), new int[]{mainColorRes, mainColor});
        anim.setDuration((long) (this.repeatCount * 2000));
        anim.setEvaluator(new ArgbEvaluator());
        anim.start();
    }

    /**
     * Passes the size and unit as one string, McJukClnActivity's simple name and a false flag to
     * the result page. It forwards the notice flag (false if absent), then finishes so Back does
     * not return to the animation.
     */
    private void openResultPage() {
        Intent i = new Intent(this, MeClnFihActivity.class);
        i.putExtra(StrDecoder.decode(""), this.junkSize + this.junkUnit);
        i.putExtra(StrDecoder.decode(""), McJukClnActivity.class.getSimpleName());
        i.putExtra(StrDecoder.decode(""), false);
        i.putExtra(AppConstants.EXTRA_FROM_NOTICE, getIntent().getBooleanExtra(AppConstants.EXTRA_FROM_NOTICE, false));
        startActivity(i);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preloads slot 29 before the layout is set, ahead of the showInContainer call in
        // onResume.
        AdCaSe.preload(29);
        setContentView(R.layout.activity_junk_cleaning);
        this.adContainer = (ViewGroup) findViewById(R.id.adbanner_container_ing);
        this.sizeText = (TextView) findViewById(R.id.textView_junk_size);
        this.junkSize = getIntent().getIntExtra(StrDecoder.decode(""), 0);
        // getStringExtra yields null when the extra is absent, and the unit comparison below would
        // then throw for sizes under 50, so callers must pass the unit.
        this.junkUnit = getIntent().getStringExtra(StrDecoder.decode(""));
        // The unit is compared only when junkSize is below 50, and a match lowers repeatCount.
        // This must happen before startRotations and animateBackgroundColor, which read
        // repeatCount.
        if (this.junkSize < 50 && this.junkUnit.equals(StrDecoder.decode(""))) {
            this.repeatCount = 1;
        }
        // The initial label includes the unit; the countdown then replaces it with bare numbers.
        this.sizeText.setText(this.junkSize + this.junkUnit);
        startRotations();
        animateBackgroundColor();
        animateCountdown();
    }

    protected void onDestroy() {
        super.onDestroy();
        AdCaSe.release(29);
        // Both fields are assigned during onCreate through startRotations, so cancelling here ends
        // their infinite repeats.
        this.iconAnimator.cancel();
        this.layoutAnimator.cancel();
        DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
    }

    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the ad is shown again whenever the activity comes back to the
        // foreground.
        AdCaSe.showInContainer(29, this.adContainer);
        try {
            // Logging failures are caught so they cannot disrupt resuming.
            DebugLog.logError(StrDecoder.decode(""), "" + AdSettings.randomPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
