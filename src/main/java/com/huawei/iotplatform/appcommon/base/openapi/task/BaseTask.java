package com.huawei.iotplatform.appcommon.base.openapi.task;

import android.os.AsyncTask;

import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

/**
 * AsyncTask whose work lives in the no-argument doInBackground, so the same work can run on a pool
 * or on the caller's thread.
 */
public abstract class BaseTask<Result> extends AsyncTask<Void, Void, SyncResult<Result>> {

    @Override
    public SyncResult<Result> doInBackground(Void... params) {
        return doInBackground();
    }

    public abstract SyncResult<Result> doInBackground();

    /**
     * Execute this task in parallel.
     */
    public void executeParallel() {
        // Uses the shared executor from ThreadPoolUtil rather than the one execute() would use.
        executeOnExecutor(ThreadPoolUtil.getExecutor(), new Void[0]);
    }

    /**
     * Execute this task synchronously on the calling thread and return the result.
     */
    public SyncResult<Result> executeSync() {
        // Runs directly on the calling thread, so AsyncTask callbacks such as onPostExecute are
        // not invoked.
        return doInBackground();
    }
}
