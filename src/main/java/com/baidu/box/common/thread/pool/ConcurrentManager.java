/*
 * Keeps one process-wide registry of ExtendedThreadPoolExecutor pools, keyed by a Business type
 * and a string tag, and sends plain, delayed and fixed-rate work to the matching pool. Every
 * submit path goes through initThreadPool. That method maps a null type to HIGH_IO and a null or
 * empty tag to "default", returns the first registered pool with that pair, and otherwise builds
 * one through ThreadPoolFactory and adds it to the list. Plain Runnables are wrapped in
 * PriorityRunnable before they reach a pool. The pause, resume and remove methods apply the same
 * defaults when they look up pools, and clearAllThreadPool calls shutdownNow on every pool and
 * drops the list.
 */
package com.baidu.box.common.thread.pool;

import com.baidu.box.common.thread.pool.core.AsyncUtils.Business;
import com.baidu.box.common.thread.pool.core.ExtendedAsyncTask;
import com.baidu.box.common.thread.pool.core.ExtendedThreadPoolExecutor;
import com.baidu.box.common.thread.pool.core.PriorityRunnable;
import com.baidu.box.common.thread.pool.core.ThreadPoolFactory;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 异步线程池管理类
 * 
 */

public class ConcurrentManager {
	/**
	 * Pools in creation order, scanned front to back by every lookup. initThreadPool adds a pool
	 * only when no pool with the same type and tag is found. clearAllThreadPool sets this to null,
	 * so each reader checks for null first.
	 */
	private ArrayList<ExtendedThreadPoolExecutor> pools;
	private static ConcurrentManager instance;

	/**
	 * Double-checked creation: the outer null check skips the class lock once the instance exists,
	 * and the inner check stops two threads that both saw null from each building a manager.
	 */
	public static ConcurrentManager getInstance() {
		if (instance == null)
			synchronized (ConcurrentManager.class) {
				if (instance == null) {
					instance = new ConcurrentManager();
				}
			}
		return instance;
	}

	private ConcurrentManager() {
		// The HIGH_IO/"default" pool is registered up front, so the overloads without a type or
		// tag find it instead of creating one.
		pools = new ArrayList<ExtendedThreadPoolExecutor>();
		// 默认创建一个高IO的线程池
		createThreadPool(Business.HIGH_IO, "default");
	}

	public void execute(ExtendedAsyncTask asyncTask) {
		// Both arguments null resolve to HIGH_IO and "default", the same pool the Runnable
		// overloads use.
		asyncTask.execute(initThreadPool(null, null));
	}

	public void execute(ExtendedAsyncTask asyncTask, Business type, String tag) {
		asyncTask.execute(initThreadPool(type, tag));
	}

	public void execute(Runnable runnable) {
		// Wrapping gives the runnable an mPriority that WorkerFutureTask.compareTo can compare
		// against.
		PriorityRunnable mPriRunnable = new PriorityRunnable(runnable);
		initThreadPool(Business.HIGH_IO, "default").execute(mPriRunnable);
	}

	public void execute(Runnable runnable, Business type, String tag) {
		PriorityRunnable mPriRunnable = new PriorityRunnable(runnable);
		initThreadPool(type, tag).execute(mPriRunnable);
	}

	public void execute(PriorityRunnable priRunnable) {
		initThreadPool(Business.HIGH_IO, "default").execute(priRunnable);
	}

	public void execute(PriorityRunnable priRunnable, Business type, String tag) {
		initThreadPool(type, tag).execute(priRunnable);
	}

	public void schedule(ExtendedAsyncTask asyncTask, long delay,
	        TimeUnit unit, Business type, String tag) {
		// The pool is handed to the task, which checks its own status and then delays through
		// ExtendedThreadPoolExecutor.schedule.
		asyncTask.schedule(delay, unit, initThreadPool(type, tag));
	}

	public void schedule(Runnable runnable, long delay, TimeUnit unit,
	        Business type, String tag) {
		PriorityRunnable mPriRunnable = new PriorityRunnable(runnable);
		initThreadPool(type, tag).schedule(mPriRunnable, delay, unit);
	}

	public void schedule(PriorityRunnable priRunnable, long delay,
	        TimeUnit unit, Business type, String tag) {
		initThreadPool(type, tag).schedule(priRunnable, delay, unit);
	}

	public void scheduleAtFixedRate(ExtendedAsyncTask asyncTask,
	        long initialDelay, long period, TimeUnit unit, Business type,
	        String tag) {
		asyncTask.scheduleAtFixedRate(initialDelay, period, unit,
		        initThreadPool(type, tag));
	}

	public void scheduleAtFixedRate(Runnable runnable, long initialDelay,
	        long period, TimeUnit unit, Business type, String tag) {
		PriorityRunnable mPriRunnable = new PriorityRunnable(runnable);
		initThreadPool(type, tag).scheduleAtFixedRate(mPriRunnable,
		        initialDelay, period, unit);
	}

	public void scheduleAtFixedRate(PriorityRunnable priRunnable,
	        long initialDelay, long period, TimeUnit unit, Business type,
	        String tag) {
		initThreadPool(type, tag).scheduleAtFixedRate(priRunnable,
		        initialDelay, period, unit);
	}

	/**
	 * Synchronized so that two callers asking for the same missing type and tag cannot both create
	 * and register a pool. Example: initThreadPool(null, "") resolves to HIGH_IO and "default" and
	 * returns the constructor's pool. initThreadPool(HIGH_IO, "img") builds and registers a pool
	 * on its first call and returns that same instance on later calls.
	 */
	public synchronized ExtendedThreadPoolExecutor initThreadPool(Business type, String tag) {
		Business thpoolType = type;
		String thpooltag = tag;
		if (thpoolType == null) {
			thpoolType = Business.HIGH_IO;
		}
		if (thpooltag == null || thpooltag.isEmpty()) {
			thpooltag = "default";
		}
		if (pools != null) {
			for (ExtendedThreadPoolExecutor pool : pools) {
				if (pool.getmThreadPoolType().equals(thpoolType)
				        && pool.getmTag().equals(thpooltag)) {
					return pool;
				}
			}
			return createThreadPool(thpoolType, thpooltag);
		} else {
			// Reached only after clearAllThreadPool has set the list to null; a new list is made
			// so createThreadPool has somewhere to add.
			pools = new ArrayList<ExtendedThreadPoolExecutor>();
			return createThreadPool(
			        thpoolType, thpooltag);
		}
	}

	/**
	 * Does no lookup and takes no lock of its own. Its callers are the constructor and the
	 * synchronized initThreadPool, which has already searched for an existing pool.
	 */
	private ExtendedThreadPoolExecutor createThreadPool(Business type,
	        String tag) {
		ExtendedThreadPoolExecutor mExeThreadPool = ThreadPoolFactory.getInstance()
		        .createThreadPollInstance(type, tag);
		pools.add(mExeThreadPool);
		return mExeThreadPool;
	}

	/**
	 * Pauses only the first pool that matches both type and tag, using the same defaults as
	 * initThreadPool. It returns false when no such pool exists or the list was cleared, and it
	 * does not create a pool.
	 */
	public boolean pauseThreadPool(Business type, String tag) {
		Business mType = type;
		String mTag = tag;
		boolean isPaused = false;
		if (mType == null) {
			mType = Business.HIGH_IO;
		}
		if (mTag == null || mTag.isEmpty()) {
			mTag = "default";
		}
		if (pools != null) {
			for (ExtendedThreadPoolExecutor pool : pools) {
				if (pool.getmThreadPoolType().equals(mType)
				        && pool.getmTag().equals(mTag)) {
					pool.pauseExecutorService();
					isPaused = true;
					break;
				}
			}
		}
		return isPaused;

	}

	/**
	 * Counterpart of pauseThreadPool(type, tag): resumes the first pool that matches both keys and
	 * reports whether one was found.
	 */
	public boolean resumeThreadPool(Business type, String tag) {
		Business mType = type;
		String mTag = tag;
		boolean isResumed = false;
		if (mType == null) {
			mType = Business.HIGH_IO;
		}
		if (mTag == null || mTag.isEmpty()) {
			mTag = "default";
		}
		if (pools != null) {
			for (ExtendedThreadPoolExecutor pool : pools) {
				if (pool.getmThreadPoolType().equals(mType)
				        && pool.getmTag().equals(mTag)) {
					pool.resumeExecutorService();
					isResumed = true;
					break;
				}
			}
		}
		return isResumed;

	}

	/**
	 * Matches on tag alone and keeps looping after a hit, so every pool with that tag is paused
	 * whatever its type. Example: two pools tagged "a" with different types are both paused by
	 * pauseThreadPool("a").
	 */
	public boolean pauseThreadPool(String tag) {
		boolean isPaused = false;
		String mTag = tag;
		if (mTag == null || mTag.isEmpty()) {
			mTag = "default";
		}
		if (pools != null) {
			for (ExtendedThreadPoolExecutor pool : pools) {
				if (pool.getmTag().equals(mTag)) {
					pool.pauseExecutorService();
					isPaused = true;
				}
			}
		}
		return isPaused;

	}

	/**
	 * Resumes every pool that carries the tag, across all types, and returns true if at least one
	 * matched.
	 */
	public boolean resumeThreadPool(String tag) {
		boolean isResumed = false;
		String mTag = tag;
		if (mTag == null || mTag.isEmpty()) {
			mTag = "default";
		}
		if (pools != null) {
			for (ExtendedThreadPoolExecutor pool : pools) {
				if (pool.getmTag().equals(mTag)) {
					pool.resumeExecutorService();
					isResumed = true;
				}
			}
		}
		return isResumed;

	}

	/**
	 * Unregisters the first matching pool without calling shutdown on it; the next initThreadPool
	 * with the same keys builds a new pool.
	 */
	public boolean removeThreadPool(Business type, String tag) {
		Business mType = type;
		String mTag = tag;
		boolean isRemoved = false;
		if (mType == null) {
			mType = Business.HIGH_IO;
		}
		if (mTag == null || mTag.isEmpty()) {
			mTag = "default";
		}

		if (pools != null) {
			for (ExtendedThreadPoolExecutor pool : pools) {
				if (pool.getmThreadPoolType().equals(mType)
				        && pool.getmTag().equals(mTag)) {
					isRemoved = pools.remove(pool);
					// Leaving the for-each loop right after remove keeps the iterator from
					// advancing over a list it has just modified, which would throw
					// ConcurrentModificationException.
					break;
				}
			}
		}
		return isRemoved;

	}

	/**
	 * shutdownNow interrupts running workers and drains queued tasks in each pool. After the list
	 * is nulled, pause, resume and remove return false until the next initThreadPool call builds a
	 * new list.
	 */
	public void clearAllThreadPool() {
		if (pools != null) {
			for (ExtendedThreadPoolExecutor pool : pools) {
				pool.shutdownNow();
			}
			pools.clear();
		}
		pools = null;
	}

	/**
	 * printState writes output only when LogDebug.DEBUGGABLE is set.
	 */
	public void debugAllThreadInfo() {
		if (pools != null) {
			for (ExtendedThreadPoolExecutor pool : pools) {
				pool.printState();
			}
		}
	}

}
