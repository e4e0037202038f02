/*
 * Clears MainActivity's static notice flag and then runs checkForUpdate, so the delayed startup
 * check stays silent when nothing is newer or the check fails.
 */
package com.lanlenex.weitopin;

/** Runs update check automatically after startup. */
class AutoCheckTask implements Runnable {
    final MainActivity mainActivity;

    AutoCheckTask(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        MainActivity.showUpToDateNotice = false;
        mainActivity.checkForUpdate();
    }
}
