/*
 * Holds a LinearLayoutCompat root with hour, minute, date and weekday texts plus an alarm row.
 * layoutAlarm is the row's container and tvAlarmTime is the text inside it. getRoot returns the
 * root. All fields are final and set only in the constructor, so each inflated hierarchy needs its
 * own binding and the references never change afterwards.
 */
package databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

public final class DigitalClockBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;
    public final AppCompatTextView tvAlarmTime;
    public final LinearLayoutCompat layoutAlarm;
    public final AppCompatTextView tvDate;
    public final AppCompatTextView tvHour;
    public final AppCompatTextView tvMinute;
    public final AppCompatTextView tvWeek;

    public DigitalClockBinding(
            LinearLayoutCompat rootView,
            AppCompatTextView tvAlarmTime,
            LinearLayoutCompat layoutAlarm,
            AppCompatTextView tvDate,
            AppCompatTextView tvHour,
            AppCompatTextView tvMinute,
            AppCompatTextView tvWeek) {
        this.rootView = rootView;
        this.tvAlarmTime = tvAlarmTime;
        this.layoutAlarm = layoutAlarm;
        this.tvDate = tvDate;
        this.tvHour = tvHour;
        this.tvMinute = tvMinute;
        this.tvWeek = tvWeek;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
