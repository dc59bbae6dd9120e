/*
 * Draws an analog clock face, with tick marks, numerals, hour and minute hands, a second hand and
 * a layered hub, centred in the view's padded content area. updateTime reads the current time into
 * three angle fields, measured in degrees clockwise from 12 o'clock. onDraw refreshes those angles
 * first, then turns each one into an end point through pointOnCircle. The constructor also calls
 * updateTime, so the angles are set before the first draw. Nothing in this class requests a
 * redraw, so the hands move only when the view is redrawn.
 */
package com.lornebex.clock.widget.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.lornebex.clock.R;

import java.util.Calendar;

public final class RoundClockView extends View {

    public RoundClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);

        Paint hourHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hourHandPaint.setStyle(Paint.Style.STROKE);
        hourHandPaint.setStrokeWidth(20);
        hourHandPaint.setColor(Color.WHITE);
        hourHandPaint.setStrokeCap(Paint.Cap.ROUND);
        hourHandPaint.setAntiAlias(true);
        this.hourPaint = hourHandPaint;

        Paint minuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minuteHandPaint.setStyle(Paint.Style.STROKE);
        minuteHandPaint.setStrokeWidth(20);
        minuteHandPaint.setColor(Color.WHITE);
        minuteHandPaint.setStrokeCap(Paint.Cap.ROUND);
        minuteHandPaint.setAntiAlias(true);
        this.minutePaint = minuteHandPaint;

        Paint secondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondHandPaint.setStyle(Paint.Style.STROKE);
        secondHandPaint.setStrokeWidth(8);
        secondHandPaint.setColor(0xFFFF5E10);
        secondHandPaint.setStrokeCap(Paint.Cap.ROUND);
        secondHandPaint.setAntiAlias(true);
        this.secondPaint = secondHandPaint;

        updateTime();
    }

    public RoundClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundClockView(Context context) {
        this(context, null, 0);
    }

    public final Paint hourPaint;
    public final Paint minutePaint;
    public final Paint secondPaint;

    /**
     * Written by updateTime and read by onDraw; 0 is 12 o'clock and values grow clockwise.
     */
    public float hourAngle;
    public float minuteAngle;
    public float secondAngle;

    @Override
    public final void onDraw(Canvas canvas) {
        updateTime();
        super.onDraw(canvas);

        // The centre is offset by the left and top padding, and every length scales with
        // min(width, height). For a 400x300 content area the hour, minute and second hands reach
        // 75, 105 and 135 px.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerX = width / 2f + getPaddingLeft();
        float centerY = height / 2f + getPaddingTop();
        float minuteLength = (float)(Math.min(width, height) * 0.35);
        float secondLength = (float)(Math.min(width, height) * 0.45);
        PointF hourTip = pointOnCircle(centerX, centerY, (float)(Math.min(width, height) * 0.25), hourAngle);
        PointF minuteTip = pointOnCircle(centerX, centerY, minuteLength, minuteAngle);
        PointF secondTip = pointOnCircle(centerX, centerY, secondLength, secondAngle);
        ResourcesCompat.getFont(getContext(), R.font.montserrat_semi_bold);

        // 绘制刻度
        Paint tickPaint = new Paint();
        tickPaint.setStrokeWidth(10);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setAntiAlias(true);
        float tickLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        float radius = (float)(Math.min(width, height) * 0.5 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));

        // Tick angle 0 is the positive x axis (3 o'clock), with no -90 shift. Every fifth, lighter
        // tick still falls on a multiple of 30 degrees, so it sits on an hour position. Each tick
        // runs 10dp inward from the rim, which is half the smaller side.
        for (int i = 0; i < 60; i++) {
            tickPaint.setColor(i % 5 == 0 ? 0xFFF6F6F6 : 0xFF5C5C5C);
            double angleInRadians = Math.toRadians(i * 6);
            float startX = centerX + (float)(radius * Math.cos(angleInRadians));
            float startY = centerY + (float)(radius * Math.sin(angleInRadians));
            float endX = centerX + (float)((radius - tickLength) * Math.cos(angleInRadians));
            float endY = centerY + (float)((radius - tickLength) * Math.sin(angleInRadians));
            canvas.drawLine(startX, startY, endX, endY, tickPaint);
        }

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

        Paint textPaint = new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, getResources().getDisplayMetrics()));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        // 绘制数字刻度
        for (int i = 0; i < 60; i += 5) {
            // Here the -90 shift puts i=0 at the top, labelled 12, and i=15 at 3 o'clock. The ring
            // sits inside the ticks by the 14sp textSize plus a 15dp margin, though the glyphs are
            // drawn at 30sp.
            int text = i == 0 ? 12 : i / 5;
            double angleInRadians = Math.toRadians(i * 6 - 90);
            float textRadius = radius - tickLength - textSize - margin;
            float textX = centerX + (float)(textRadius * Math.cos(angleInRadians));
            float textY = centerY + (float)(textRadius * Math.sin(angleInRadians));
            // drawText takes y as the baseline, so adding textSize/2 lowers it by 7sp; CENTER
            // alignment centres the glyphs on x.
            canvas.drawText(String.valueOf(text), textX, textY + textSize / 2, textPaint);
        }

        // 绘制时针
        PointF hourDelayTip = pointOnCircle(centerX, centerY, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()),hourAngle);
        // Each hand is two strokes on one shared paint: 25px out to 40dp, then 45px on to the tip,
        // so the width is reset before each drawLine. If the tip lies nearer than 40dp, the thick
        // stroke runs back over the thin one.
        hourPaint.setStrokeWidth(25);
        canvas.drawLine(centerX, centerY, hourDelayTip.x, hourDelayTip.y, hourPaint);
        hourPaint.setStrokeWidth(45);
        canvas.drawLine(hourDelayTip.x, hourDelayTip.y, hourTip.x, hourTip.y, hourPaint);

        // 绘制分针
        PointF minuteDelayTip = pointOnCircle(centerX, centerY, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics()),minuteAngle);
        minutePaint.setStrokeWidth(25);
        canvas.drawLine(centerX, centerY, minuteDelayTip.x, minuteDelayTip.y, minutePaint);
        minutePaint.setStrokeWidth(45);
        canvas.drawLine(minuteDelayTip.x, minuteDelayTip.y, minuteTip.x, minuteTip.y, minutePaint);

        // 绘制中心圆点
        float outerCircleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()) / 2f;

        // These discs, 10dp and then 5dp in radius, are drawn after the hour and minute hands, so
        // they cover the hands' inner ends.
        Paint whiteDotPaint = new Paint();
        whiteDotPaint.setColor(0xFFFFFFFF);
        whiteDotPaint.setStyle(Paint.Style.FILL);
        whiteDotPaint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, outerCircleRadius, whiteDotPaint);

        // 绘制内部中心圆点
        float innerCircleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()) / 2f;

        Paint greenDotPaint = new Paint();
        greenDotPaint.setColor(0xFFFF5E10);
        greenDotPaint.setStyle(Paint.Style.FILL);
        greenDotPaint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, innerCircleRadius, greenDotPaint);
        
        float centerDotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()) / 2f;

        Paint blackDotPaint = new Paint();
        blackDotPaint.setColor(0xFF000000);
        blackDotPaint.setStyle(Paint.Style.FILL);
        blackDotPaint.setAntiAlias(true);

        // 绘制秒针
        PointF secondDelayTip = pointOnCircle(centerX, centerY, -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()),secondAngle);
        // The negative radius makes pointOnCircle return a point 20dp on the opposite side, which
        // gives the second hand a tail. The hand lies over the discs, and the black 2.5dp dot
        // drawn last caps the hub.
        canvas.drawLine(centerX, centerY, secondTip.x, secondTip.y, secondPaint);
        canvas.drawLine(centerX, centerY, secondDelayTip.x, secondDelayTip.y, secondPaint);
        canvas.drawCircle(centerX, centerY, centerDotRadius, blackDotPaint);
    }

    /**
     * Subtracting 90 puts 0 degrees at the top, and because screen y grows downward, larger angles
     * turn clockwise. Angle 90 gives radians 0 and returns (centerX + radius, centerY).
     */
    public static PointF pointOnCircle(float centerX, float centerY, float radius, float angle) {
        double radians = (float)Math.toRadians(angle - 90);
        float x = (float)Math.cos(radians) * radius + centerX;
        float y = radius * (float)Math.sin(radians) + centerY;
        return new PointF(x, y);
    }

    public final void updateTime() {
        Calendar calendar = Calendar.getInstance();
        // HOUR is the 12-hour field, 0 to 11, so 12 o'clock maps to 0 degrees.
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millis = calendar.get(Calendar.MILLISECOND);

        // Finer units carry over as fractions, so the hands sweep instead of jumping. Example,
        // 3:30:15.500: secondProgress is 15.5 and minuteProgress is about 30.258. That gives
        // hourAngle 90 + 15.13 = 105.13 (hour*360/12 is exact integer math), minuteAngle about
        // 181.55 and secondAngle 93.
        float secondProgress = second + (millis / 1000f);
        float minuteProgress = minute + (secondProgress / 60f);

        this.hourAngle = hour * 360 / 12 + 30 * minuteProgress / 60;
        this.minuteAngle = 360 * minuteProgress / 60;
        this.secondAngle = 360 * secondProgress / 60;
    }
}
