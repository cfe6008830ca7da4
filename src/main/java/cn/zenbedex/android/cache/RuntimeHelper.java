package cn.zenbedex.android.cache;

import android.content.Context;

import cn.zenbedex.android.core.util.PreferencesHelper;

/**
 * Runtime state the server reply sets: READY until a reply marks the key invalid or stopped.
 * The time of the last accepted upload is kept in preferences under the bound app key.
 */
public final class RuntimeHelper {

    public enum State {
        READY, INVALID, STOPPED
    }

    private static final RuntimeHelper INSTANCE = new RuntimeHelper();
    private static String appKey;
    /**
     * volatile, so a state set on one thread is seen by readers on other threads.
     */
    private volatile State state = State.READY;

    private RuntimeHelper() {
    }

    public static RuntimeHelper get() {
        return INSTANCE;
    }

    /**
     * Only the key is kept. It names the preference entry for the sent time.
     */
    public static void bind(Context context, String key) {
        appKey = key;
    }

    /**
     * Starts a new run in the READY state.
     */
    public final void init() {
        state = State.READY;
    }

    public final State checkState(Context context, String product) {
        return state;
    }

    public final void setState(State state) {
        this.state = state;
    }

    /**
     * True once a reply has marked the key invalid or stopped; retries are then not scheduled.
     */
    public final boolean isDisabled() {
        return state != State.READY;
    }

    public final void reset(Context context) {
        state = State.READY;
    }

    public static void markSent(Context context) {
        // Stores the current time in milliseconds as decimal text.
        PreferencesHelper.putString(context, sentKey(), String.valueOf(System.currentTimeMillis()));
    }

    public static void clear(Context context) {
        PreferencesHelper.remove(context, sentKey());
    }

    private static String sentKey() {
        // Before bind the entry is sent_, and after binding abc it is sent_abc.
        return "sent_" + (appKey == null ? "" : appKey);
    }
}
