package com.melsatia.org.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The pool the old screens run their requests on. */
public class CcThreadPoolUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
