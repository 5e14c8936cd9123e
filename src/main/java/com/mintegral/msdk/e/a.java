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
    private i j;
    private u i_3;
    private f g_3;
    private com.mintegral.msdk.videocommon.e.a h;
    private LinkedList<String> c = new LinkedList();
    private LinkedList<String> d = new LinkedList();
    private int e = 0;
    private int f_3 = 0;
    private boolean b_3 = false;
    private long a_4;
    // what 1: periodic tick that restarts a finished round; what 2: load the next unit id
    private Handler k = new Handler() {
        public final void handleMessage(Message msg) {
            synchronized(a.this) {
                String id;
                switch(msg.what) {
                    case 1:
                        // Once b_3 is set, the tick is not rescheduled and the loop ends.
                        if(a.this.b_3) {
                            return;
                        }

                        // A new round starts only when neither list is partway through: each is
                        // empty, not yet started, or fully walked.
                        if((a.this.c == null || a.this.c.size() <= 0 || a.this.e == 0 || a.this.c.size() <= a.this.e) && (a.this.d == null || a.this.d.size() <= 0 || a.this.f_3 == 0 || a.this.d.size() <= a.this.f_3)) {
                            a.this.f_3 = 0;
                            a.this.e = 0;
                            a.this.k.sendMessage(a.this.k.obtainMessage(2));
                        }

                        this.sendMessageDelayed(this.obtainMessage(1), a.this.a_4);
                        break;
                    case 2:
                        try {
                            // The 94 list is drained first with isOffer false, then the 287 list
                            // with isOffer true.
                            if(a.this.c != null && a.this.c.size() > 0 && a.this.e < a.this.c.size()) {
                                id = a.this.c.get(a.this.e);
                                // The cursor moves before loading, so an id is tried at most once
                                // per round.
                                ++a.this.e;
                                if(a.this.c(id)) {
                                    a.this.a(id, false);
                                }
                            } else if(a.this.d != null && a.this.d.size() > 0 && a.this.f_3 < a.this.d.size()) {
                                id = a.this.d.get(a.this.f_3);
                                ++a.this.f_3;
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
     * Sets the tick interval and clears b_3 so the loop runs; helpers are created only on the
     * first call.
     */
    public final void a(long interval) {
        if(this.j == null) {
            this.j = i.a(com.mintegral.msdk.base.controller.a.d().h());
        }

        if(this.i_3 == null) {
            this.i_3 = u.a(this.j);
        }

        List unitids = this.i_3.a(287);
        if(unitids != null) {
            this.d.addAll(unitids);
            Iterator iterator = unitids.iterator();

            while(iterator.hasNext()) {
                String unitId = (String)iterator.next();
                this.b(unitId);
            }
        }

        List unitids1 = this.i_3.a(94);
        if(unitids1 != null) {
            this.c.addAll(unitids1);
            Iterator iterator = unitids1.iterator();

            while(iterator.hasNext()) {
                String unitId = (String)iterator.next();
                this.a(unitId);
            }
        }

        if(this.g_3 == null) {
            this.g_3 = f.a(this.j);
        }

        if(this.h == null) {
            com.mintegral.msdk.videocommon.e.b.a();
            this.h = com.mintegral.msdk.videocommon.e.b.b();
        }

        this.a_4 = interval;
        this.b_3 = false;
        this.k.sendMessageDelayed(this.k.obtainMessage(1), this.a_4);
    }

    // Returns true when the unit should be loaded now; otherwise moves on to the next unit.
    private boolean c(String unitId) {
        boolean need = true;

        try {
            // With no g_3 every unit is loaded; with no h the limit passed is 0.
            if(this.g_3 != null) {
                long timeLimit = 0L;
                if(this.h != null) {
                    timeLimit = this.h.e();
                }

                switch(this.g_3.a(unitId, timeLimit)) {
                    case 1:
                        return need;
                    // -1 removes the id from whichever list holds it, stepping that list's cursor
                    // back when it had passed the id, and passes it to i_3.a; any
                    // result other than 1 only skips the id.
                    case -1:
                        if(!TextUtils.isEmpty(unitId)) {
                            if(this.c != null && this.c.contains(unitId)) {
                                if(this.c.indexOf(unitId) < this.e) {
                                    --this.e;
                                }
                                this.c.remove(unitId);
                            } else if(this.d != null && this.d.contains(unitId)) {
                                if(this.d.indexOf(unitId) < this.f_3) {
                                    --this.f_3;
                                }
                                this.d.remove(unitId);
                            }

                            if(this.i_3 != null) {
                                this.i_3.a(unitId);
                            }
                        }
                }

                need = false;
                this.k.sendMessage(this.k.obtainMessage(2));
            }
        } catch (Throwable t) {
            g.c("LoopTimer", t.getMessage(), t);
        }

        return need;
    }

    private void a(String unitId, boolean isOffer) {
        try {
            Context context = com.mintegral.msdk.base.controller.a.d().h();
            if(context != null) {
                final c task = new c(context, unitId);
                task.a(isOffer);
                task.a(new com.mintegral.msdk.reward.a.b() {
                    // Success and failure both advance to the next id and detach the listener, so
                    // each load advances the chain once.
                    public final void b() {
                        a.this.k.sendMessage(a.this.k.obtainMessage(2));
                        task.a((com.mintegral.msdk.reward.a.b) null);
                    }

                    public final void a(String msg) {
                        a.this.k.sendMessage(a.this.k.obtainMessage(2));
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
        // Duplicate ids are ignored and not passed to i_3 again.
        if(!this.c.contains(unitId)) {
            this.c.add(unitId);
            if(this.i_3 != null) {
                this.i_3.a(unitId, 94);
            }
        }

    }

    public final void b(String unitId) {
        // Same rule as a(String), for the 287 list.
        if(!this.d.contains(unitId)) {
            this.d.add(unitId);
            if(this.i_3 != null) {
                this.i_3.a(unitId, 287);
            }
        }

    }

    /**
     * Holder for the lazily created single instance; class initialisation makes its creation
     * thread-safe.
     */
    static final class a_2 {
        static a a = new a();
    }
}
