package com.belnerel.steps.common;

import android.os.AsyncTask;

/**
 * Runs a sleep loop in an AsyncTask and reports each tick to the listener on the main thread.
 */
public class DelayTask
{
    private final String tag = DelayTask.class.getSimpleName();
    // interval time
    private int intervalMillis;
    // remaining count
    private int remainingCount = Integer.MAX_VALUE;
    // listener
    private OnDelayExecuteListener listener;
    // inner task
    private InnerDelayTask innerTask;

    // constructor
    public DelayTask(int intervalTime, int remainingCount, OnDelayExecuteListener listener)
    {
        // intervalTime is in milliseconds and goes straight to Thread.sleep. A remainingCount of
        // Integer.MAX_VALUE repeats forever.
        this.intervalMillis = intervalTime;
        this.remainingCount = remainingCount;
        this.listener = listener;
    }

    /**
     * Each call creates another task. Earlier tasks keep running and share remainingCount with the
     * new one.
     */
    public void start()
    {
        innerTask = new InnerDelayTask();
        // Off the serial executor, so a 60 s countdown does not hold up every other AsyncTask.
        innerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stops the latest task's loop. onFinish is not called then.
     */
    public void cancel()
    {
        if (innerTask != null)
        {
            innerTask.cancel(true);
        }
    }

    /**
     * Delay Task Listener Interface
     */
    public interface OnDelayExecuteListener
    {
        void onStart();

        void onFinish();

        void onProgress();
    }

    private class InnerDelayTask extends AsyncTask<Void, Void, Void>
    {
        private final String tag = InnerDelayTask.class.getSimpleName();

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                // loop while remaining count > 0; Integer.MAX_VALUE repeats forever.
                do
                {
                    // The first tick comes one full interval after start. A count of 0 or less
                    // still gives one tick, because the loop checks its condition at the end.
                    Thread.sleep(intervalMillis);

                    // notify the main thread
                    publishProgress();

                    // decrease remaining count
                    if (remainingCount > 0 && remainingCount != Integer.MAX_VALUE)
                    {
                        remainingCount--;
                    }
                }
                while (remainingCount > 0 || remainingCount == Integer.MAX_VALUE);
            }
            catch (InterruptedException e)
            {
            }
            // An interrupt ends the loop early and falls through to this normal return.
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {
            listener.onProgress();
        }

        @Override
        protected void onPreExecute()
        {
            listener.onStart();
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            listener.onFinish();
        }
    }
}
