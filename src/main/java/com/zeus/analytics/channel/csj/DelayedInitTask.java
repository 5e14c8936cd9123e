package com.zeus.analytics.channel.csj;

/**
 * Runs the CSJ init later, but only if the permission wait is still pending.
 */
class DelayedInitTask implements Runnable {

    /**
     * Reads and calls package-private members of CsjAnalytics.
     */
    final CsjAnalytics owner;

    DelayedInitTask(CsjAnalytics owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A login report may have run the init already.
        if (owner.waitingPermission) {
            owner.initCsj(owner.context);
        }
    }
}
