/*
 * Counts finished tasks and calls the listener once the count reaches the expected total; release
 * detaches the listener, so later add calls only log.
 */
package com.draleza.sdk.pay.module;

import com.draleza.sdk.utility.SzLogger;

/**
 * des 任务管理
 */
public class SzTaskManage {

    private int mCurrentTaskCount = 0;
    private int mTaskCount;
    private TasksFinishListener mListener;

    private SzTaskManage() {
    }

    public interface TasksFinishListener {
        void onComplete();
    }

    public SzTaskManage(int taskCount, TasksFinishListener listener) {
        mTaskCount = taskCount;
        mListener = listener;
    }

    public void add() {
        if (mListener == null) {
            SzLogger.debug("SzTaskManage 已被释放,请重新创建");
            return;
        }
        mCurrentTaskCount++;
        // Uses >=, so with a total of 2 the second add fires onComplete and a third add fires it
        // again; a total of 0 fires on the first add.
        if (mCurrentTaskCount >= mTaskCount) {
            mListener.onComplete();
        }
    }

    public void release() {
        mTaskCount = 0;
        mCurrentTaskCount = 0;
        mListener = null;
    }
}
