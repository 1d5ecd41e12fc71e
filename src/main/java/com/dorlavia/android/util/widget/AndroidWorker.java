package com.dorlavia.android.util.widget;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>Runs a computation on a background thread of a shared pool and calls {@link #onFinished()} on the handler's thread once the computation is done.</p>
 * @param <Params> is the type of the parameters passed to {@link #execute(Object...)}
 * @param <Progress> is the type of progress values
 * @param <Result> is the type of the object that is the result of the {@link #doInBackground()} method
 */
public abstract class AndroidWorker<Params, Progress, Result> {

    /**
     * Indicates the current status of the worker. Each status will be set only once during the lifetime of a worker.
     */
    public static enum Status {
        /**
         * Indicates that the worker has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the worker is running.
         */
        RUNNING,
        /**
         * Indicates that {@link #onFinished()} has finished.
         */
        FINISHED,
    }

    /**
     * With this 10-slot queue, the pool grows past its 5 core threads only when the queue is full,
     * up to 64. The default policy then rejects further work with RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(final Runnable r) {
            final StringBuilder threadName = new StringBuilder("AndroidWorker #").append(threadNumber.getAndIncrement());
            return new Thread(r, threadName.toString());
        }
    };

    private static final ThreadPoolExecutor executor;

    static {
        int corePoolSize = 5;
        int maximumPoolSize = 64;
        // Idle threads beyond the core 5 end after 10 seconds.
        long keepAliveTime = 10;

        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, AndroidWorker.workQueue, threadFactory);
    }

    public static boolean isPoolNotFull() {
        // Must match maximumPoolSize above.
        return executor.getPoolSize() < 64;
    }

    static final class AsyncResult<Data> {
        final AndroidWorker worker;
        final Data[] data;

        AsyncResult(AndroidWorker worker, Data... data) {
            this.worker = worker;
            this.data = data;
        }
    }

    /**
     * Delivers worker results on the handler's thread. The worker is marked FINISHED only after
     * onFinished returns.
     */
    static final class ResultHandler extends Handler {

        private static final int MESSAGE_POST_RESULT = 0x1;
        private static final int MESSAGE_POST_PROGRESS = 0x2;

        @SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
        public final void handleMessage(final Message msg) {
            final AsyncResult result = (AsyncResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.worker.onFinished();
                    // While onFinished runs, status still reads RUNNING.
                    result.worker.status = Status.FINISHED;
                    break;
                case MESSAGE_POST_PROGRESS:
                    AndroidWorker.updateUI();
                    break;
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class. onFinished
     * runs on that thread.
     */
    private static final ResultHandler resultHandler = new ResultHandler();

    private volatile Status status = Status.PENDING;

    public final FutureTask<Result> future;

    abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {

        @Override
        public final Result call() {
        	// Lowers the worker thread's priority so UI work is favoured.
        	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            return doInBackground();
        }
    };

    public AndroidWorker() {
        future = new FutureTask<Result>(this.worker) {
            @Override
            protected final void done() {
                // done() is also called after an exception or cancellation, so onFinished always
                // runs. It gets the result or the error from future.get().
                final Message msg = resultHandler.obtainMessage(ResultHandler.MESSAGE_POST_RESULT, new AsyncResult(AndroidWorker.this));
                msg.sendToTarget();
            }
        };
    }

    /**
     * Performs a computation on a background thread.
     *
     * @return A result, defined by the subclass of this task.
     *
     * @see #onFinished()
     */
    protected abstract Result doInBackground();

    /**
     * Called on the handler's thread for progress messages. Does nothing.
     */
    protected static void updateUI() {
    }

    public final AndroidWorker<Params, Progress, Result> execute(final Params... params) {
        // A worker runs once. Any call after the first throws.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");

                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed " + "(a task can be executed only once)");
            }
        }

        status = Status.RUNNING;

        this.worker.params = params;
        executor.execute(future);

        return this;
    }

    /**
     * Called on the handler's thread once the background computation is done.
     */
    protected void onFinished() {
    }

}
