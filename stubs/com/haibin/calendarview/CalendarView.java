// Stand-in (stubs/): the month calendar view that fragment_calendar holds; the calendar library is
// not served here. It is a plain empty View.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CalendarView extends View {
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
