/*
 * Shares one Semaphore per name among all FileLock instances in the JVM through a static
 * concurrent map, so instances made with the same name exclude each other.
 */
package LanbeTix;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Semaphore;

/**
 * A lock shared by every FileLock of the same name in this JVM.
 */
class FileLock {
    private static final ConcurrentMap<String, Semaphore> LOCKS = new ConcurrentHashMap<String, Semaphore>();
    private final Semaphore semaphore;

    FileLock(int permits, String name) {
        Semaphore created = new Semaphore(permits);
        // putIfAbsent keeps the first semaphore stored for a name; a later permits argument is
        // ignored and its new semaphore dropped.
        Semaphore existing = LOCKS.putIfAbsent(name, created);
        this.semaphore = existing != null ? existing : created;
    }

    public void lock() {
        this.semaphore.acquireUninterruptibly();
    }

    public void unlock() {
        this.semaphore.release();
    }
}
