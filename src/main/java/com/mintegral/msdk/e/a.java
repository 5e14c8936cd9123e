/*
 * Walks two lists of unit ids on a Handler, starting one load task at a time and repeating the
 * walk on a fixed interval. a(long) fills unitIds and offerUnitIds from unitTable, builds its
 * helpers and starts the message-1 tick. A tick that finds both walks finished sends message 2.
 * Each message 2 takes the next id, unitIds first, and c decides whether that id is due. A due id
 * gets a task whose callbacks post message 2 again, while a skipped id posts it at once. Handler
 * work runs under the instance's lock.
 */
package com.mintegral.msdk.e;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mintegral.msdk.base.b.f;
import com.mintegral.msdk.base.b.i;
import com.mintegral.msdk.base.b.u;
import com.mintegral.msdk.base.utils.g;
import com.mintegral.msdk.reward.a.c;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class a {
    private i db;
    private u unitTable;
    private f loadRecord;
    private com.mintegral.msdk.videocommon.e.a rewardSetting;
    private LinkedList<String> unitIds = new LinkedList();
    private LinkedList<String> offerUnitIds = new LinkedList();
    /**
     * Index of the next id to take from unitIds; the tick treats 0, or an index at or past the
     * size, as a finished walk.
     */
    private int unitIndex = 0;
    private int offerUnitIndex = 0;
    private boolean stopped = false;
    private long interval;
    // what 1: periodic tick that restarts a finished round; what 2: load the next unit id
    private Handler handler = new Handler() {
        // The no-arg Handler binds to the looper of the thread that first reads a_2.a, so that
        // thread must have one.
        public final void handleMessage(Message msg) {
            synchronized(a.this) {
                String id;
                switch(msg.what) {
                    case 1:
                        // Once stopped is set, the tick is not rescheduled and the loop ends.
                        if(a.this.stopped) {
                            return;
                        }

                        // A new round starts only when each list is null, empty, at index 0 or
                        // used up. E.g. unitIds of size 3 with unitIndex 3 and an empty
                        // offerUnitIds restart; unitIndex 1 means a walk is running and nothing is
                        // sent.
                        if((a.this.unitIds == null || a.this.unitIds.size() <= 0 || a.this.unitIndex == 0 || a.this.unitIds.size() <= a.this.unitIndex) && (a.this.offerUnitIds == null || a.this.offerUnitIds.size() <= 0 || a.this.offerUnitIndex == 0 || a.this.offerUnitIds.size() <= a.this.offerUnitIndex)) {
                            a.this.offerUnitIndex = 0;
                            a.this.unitIndex = 0;
                            a.this.handler.sendMessage(a.this.handler.obtainMessage(2));
                        }

                        // Reschedules itself every interval, whether or not a round started.
                        this.sendMessageDelayed(this.obtainMessage(1), a.this.interval);
                        break;
                    case 2:
                        try {
                            // unitIds are drained before any offerUnitIds; if both are used up,
                            // nothing is sent and the chain waits for the next tick.
                            if(a.this.unitIds != null && a.this.unitIds.size() > 0 && a.this.unitIndex < a.this.unitIds.size()) {
                                id = a.this.unitIds.get(a.this.unitIndex);
                                ++a.this.unitIndex;
                                // When c returns false it has already posted message 2, so the
                                // walk goes on to the next id.
                                if(a.this.c(id)) {
                                    a.this.a(id, false);
                                }
                            } else if(a.this.offerUnitIds != null && a.this.offerUnitIds.size() > 0 && a.this.offerUnitIndex < a.this.offerUnitIds.size()) {
                                id = a.this.offerUnitIds.get(a.this.offerUnitIndex);
                                ++a.this.offerUnitIndex;
                                if(a.this.c(id)) {
                                    a.this.a(id, true);
                                }
                            }
                        } catch (Throwable e) {
                            g.c("LoopTimer", e.getMessage(), e);
                        }
                    default:
                }
            }
        }
    };

    private a() {
    }

    /**
     * Sets the tick interval and clears stopped so the loop runs; helpers are created only on the
     * first call.
     */
    public final void a(long interval) {
        if(this.db == null) {
            this.db = i.a(com.mintegral.msdk.base.controller.a.d().h());
        }

        if(this.unitTable == null) {
            this.unitTable = u.a(this.db);
        }

        // Ids stored under 287 fill offerUnitIds and ids under 94 fill unitIds; a null list leaves
        // that side empty.
        List unitids = this.unitTable.a(287);
        if(unitids != null) {
            this.offerUnitIds.addAll(unitids);
            Iterator iterator = unitids.iterator();

            while(iterator.hasNext()) {
                String unitId = (String)iterator.next();
                this.b(unitId);
            }
        }

        List unitids1 = this.unitTable.a(94);
        if(unitids1 != null) {
            this.unitIds.addAll(unitids1);
            Iterator iterator = unitids1.iterator();

            while(iterator.hasNext()) {
                String unitId = (String)iterator.next();
                this.a(unitId);
            }
        }

        if(this.loadRecord == null) {
            this.loadRecord = f.a(this.db);
        }

        if(this.rewardSetting == null) {
            com.mintegral.msdk.videocommon.e.b.a();
            this.rewardSetting = com.mintegral.msdk.videocommon.e.b.b();
        }

        this.interval = interval;
        this.stopped = false;
        // The first tick comes one interval after this call; interval is in milliseconds, as
        // sendMessageDelayed takes.
        this.handler.sendMessageDelayed(this.handler.obtainMessage(1), this.interval);
    }

    // Returns true when the unit should be loaded now; otherwise moves on to the next unit.
    private boolean c(String unitId) {
        boolean need = true;

        try {
            // With no loadRecord every unit is loaded; with no rewardSetting the limit passed is 0.
            if(this.loadRecord != null) {
                long timeLimit = 0L;
                if(this.rewardSetting != null) {
                    timeLimit = this.rewardSetting.e();
                }

                // Only a result of 1 loads the unit; timeLimit is read again from rewardSetting on
                // every check.
                switch(this.loadRecord.a(unitId, timeLimit)) {
                    case 1:
                        return need;
                    // -1 removes the id from whichever list holds it, stepping that list's cursor
                    // back when it had passed the id, and passes it to unitTable.a; any
                    // result other than 1 only skips the id.
                    case -1:
                        if(!TextUtils.isEmpty(unitId)) {
                            if(this.unitIds != null && this.unitIds.contains(unitId)) {
                                // E.g. unitIds [A, B, C] with unitIndex 2 after B was taken:
                                // removing B gives [A, C] and unitIndex 1, so C is taken next and
                                // not skipped.
                                if(this.unitIds.indexOf(unitId) < this.unitIndex) {
                                    --this.unitIndex;
                                }
                                this.unitIds.remove(unitId);
                            } else if(this.offerUnitIds != null && this.offerUnitIds.contains(unitId)) {
                                if(this.offerUnitIds.indexOf(unitId) < this.offerUnitIndex) {
                                    --this.offerUnitIndex;
                                }
                                this.offerUnitIds.remove(unitId);
                            }

                            if(this.unitTable != null) {
                                this.unitTable.a(unitId);
                            }
                        }
                }

                // Reached for every result but 1, including -1; the posted message 2 keeps the
                // walk going.
                need = false;
                this.handler.sendMessage(this.handler.obtainMessage(2));
            }
        } catch (Throwable t) {
            g.c("LoopTimer", t.getMessage(), t);
        }

        return need;
    }

    private void a(String unitId, boolean isOffer) {
        try {
            Context context = com.mintegral.msdk.base.controller.a.d().h();
            // With no context, no task starts and no message 2 is posted from here.
            if(context != null) {
                final c task = new c(context, unitId);
                task.a(isOffer);
                // b() and a(String) each post message 2 and then detach the listener, so loads run
                // one at a time; a() does nothing.
                task.a(new com.mintegral.msdk.reward.a.b() {
                    public final void b() {
                        a.this.handler.sendMessage(a.this.handler.obtainMessage(2));
                        task.a((com.mintegral.msdk.reward.a.b) null);
                    }

                    public final void a(String msg) {
                        a.this.handler.sendMessage(a.this.handler.obtainMessage(2));
                        task.a((com.mintegral.msdk.reward.a.b) null);
                    }

                    public final void a() {
                    }
                });
                task.f();
            }
        } catch (Exception e) {
            g.c("LoopTimer", e.getMessage(), e);
        }

    }

    public final void a(String unitId) {
        // Duplicate ids are ignored and not passed to unitTable again.
        if(!this.unitIds.contains(unitId)) {
            this.unitIds.add(unitId);
            // Before a(long) has run, unitTable is null, so the id is only kept in memory.
            if(this.unitTable != null) {
                this.unitTable.a(unitId, 94);
            }
        }

    }

    public final void b(String unitId) {
        // Mirrors a(String) for offerUnitIds under 287; duplicates are ignored, and unitTable is
        // null before a(long) runs.
        if(!this.offerUnitIds.contains(unitId)) {
            this.offerUnitIds.add(unitId);
            if(this.unitTable != null) {
                this.unitTable.a(unitId, 287);
            }
        }

    }

    /**
     * Holder for the single instance; with the private constructor, a_2.a is the only one in this
     * code, created when a_2 is first used.
     */
    static final class a_2 {
        static a a = new a();
    }
}
