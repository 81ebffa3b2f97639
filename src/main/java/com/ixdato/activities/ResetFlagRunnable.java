/*
 * Sets MainActivity's backPressedOnce flag back to false when run.
 */
package com.ixdato.activities;

class ResetFlagRunnable implements Runnable {
    final MainActivity activity;

    ResetFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;

    }
}
