package com.lornebex.clock.widget.clock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.lornebex.clock.R;

import java.util.Locale;

/**
 * A flip card showing a two-digit number.
 */
public final class FlipLayout extends FrameLayout {

    public final TextView numberView;
    public int number;

    public FlipLayout(Context context) {
        this(context, null);
    }

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberView = new TextView(context);
        numberView.setGravity(Gravity.CENTER);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 96f);
        numberView.setTypeface(ResourcesCompat.getFont(context, R.font.montserrat_semi_bold));
        addView(numberView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setNumber(0);
    }

    public final void setNumber(int number) {
        this.number = number;
        numberView.setText(String.format(Locale.getDefault(), "%02d", number));
    }

    /**
     * Advances the number by one, wrapping to 00 at max: the card folds away, shows the new
     * number and folds back.
     *
     * @param type what the card counts, "HOUR" or "MINUTE"
     */
    public final void flip(int max, String type) {
        int next = (number + 1) % max;
        number = next;
        numberView.animate().cancel();
        numberView.animate().rotationX(90f).setDuration(150L).withEndAction(() -> {
            setNumber(next);
            numberView.setRotationX(-90f);
            numberView.animate().rotationX(0f).setDuration(150L);
        });
    }
}
