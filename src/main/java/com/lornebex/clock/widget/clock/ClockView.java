/*
 * Draws an analog clock in a custom view, with a dial made of tick marks along the padded edges of
 * a rectangle instead of a circle. The constructor and each onDraw call start with updateTime,
 * which reads the current time from Calendar and stores hour, minute and second angles in degrees.
 * onDraw then turns those angles into hand endpoints with pointOnCircle. It draws in a fixed
 * order: top, bottom, left and right ticks with their numerals, then the hour and minute hands,
 * the center discs and the second hand, so each later shape covers the earlier ones. This class
 * never calls invalidate itself, so it repaints only when the framework calls onDraw.
 */
package com.lornebex.clock.widget.clock;

import date.DayOfMonthText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.lornebex.clock.R;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class ClockView extends View {

    /**
     * Angles are in degrees clockwise from 12 o'clock, which is the form pointOnCircle expects.
     * updateTime recomputes them at the start of every draw, so any value written from outside is
     * replaced before it is used.
     */
    public float hourAngle;
    public float minuteAngle;
    public float secondAngle;

    /**
     * These paints are built once and reused on every frame. onDraw sets a new stroke width on
     * hourPaint and minutePaint before each line, so their constructor widths never reach the
     * screen. secondPaint keeps its constructor width.
     */
    public final Paint hourPaint;
    public final Paint minutePaint;
    public final Paint secondPaint;

    public ClockView(Context context) {
        this(context, null, 0);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20f);
        paint.setColor(-1);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        this.hourPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(20f);
        paint2.setColor(-1);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setAntiAlias(true);
        this.minutePaint = paint2;
        Paint paint3 = new Paint(1);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setStrokeWidth(8f);
        paint3.setColor(-41456);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        paint3.setAntiAlias(true);
        this.secondPaint = paint3;
        // Computing the angles here means they hold the current time even before the first draw.
        updateTime();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Refreshing the angles first means each frame shows the time at which it is drawn.
        updateTime();
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float centerX = viewWidth / 2f;
        float centerY = viewHeight / 2f;
        // Hand lengths are fractions of the smaller view side, with padding ignored, so the hands
        // fit a non-square view. For example, a 1000 by 800 view gives a 280 px minute hand, a 360
        // px second hand and a 200 px hour hand.
        float minuteHandWidth = (float) ((viewWidth <= viewHeight ? viewWidth : viewHeight) * 0.35);
        float secondHandWidth = (float) ((viewWidth <= viewHeight ? viewWidth : viewHeight) * 0.45);
        float hourHandWidth = (float) ((viewWidth <= viewHeight ? viewWidth : viewHeight) * 0.25);
        PointF hourEnd = pointOnCircle(centerX, centerY, hourHandWidth, hourAngle);
        PointF minuteEnd = pointOnCircle(centerX, centerY, minuteHandWidth, minuteAngle);
        PointF secondEnd = pointOnCircle(centerX, centerY, secondHandWidth, secondAngle);

        Typeface montserratFont = ResourcesCompat.getFont(getContext(), R.font.montserrat_semi_bold);

        // Tick lengths are converted from dp to pixels for the screen density: 18 dp for plain
        // ticks, 50 dp for five-step ticks and 80 dp for the corner ticks of the top and bottom
        // rows.
        float minuteTickLength = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 18f, getResources().getDisplayMetrics());

        float hourTickLength = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics());

        float topTickLength = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80f, getResources().getDisplayMetrics());

        // Each loop sets the stroke width of tickPaint per tick, just before that tick's drawLine.
        Paint tickPaint = new Paint();
        tickPaint.setColor(-5723992);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setAntiAlias(true);
        Paint tickPaint2 = new Paint();
        tickPaint2.setColor(-5723992);
        tickPaint2.setStrokeCap(Paint.Cap.ROUND);
        tickPaint2.setAntiAlias(true);

        float paddingLeft = getPaddingLeft();
        float paddingRight = getPaddingRight();
        float paddingTop = getPaddingTop();
        float paddingBottom = getPaddingBottom();

        // Ticks sit on the padded content rectangle. The top and bottom rows split its width into
        // 20 gaps, giving 21 ticks, and the side columns split its height into 10 gaps. For
        // example, a 1000 px wide content area gives ticks 50 px apart.
        RectF tic = new RectF(paddingLeft, paddingTop, (float) viewWidth - paddingRight,
                (float) viewHeight - paddingBottom);
        float tickSpacingX = tic.width() / 20;
        float tickSpacingY = tic.height() / 10;

        // The text size of 65 is multiplied by scaledDensity, so the numeral follows the user's
        // font-size setting as well as the screen density.
        Paint temp = new Paint();
        temp.setColor(-1);
        temp.setTextSize(65f
                * getResources().getDisplayMetrics().scaledDensity);
        temp.setTextAlign(Paint.Align.CENTER);
        temp.setTypeface(montserratFont);
        temp.setAntiAlias(true);

        // Ticks along the top edge, with "12" under the middle one
        int i = 0;
        // i runs from 0 to 20 inclusive, so the first and last ticks fall exactly on the left and
        // right corners.
        while (i < 21) {
            float offsetX = (float) i * tickSpacingX;

            float x = tic.left + offsetX;
            float y = tic.top;
            // atan2 of the vector from the tick to the view center aims each tick at the center.
            // For example, the top-left corner tick slants down and to the right.
            double angle = Math.atan2(centerY - y, centerX - x);

            // Every fifth tick (i = 0, 5, 10, 15, 20) is a major tick, drawn 10 px wide instead of
            // 3 px.
            boolean vid = (i % 5 == 0);

            boolean tic2 = false;
            if (i == 0 || i == 10) {
                tic2 = true;
            }

            boolean mod = false;
            if (i == 0 || i == 20) {
                mod = true;
            }

            // The corners, i = 0 and 20, get topTickLength. The ticks at i = 5 and 15 get
            // hourTickLength. For i = 10, tic2 is true, so it falls to the else branch and gets
            // the short minuteTickLength. The corner test comes first, so i = 0 is not affected by
            // its tic2.
            float tickLength = minuteTickLength;
            if (mod) {
                tickLength = topTickLength;
            } else if (vid && !tic2) {
                tickLength = hourTickLength;
            } else {
                tickLength = minuteTickLength;
            }
            float strokeWidth = vid ? 10.0f : 3.0f;

            float startX = x;
            float startY = y;
            float endX = (float) (startX + Math.cos(angle) * tickLength);
            float endY = (float) (startY + Math.sin(angle) * tickLength);

            tickPaint.setStrokeWidth(strokeWidth);
            canvas.drawLine(startX, startY, endX, endY, tickPaint);
            // The 12 is placed along the tick's own direction, at tickLength plus 40 scaled px
            // from the edge. With equal left and right padding, the middle tick points straight
            // down and sin(angle) is 1, so the 12 sits directly below it.
            if (i == 10) {
                String text = "12";
                float offset = 40f * getResources().getDisplayMetrics().scaledDensity;
                y = (float) (startY + Math.sin(angle) * (tickLength + offset));

                // ascent is negative, so ascent + descent is negative. Subtracting half of it
                // moves the baseline down, which centres the glyphs vertically on the computed y.
                float textHeight = temp.ascent() + temp.descent();
                y -= textHeight / 2f;

                canvas.drawText(text, x, y, temp);
            }
            i++;
        }

        Paint dashPaint2 = new Paint();
        dashPaint2.setColor(-1);
        dashPaint2.setTextSize(65f * getResources().getDisplayMetrics().scaledDensity);
        dashPaint2.setTextAlign(Paint.Align.CENTER);
        dashPaint2.setTypeface(montserratFont);
        dashPaint2.setAntiAlias(true);

        // Ticks along the bottom edge, with "6" above the middle one
        for (i = 0; i < 21; i++) {
            float x = tic.left + (float) i * tickSpacingX;
            float y = tic.bottom;
            double angle = Math.atan2(centerY - y, centerX - x);

            boolean vid = (i % 5 == 0);

            float tickLength = minuteTickLength;

            boolean tic2 = false;
            if (i == 0 || i == 20) {
                tic2 = true;
            }
            if (tic2) {
                tickLength = topTickLength;
            } else if (vid) {
                boolean mod = false;
                if (i == 0 || i == 10) {
                    mod = true;
                }
                if (!mod) {
                    tickLength = hourTickLength;
                }
            }

            float strokeWidth = vid ? 10.0f : 3.0f;

            float startX = x;
            float startY = y;
            float endX = (float) (startX + Math.cos(angle) * tickLength);
            float endY = (float) (startY + Math.sin(angle) * tickLength);

            tickPaint.setStrokeWidth(strokeWidth);
            canvas.drawLine(startX, startY, endX, endY, tickPaint);

            if (i == 10) {
                String text = "6";
                float offset = 40f * getResources().getDisplayMetrics().scaledDensity;
                float textX = x;
                // Unlike the 12, the 6 is placed from the tick's inner end: endY minus 40 scaled
                // px, then centred with the same half-height shift.
                float textY = (float) (endY - offset);

                float textHeight = dashPaint2.ascent() + dashPaint2.descent();
                textY -= textHeight / 2f;

                canvas.drawText(text, textX, textY, dashPaint2);
            }
        }

        Paint temp2 = new Paint();
        temp2.setColor(-1);
        temp2.setTextSize(65f * getResources().getDisplayMetrics().scaledDensity);
        temp2.setTextAlign(Paint.Align.LEFT);
        temp2.setTypeface(montserratFont);
        temp2.setAntiAlias(true);

        // Ticks along the left edge, with "9" beside the middle one
        for (i = 0; i < 10; i++) {
            float x = tic.left;
            float y = tic.top + i * tickSpacingY;
            double angle = Math.atan2(centerY - y, centerX - x);

            boolean vid = (i % 5 == 0);

            // Only i = 0 and 5 are major ticks here. tic2 rules out i = 0, so the 9 is drawn only
            // beside i = 5, the middle of the side.
            float tickLength = vid ? hourTickLength : minuteTickLength;
            boolean tic2 = (i != 0 && i != 9);
            float strokeWidth = vid ? 10.0f : 3.0f;

            float startX = x;
            float startY = y;
            float endX = (float) (startX + Math.cos(angle) * tickLength);
            float endY = (float) (startY + Math.sin(angle) * tickLength);

            tickPaint.setStrokeWidth(strokeWidth);
            canvas.drawLine(startX, startY, endX, endY, tickPaint);

            if (vid && tic2) {
                String text = "9";
                float offsetX = 15f * getResources().getDisplayMetrics().scaledDensity;
                // The paint is left-aligned, so starting 15 scaled px past the tick's inner end
                // puts the 9 on the inward side of the tick.
                float textX = (float) (endX + offsetX);
                float textY = y;

                float textHeight = temp2.ascent() + temp2.descent();
                textY -= textHeight / 2f;

                canvas.drawText(text, textX, textY, temp2);
            }
        }

        Paint temp3 = new Paint();
        temp3.setColor(-1);
        temp3.setTextSize(65f * getResources().getDisplayMetrics().scaledDensity);
        temp3.setTextAlign(Paint.Align.RIGHT);
        temp3.setTypeface(montserratFont);
        temp3.setAntiAlias(true);

        TextPaint drawText = new TextPaint();
        drawText.setColor(-1);
        drawText.setTextSize(20f * getResources().getDisplayMetrics().scaledDensity);
        drawText.setTextAlign(Paint.Align.RIGHT);
        drawText.setTypeface(montserratFont);
        drawText.setAntiAlias(true);

        TextPaint dayOfWeekPaint = new TextPaint();
        dayOfWeekPaint.setColor(-65536);
        dayOfWeekPaint.setTextSize(20f * getResources().getDisplayMetrics().scaledDensity);
        dayOfWeekPaint.setTextAlign(Paint.Align.RIGHT);
        dayOfWeekPaint.setTypeface(montserratFont);
        dayOfWeekPaint.setAntiAlias(true);

        // Ticks along the right edge, with "3" and the date texts beside the middle one
        for (i = 0; i < 10; i++) {
            float x = tic.right;
            float y = tic.top + i * tickSpacingY;
            double angle = Math.atan2(centerY - y, centerX - x);

            boolean vid = (i % 5 == 0);

            float tickLength = vid ? hourTickLength : minuteTickLength;
            boolean tic2 = (i != 0 && i != 9);
            float strokeWidth = vid ? 10.0f : 3.0f;

            float startX = x;
            float startY = y;
            float endX = (float) (startX + Math.cos(angle) * tickLength);
            float endY = (float) (startY + Math.sin(angle) * tickLength);

            tickPaint.setStrokeWidth(strokeWidth);
            canvas.drawLine(startX, startY, endX, endY, tickPaint);

            if (vid && tic2) {
                String text = "3";
                float offsetX = 15f * getResources().getDisplayMetrics().scaledDensity;
                // With equal top and bottom padding, the middle tick points straight left, so x -
                // tickLength is its inner end. The right-aligned 3 therefore ends 15 scaled px
                // inward from that end.
                float textX = (float) (x - tickLength - offsetX);
                float textY = y;

                Paint.FontMetrics fontMetrics = temp3.getFontMetrics();
                // This uses the font's top and bottom rather than ascent and descent. top is
                // negative, so the baseline still moves down to centre the glyph.
                float textHeight = fontMetrics.bottom + fontMetrics.top;
                textY -= textHeight / 2f;

                canvas.drawText(text, textX, textY, temp3);

                // The date texts are laid out leftward from the 3. Because drawText is
                // right-aligned, this string ends at dayOfWeekX, which is the string's own width
                // plus 50 scaled px left of the 3's right edge.
                String dayOfWeekText = DayOfMonthText.current();

                float separation = 50f * getResources().getDisplayMetrics().scaledDensity;

                float textWidth = 0f;
                textWidth = drawText.measureText(dayOfWeekText);
                float dayOfWeekX = textX - textWidth - separation;
                Paint.FontMetrics dateMetrics = drawText.getFontMetrics();
                // The 20 sp date string is centred on the tick's y with the same top-plus-bottom
                // shift used for the 3.
                float dayOfWeekY = y - (dateMetrics.bottom + dateMetrics.top) / 2;

                canvas.drawText(dayOfWeekText, dayOfWeekX, dayOfWeekY, drawText);

                // Locale.ENGLISH fixes both the weekday abbreviation and its upper-casing whatever
                // the device language is. For example, on a Monday "EEE" yields "Mon", which is
                // shown as "MON".
                Locale locale = Locale.ENGLISH;
                String strDayOfWeek;
                // java.time is available from API 26 (O). Older devices format the same "EEE"
                // pattern with SimpleDateFormat.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    LocalDate currentDate = LocalDate.now();
                    DateTimeFormatter weekFormatter = DateTimeFormatter.ofPattern("EEE", locale);
                    strDayOfWeek = currentDate.format(weekFormatter);
                } else {
                    Date currentDate = new Date();
                    SimpleDateFormat weekFormatter = new SimpleDateFormat("EEE", locale);
                    strDayOfWeek = weekFormatter.format(currentDate);
                }

                strDayOfWeek = strDayOfWeek.toUpperCase(locale);

                float dayOfWeekTextWidth = dayOfWeekPaint.measureText(strDayOfWeek);

                Paint.FontMetrics fontMetrics2 = dayOfWeekPaint.getFontMetrics();
                // Negative text height: shifts the weekday right by its height
                float dayOfWeekTextHeight = -(fontMetrics2.descent - fontMetrics2.ascent);

                float margin = 10f * getResources().getDisplayMetrics().scaledDensity;

                // For example, a width of 60, a height of -26 and a margin of 10 give dayOfWeekX -
                // 60 - (-16), which is dayOfWeekX - 44. The right-aligned weekday ends at that x.
                float dayOfWeekX2 = dayOfWeekX - dayOfWeekTextWidth - (dayOfWeekTextHeight + margin);
                float dayOfWeekY2 = y - (fontMetrics2.bottom + fontMetrics2.top) / 2;

                canvas.drawText(strDayOfWeek, dayOfWeekX2, dayOfWeekY2, dayOfWeekPaint);
            }
        }

        // Hour hand: thin stem from the center, thick bar to the tip
        float hourRectWidth = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40f, getResources().getDisplayMetrics());
        // The stem runs 40 dp from the center along hourAngle, and the wider segment continues
        // from there to the tip. Stroke widths are raw pixels and are not scaled for density.
        PointF hourStemEnd = pointOnCircle(centerX, centerY, hourRectWidth, hourAngle);

        Paint hourPaint = this.hourPaint;
        // hourRectPaint is the same object as hourPaint. The width must therefore be set before
        // each line, because the 45 px set for the tip segment stays on the paint into the next
        // frame.
        hourPaint.setStrokeWidth(25f);
        canvas.drawLine(centerX, centerY, hourStemEnd.x, hourStemEnd.y, hourPaint);

        Paint hourRectPaint = hourPaint;
        hourRectPaint.setStrokeWidth(45f);
        canvas.drawLine(hourStemEnd.x, hourStemEnd.y, hourEnd.x, hourEnd.y, hourRectPaint);

        // Minute hand: thin stem from the center, thick bar to the tip
        float minuteRectHeight = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40f, getResources().getDisplayMetrics());
        // The minute hand uses the same two-segment scheme as the hour hand, on the shared
        // minutePaint, with a 40 dp stem.
        PointF minuteStemEnd = pointOnCircle(centerX, centerY, minuteRectHeight, minuteAngle);

        Paint minutePaint = this.minutePaint;
        minutePaint.setStrokeWidth(25f);
        canvas.drawLine(centerX, centerY, minuteStemEnd.x, minuteStemEnd.y, minutePaint);

        Paint minuteRectPaint = minutePaint;
        minuteRectPaint.setStrokeWidth(45f);
        canvas.drawLine(minuteStemEnd.x, minuteStemEnd.y, minuteEnd.x, minuteEnd.y, minuteRectPaint);

        // applyDimension returns a diameter in pixels, which is halved to a radius. The three
        // discs have radii of 10 dp, 5 dp and 2.5 dp and are drawn largest first, so each smaller
        // disc stays visible.
        float circleRadius = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics()) / 2f;

        Paint circlePaint = new Paint();
        circlePaint.setColor(-1);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);

        float circleRadius2 = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()) / 2f;

        Paint circlePaint2 = new Paint();
        circlePaint2.setColor(-41456);
        circlePaint2.setStyle(Paint.Style.FILL);
        circlePaint2.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, circleRadius2, circlePaint2);

        float circleRadius3 = (float) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()) / 2f;

        // This paint is used only after the second hand, so the smallest disc covers the hand
        // where it meets the center.
        Paint circlePaint3 = new Paint();
        circlePaint3.setColor(-16777216);
        circlePaint3.setStyle(Paint.Style.FILL);
        circlePaint3.setAntiAlias(true);

        // Second hand with a short tail on the opposite side
        float secondEndX = secondEnd.x;
        float secondEndY = secondEnd.y;
        // A negative radius makes pointOnCircle return the point opposite the angle, which gives a
        // 20 dp tail behind the center.
        float secondRectLength = (float) -TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics());
        PointF secondTail = pointOnCircle(centerX, centerY, secondRectLength, secondAngle);

        Paint secondPaint = this.secondPaint;
        canvas.drawLine(centerX, centerY, secondEndX, secondEndY, secondPaint);
        canvas.drawLine(centerX, centerY, secondTail.x, secondTail.y, secondPaint);

        canvas.drawCircle(centerX, centerY, circleRadius3, circlePaint3);

    }

    // Angle in degrees, 0 pointing up, clockwise
    public static PointF pointOnCircle(float centerX, float centerY, float radius, float angle) {
        // Subtracting 90 turns the clock angle into a screen angle measured from the positive x
        // axis. Since y grows downward, larger angles turn clockwise. For example, an angle of 90
        // gives 0 radians and the point (centerX + radius, centerY), which is three o'clock.
        double angleInRadians = (float) Math.toRadians(angle - 90);
        float x = centerX + radius * (float) Math.cos(angleInRadians);
        float y = centerY + radius * (float) Math.sin(angleInRadians);
        return new PointF(x, y);
    }

    public final void updateTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field, 0 to 11, so the hour hand completes one turn every
        // 12 hours.
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);

        // Each hand carries the fraction of the unit below it, so all three move smoothly. For
        // example, 3:15:30.500 gives fractionalSecond 30.5, fractionalMinute about 15.508,
        // hourAngle 90 + 7.754 ≈ 97.75, minuteAngle 93.05 and secondAngle 183.
        float fractionalSecond = second + millisecond / 1000f;
        float fractionalMinute = minute + fractionalSecond / 60f;

        // hour * 360 is integer arithmetic, at most 11 * 360 = 3960, and the division by 12f is
        // done in float.
        hourAngle = (hour * 360) / 12f + (fractionalMinute * 30) / 60f;
        minuteAngle = (fractionalMinute * 360) / 60f;
        secondAngle = (fractionalSecond * 360) / 60f;
    }
}
