// Stand-in for com.ncorti.slidetoact.SlideToActView of the SlideToAct library (com.ncorti:slidetoact,
// not served): a bar whose knob the user drags to the far end to confirm an action. Once there, the
// knob stays at the end and the listener is told; resetSlider puts it back at the start.
package com.ncorti.slidetoact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlideToActView extends View {

    public interface OnSlideCompleteListener {
        void onSlideComplete(SlideToActView view);
    }

    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSlideCompleteListener onSlideCompleteListener;
    private float knobPosition;
    private float touchOffset;
    private boolean dragging;
    private boolean completed;

    public SlideToActView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the SlideToAct library, which styles the bar from its XML attributes and draws its
     * text and icon, this stub ignores attrs, starts with fixed colours and draws only the bar and
     * a round knob.
     */
    public SlideToActView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outerPaint.setColor(0xFF455A64);
        innerPaint.setColor(0xFFFFFFFF);
        setClickable(true);
    }

    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        onSlideCompleteListener = listener;
    }

    public void setInnerColor(int color) {
        innerPaint.setColor(color);
        invalidate();
    }

    public void resetSlider() {
        completed = false;
        knobPosition = 0;
        invalidate();
    }

    private float knobTravel() {
        return Math.max(0, getWidth() - getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (completed || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = event.getX() >= knobPosition && event.getX() <= knobPosition + getHeight();
                touchOffset = event.getX() - knobPosition;
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    knobPosition = Math.max(0, Math.min(knobTravel(), event.getX() - touchOffset));
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (knobTravel() > 0 && knobPosition >= knobTravel()) {
                    completed = true;
                    if (onSlideCompleteListener != null) {
                        onSlideCompleteListener.onSlideComplete(this);
                    }
                } else {
                    knobPosition = 0;
                }
                invalidate();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        canvas.drawRoundRect(0, 0, getWidth(), h, h / 2, h / 2, outerPaint);
        canvas.drawOval(knobPosition, 0, knobPosition + h, h, innerPaint);
    }
}
