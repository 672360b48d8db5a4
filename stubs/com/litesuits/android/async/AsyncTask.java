/*
 * Stand-in for com.litesuits.android.async.AsyncTask (an AsyncTask library), which the registry
 * doesn't serve. Written from the app's calls (bus/BaseBus): the same callbacks as
 * android.os.AsyncTask, handed on to one, run on its thread pool.
 */
package com.litesuits.android.async;

/**
 * 与 android.os.AsyncTask 同名同义：execute 后在后台线程跑 doInBackground，onPreExecute、onProgressUpdate、
 * onPostExecute、onCancelled 在主线程调用。任务放在 android.os.AsyncTask.THREAD_POOL_EXECUTOR 上并行执行
 * （一个慢请求不会挡住别的请求）。
 */
public abstract class AsyncTask<Params, Progress, Result> {

	private final Task mTask = new Task();

	/** 实际执行的 android.os.AsyncTask，各回调转给外层。 */
	private class Task extends android.os.AsyncTask<Params, Progress, Result> {
		@Override
		protected void onPreExecute() {
			AsyncTask.this.onPreExecute();
		}

		@Override
		protected Result doInBackground(Params... params) {
			return AsyncTask.this.doInBackground(params);
		}

		@Override
		protected void onProgressUpdate(Progress... values) {
			AsyncTask.this.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			AsyncTask.this.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			AsyncTask.this.onCancelled();
		}

		void publish(Progress[] values) {
			publishProgress(values);
		}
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

	/** 在 doInBackground 里调用，值交给主线程的 onProgressUpdate。 */
	@SafeVarargs
	protected final void publishProgress(Progress... values) {
		mTask.publish(values);
	}

	/** 在主线程调用，开始执行，返回本任务。 */
	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		mTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
		return this;
	}
}
