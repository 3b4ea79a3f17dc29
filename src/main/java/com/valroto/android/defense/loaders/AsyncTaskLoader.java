package com.valroto.android.defense.loaders;

import android.os.AsyncTask;

/**
 * Runs a callback's workToDo off the main thread, then its onComplete on the main thread.
 */
@SuppressWarnings("deprecation")
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Void, IAsyncCallback> {

	@Override
	protected IAsyncCallback doInBackground(IAsyncCallback... callbacks) {
		callbacks[0].workToDo();
		return callbacks[0];
	}

	@Override
	protected void onPostExecute(IAsyncCallback callback) {
		callback.onComplete();
	}
}
