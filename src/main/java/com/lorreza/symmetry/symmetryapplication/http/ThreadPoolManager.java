/*
 * Keeps one shared ThreadPoolExecutor for background request tasks. getInstance builds the
 * executor on first use, and again after release has shut it down, reusing the same work queue and
 * rejection policy. The pool runs 8 core threads and grows toward 20 only when the 14-slot queue
 * is full. When both are full, the oldest queued task is dropped to admit the new one.
 */
package com.lorreza.symmetry.symmetryapplication.http;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @see ThreadPoolExecutor
 */

public final class ThreadPoolManager {

	private static final int CORE_POOL_SIZE = 8;

	private static final int MAX_POOL_SIZE = 20;

	private static final int KEEPALIVE_TIME = 60 * 1000;

	private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;

	private RejectedExecutionHandler mRejectedExecutionHandler = new ThreadPoolExecutor.DiscardOldestPolicy();

	/**
	 * Capacity is 8 + 6 = 14 queued tasks.
	 */
	private BlockingQueue<Runnable> mWorkQueue = new ArrayBlockingQueue<Runnable>(CORE_POOL_SIZE + 6);

	private ThreadPoolExecutor mThreadPool;

	private static ThreadPoolManager manager = new ThreadPoolManager();

	private ThreadPoolManager() {

	}

	public static ThreadPoolManager getInstance() {
		// execute uses mThreadPool directly, so a task sent through a reference kept from before
		// release reaches a shut-down pool, where DiscardOldestPolicy drops it without notice.
		if (manager.mThreadPool == null || manager.mThreadPool.isShutdown()) {
			manager.mThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEPALIVE_TIME, TIME_UNIT,
					manager.mWorkQueue, manager.mRejectedExecutionHandler);
		}
		return manager;
	}

	/**
	 * executing a task
	 * 
	 * @param run
	 */
	public void execute(Runnable run) {
		mThreadPool.execute(run);
	}

	public void release() {
		if (mThreadPool != null && !mThreadPool.isShutdown()) {
			// shutdown lets queued tasks finish but accepts no new ones.
			mThreadPool.shutdown();
		}
	}
	




}
