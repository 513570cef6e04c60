/*
 * Thins a time-ordered list of locations. The first one is kept, then only those far enough in
 * time from the last kept one. "Far enough" is each location's own interval minus one minute, with
 * a floor just under one minute. Times are parsed with DateUtil's 'T' pattern.
 */
package com.beltara.mdp.util;

import com.beltara.mdp.model.MDPLocation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationFilter {
    public static List<MDPLocation> filterLocations(List<MDPLocation> originLocations) {
        LogUtil.i("ALCT", "Begin to filter locations, locations size is "
            + (originLocations == null ? 0 : originLocations.size()));
        if (originLocations == null || originLocations.size() == 0) {
            // Null or empty input is returned as is, not copied.
            return originLocations;
        }
        List<MDPLocation> locations = new ArrayList<>();
        Date pivotDate = null;
        for (MDPLocation location : originLocations) {
            if (pivotDate == null) {
                locations.add(location);
                // If this time fails to parse, pivotDate stays null and the next location is also
                // kept as a new pivot.
                pivotDate = DateUtil.parseDate(location.getTime(), DateUtil.ISO_FORMAT);
                continue;
            }
            Date date = DateUtil.parseDate(location.getTime(), DateUtil.ISO_FORMAT);
            long interval = DateUtil.intervalMillis(pivotDate, date);
            LogUtil.i("ALCT", "Location interval is " + interval
                + ", should be " + location.getInterval()
                + ", location time is " + location.getTime());
            // For example, an interval of 300000 ms gives a threshold of 240000, and 90000 gives
            // 30000, which is raised to 59999.
            int filterInterval = location.getInterval() - 60 * 1000;
            if (filterInterval < 60 * 1000) {
                filterInterval = 60 * 1000 - 1;
            }
            // The absolute gap is compared, so times before the pivot count too; a time that fails
            // to parse gives a gap of 0 and is dropped.
            if (Math.abs(interval) > filterInterval) {
                //Add the valid location.
                locations.add(location);
                // Only kept locations move the pivot, so a run of close points is measured against
                // the same earlier one.
                pivotDate = date;
            } else {
                LogUtil.w("ALCT", "Location interval is too short"
                    + ", location time is " + location.getTime()
                    + ", location inverval is " + location.getInterval());
            }
        }
        LogUtil.i("ALCT", "Filter locations finished, locations size is " + locations.size());

        return locations;
    }
}
