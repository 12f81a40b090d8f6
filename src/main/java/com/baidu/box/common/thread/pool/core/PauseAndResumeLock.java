/*
 * Gate between a controller and worker threads: pause sets a flag under the lock, checkIn blocks
 * while it is set, and resume clears it and wakes every waiter.
 */
package com.baidu.box.common.thread.pool.core;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The gate a pool's threads pass before each task: while paused, checkIn waits for resume.
 */
public class PauseAndResumeLock {

    private final ReentrantLock lock = new ReentrantLock();
    private final Condition unpaused = lock.newCondition();
    private boolean paused = false;

    public void checkIn() throws InterruptedException {
        lock.lock();
        try {
            // A loop because await may wake spuriously or after a new pause; an interrupt while
            // waiting throws InterruptedException.
            while (paused) {
                unpaused.await();
            }
        } finally {
            lock.unlock();
        }
    }

    public void pause() {
        lock.lock();
        try {
            paused = true;
        } finally {
            lock.unlock();
        }
    }

    public void resume() {
        lock.lock();
        try {
            paused = false;
            unpaused.signalAll();
        } finally {
            lock.unlock();
        }
    }
}
