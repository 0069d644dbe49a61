/*
 * Turns a Unix timestamp in seconds into a localized relative phrase built from string resources.
 * The elapsed time is split into seconds, minutes, hours and whole days, and the largest fitting
 * unit is chosen. Years come from the calendar-year difference once roughly a year has passed, and
 * months from the calendar-month difference once the current month's length has passed. Otherwise
 * the phrase uses weeks, days, hours, minutes or seconds. getInstance returns a lazily created,
 * unsynchronized singleton.
 */
package privaza.android.baselib.analytics;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import privaza.android.baselib.R;

public class TimeAgoFormatter {
    private static TimeAgoFormatter instance;

    public static TimeAgoFormatter getInstance() {
        if (instance == null) {
            instance = new TimeAgoFormatter();
        }

        return instance;
    }

    private TimeAgoFormatter() {

    }

    public String formatTimeAgo(Context mContext, String unixTimestamp) {
        String result = "";
        // The string must be a decimal number of seconds; null or non-numeric text throws
        // NumberFormatException. The value is multiplied by 1000 for Date.
        long unixTimestampInLong = Long.parseLong(unixTimestamp);
        Date currentDateTime = new Date();
        Date orderDateTime = new Date(unixTimestampInLong * 1000);

        Calendar calendarDateNow = Calendar.getInstance();
        calendarDateNow.setTime(currentDateTime);

        Calendar calendarDateOrder = Calendar.getInstance();
        calendarDateOrder.setTime(orderDateTime);

        // Example: 90061 elapsed seconds leave seconds 1; the remaining 1501 minutes give minutes
        // 1, then 25 hours give hours 1, and 1 whole day remains. A future timestamp makes every
        // part zero or negative, so the result falls through to just_now.
        long bool = (calendarDateNow.getTimeInMillis() - calendarDateOrder.getTimeInMillis()) / 1000;
        int seconds = (int) (bool % 60);
        bool /= 60;
        int minutes = (int) (bool % 60);
        bool /= 60;
        int hours = (int) (bool % 24);
        bool /= 24;
        int elapsedDays = (int) (bool);
        int elapsedWeeks = elapsedDays / 7;

        int currentMonth = calendarDateNow.get(Calendar.MONTH) + 1; // +1 since JAN starts at 0
        int orderMonth = calendarDateOrder.get(Calendar.MONTH) + 1; // +1 since JAN starts at 0

        int monthDifference = currentMonth - orderMonth;
        int yearDifference = calendarDateNow.get(Calendar.YEAR) - calendarDateOrder.get(Calendar.YEAR);

        int daysInCurrentMonth = calendarDateNow.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The threshold is one less than the number of days in the current year, so 364 or 365.
        // Only a positive calendar-year difference produces text; otherwise the result stays
        // empty.
        if (elapsedDays >= (calendarDateNow.getActualMaximum(Calendar.DAY_OF_YEAR) - 1)) {
            if (yearDifference > 0) {
                if (yearDifference == 1) {
                    result = "1 " + mContext.getString(R.string.year_ago);
                } else {
                    result = yearDifference + " " + mContext.getString(R.string.years_ago);
                }
            }
        } else if (elapsedDays >= daysInCurrentMonth) {
            // Example: now in March, order in December of the year before, about 90 days apart: 3
            // - 12 = -9, and adding 12 gives 3 months ago.
            if (monthDifference > 0) {
                // If non-zero, this will be the months ago
                if (monthDifference == 1) {
                    result = "1 " + mContext.getString(R.string.month_ago);
                } else {
                    result = monthDifference + " " + mContext.getString(R.string.months_ago);
                }
            } else {
                // Else this will be 12 months ago.
                monthDifference += 12;
                if (monthDifference == 1) {
                    result = "1 " + mContext.getString(R.string.month_ago);
                } else {
                    result = monthDifference + " " + mContext.getString(R.string.months_ago);
                }
            }
        } else {
            // Under a month, weeks are tried first, so 13 days shows as 1 week and 6 days shows as
            // 6 days.
            if (elapsedWeeks > 0) {
                if (elapsedWeeks == 1) {
                    result = "1 " + mContext.getString(R.string.week_ago);
                } else {
                    result = elapsedWeeks + " " + mContext.getString(R.string.weeks_ago);
                }
            } else if (elapsedDays > 0) {
                if (elapsedDays == 1) {
                    result = "1 " + mContext.getString(R.string.elapsedDay_ago);
                } else {
                    result = elapsedDays + " " + mContext.getString(R.string.elapsedDays_ago);
                }
            } else if (hours > 0) {
                if (hours == 1) {
                    result = "1 " + mContext.getString(R.string.elapsedHour_ago);
                } else {
                    result = hours + " " + mContext.getString(R.string.elapsedHours_ago);
                }
            } else if (minutes > 0) {
                if (minutes == 1) {
                    result = "1 " + mContext.getString(R.string.elapsedMinute_ago);
                } else {
                    result = minutes + " " + mContext.getString(R.string.elapsedMinutes_ago);
                }
            } else if (seconds > 0) {
                if (seconds == 1) {
                    result = "1 " + mContext.getString(R.string.elapsedSecond_ago);
                } else {
                    result = seconds + " " + mContext.getString(R.string.elapsedSeconds_ago);
                }
            } else {
                result = mContext.getString(R.string.just_now);
            }
        }

        return result;
    }
}
