/*
 * Base for tasks that run on one shared fixed thread pool through executeTask, falling back to
 * plain execute below API 11.
 */
package com.jalvono.odocut.http;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

abstract class AdaptiveAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * Pool size is the core count, but at least 3: 2 cores give 3 threads, 8 give 8. The pool is
	 * static, so every subclass shares it.
	 */
	private static final Executor FIX_EXECUTORS = Executors.newFixedThreadPool(Math.max(CPU_COUNT, 3));

	AsyncTask<Params, Progress, Result> executeTask(Params... params)
	{
		if (Build.VERSION.SDK_INT < 11) {
			return super.execute(params);
		}
		else {
			return super.executeOnExecutor(FIX_EXECUTORS, params);
		}
	}

}
