/*
 * Orders sweep records by begin time, with each time turned into a Date through the history
 * activity's toDate.
 */
package com.quadanex.cleanrobot.ui.home3.history;

import com.quadanex.robotsdk.conn.rsp.SweepRecord;

import java.util.Comparator;

class SweepRecordComparator implements Comparator<SweepRecord> {
    final ActivityHistory activity;

    SweepRecordComparator(ActivityHistory activityHistory) {
        this.activity = activityHistory;
    }

    // Newest records first.
    @Override
    public int compare(SweepRecord o1, SweepRecord o2) {
        if (activity.toDate(o1.getBeginTime()).before(activity.toDate(o2.getBeginTime()))) {
            return 1;
        }
        // Equal begin times compare as 0; otherwise o1 being later than o2 gives -1, which places
        // it first.
        return activity.toDate(o2.getBeginTime()).before(activity.toDate(o1.getBeginTime())) ? -1 : 0;
    }
}
