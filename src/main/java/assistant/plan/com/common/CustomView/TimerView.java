/*
 * Draws a ring whose filled arc shows a progress fraction from 0 to 1, starting at the top and
 * going clockwise. Each frame is drawn into an offscreen bitmap sized in onSizeChanged. A filled
 * wedge is drawn first, then its middle is cleared with a CLEAR-mode paint to leave a ring, and
 * the bitmap is copied onto the view. drawProgress clamps the value and sets the sweep, and reset
 * returns the ring to a full circle.
 */
package assistant.plan.com.common.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import assistant.plan.com.R;

public class TimerView extends View {
    /**
     * Ring thickness as a fraction of the view width; a 200 px wide view gets a 6 px ring.
     */
    private static final float THICKNESS_SCALE = 0.03f;
    /**
     * Android measures arc angles clockwise from three o'clock, so 270 starts the arc at twelve
     * o'clock.
     */
    private static final int ARC_START_ANGLE = 270;

    private Canvas mCanvas;
    private Bitmap mBitmap;

    private Paint mCirclePaint;

    private RectF mCircleOuterBounds;
    private RectF mCircleInnerBounds;

    /**
     * Starts as a full circle, matching the initial progress of 1.
     */
    private float mCircleSweepAngle = 360;

    private Paint mEraserPaint;
    private boolean mAllowTimer = true;
    private float mProgressDisplay = 1.0f;

    public TimerView (Context context) {
        this(context, null);
    }

    public TimerView (Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int timerColor = Color.RED;

        // Views built in code pass null attrs and keep the red default.
        if (attrs != null) {
            TypedArray attributes =
                    context.obtainStyledAttributes(attrs, R.styleable.TimerView);
            if (attributes != null) {
                // index 0: timer color, index 1: timer visibility
                timerColor = attributes.getColor(R.styleable.TimerView_timerColor,
                        Color.RED);
                mAllowTimer = attributes.getBoolean(R.styleable.TimerView_timerVisible,
                        true);
                attributes.recycle();
            }
        }

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(timerColor);

        mEraserPaint = new Paint();
        mEraserPaint.setAntiAlias(true);
        mEraserPaint.setColor(Color.TRANSPARENT);
        // CLEAR turns the pixels it covers transparent, which works here because it draws onto the
        // private ARGB bitmap rather than onto the window.
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for the height too, so the view is measured square and the ring
        // stays circular.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bitmap and canvas are only rebuilt when the size really changes; onDraw relies on
        // them, so a size must be set before the first draw.
        if ((w != oldw) || (h != oldh)) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mBitmap.eraseColor(Color.TRANSPARENT);

            mCanvas = new Canvas(mBitmap);
        }

        super.onSizeChanged(w, h, oldw, oldh);

        updateBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Wipes the previous frame so that a shorter arc does not leave the old, longer wedge
        // behind.
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // At zero progress nothing is drawn and the view stays fully transparent.
        if (mCircleSweepAngle > 0) {
            mCanvas.drawArc(mCircleOuterBounds, ARC_START_ANGLE, mCircleSweepAngle,
                    true, mCirclePaint);
            // The arc uses useCenter, so it is a pie wedge to the centre; erasing the inner oval
            // cuts it down to the ring.
            mCanvas.drawOval(mCircleInnerBounds, mEraserPaint);
        }

        canvas.drawBitmap(mBitmap, 0.0f, 0.0f, null);
    }

    public void reset() {
        mProgressDisplay = 1.0f;
        drawProgress(mProgressDisplay);
    }

    public void drawProgress(float progress) {
        // The negated comparison also sends NaN to 0. Values above 1 are capped next, so 0.25
        // gives a 90 degree sweep and 1.7 gives 360.
        mProgressDisplay = !(progress >= 0) ? 0 : progress;
        mProgressDisplay = (mProgressDisplay >= 1.0f) ? 1.0f : mProgressDisplay;

        mCircleSweepAngle = 360 * mProgressDisplay;

        invalidate();
    }

    public float getProgressDisplay() {
        return mProgressDisplay;
    }

    private void updateBounds() {
        // Only the width sets the thickness; the square measure makes both axes match.
        float thickness = getWidth() * THICKNESS_SCALE;

        mCircleOuterBounds = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        mCircleInnerBounds =
                new RectF(mCircleOuterBounds.left + thickness,
                        mCircleOuterBounds.top + thickness,
                        mCircleOuterBounds.right - thickness,
                        mCircleOuterBounds.bottom - thickness);

        // Redraws with the new bounds.
        invalidate();
    }
}
