package com.lanlenex.weitopin;

/** Triggers the delayed start of the main screen from the splash screen. */
class IndexLaunchTask implements Runnable {
    final Index mainActivity;

    IndexLaunchTask(final Index mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        mainActivity.launchMainActivity();
    }
}
