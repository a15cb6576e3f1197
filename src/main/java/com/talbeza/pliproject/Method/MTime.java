/*
 * Formats times for display. Static helpers turn Unix seconds into an hour count or into an HH:mm
 * string at a whole GMT offset, and cut the time part out of a date string that contains a space.
 * Instance methods compute a minutes-and-seconds gap or a relative "ago" phrase. The three timeAgo
 * overloads chain from a date string to a Date to epoch milliseconds, and only the last one reads
 * string resources through the stored Context.
 */
package com.talbeza.pliproject.Method;

import android.content.Context;
import android.content.res.Resources;
import android.os.CountDownTimer;

import com.talbeza.pliproject.R;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class MTime {
    /**
     * Needed only by timeAgo(long) to read resources, so it must be non-null before any timeAgo
     * call; the static methods never touch it.
     */
    private Context mContext;

    public MTime(Context mContext) {
        this.mContext = mContext;
    }

    //  CountDownTimer
    CountDownTimer countDownTimer;

    private void timer(int millisInFuture){
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
            }
        };
    }
    // end CountDownTimer

    public String dateTimeDiffMinute(Date startDate, Date endDate) {
        // Keeps only the minutes and seconds left after whole days and hours are removed:
        // 3,725,000 ms (1 h 2 min 5 s) returns "2 : 5", and the hour is not shown. A negative gap
        // yields negative parts, since Java division and remainder keep the sign.
        long different = endDate.getTime() - startDate.getTime();
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        return elapsedMinutes + " : " + elapsedSeconds;
    }

    /**
     * Reads Unix seconds and returns just the hours of the last partial day since then: 26 h 30
     * min elapsed gives days 1, hours 2, so the result is 2. A null argument throws on unboxing.
     */
    public static Integer getHoursDiffTimestamp(Long timestamp) {
        long milliSecond = (new java.util.Date()).getTime() - timestamp * 1000L;
        int days = (int)(milliSecond/(3600*1000*24));
        milliSecond = milliSecond- days*(3600*1000*24L);
        // Dapat jam terakhir dari Timestamp
        int hours = (int)(milliSecond/(3600*1000));
        milliSecond = milliSecond-hours*3600*1000;
        // Dapat menit terakhir dari Timestamp
        int minutes = (int)( milliSecond/(60*1000));
        return hours;
    }

    public static String timestampConvert(String timestamp, int GMTOffset) {

        // The value is read as seconds; text that is not a whole number throws
        // NumberFormatException.
        Long longTstmp = Long.valueOf(timestamp);
        String zoneName = "GMT+0";
        // Only offsets -12 to 14 get their own zone ID; any other offset, such as 15 or -13, falls
        // back to GMT+0 through the default branch.
        switch (GMTOffset) {
            case 0: zoneName = "GMT+0"; break;
            case 1: zoneName = "GMT+1"; break;
            case 2: zoneName = "GMT+2"; break;
            case 3: zoneName = "GMT+3"; break;
            case 4: zoneName = "GMT+4"; break;
            case 5: zoneName = "GMT+5"; break;
            case 6: zoneName = "GMT+6"; break;
            case 7: zoneName = "GMT+7"; break;
            case 8: zoneName = "GMT+8"; break;
            case 9: zoneName = "GMT+9"; break;
            case 10: zoneName = "GMT+10"; break;
            case 11: zoneName = "GMT+11"; break;
            case 12: zoneName = "GMT+12"; break;
            case 13: zoneName = "GMT+13"; break;
            case 14: zoneName = "GMT+14"; break;
            case -1: zoneName = "GMT-1"; break;
            case -2: zoneName = "GMT-2"; break;
            case -3: zoneName = "GMT-3"; break;
            case -4: zoneName = "GMT-4"; break;
            case -5: zoneName = "GMT-5"; break;
            case -6: zoneName = "GMT-6"; break;
            case -7: zoneName = "GMT-7"; break;
            case -8: zoneName = "GMT-8"; break;
            case -9: zoneName = "GMT-9"; break;
            case -10: zoneName = "GMT-10"; break;
            case -11: zoneName = "GMT-11"; break;
            case -12: zoneName = "GMT-12"; break;
            default: zoneName = "GMT+0"; break;
        }

        Date date = new Date(longTstmp*1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm"); // the format of your date
        sdf.setTimeZone(TimeZone.getTimeZone(zoneName)); // give a timezone reference for formatting
        // Timestamp "0" with offset 7 gives "07:00"; the date part is not kept in the output.
        String formattedDate = sdf.format(date);
        return formattedDate;
    }

    public static String timestampToDateTime(String timestamp) {
        // Returns the second space-separated token, such as the time in "<date> <time>". A string
        // without a space, or a null input, throws inside the try and yields an empty string.
        try {String dateTime = timestamp.split(" ")[1];
            return dateTime;
        } catch (Exception e) {
            return "";
        }
    }

    public String timeAgo(String date) {
        // The input must match this pattern; a mismatch prints a stack trace and returns "Invalid
        // date". The text is parsed in the device's default time zone.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            final java.util.Date date1 = sdf.parse(date);
            return timeAgo(date1);
        } catch (final ParseException e) {
            e.printStackTrace();
        }
        return "Invalid date";
    }

    public  String timeAgo(final java.util.Date date) {
        return timeAgo(date.getTime());
    }

    public  String timeAgo(final long date) {
        // A future date gives a negative diff, and Math.abs below makes it read like a past one.
        final long diff = (new java.util.Date().getTime()) - date;
        final Resources resources = mContext.getResources();
        final String prefix = resources.getString(R.string.time_ago_prefix);
        final String suffix = resources.getString(R.string.time_ago_suffix);

        // The long division happens before the conversion to double, so seconds is a whole number;
        // the larger units are fractions of it.
        double seconds = Math.abs(diff) / 1000;
        double minutes = seconds / 60;
        double hours = minutes / 60;
        double days = hours / 24;
        double years = days / 365;

        String words;

        // Each step switches to the next unit early: 60 s reads as a minute, 50 min as an hour,
        // and 30 h as a day. A 2-hour gap gives seconds 7200, minutes 120 and hours 2, so it lands
        // in the hours branch with 2.
        if (seconds < 45) {
            words = resources.getString(R.string.time_ago_seconds);
        } else if (seconds < 90) {
            words = resources.getString(R.string.time_ago_minute);
        } else if (minutes < 45) {
            words = resources.getString(R.string.time_ago_minutes, Math.round(minutes));
        } else if (minutes < 90) {
            words = resources.getString(R.string.time_ago_hour);
        } else if (hours < 24) {
            words = resources.getString(R.string.time_ago_hours, Math.round(hours));
        } else if (hours < 42) {
            words = resources.getString(R.string.time_ago_day);
        } else if (days < 30) {
            words = resources.getString(R.string.time_ago_days, Math.round(days));
        } else if (days < 45) {
            words = resources.getString(R.string.time_ago_month);
        } else if (days < 365) {
            // 100 days gives 100 / 30 = 3.33, shown as 3 months.
            words = resources.getString(R.string.time_ago_months, Math.round(days / 30));
        } else if (years < 1.5) {
            words = resources.getString(R.string.time_ago_year);
        } else {
            words = resources.getString(R.string.time_ago_years, Math.round(years));
        }

        final StringBuilder sb = new StringBuilder();

        // The prefix and suffix are joined with a space only when non-empty, and trim strips any
        // spaces left at the ends of the result.
        if (prefix.length() > 0) {
            sb.append(prefix).append(" ");
        }

        sb.append(words);

        if (suffix.length() > 0) {
            sb.append(" ").append(suffix);
        }

        return sb.toString().trim();
    }

}
