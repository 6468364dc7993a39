/*
 * Shows the adapter's pages one at a time over a row of dots. Unlike the library's SliderView,
 * which pages through a ViewPager the user can swipe, this one ignores swipes, so the page changes
 * only through auto-cycling.
 */
package com.smarteist.autoimageslider;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.AnimationType;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;
import com.smarteist.autoimageslider.IndicatorView.draw.data.Indicator;
import com.smarteist.autoimageslider.IndicatorView.draw.data.Orientation;

import indicator.IndicatorCoordinates;

/**
 * Stand-in for the smarteist image slider (not served here): shows its adapter's pages one at a
 * time, with a row of dots at the bottom marking the current page. Auto-cycling moves to the next
 * page every scroll time while the view is attached; the direction is 0 = towards higher pages,
 * 1 = towards lower pages (both wrap around), 2 = back and forth between the ends. A tap on a dot
 * is passed to the indicator click listener. The dots are placed and hit-tested by
 * indicator.IndicatorCoordinates over an Indicator.
 */
public class SliderView extends FrameLayout {
    private static final int CYCLE_TO_HIGHER = 0;
    private static final int CYCLE_TO_LOWER = 1;
    private static final int CYCLE_BACK_AND_FORTH = 2;
    private static final long TRANSITION_MILLIS = 400;

    private final FrameLayout pages;
    private final Dots dots;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cycle = this::cycleOnce;

    private SliderViewAdapter<?> adapter;
    private SliderViewAdapter.ViewHolder shown;
    private SliderViewAdapter.ViewHolder leaving;
    private int position;
    private SliderAnimations transformation = SliderAnimations.SIMPLETRANSFORMATION;
    private int cycleDirection = CYCLE_TO_HIGHER;
    private boolean cyclingUp = true;
    private long scrollMillis = 2000;
    private boolean cycling;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dots = new Dots(context);
        LayoutParams dotParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(4);
        addView(dots, dotParams);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.setObserver(null);
            clearPages();
        }
        this.adapter = adapter;
        position = 0;
        if (adapter != null) {
            adapter.setObserver(this::onDataChanged);
        }
        onDataChanged();
    }

    public void setIndicatorAnimation(IndicatorAnimationType animation) {
        dots.animation = animation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        transformation = animation;
    }

    public void setAutoCycleDirection(int direction) {
        cycleDirection = direction;
        cyclingUp = direction != CYCLE_TO_LOWER;
    }

    public void setIndicatorSelectedColor(int color) {
        dots.selectedColor = color;
        dots.invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        dots.unselectedColor = color;
        dots.invalidate();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollMillis = Math.max(1, seconds) * 1000L;
        schedule();
    }

    /** Turns auto-cycling on (as startAutoCycle does) or off. */
    public void setAutoCycle(boolean autoCycle) {
        if (autoCycle) {
            startAutoCycle();
        } else {
            cycling = false;
            handler.removeCallbacks(cycle);
        }
    }

    /** Starts auto-cycling. */
    public void startAutoCycle() {
        cycling = true;
        schedule();
    }

    public void setOnIndicatorClickListener(DrawController.ClickListener listener) {
        dots.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private void schedule() {
        handler.removeCallbacks(cycle);
        if (cycling && isAttachedToWindow()) {
            handler.postDelayed(cycle, scrollMillis);
        }
    }

    private void cycleOnce() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) {
            int next;
            if (cycleDirection == CYCLE_BACK_AND_FORTH) {
                if (position >= count - 1) {
                    cyclingUp = false;
                } else if (position <= 0) {
                    cyclingUp = true;
                }
                next = cyclingUp ? position + 1 : position - 1;
            } else if (cycleDirection == CYCLE_TO_LOWER) {
                next = (position - 1 + count) % count;
            } else {
                next = (position + 1) % count;
            }
            show(next, cyclingUp || cycleDirection == CYCLE_TO_HIGHER);
        }
        schedule();
    }

    /** Shows the adapter's current items again, keeping the page when it still exists. */
    private void onDataChanged() {
        int count = adapter == null ? 0 : adapter.getCount();
        dots.indicator.setCount(count);
        if (count == 0) {
            clearPages();
            position = 0;
            dots.select(0, false);
        } else {
            position = Math.min(Math.max(position, 0), count - 1);
            finishLeaving();
            SliderViewAdapter.ViewHolder holder = adapter.bind(pages, position);
            if (shown != null && shown != holder) {
                release(shown);
            }
            attach(holder);
            shown = holder;
            dots.select(position, false);
        }
        dots.requestLayout();
        dots.invalidate();
    }

    /** Moves to the page at next; the new page comes in from the right when forward. */
    private void show(int next, boolean forward) {
        finishLeaving();
        SliderViewAdapter.ViewHolder holder = adapter.bind(pages, next);
        attach(holder);
        SliderViewAdapter.ViewHolder old = shown;
        shown = holder;
        position = next;
        dots.select(next, true);
        int width = pages.getWidth();
        if (old == null || old == holder) {
            return;
        }
        if (width == 0 || transformation != SliderAnimations.SIMPLETRANSFORMATION) {
            release(old);
            return;
        }
        leaving = old;
        int shift = forward ? width : -width;
        holder.itemView.setTranslationX(shift);
        holder.itemView.animate().translationX(0).setDuration(TRANSITION_MILLIS);
        old.itemView.animate().translationX(-shift).setDuration(TRANSITION_MILLIS).withEndAction(() -> {
            if (leaving == old) {
                leaving = null;
                release(old);
            }
        });
    }

    private void attach(SliderViewAdapter.ViewHolder holder) {
        View page = holder.itemView;
        page.animate().cancel();
        page.setTranslationX(0);
        ViewParent parent = page.getParent();
        if (parent != pages) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(page);
            }
            pages.addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void finishLeaving() {
        if (leaving != null) {
            SliderViewAdapter.ViewHolder old = leaving;
            leaving = null;
            if (shown != null) {
                shown.itemView.animate().cancel();
                shown.itemView.setTranslationX(0);
            }
            release(old);
        }
    }

    private void release(SliderViewAdapter.ViewHolder holder) {
        View page = holder.itemView;
        page.animate().cancel();
        page.setTranslationX(0);
        pages.removeView(page);
        if (adapter != null) {
            adapter.recycle(holder);
        }
    }

    private void clearPages() {
        finishLeaving();
        if (shown != null) {
            release(shown);
            shown = null;
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** The row of dots: where each is drawn and which one a tap hits come from IndicatorCoordinates. */
    private final class Dots extends View {
        final Indicator indicator;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final RectF worm = new RectF();
        IndicatorAnimationType animation = IndicatorAnimationType.WORM;
        int selectedColor = Color.WHITE;
        int unselectedColor = Color.GRAY;
        DrawController.ClickListener listener;
        private int from;
        private float progress = 1f;
        private ValueAnimator animator;

        Dots(Context context) {
            super(context);
            int padding = dp(6);
            indicator = new Indicator(Orientation.HORIZONTAL, AnimationType.NONE, 0, dp(3), 0, dp(8));
            indicator.setPadding(padding, padding);
        }

        void select(int selected, boolean animate) {
            from = indicator.getSelectedPosition();
            indicator.setSelectedPosition(selected);
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            progress = 1f;
            if (animate && animation == IndicatorAnimationType.WORM && from != selected) {
                progress = 0f;
                animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(TRANSITION_MILLIS);
                animator.addUpdateListener(a -> {
                    progress = (float) a.getAnimatedValue();
                    invalidate();
                });
                animator.start();
            }
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int count = indicator.getCount();
            int width = 0;
            int height = 0;
            if (count > 0) {
                // the coordinate past the last dot is the row's length plus one spacing
                width = IndicatorCoordinates.getCoordinate(indicator, count) - indicator.getPadding() + indicator.getPaddingLeft();
                height = 2 * (indicator.getPaddingTop() + indicator.getRadius());
            }
            setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }

        @Override
        protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            indicator.setSize(width, height);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int count = indicator.getCount();
            if (count == 0) {
                return;
            }
            float radius = indicator.getRadius();
            paint.setColor(unselectedColor);
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(IndicatorCoordinates.getHorizontalCoordinate(indicator, i),
                        IndicatorCoordinates.getVerticalCoordinate(indicator, i), radius, paint);
            }
            int selected = indicator.getSelectedPosition();
            float y = IndicatorCoordinates.getVerticalCoordinate(indicator, selected);
            float start = IndicatorCoordinates.getCoordinate(indicator, Math.min(Math.max(from, 0), count - 1));
            float end = IndicatorCoordinates.getCoordinate(indicator, selected);
            // the head reaches the new dot in the first half, the tail follows in the second
            float head = start + (end - start) * Math.min(1f, progress * 2f);
            float tail = start + (end - start) * Math.max(0f, progress * 2f - 1f);
            worm.set(Math.min(head, tail) - radius, y - radius, Math.max(head, tail) + radius, y + radius);
            paint.setColor(selectedColor);
            canvas.drawRoundRect(worm, radius, radius, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (listener == null) {
                return super.onTouchEvent(event);
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                int index = IndicatorCoordinates.findIndexAtTouch(indicator, event.getX() - indicator.getPaddingLeft(), event.getY());
                if (index >= 0) {
                    performClick();
                    listener.onIndicatorClicked(index);
                }
            }
            return true;
        }
    }
}
