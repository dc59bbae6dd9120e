/*
 * Draws a minimal analog clock in a custom view: thick hour and minute hands from the center of
 * the padded area, and a small dot that marks the tip of the second hand, with no dial or ticks.
 * updateTime reads the current time into three angle fields in degrees. onDraw calls updateTime
 * first and then turns each angle into an endpoint with pointOnCircle. This class never calls
 * invalidate itself, so it repaints only when the framework calls onDraw.
 */
package com.lornebex.clock.widget.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.lornebex.clock.R;

import java.util.Calendar;

public final class PixelClockView extends View {

    /**
     * Angles are in degrees clockwise from 12 and are recomputed at the start of every draw.
     */
    public float hourAngle;
    public float minuteAngle;
    public float secondAngle;

    public final Paint hourPaint;
    public final Paint minutePaint;
    public final Paint dotPaint;

    public PixelClockView(Context context) {
        this(context, null, 0);
    }

    public PixelClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PixelClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);

        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The 40 px width set here is replaced by 90 px in onDraw
        // before any hand is drawn.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(40f);
        paint.setColor(-12970496);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        this.hourPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(40f);
        paint2.setColor(-7130320);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);
        this.minutePaint = paint2;
        Paint paint3 = new Paint();
        paint3.setColor(Color.parseColor("#C8C9C6"));
        paint3.setStyle(Paint.Style.FILL);
        paint3.setAntiAlias(true);
        this.dotPaint = paint3;
        updateTime();
    }

    // Angle in degrees, 0 pointing up, clockwise
    public static PointF pointOnCircle(float centerX, float centerY, float radius, float angle) {
        float radians = (float) Math.toRadians(angle - 90);
        float x = centerX + radius * (float) Math.cos(radians);
        float y = centerY + radius * (float) Math.sin(radians);
        return new PointF(x, y);
    }

    public final void updateTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);
        // f is the second with its milliseconds and f2 is the minute with its seconds. For
        // example, at 9:45:00.000 the hourAngle is 270 + 22.5 = 292.5 and the minuteAngle is 270.
        float f = second + (millisecond / 1000f);
        float f2 = minute + (f / 60f);
        this.hourAngle = ((hour * 360) / 12f) + ((f2 * 30) / 60f);
        this.minuteAngle = (f2 * 360) / 60f;
        this.secondAngle = (f * 360) / 60f;
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // This only passes the new size to the superclass. All sizes are recomputed from the
        // current dimensions in onDraw.
        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        updateTime();
        super.onDraw(canvas);
        // The center and hand lengths come from the padded content area. For example, width 600
        // with 50 px padding on each side and height 500 with no padding give 500 by 500 content
        // and a center at (300, 250). The hand lengths are then 90 px for the hour hand, 120 px
        // for the minute hand and 175 px for the second dot.
        int contentWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        int contentHeight = (getHeight() - getPaddingTop()) - getPaddingBottom();
        float centerX = (contentWidth / 2f) + getPaddingLeft();
        float centerY = (contentHeight / 2f) + getPaddingTop();

        float minuteHandLength = (float) ((contentWidth <= contentHeight ? contentWidth : contentHeight) * 0.24);
        float secondHandLength = (float) ((contentWidth <= contentHeight ? contentWidth : contentHeight) * 0.35);
        float hourHandLength = (float) ((contentWidth <= contentHeight ? contentWidth : contentHeight) * 0.18);
        PointF hourEnd = pointOnCircle(centerX, centerY, hourHandLength, this.hourAngle);
        PointF minuteEnd = pointOnCircle(centerX, centerY, minuteHandLength, this.minuteAngle);
        PointF secondEnd = pointOnCircle(centerX, centerY, secondHandLength, this.secondAngle);
        ResourcesCompat.getFont(getContext(), R.font.montserrat_semi_bold);
        float hourRectWidth = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics());
        // The hour stem ends 50 dp from the center. Both segments use 90 px round-capped strokes,
        // so they merge into one thick hand. If the hand length is under 50 dp, the tip lies
        // inside the stem, and the second segment runs back toward the center within it.
        PointF hourStemEnd = pointOnCircle(centerX, centerY, hourRectWidth, this.hourAngle);
        Paint hourPaint = this.hourPaint;
        hourPaint.setStrokeWidth(90f);
        canvas.drawLine(centerX, centerY, hourStemEnd.x, hourStemEnd.y, hourPaint);
        Paint hourRectPaint = hourPaint;
        hourRectPaint.setStrokeWidth(90f);
        canvas.drawLine(hourStemEnd.x, hourStemEnd.y, hourEnd.x, hourEnd.y, hourRectPaint);
        float minuteRectHeight = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40f, getResources().getDisplayMetrics());
        PointF minuteStemEnd = pointOnCircle(centerX, centerY, minuteRectHeight, this.minuteAngle);
        Paint minutePaint = this.minutePaint;
        minutePaint.setStrokeWidth(90f);
        canvas.drawLine(centerX, centerY, minuteStemEnd.x, minuteStemEnd.y, minutePaint);
        Paint minuteRectPaint = minutePaint;
        minuteRectPaint.setStrokeWidth(90f);
        canvas.drawLine(minuteStemEnd.x, minuteStemEnd.y, minuteEnd.x, minuteEnd.y, minuteRectPaint);
        // The second hand is shown only as a dot at its tip
        float radius = (getWidth() <= getHeight() ? getWidth() : getHeight()) * 0.04f;
        canvas.drawCircle(secondEnd.x, secondEnd.y, radius, this.dotPaint);
    }
}
