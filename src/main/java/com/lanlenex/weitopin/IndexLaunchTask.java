/*
 * Runnable that Index.onCreate posts; when it runs it calls launchMainActivity, which starts the
 * second splash delay.
 */
package com.lanlenex.weitopin;

/** Triggers the delayed start of the main screen from the splash screen. */
class IndexLaunchTask implements Runnable {
    final Index index;

    IndexLaunchTask(final Index index) {
        this.index = index;
    }

    @Override
    public void run() {
        index.launchMainActivity();
    }
}
