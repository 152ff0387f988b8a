/*
 * Holds one shared player profile and reports it to GardeviaCore as a "^u" event. setAccount sets
 * the id and sends at once, while every other setter changes one field and goes through
 * scheduleUpdate instead. Each setter ignores a value equal to the current one, and the string
 * setters also ignore null or empty input, so a name or server once set cannot be cleared.
 */
package com.gardevia.android;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LSGAAccount {
    /**
     * The profile that setAccount fills and returns; objects made with the public constructor are
     * separate and setAccount never touches them.
     */
    private static LSGAAccount instance = new LSGAAccount();
    private String accountId, accountName;
    private AccountType accountType;
    private Gender gender;
    private int age, level;
    private String gameServer;
    private TimerTask updateTask;
    private Timer timer;

    /**
     * Defaults mark each optional field as unset: -1 for age and level, ANONYMOUS and UNKNOWN for
     * the enums, null for name and server.
     */
    public LSGAAccount() {
        timer = new Timer();
        accountName = null;
        accountType = AccountType.ANONYMOUS;
        gender = Gender.UNKNOWN;
        age = -1;
        level = -1;
    }

    /**
     * Sends only fields that differ from their unset defaults, plus "i". E.g. QQ, MALE, age 0 and
     * level -1 give t=22, g=M, a=0 and no "l".
     */
    final void sendAccountEvent() {
        Map<String, String> extras = new HashMap<String, String>();
        extras.put("i", accountId);
        if (accountName != null && accountName.length() > 0)
            extras.put("n", accountName);
        if (accountType != AccountType.ANONYMOUS)
            extras.put("t", Integer.toString(accountType.index()));
        if (gender != Gender.UNKNOWN)
            extras.put("g", gender == Gender.MALE ? "M" : "F");
        if (age >= 0)
            extras.put("a", Integer.toString(age));
        if (level >= 0)
            extras.put("l", Integer.toString(level));
        if (gameServer != null)
            extras.put("s", gameServer);
        GardeviaCore.onEvent("^u", extras, true);
    }

    // Debounces changes: the account event is sent 600 ms after the last change
    private void scheduleUpdate() {
        // Cancelling the pending task keeps only the latest change scheduled; a task already
        // running still completes.
        if (updateTask != null) updateTask.cancel();
        updateTask = new AccountUpdateTask(this);
        timer.schedule(updateTask, 600);
    }

    /**
     * Returns null for an id rejected as empty; setting the same id again returns the instance
     * without sending an event.
     */
    public static synchronized LSGAAccount setAccount(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            Log.e("GARDEVIA", "AccountId不可以为空, 请核查!");
            return null;
        }

        if (instance.accountId != null && instance.accountId.equals(accountId))
            return instance;
        // A new id sends the full profile immediately, without the debounce delay.
        instance.accountId = accountId;
        instance.sendAccountEvent();
        return instance;
    }

    public synchronized void setAccountName(String name) {
        if (name == null || name.length() == 0)
            return;
        // Equal names are skipped so repeated calls do not reschedule and push the event further
        // out.
        if (accountName != null && accountName.equals(name))
            return;
        accountName = name;
        scheduleUpdate();
    }

    public synchronized void setAccountType(AccountType type) {
        // type must not be null: sendAccountEvent calls index() on any value other than ANONYMOUS.
        if (accountType == type)
            return;
        accountType = type;
        scheduleUpdate();
    }

    public synchronized void setLevel(int newLevel) {
        // Any int is stored; a negative level is then left out of the event, as -1 is.
        if (level == newLevel)
            return;
        level = newLevel;
        scheduleUpdate();
    }

    public synchronized void setGender(Gender newGender) {
        if (gender == newGender)
            return;
        gender = newGender;
        scheduleUpdate();
    }

    public synchronized void setAge(int newAge) {
        if (age == newAge)
            return;
        age = newAge;
        scheduleUpdate();
    }

    public synchronized void setGameServer(String server) {
        if (server == null || server.length() == 0)
            return;
        if (gameServer != null && gameServer.equals(server))
            return;
        gameServer = server;
        scheduleUpdate();
    }
}
