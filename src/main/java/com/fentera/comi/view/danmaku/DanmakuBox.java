/*
 * Holds the live comments, places new ones in vertical lanes and runs the per-frame update, draw
 * and cleanup. add waits up to 200 ms for setSize to supply a positive size. It then assigns the
 * next lane in turn and a start height either at the bottom of the view or below the lane's
 * previous comment. draw is reached from the view's onDraw: it advances every comment, draws the
 * visible ones and recycles those past the top. listLock guards the list across these threads, and
 * sizeLock guards readiness and wakes a waiting add.
 */
package com.fentera.comi.view.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.fentera.comi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DanmakuBox implements IDanmakuBox {

    private int textSize = 0;

    private Paint fillPaint = null;

    private Paint strokePaint = null;

    private Paint boxPaint = null;

    private final List<Danmaku> danmakus = new ArrayList<>();
    /**
     * Most recently placed comment per lane, used to stack the next one below it.
     */
    private final Map<Integer, Danmaku> lastByGroup = new HashMap<>();

    private float viewWidth = 0;
    private float viewHeight = 0;

    private boolean ready = false;
    private final Object sizeLock = new Object();

    private final Object listLock = new Object();

    public long currentTime = 0;

    /**
     * Number of textSize-wide lanes across the view; laneIndex cycles through them.
     */
    private int laneCount = 10;
    private int laneIndex = 0;
    private int laneOffset = 0;

    private int borderWidth = 0;

    public DanmakuBox(Context context) {
        textSize = context.getResources().getDimensionPixelSize(R.dimen.Comi_font_size_danmaku);
        borderWidth = context.getResources().getDimensionPixelSize(R.dimen.Comi_danmaku_bt_stroke_width);
        fillPaint = new TextPaint();
        fillPaint.setTextSize(textSize);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(2.0f);
        fillPaint.setColor(context.getResources().getColor(R.color.Comi_danmaku_color));
        fillPaint.setAntiAlias(true);
        fillPaint.setFakeBoldText(true);
        strokePaint = new TextPaint();
        strokePaint.setTextSize(textSize);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(context.getResources().getColor(R.color.Comi_ss00));
        strokePaint.setAntiAlias(true);
        strokePaint.setFakeBoldText(true);
        strokePaint.setStrokeWidth((float) context.getResources().getDimensionPixelSize(R.dimen.Comi_danmaku_tb_stroke_width));
        boxPaint = new Paint();
        boxPaint.setColor(context.getResources().getColor(R.color.Comi_danmaku_color));
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth((float) context.getResources().getDimensionPixelSize(2131165262));
        strokePaint.setAntiAlias(true);
    }

    @Override
    public final void setSize(int w, int h) {
        viewWidth = (float) w;
        viewHeight = (float) h;
        synchronized (sizeLock) {
            ready = viewWidth > 0.0f && viewHeight > 0.0f;
            if (ready) {
                // For example, width 1080 and textSize 48 give 22 lanes and (1080 % 48) / 2 = 12
                // px of left padding, which centres the lanes.
                laneCount = (int) (viewWidth / ((float) textSize));
                laneOffset = (int) ((viewWidth % ((float) textSize)) / 2.0f);
                // Wakes an add that is waiting for the size.
                sizeLock.notifyAll();
            }
        }
    }

    @Override
    public final boolean isReady() {
        boolean z;
        synchronized (sizeLock) {
            z = ready;
        }
        return z;
    }

    @Override
    public final void setStartTime(long startTime) {
        synchronized (listLock) {
            for (Danmaku danmaku : danmakus) {
                danmaku.setStartTime(startTime);
            }
        }
    }

    @Override
    public final void addPausedTime(long dpt) {
        synchronized (listLock) {
            for (Danmaku danmaku : danmakus) {
                danmaku.addPausedTime(dpt);
            }
        }
    }

    @Override
    public final void draw(Canvas cas, boolean drawing, boolean seeking, float extraSpeed) {
        currentTime = System.currentTimeMillis();
        Danmaku danmaku;
        synchronized (listLock) {
            Iterator<Danmaku> it;
            // While seeking, positions freeze but visible comments are still drawn.
            if (!seeking) {
                for (Danmaku item : danmakus) {
                    item.update(viewHeight, currentTime, extraSpeed);
                }
            }
            List<Danmaku> removed = new ArrayList<>();
            it = danmakus.iterator();
            while (it.hasNext()) {
                danmaku = it.next();
                // State 2 is kept but not drawn. State 3 is recycled and collected, then removed
                // after the loop so the list is not altered while it is iterated.
                switch (danmaku.getState()) {
                    case 1:
                        if (drawing) {
                            danmaku.draw(cas);
                            break;
                        }
                        break;
                    case 3:
                        danmaku.recycle();
                        removed.add(danmaku);
                        break;
                    default:
                        break;
                }
            }
            if (removed.size() > 0) {
                danmakus.removeAll(removed);
            }
        }
    }

    @Override
    public final void clear() {
        synchronized (listLock) {
            for (Danmaku danmaku : danmakus) {
                danmaku.recycle();
            }
            // Clears lane history too, so the next comments start at the bottom again.
            danmakus.clear();
            lastByGroup.clear();
        }
    }

    @Override
    public final void removeBelowScreen() {
        synchronized (listLock) {
            List<Danmaku> removed = new ArrayList<>();
            for (Danmaku danmaku : danmakus) {
                if (danmaku.getState() == 2) {
                    removed.add(danmaku);
                }
            }
            if (removed.size() > 0) {
                danmakus.removeAll(removed);
                // Lane history is dropped so that new comments are not stacked after removed ones.
                lastByGroup.clear();
            }
        }
    }

    @Override
    public final int count() {
        int size;
        synchronized (listLock) {
            size = danmakus.size();
        }
        return size;
    }

    @Override
    public final void add(Danmaku drawable) {
        synchronized (sizeLock) {
            // Waits at most 200 ms. If the size is still unknown, placement proceeds with the
            // defaults of 10 lanes and a viewHeight of 0.
            if (!ready) {
                try {
                    sizeLock.wait(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        synchronized (listLock) {
            // A comment already in the list is left untouched.
            if (danmakus.contains(drawable)) {
                return;
            }
        }
        long currentTime = System.currentTimeMillis();
        // Resetting lastTime makes the first update only record the time instead of moving the
        // comment.
        drawable.lastTime = 0;
        drawable.setTextSize(textSize);
        drawable.setFillPaint(fillPaint);
        drawable.setStrokePaint(strokePaint);
        drawable.setBoxPaint(boxPaint);
        drawable.setStartTime(currentTime);
        // Horizontal position is the lane start; for example, lane 3 with textSize 48 and 12 px
        // padding sits at x = 156.
        drawable.setPosX((float) ((laneIndex * textSize) + laneOffset));
        drawable.setGroup(laneIndex);
        drawable.setBorderWidth(borderWidth);
        drawable.measure();
        laneIndex++;
        if (laneIndex >= laneCount) {
            laneIndex = 0;
        }
        float posY = 0.0f;
        float lastBottom = 0.0f;
        if (drawable.type != 2) {// not launched immediately
            Danmaku lastOnSameGroup = lastByGroup.get(drawable.getGroup());
            if (lastOnSameGroup != null) {
                // The new column starts spacing pixels under the end of that comment. A comment
                // already past the top leaves the lane free.
                if (lastOnSameGroup.getState() != 3) {// has not scrolled off the top
                    lastBottom = lastOnSameGroup.posY + lastOnSameGroup.length + Danmaku.spacing;
                } else {
                    lastBottom = 0.0f;
                }
            }
        }
        // A comment never starts inside the view. For example, viewHeight 1600 with a previous
        // bottom of 1200 still gives 1600, while a previous bottom of 2100 is kept.
        if (lastBottom < viewHeight) {
            lastBottom = viewHeight;
        }
        if (drawable.offset > 0.0f) {
            lastBottom += drawable.offset;
        }
        posY = lastBottom;
        drawable.setPosY(posY);
        lastByGroup.put(drawable.getGroup(), drawable);
        // Rendering happens outside listLock so the drawing thread is not held up by it.
        drawable.prepare();
        synchronized (listLock) {
            if (!danmakus.contains(drawable)) {
                danmakus.add(drawable);
            }
        }
    }
}
