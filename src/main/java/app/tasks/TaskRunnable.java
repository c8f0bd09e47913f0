package app.tasks;

import app.ads.GrsAnalytics2;

/** Event-log work on the analytics executor: kind 15 sets up the disk queue, 16 runs a delivery. */
public final class TaskRunnable implements Runnable {
    public final int kind;

    public TaskRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 15) {
            GrsAnalytics2.initStorage();
        } else {
            GrsAnalytics2.deliver();
        }
    }
}
