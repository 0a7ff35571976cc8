package com.talletia.softda.moa.smallvideo.videorecorder.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The bar under the small-video preview: the kept segments one after another, the segment being
 * recorded growing from its start time, the last segment marked while a delete waits, and the
 * 3 s mark below which a video can't be sent.
 */
public class RecordProgressView extends View {
    public enum RecordState {
        START, PAUSE, END, DELETE, ROLLBACK, RESETROLLBACK
    }

    private static final int MIN_RECORD_TIME = 3000;
    private static final int DIVIDER_WIDTH = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The kept time (ms) at the end of each kept segment. */
    private final List<Long> segmentEnds = new ArrayList<>();
    private int maxRecordTime = 15000;
    private long startTime;
    private boolean recording;
    private boolean rollback;

    public RecordProgressView(Context context) {
        super(context);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxRecordTime(int maxRecordTime) {
        this.maxRecordTime = maxRecordTime;
    }

    public void changeRecordState(RecordState state) {
        changeRecordState(state, System.currentTimeMillis());
    }

    /** START takes the segment's start time; the other states ignore time. */
    public void changeRecordState(RecordState state, long time) {
        switch (state) {
            case START:
                startTime = time;
                recording = true;
                rollback = false;
                break;
            case PAUSE:
                if (recording) {
                    recording = false;
                    segmentEnds.add(Math.min(maxRecordTime, keptTime() + System.currentTimeMillis() - startTime));
                }
                break;
            case END:
                endRecordState(state, 0);
                break;
            case DELETE:
                // a segment being recorded is dropped (too short), otherwise the last kept one
                if (recording) {
                    recording = false;
                } else if (!segmentEnds.isEmpty()) {
                    segmentEnds.remove(segmentEnds.size() - 1);
                }
                rollback = false;
                break;
            case ROLLBACK:
                rollback = !segmentEnds.isEmpty();
                break;
            case RESETROLLBACK:
                rollback = false;
                break;
            default:
                break;
        }
        invalidate();
    }

    /** Ends the recording at the longest time; the remaining ms only finish the bar. */
    public void endRecordState(RecordState state, int remainingMillis) {
        if (state == RecordState.END) {
            if (recording || segmentEnds.isEmpty()) {
                segmentEnds.add((long) maxRecordTime);
            } else {
                segmentEnds.set(segmentEnds.size() - 1, (long) maxRecordTime);
            }
            recording = false;
        }
        invalidate();
    }

    public void resetProgress() {
        segmentEnds.clear();
        recording = false;
        rollback = false;
        invalidate();
    }

    /** The kept time (ms): the end of the last kept segment. */
    public long keptTime() {
        return segmentEnds.isEmpty() ? 0 : segmentEnds.get(segmentEnds.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float perMs = (float) width / maxRecordTime;
        paint.setColor(0x33FFFFFF);
        canvas.drawRect(0, 0, width, height, paint);
        long from = 0;
        for (int i = 0; i < segmentEnds.size(); i++) {
            long end = segmentEnds.get(i);
            boolean marked = rollback && i == segmentEnds.size() - 1;
            paint.setColor(marked ? 0xFFE53935 : 0xFF43A047);
            canvas.drawRect(from * perMs, 0, Math.max(from * perMs, end * perMs - DIVIDER_WIDTH), height, paint);
            from = end;
        }
        if (recording) {
            long end = Math.min(maxRecordTime, from + System.currentTimeMillis() - startTime);
            paint.setColor(0xFF43A047);
            canvas.drawRect(from * perMs, 0, end * perMs, height, paint);
            postInvalidateOnAnimation();
        }
        paint.setColor(0xFFFFFFFF);
        float mark = MIN_RECORD_TIME * perMs;
        canvas.drawRect(mark, 0, mark + DIVIDER_WIDTH, height, paint);
    }
}
