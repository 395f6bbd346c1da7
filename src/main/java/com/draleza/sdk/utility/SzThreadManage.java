/*
 * Lazily creates three process-wide executors, each built on its first request and then returned
 * to every later caller: a pool of 16 fixed threads, a single-thread executor and an unbounded
 * cached pool. Each getter is synchronized on the class, so concurrent first calls still create
 * only one pool of each kind.
 */
package com.draleza.sdk.utility;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程管理类
 *
 */
public class SzThreadManage {
    /**
     * 线程池(固定大小)
     */
    protected static ExecutorService fixedThreadPool;

    /**
     * Single线程
     */
    protected static ExecutorService singleThreadPool;

    /**
     * 带缓存的线程池
     */
    protected static ExecutorService cachedThreadPool;

    /**
     * 得到一个固定大小为16的线程池
     */
    public static synchronized ExecutorService getThreadPool() {
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(16);
        }
        return fixedThreadPool;
    }

    /**
     * 得到一个固定大小为1的线程池
     */
    public static synchronized ExecutorService getSingleThreadPool() {
        if (singleThreadPool == null) {
            // Tasks submitted to this executor run one at a time in submission order, so callers
            // can use it to serialise work.
            singleThreadPool = Executors.newSingleThreadExecutor();
        }
        return singleThreadPool;
    }

    /**
     * 得到一个大小可以扩展的线程池
     */
    public static synchronized ExecutorService getCachedThreadPool() {
        if (cachedThreadPool == null) {
            // The cached pool reuses idle threads and creates new ones with no upper limit when
            // all are busy.
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        return cachedThreadPool;
    }
}
