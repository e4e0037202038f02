/*
 * Runnable posted from the menu's update item; it sets the static notice flag to true before
 * checkForUpdate, so the user is told both up-to-date and failure results.
 */
package com.lanlenex.weitopin;

/** Checks if an update is available or alerts if up to date. */
class ManualCheckTask implements Runnable {
    final MainActivity mainActivity;

    ManualCheckTask(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        MainActivity.showUpToDateNotice = true;
        mainActivity.checkForUpdate();
    }
}
