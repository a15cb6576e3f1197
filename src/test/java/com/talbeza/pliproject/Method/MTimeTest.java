/*
 * Pins two MTime helpers with fixed inputs: converting a Unix-seconds string to an HH:mm time at a
 * whole-hour offset, and counting the hours left over after whole days.
 */
package com.talbeza.pliproject.Method;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MTimeTest {

    @Test
    public void flightTimesShowInTheFlightsZoneAndFallBackToGmtOutsideTheRange() {
        // 1 Jan 2020 10:30 GMT
        String ts = "1577874600";
        assertEquals("17:30", MTime.timestampConvert(ts, 7));
        assertEquals("05:30", MTime.timestampConvert(ts, -5));
        // An offset of 14 still applies and crosses midnight to 00:30, while 15 and -13 give the
        // plain GMT time.
        assertEquals("00:30", MTime.timestampConvert(ts, 14));
        assertEquals("10:30", MTime.timestampConvert(ts, 15));
        assertEquals("10:30", MTime.timestampConvert(ts, -13));
    }

    @Test
    public void hoursPastTheLastWholeDayHoldForAMonthOldTimestamp() {
        // This is 2,601,000 seconds: the 30 whole days drop out and 2 hours remain, with the half
        // hour truncated.
        long thirtyDaysTwoHoursAndAHalfAgo = System.currentTimeMillis() / 1000 - ((30 * 24 + 2) * 3600 + 1800);
        assertEquals(Integer.valueOf(2), MTime.getHoursDiffTimestamp(thirtyDaysTwoHoursAndAHalfAgo));
    }
}
