/*
 * Runs doInBackground on a new thread, then passes its result to onPostExecute on the owner
 * activity's UI thread. cancel only sets a flag, which is checked after doInBackground returns. If
 * the flag is set, onCancelled runs on the worker thread instead; if the owner activity is null,
 * the result is dropped.
 */
package cn.obvifen.sdk.common.utils;

import android.app.Activity;

public abstract class SdkAsyncTask<T> {

    protected abstract T doInBackground();
    protected abstract void onPostExecute(T obj);
    protected abstract void onCancelled ();
    /**
     * Volatile so that the worker thread sees a flag set from another thread.
     */
    private volatile boolean isCancelled = false;

    public abstract Activity getOwnerActivity();

    public void cancel(boolean cancle){
        this.isCancelled = cancle;
    }

    private Thread thread = null;
    public void execute(){
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final T obj = doInBackground();
                if(SdkAsyncTask.this.isCancelled){
                    SdkAsyncTask.this.onCancelled();
                    return ;
                }
                if(SdkAsyncTask.this.getOwnerActivity() == null){
                    return ;
                }
                SdkAsyncTask.this.getOwnerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SdkAsyncTask.this.onPostExecute(obj);
                    }
                });
            }
        });
        thread.start();
    }

}
