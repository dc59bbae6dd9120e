/*
 * Fills a date header's month, day and weekday text views from the current date. initViews picks
 * the month line by system locale: a Chinese-language system gets a year-and-month string, and any
 * other language gets an English short weekday and month with the first three characters in red.
 * initData writes the two-digit day and the full weekday name, both upper-cased. Each formatting
 * step uses java.time on API 26 and later and SimpleDateFormat below it, with matching patterns.
 */
package app.ui;

import android.content.res.Resources;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.clock.fragment.BaseBindingFragment;

import databinding.DateBinding;

import app.page.PageConfig;

import app.util.DateFormats;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

public final class DateHeaderFragment extends BaseBindingFragment<DateBinding> {

    @Override
    public final void initViews(View view) {
        // Resources.getSystem() reads the device-wide configuration, so the first system locale
        // decides the branch, not an app-level locale override.
        Locale language = Resources.getSystem().getConfiguration().getLocales().get(0);
        String string = language.getLanguage();
        if (string.startsWith("zh")) { // 中文环境下显示年月
            TextView monthView = this.binding.monthView;
            if (monthView != null) {
                Locale systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0);
                String content;
                if (Build.VERSION.SDK_INT >= 26) {
                    content = LocalDate.now().format(DateFormats.yearMonthFormatter(systemLocale));
                } else {
                    Date currentDate = new Date();
                    content = new SimpleDateFormat("yyyy年M月", systemLocale).format(currentDate);
                }
                monthView.setText(content);
            }
            // Returning here keeps the English-styled line below from ever overwriting the
            // year-month text.
            return;
        }
        Locale english = Locale.ENGLISH;
        String content;
        if (Build.VERSION.SDK_INT >= 26) {
            // EEE MMM gives the short weekday then the short month, e.g. "Mon Jan", so characters
            // 0 to 3 cover exactly the weekday.
            content = LocalDate.now().format(DateTimeFormatter.ofPattern("EEE MMM", english));
        } else {
            Date currentDate = new Date();
            content = new SimpleDateFormat("EEE MMM", english).format(currentDate);
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(content);
        // 0xFFFF0000 is opaque red in ARGB; EXCLUSIVE_EXCLUSIVE leaves text inserted at either end
        // of the range uncoloured.
        spannable.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView monthView = this.binding.monthView;
        if (monthView != null) {
            monthView.setText(spannable);
        }
    }

    @Override
    public final void initData() {
        TextView dayView = this.binding.dayView;
        if (dayView != null) {
            String content;
            if (Build.VERSION.SDK_INT >= 26) {
                content = LocalDate.now().format(DateFormats.dateFormatter(Locale.ENGLISH));
            } else {
                Date currentDate = new Date();
                // dd pads the day to two digits, e.g. 5 becomes "05", and the upper-casing below
                // leaves digits unchanged.
                content = new SimpleDateFormat("dd", Locale.ENGLISH).format(currentDate);
            }
            String upperContent = content.toUpperCase();
            dayView.setText(upperContent);
        }
        TextView weekView = this.binding.weekView;
        if (weekView != null) {
            // Unlike the day, the weekday follows the system locale, so EEEE gives e.g. "MONDAY"
            // after upper-casing on an English system.
            Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            String content;
            if (Build.VERSION.SDK_INT >= 26) {
                content = LocalDate.now().format(DateTimeFormatter.ofPattern("EEEE", locale));
            } else {
                Date currentDate = new Date();
                content = new SimpleDateFormat("EEEE", locale).format(currentDate);
            }
            String result = content.toUpperCase();
            weekView.setText(result);
        }
    }

    @Override
    public final PageConfig getPageConfig() {
        return PageConfig.DATE_HEADER;
    }
}
