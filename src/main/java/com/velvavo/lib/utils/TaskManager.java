/*
 * Runs submitted tasks in the background on one shared worker thread, in the order they were
 * submitted. submit wraps each Task and its name in a TaskThread, whose run executes the task and
 * then logs the name.
 */
package com.velvavo.lib.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager {

    private static final String TAG = "TaskMananger";

    /**
     * 核心线程池大小
     */
    private static int corePoolSize = 1;

    /**
     * 最大线程池大小
     */
    private static int maximumPoolSize = 1;

    /**
     * 空闲线程最大存活时间（单位：秒）
     */
    private static int keepAliveSeconds = 20;

    /**
     * Core and maximum size are both 1 and the queue is unbounded, so tasks never overlap and are
     * queued, never rejected; the keep-alive time never applies, because no thread beyond the core
     * one is created.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        // The worker thread starts when the class loads, not on the first submit.
        executor.prestartAllCoreThreads();
    }

    public static void submit(Task task, String name) {
        executor.execute(new TaskThread(task, name));
    }

    public interface Task {
        //任务默认是在 异步线程执行
        void execute();
    }

    private static final class TaskThread extends Thread {

        private Task task;
        private String name;

        public TaskThread(Task task, String name) {
            this.task = task;
            this.name = name;
        }

        @Override
        public void run() {
            //执行任务后记录任务名称
            if (task != null) {
                task.execute();
                Logger2.error("GATag", "我当前执行的任务是_：" + name);
            }
        }
    }
}
