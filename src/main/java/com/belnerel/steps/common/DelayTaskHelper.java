/*
 * Creates a DelayTask, starts it at once and returns it so the caller can cancel it later.
 */
package com.belnerel.steps.common;

public class DelayTaskHelper
{
    /**
     * start delay task
     */
    public static DelayTask startDelayTask(int intervalMillis, int remainingCount, DelayTask.OnDelayExecuteListener listener)
    {
        DelayTask delayTask = new DelayTask(intervalMillis, remainingCount, listener);
        delayTask.start();
        return delayTask;
    }
}
