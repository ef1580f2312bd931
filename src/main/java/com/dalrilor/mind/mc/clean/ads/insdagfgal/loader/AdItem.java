/*
 * Base for one loaded ad. It holds the ad's key, the type it is loaded or shown for, its show and
 * click times and the raw data that a subclass renderer binds into a view. A click time of 0 means
 * not clicked, and COMPARATOR, which orders by click time ascending, drives both cache trimming
 * and best-ad choice. fillView adds a freshly rendered view to a container and cross-fades from
 * the previous child.
 */
package com.dalrilor.mind.mc.clean.ads.insdagfgal.loader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Comparator;

/**
 * 用来保存单个广告资源
 */
public abstract class AdItem {
    protected long clickTime;
    protected AdKey key;

    protected long showTime;
    protected int type;
    protected Object data;

    /**
     * Subclasses return a renderer for their data; it is called on each render, so every view gets
     * its own renderer.
     */
    protected abstract AdRenderer createHolder(Context context);

    public AdRenderer createRenderer(Context context, int type) {
        // The type is set before the renderer is created, so the renderer and later click or close
        // reports see the type the ad is shown for.
        setType(type);

        return createHolder(context);
    }

    public AdItem(AdKey key) {
        this.key = key;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * 决定广告是否可以被移除
     */
    public boolean canRemove() {
        // By default no ad expires, so trim keeps items unless a subclass overrides this.
        return false;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public Object createView(int type, Context context) {
        AdRenderer holder = createRenderer(context, type);
        // Inflated with no parent, so the returned view is not attached anywhere.
        holder.inflateView(null);
        return holder.bindView(data);
    }

    public boolean isClicked() {
        return clickTime != 0;
    }

    public AdKey getKey() {
        return key;
    }

    public long getClickTime() {
        return clickTime;
    }

    public int getType() {
        return type;
    }

    public static final Comparator<AdItem> COMPARATOR = new Comparator<AdItem>() {

        @Override
        public int compare(AdItem lhs, AdItem rhs) {
            // Returns -1, 0 or 1 by comparing, so large click times cannot overflow the result.
            if (lhs.getClickTime() == rhs.getClickTime()) {
                return 0;
            }
            return lhs.getClickTime() > rhs.getClickTime() ? 1 : -1;
        }

    };


    public View fillView(int type, final ViewGroup parent) {
        AdRenderer holder = createRenderer(parent.getContext(), type);
        holder.inflateView(parent);
        final View view = holder.bindView(data);
        if (view != null) {
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // With more than one child, the child just below the new view fades out over 1000 ms
            // while the new view fades in.
            int childCount = parent.getChildCount();
            if (childCount > 1) {
                final View previousView = parent.getChildAt(childCount - 2);
                if (previousView != view) {
                    ValueAnimator in = ValueAnimator.ofFloat(0, 1);
                    in.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (Float) animation.getAnimatedValue();
                            previousView.setAlpha(1 - value);
                            view.setAlpha(value);
                        }
                    });
                    in.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // After the fade, every child but the last is removed, which also
                            // clears leftovers from earlier fills.
                            while (parent.getChildCount() > 1) {
                                parent.removeViewAt(0);
                            }
                        }
                    });
                    in.setDuration(1000);
                    in.start();
                }
            }
        }
        // Returns the container, not the new view, even when bindView gave null and nothing was
        // added.
        return parent;
    }
}
