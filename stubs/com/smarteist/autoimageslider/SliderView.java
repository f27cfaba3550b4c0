// Stand-in for com.smarteist.autoimageslider.SliderView (the Android Auto Image Slider library),
// which no registry here serves. Only what the app calls: setSliderAdapter,
// setIndicatorAnimation and setSliderTransformAnimation, plus the (Context, AttributeSet)
// constructor for layouts. It shows the adapter's page 0 as its child, moves to the next page
// every four seconds while attached to a window (wrapping round after the last page), and draws
// a row of page dots along the bottom edge with the current one highlighted. Each page's view
// is created and bound once per adapter, then reused.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows one adapter page at a time, caching each page's view, and moves to the next page on a
 * four-second timer that runs only while the view is attached and the adapter has more than one
 * page, redrawing the page dots after each move. In this stub pages change only on that timer: it
 * handles no touches, so a swipe does not move between pages, unlike the library's SliderView,
 * which lets the user swipe through them.
 */
public class SliderView extends FrameLayout {

    private static final long CYCLE_DELAY_MS = 4000;
    private static final long SLIDE_DURATION_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<View> pages = new SparseArray<>();
    private SliderViewAdapter<?> adapter;
    private int currentPage;
    private IndicatorAnimations indicatorAnimation;
    private SliderAnimations transformAnimation;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            showPage(count == 0 ? 0 : (currentPage + 1) % count, true);
            scheduleNextPage();
        }
    };

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier adapter: its pages are dropped, page 0 of the new one is shown and the
     * cycle restarts from there.
     */
    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        pages.clear();
        showPage(0, false);
        scheduleNextPage();
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        this.indicatorAnimation = animation;
        invalidate();
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        this.transformAnimation = animation;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNextPage();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private void scheduleNextPage() {
        handler.removeCallbacks(nextPage);
        if (isAttachedToWindow() && adapter != null && adapter.getCount() > 1) {
            handler.postDelayed(nextPage, CYCLE_DELAY_MS);
        }
    }

    private void showPage(int position, boolean slide) {
        View previous = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
        currentPage = position;
        if (adapter == null || adapter.getCount() == 0) {
            invalidate();
            return;
        }
        View page = pageAt(position);
        page.setTranslationX(0);
        int width = getWidth();
        boolean animate = slide && transformAnimation == SliderAnimations.SIMPLETRANSFORMATION
                && width > 0 && previous != null && previous != page;
        if (animate) {
            final View leaving = previous;
            leaving.setTranslationX(0);
            addView(leaving);
            leaving.animate().translationX(-width).setDuration(SLIDE_DURATION_MS)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            removeView(leaving);
                        }
                    });
            page.setTranslationX(width);
        }
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (animate) {
            page.animate().translationX(0).setDuration(SLIDE_DURATION_MS);
        }
        invalidate();
    }

    private View pageAt(int position) {
        View page = pages.get(position);
        if (page == null) {
            page = createPage(adapter, position);
            pages.put(position, page);
        }
        return page;
    }

    private <VH extends SliderViewAdapter.ViewHolder> View createPage(SliderViewAdapter<VH> adapter, int position) {
        VH holder = adapter.onCreateViewHolder(this);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 4 * density;
        float step = 16 * density;
        float y = getHeight() - 12 * density;
        float x = getWidth() / 2f - step * (count - 1) / 2f;
        for (int i = 0; i < count; i++, x += step) {
            if (i == currentPage) {
                indicatorPaint.setColor(0xFFFFFFFF);
                if (indicatorAnimation == IndicatorAnimations.WORM) {
                    canvas.drawRoundRect(x - 2 * radius, y - radius, x + 2 * radius, y + radius,
                            radius, radius, indicatorPaint);
                    continue;
                }
            } else {
                indicatorPaint.setColor(0x80FFFFFF);
            }
            canvas.drawCircle(x, y, radius, indicatorPaint);
        }
    }
}
