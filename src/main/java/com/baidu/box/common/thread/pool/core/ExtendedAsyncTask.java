/*
 * Lets a subclass run doInBackground on a chosen ExtendedThreadPoolExecutor. execute, schedule and
 * scheduleAtFixedRate each move the task from PENDING to RUNNING and call onPreExecute on the
 * caller's thread. They then copy the params and the numeric priority into the task's single
 * callable and future and hand the future to the executor. The future's done hook reads the
 * outcome and posts a message that the shared handler turns into finish, onProgressUpdate or
 * onCancelled. Each instance owns exactly one callable and one future, and the status check
 * refuses a second start.
 */
package com.baidu.box.common.thread.pool.core;

import android.os.Handler;
import android.os.Message;

import com.baidu.box.common.thread.pool.core.AsyncUtils.Priority;
import com.baidu.box.utils.log.LogDebug;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A task that runs once on an ExtendedThreadPoolExecutor, or on every tick when scheduled at a
 * fixed rate. doInBackground runs on a pool thread, and results, progress and cancellation come
 * back through one static Handler. Runs at a fixed rate repeat until the task is cancelled and
 * post no result.
 */
public abstract class ExtendedAsyncTask<Params, Progress, Result> {
	/**
	 * Message codes dispatched by InternalHandler.handleMessage; each message's obj is an
	 * AsyncTaskResult.
	 */
	private static final int MESSAGE_POST_RESULT = 0x01;
	private static final int MESSAGE_POST_PROGRESS = 0x02;
	private static final int MESSAGE_POST_CANCEL = 0x03;
	/**
	 * Created with the no-argument Handler constructor during class initialization, so it is bound
	 * to the looper of the thread that first loads this class, and that thread runs every
	 * callback.
	 */
	private static final InternalHandler messageHandler = new InternalHandler();
	/**
	 * Volatile so that the FINISHED written by finish on the handler thread is seen by getStatus
	 * callers on other threads.
	 */
	private volatile Status status = Status.PENDING;
	Params[] params;
	/**
	 * Numeric priority passed to the worker thread and used by compareTo; the default of 5 equals
	 * what setPriority assigns for NORM_PRIORITY.
	 */
	private int priority = 5;
	/**
	 * An ExtendedAsyncTask's Status.
	 * 
	 */
	public enum Status {
		/**
		 * Indicates that the task has not been executed yet.
		 */
		PENDING,
		/**
		 * Indicates that the task is running.
		 */
		RUNNING,
		/**
		 * Indicates that {@link ExtendedAsyncTask#onPostExecute} has finished.
		 */
		FINISHED,
	}

	public ExtendedAsyncTask() {

	}

	private int getPriority() {
		return priority;
	}

	/**
	 * Maps the enum to 1, 5 or 10, and treats null as NORM_PRIORITY. Only a call made before a
	 * start method has any effect, because the start methods copy the value into the callable and
	 * the future.
	 */
	public void setPriority(Priority priority) {
		Priority mPriority = priority;
		if (mPriority == null) {
			mPriority = Priority.NORM_PRIORITY;
		}
		// lower value means higher thread priority
		switch (mPriority) {
		case MAX_PRIORITY:
			this.priority = 1;
			break;
		case NORM_PRIORITY:
			this.priority = 5;
			break;
		case MIN_PRIORITY:
			this.priority = 10;
			break;

		default:
			break;
		}

	}

	private Params[] getParams() {
		return params;
	}

	/**
	 * Stores the array reference; it is copied into the callable only when the task is started.
	 */
	public void setParams(Params[] mParams) {
		params = mParams;
	}

	public final Status getStatus() {
		return status;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return futureTask.isCancelled();
	}

	/**
	 * Cancelling makes done() catch CancellationException and post MESSAGE_POST_CANCEL, so
	 * onCancelled runs later on the handler thread, not inside this call.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		return futureTask.cancel(mayInterruptIfRunning);
	}

	/**
	 * Blocks until the future completes; an exception thrown by doInBackground surfaces as
	 * ExecutionException.
	 */
	public final Result get() throws InterruptedException, ExecutionException {
		return futureTask.get();
	}

	public final Result get(long timeout, TimeUnit unit)
	        throws InterruptedException, ExecutionException, TimeoutException {
		return futureTask.get(timeout, unit);
	}

	/**
	 * Throws IllegalStateException unless the task is PENDING. Status becomes RUNNING before
	 * onPreExecute, so a start attempted from inside onPreExecute is refused.
	 */
	public final ExtendedAsyncTask<Params, Progress, Result> execute(
	        ExtendedThreadPoolExecutor executor) {
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException(
				        "Cannot execute task:" + " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:"
				        + " the task has already been executed "
				        + "(a task can be executed only once)");
			}
		}

		status = Status.RUNNING;
		onPreExecute();
		// Params and priority are pushed in only now, so setParams and setPriority calls made
		// after construction take effect. The future's own copy was taken from the callable's
		// default when it was built, so it is overwritten here for compareTo.
		workerRunnable.mParams = getParams();
		workerRunnable.mPriority = getPriority();
		((WorkerFutureTask) futureTask).mPriority = getPriority();
		executor.execute(futureTask);
		return this;
	}

	/**
	 * Same check and setup as execute. Status is RUNNING from this call on, not from when the
	 * delay ends.
	 */
	public final ExtendedAsyncTask<Params, Progress, Result> schedule(long delay,
	        TimeUnit unit, ExtendedThreadPoolExecutor executor) {
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException(
				        "Cannot execute task:" + " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:"
				        + " the task has already been executed "
				        + "(a task can be executed only once)");
			}
		}

		status = Status.RUNNING;
		onPreExecute();
		workerRunnable.mParams = getParams();
		workerRunnable.mPriority = getPriority();
		((WorkerFutureTask) futureTask).mPriority = getPriority();
		executor.schedule(futureTask, delay, unit);
		return this;
	}

	/**
	 * Status never reaches FINISHED on this path, because finish runs only for a posted result and
	 * runAndReset never completes the future.
	 */
	public final ExtendedAsyncTask<Params, Progress, Result> scheduleAtFixedRate(
	        long initialDelay, long period, TimeUnit unit,
	        ExtendedThreadPoolExecutor executor) {
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException(
				        "Cannot execute task:" + " the task is already running.");
			case FINISHED:
				throw new IllegalStateException("Cannot execute task:"
				        + " the task has already been executed "
				        + "(a task can be executed only once)");
			}
		}

		status = Status.RUNNING;
		onPreExecute();
		workerRunnable.mParams = getParams();
		workerRunnable.mPriority = getPriority();
		((WorkerFutureTask) futureTask).mPriority = getPriority();
		((WorkerFutureTask) futureTask).periodic = true;
		executor.scheduleAtFixedRate(futureTask, initialDelay, period, unit);
		return this;
	}

	/**
	 * Called from doInBackground on the pool thread; the values are wrapped in an AsyncTaskResult
	 * and delivered to onProgressUpdate on the handler thread.
	 */
	protected final void publishProgress(Progress... values) {
		messageHandler.obtainMessage(MESSAGE_POST_PROGRESS,
				new AsyncTaskResult<Progress>(this, values)).sendToTarget();
	}

	/**
	 * Runs on the handler thread; onPostExecute still sees RUNNING, and FINISHED is set only after
	 * it returns.
	 */
	private void finish(Result result) {

		onPostExecute(result);
		status = Status.FINISHED;
	}

	private abstract static class WorkerRunnable<Params, Result> implements
			Callable<Result> {
		Params[] mParams;
		/**
		 * A default that the future's constructor copies and that each start method then
		 * overwrites with the task's priority.
		 */
		int mPriority = android.os.Process.THREAD_PRIORITY_BACKGROUND;
	}

	private final WorkerRunnable<Params, Result> workerRunnable = new WorkerRunnable<Params, Result>() {
		public Result call() {
			// Applies the numeric priority to the pool thread that runs this call, before
			// doInBackground starts.
			android.os.Process.setThreadPriority(mPriority);
			return doInBackground(mParams);
		}
	};

	/**
	 * A future that carries a numeric priority for comparison. It is abstract because compareTo
	 * comes from the anonymous subclass in the futureTask field.
	 */
	@SuppressWarnings("unchecked")
	public abstract class WorkerFutureTask extends FutureTask<Result>
	        implements Comparable<Object> {
		int mPriority;

		public WorkerFutureTask(WorkerRunnable callable) {
			super(callable);
			// The priority is copied when the future is built during field initialization, and set
			// again from the task's priority when the task is handed to an executor.
			mPriority = callable.mPriority;
		}

		// A task scheduled at a fixed rate runs on every tick, so each run resets the future
		// instead of completing it.
		boolean periodic;

		@Override
		public void run() {
			if (periodic) {
				runAndReset();
			} else {
				super.run();
			}
		}
	}

	/**
	 * The task's only future, wrapping workerRunnable; outside periodic mode it runs at most once,
	 * which is why a task cannot be restarted.
	 */
	private final FutureTask<Result> futureTask = new WorkerFutureTask(
			workerRunnable) {
		@Override
		protected void done() {

			Result result = null;
			try {
				// Does not block, because done() runs only after the future has completed or been
				// cancelled.
				result = get();
			} catch (InterruptedException e) {
				LogDebug.w("ExtendedAsyncTask", e.getMessage(), e);
			} catch (ExecutionException e) {
				// Rethrown on the thread that completed the future, carrying the exception from
				// doInBackground; no result message is posted.
				throw new RuntimeException(
				        "An error occured while executing doInBackground()",
				        e.getCause());
			} catch (CancellationException e) {

				// A cancelled task posts only the cancel message and returns, so onPostExecute is
				// not called; the CANCEL branch never reads the null data array.
				messageHandler
				        .obtainMessage(
				                MESSAGE_POST_CANCEL,
				                new AsyncTaskResult<Result>(ExtendedAsyncTask.this,
				                        (Result[]) null)).sendToTarget();
				return;
			} catch (Throwable t) {
				throw new RuntimeException(
				        "An error occured while executing "
				                + "doInBackground()",
				        t);
			}

			// The varargs constructor wraps the result in a one-element array that the handler
			// unwraps with mData[0]. After an InterruptedException the result stays null and is
			// still posted.
			messageHandler.obtainMessage(MESSAGE_POST_RESULT,
					new AsyncTaskResult<Result>(
							ExtendedAsyncTask.this,
							result)).sendToTarget();
		}

		// A lower mPriority sorts first. It compares against other WorkerFutureTasks and against
		// PriorityRunnables by mPriority and returns 0 for anything else. Example: a MAX_PRIORITY
		// task (1) compared with a PriorityRunnable of priority 5 returns -1.
		@Override
        public int compareTo(Object another) {
			 if (another instanceof ExtendedAsyncTask.WorkerFutureTask) {
				 if (mPriority < ((WorkerFutureTask)another).mPriority)
					 return -1;
				 else if (mPriority > ((WorkerFutureTask)another).mPriority)
					 return 1;
				 else
					 return 0;
			 } else if (another instanceof PriorityRunnable) {
				 if (mPriority < ((PriorityRunnable)another).mPriority)
					 return -1;
				 else if (mPriority > ((PriorityRunnable)another).mPriority)
					 return 1;
				 else
					 return 0;
			 } else {
				 return 0;
			 }
        }
	};

	/**
	 * Static, so it keeps no reference to any task; each message carries its own task in an
	 * AsyncTaskResult.
	 */
	private static class InternalHandler extends Handler {
		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public void handleMessage(Message msg) {
			AsyncTaskResult result = (AsyncTaskResult) msg.obj;
			switch (msg.what) {
			case MESSAGE_POST_RESULT:
				result.mTask.finish(result.mData[0]);
				break;
			case MESSAGE_POST_PROGRESS:
				result.mTask.onProgressUpdate(result.mData);
				break;
			case MESSAGE_POST_CANCEL:
				result.mTask.onCancelled();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Pairs a task with its payload array so the one static handler can dispatch each message to
	 * the right instance.
	 */
	private static class AsyncTaskResult<Data> {
		final ExtendedAsyncTask mTask;
		final Data[] mData;

		@SuppressWarnings("unchecked")
		AsyncTaskResult(ExtendedAsyncTask task, Data... data) {
			mTask = task;
			mData = data;
		}
	}
}
