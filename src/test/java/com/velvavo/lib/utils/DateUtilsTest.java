/*
 * Pins DateUtils' text formats against the real clock. formatRelativeTime gets epoch seconds that
 * secondsAt builds from a Calendar day, and the expected text depends on how far back that day
 * lies. reformatDateString and isMoreThanDayApart are checked with fixed inputs.
 */
package com.velvavo.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    private static long secondsAt(Calendar day, int hour, int minute) {
        // A clone, so the caller's Calendar keeps its own time.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        // Division drops the milliseconds left over from the clock, giving the whole seconds
        // formatRelativeTime takes.
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void relativeTimeShowsTodayYesterdayThisYearAndEarlier() {
        Calendar today = Calendar.getInstance();
        // A time earlier today shows as hour and minute only.
        assertEquals("00:01", DateUtils.formatRelativeTime(secondsAt(today, 0, 1)));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals("昨天 23:59", DateUtils.formatRelativeTime(secondsAt(yesterday, 23, 59)));

        Calendar lastYear = Calendar.getInstance();
        // May 21 of the previous year is always in a past year, so the full year, month and day
        // form is expected.
        lastYear.set(lastYear.get(Calendar.YEAR) - 1, Calendar.MAY, 21);
        assertEquals((lastYear.get(Calendar.YEAR)) + "年05月21日 10:09",
                DateUtils.formatRelativeTime(secondsAt(lastYear, 10, 9)));

        Calendar older = Calendar.getInstance();
        // Three days back can fall in the previous year in early January. So only the time ending
        // and the absence of 昨天 are checked.
        older.add(Calendar.DAY_OF_MONTH, -3);
        String shown = DateUtils.formatRelativeTime(secondsAt(older, 10, 9));
        assertTrue(shown, shown.endsWith("日 10:09") && !shown.startsWith("昨天"));
    }

    @Test
    public void reformatFallsBackToNoneOnEmptyOrBadInput() {
        assertEquals("2024/03/05", DateUtils.reformatDateString("2024-03-05 08:30", "yyyy/MM/dd"));
        // Empty input and text that does not parse both give 无 instead of throwing.
        assertEquals("无", DateUtils.reformatDateString("", "yyyy/MM/dd"));
        assertEquals("无", DateUtils.reformatDateString("not a date", "yyyy/MM/dd"));
    }

    @Test
    public void moreThanDayApartIsStrict() {
        // 86,400,000 ms: exactly one day apart is not more than a day, but one millisecond more
        // is.
        long day = 24L * 60 * 60 * 1000;
        assertTrue(DateUtils.isMoreThanDayApart(day + 1, 0));
        assertTrue(!DateUtils.isMoreThanDayApart(day, 0));
    }
}
