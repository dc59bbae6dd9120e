package date;

import java.util.Calendar;

public final class DayOfMonthText {

    /**
     * Today's day of the month, e.g. "5" or "18".
     */
    public static String current() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }
}
