/*
 * Runnable posted by Index.launchMainActivity; it starts MainActivity and then finishes the splash
 * activity so it is not left in the back stack.
 */
package com.lanlenex.weitopin;

import android.content.Intent;

/** Opens MainActivity and closes the splash screen. */
class MainLaunchTask implements Runnable {
    final Index index;

    MainLaunchTask(final Index index) {
        this.index = index;
    }

    @Override
    public void run() {
        Intent intent = new Intent(index, MainActivity.class);
        index.startActivity(intent);
        index.finish();
    }
}
