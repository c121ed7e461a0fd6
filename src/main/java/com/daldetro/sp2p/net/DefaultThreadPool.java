/*
 * Runs BaseRequest jobs on one process-wide cached thread pool, reached through a single eagerly
 * created instance. Threads are created as needed, with no upper bound.
 */
package com.daldetro.sp2p.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行网络请求的线程池
 */
public class DefaultThreadPool {

	/** 线程池，空闲线程60秒后结束 */
	public static final ExecutorService pool = Executors.newCachedThreadPool();

	private static final DefaultThreadPool instance = new DefaultThreadPool();

	private DefaultThreadPool() {
	}

	public static DefaultThreadPool getInstance() {
		return instance;
	}

	/**
	 * 在线程池中执行请求
	 */
	public void execute(BaseRequest request) {
		// Returns at once; the request's run() executes on a pool thread.
		pool.execute(request);
	}
}
