package com.gardevia.android;

import java.util.TimerTask;

/**
 * The debounced account update that LSGAAccount schedules: sends that account's event.
 */
class o extends TimerTask {
    private final LSGAAccount account;

    o(LSGAAccount account) {
        this.account = account;
    }

    @Override
    public void run() {
        account.sendAccountEvent();
    }
}
