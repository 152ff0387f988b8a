package com.gardevia.android;

import java.util.TimerTask;

/**
 * The debounced account update that LSGAAccount schedules: sends that account's event.
 */
class AccountUpdateTask extends TimerTask {
    /**
     * The account whose fields are sent when the timer fires.
     */
    private final LSGAAccount account;

    AccountUpdateTask(LSGAAccount account) {
        this.account = account;
    }

    @Override
    public void run() {
        account.sendAccountEvent();
    }
}
