/*
 * Formats and parses dates. createFormat builds a SimpleDateFormat in the Asia/Tokyo zone from a
 * numeric pattern code. The Japanese helpers join several of these formats with suffix strings
 * from resources. The ISO 8601 methods use commons-lang with one fixed pattern instead of
 * createFormat.
 */
package app.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import jp.co.talvito.smart_receipt.R;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.lang.time.FastDateFormat;

public final class DateFormats {

    // pattern is a number that is looked up to get the date pattern string
    public static SimpleDateFormat createFormat(int pattern) {

        // A new instance is made on each call because SimpleDateFormat keeps mutable state. The
        // pattern code is passed through unchanged.
        SimpleDateFormat dateFormat = new SimpleDateFormat(androidx.room.a_2.g(pattern));

        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));

        return dateFormat;
    }

    // format
    public static String formatJapaneseDate(Context context, Date date){

        final SimpleDateFormat dateFormatDay = createFormat(9);

        final SimpleDateFormat dateFormatYear = createFormat(5);
        final SimpleDateFormat dateFormatMonth = createFormat(7);

        StringBuilder builder = new StringBuilder();
        // The output is pattern 5, the year suffix, pattern 7, the month suffix, pattern 9 and the
        // day suffix, all in Tokyo time.
        return builder.append(dateFormatYear.format(date)).append(context.getString(R.string.date_suffix_year))
                .append(dateFormatMonth.format(date)).append(context.getString(R.string.date_suffix_month))
                .append(dateFormatDay.format(date)).append(context.getString(R.string.date_suffix_day))
                .toString();

    }

    public static String formatJapaneseDateTime(Context context, Date date) {
        final SimpleDateFormat dateFormatTime = createFormat(12);

        StringBuilder builder = new StringBuilder();
        return builder.append(formatJapaneseDate(context, date))
                .append(context.getString(R.string.text_half_blank))
                .append(dateFormatTime.format(date))
                .toString();

    }

    public static String formatJapaneseMonthDayTime(Context context, Date date) {
        final SimpleDateFormat dateFormatTime = createFormat(11);

        final SimpleDateFormat dateFormatDay = createFormat(9);
        final SimpleDateFormat dateFormatMonth = createFormat(7);

        StringBuilder builder = new StringBuilder();
        // No separator is added between the day suffix and the pattern 11 time.
        return builder
                .append(dateFormatMonth.format(date)).append(context.getString(R.string.date_suffix_month))
                .append(dateFormatDay.format(date)).append(context.getString(R.string.date_suffix_day))
                .append(dateFormatTime.format(date))
                .toString();

    }
    
    public static String formatDateWithPattern(Date date, int pattern) {

        // Pattern 0 is treated as no pattern and gives null, as a null date does.
        if (date == null || pattern == 0) {

            return null;
        }

        return createFormat(pattern).format(date);
    }

    // iso
    public static String formatIso8601(Date date) {

        // FastDateFormat is thread-safe and uses the default time zone, so the offset shown
        // follows the device, unlike createFormat.
        return FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSZZ").format(date);
    }

    public static Date now() {

        return Calendar.getInstance().getTime();
    }

    //parse
    public static Date parseIso8601(String date) {
    	
    	final String[] ISO8601_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZZ"};

        try {

            // Only this one pattern is accepted. A string that does not match raises an unchecked
            // RuntimeException that wraps the ParseException.
            return DateUtils.parseDate(date, ISO8601_PATTERNS);
        } catch (ParseException e) {

            throw new RuntimeException(e);
        }
    }

}
