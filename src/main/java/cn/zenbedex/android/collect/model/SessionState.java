/*
 * Holds one process-wide session made of a byte payload and an integer state that moves among 0, 1
 * and 2. The payload and the state each have their own lock, so reading or writing one never waits
 * on the other. Callers check the state with isIdle or isRunning, move it from 1 to 2 with
 * tryStart, and return it to 0 with reset.
 */
package cn.zenbedex.android.collect.model;

public class SessionState {

    private static volatile SessionState instance;
    private final Object dataLock = new Object();
    private byte[] data;
    private final Object stateLock = new Object();
    private volatile int state;

    /**
     * The volatile field lets later calls skip the lock, and the second null check inside the lock
     * stops two racing threads from each creating an instance.
     */
    public static SessionState getInstance() {
        if (instance == null) {
            synchronized (SessionState.class) {
                if (instance == null) {
                    instance = new SessionState();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored array itself, not a copy, so the caller's changes reach the shared
     * payload.
     */
    public final byte[] getData() {
        synchronized (this.dataLock) {
            return this.data;
        }
    }

    public final void setState(int state) {
        synchronized (this.stateLock) {
            this.state = state;
        }
    }

    public final void setData(byte[] data) {
        synchronized (this.dataLock) {
            this.data = data;
        }
    }

    /**
     * Under stateLock, moves state from 1 to 2 in one step and reports whether it did; in any
     * other state nothing changes.
     */
    public final boolean tryStart(int fromState, int toState) {
        boolean started;
        synchronized (this.stateLock) {
            if (this.state == 1) {
                started = true;
            } else {
                started = false;
            }
            if (started) {
                this.state = 2;
            }
        }
        return started;
    }

    /**
     * The locks are taken one after the other, so another thread may see null data while state is
     * not yet 0.
     */
    public final void reset() {
        synchronized (this.dataLock) {
            this.data = null;
        }
        synchronized (this.stateLock) {
            this.state = 0;
        }
    }

    public final boolean isIdle() {
        boolean idle;
        synchronized (this.stateLock) {
            if (this.state == 0) {
                idle = true;
            } else {
                idle = false;
            }
        }
        return idle;
    }

    public final boolean isRunning() {
        boolean running;
        synchronized (this.stateLock) {
            if (this.state == 2) {
                running = true;
            } else {
                running = false;
            }
        }
        return running;
    }

    private SessionState() {
    }
}
