/*
 * Builds date formatters for a given locale; each call makes a new, immutable DateTimeFormatter.
 */
package app.util;

import java.time.format.DateTimeFormatter;
import java.util.Locale;

public final class DateFormats {

    // 年月，例如 2026年12月
    public static DateTimeFormatter yearMonthFormatter(Locale locale) {
        // M is not padded, so month 3 gives 3月.
        return DateTimeFormatter.ofPattern("yyyy年M月", locale);
    }

    // 两位数的日期，例如 05
    public static DateTimeFormatter dateFormatter(Locale locale) {
        return DateTimeFormatter.ofPattern("dd", locale);
    }
}
