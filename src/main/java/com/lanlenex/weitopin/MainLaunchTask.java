package com.lanlenex.weitopin;

import android.content.Intent;

/** Opens MainActivity and closes the splash screen. */
class MainLaunchTask implements Runnable {
    final Index mainActivity;

    MainLaunchTask(final Index mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(mainActivity, MainActivity.class);
        mainActivity.startActivity(intent);
        mainActivity.finish();
    }
}
