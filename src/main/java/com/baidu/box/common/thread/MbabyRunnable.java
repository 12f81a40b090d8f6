/*
 * Runnable base that carries a caller held only through a WeakReference, plus a parameter array,
 * and passes both to runWidthParams when run. A cancel flag checked at the start of run skips the
 * work, and a running flag is set around the call. getParameter reads one stored parameter,
 * unwrapping weak or soft references and returning null on a type mismatch.
 */
package com.baidu.box.common.thread;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * 任务执行器
 */
public abstract class MbabyRunnable<GlobalCaller, Params> implements Runnable {
    /**
     * 全局调用者弱引用对象
     */
    private WeakReference<GlobalCaller> mWeakRefGlobalCaller;
    /**
     * The array itself is stored, so a caller that passes an explicit array rather than varargs
     * shares it with this object.
     */
    private Params[] mParams;
    /**
     * 是否运行中
     */
    private boolean mIsRunning = false;
    /**
     * 是否取消
     */
    private boolean mIsCanceled = false;

    public MbabyRunnable() {
    }

    public MbabyRunnable(GlobalCaller globalCaller, Params... params) {
        setWeakRefGlobalCaller(globalCaller);
        setParams(params);
    }

    public void setParams(Params... params) {
        this.mParams = params;
    }

    /**
     * 以弱引用保存调用者
     */
    public void setWeakRefGlobalCaller(GlobalCaller globalCaller) {
        // Passing null still creates a reference whose get returns null, so getGlobalCaller then
        // returns null.
        this.mWeakRefGlobalCaller = new WeakReference<GlobalCaller>(
                globalCaller);
    }

    /**
     * 获取调用者
     */
    public GlobalCaller getGlobalCaller() {
        return null == mWeakRefGlobalCaller ? null : mWeakRefGlobalCaller.get();
    }

    /**
     * 获取调用者弱引用对象
     */
    public WeakReference<GlobalCaller> getGlobalCallerRef() {
        return mWeakRefGlobalCaller;
    }

    /**
     * 获得指定位置的参数，返回的对象理论是不应该包含引用的，如果是引用则会返回引用指向的对象 例如： 传递的是WeakReference 那么此方法返回的是WeakReference内部真实的对象
     * SoftReference类似；类型不匹配时返回null
     */
    public <T> T getParameter(int index, Class<T> cls) {
        // After unwrapping, the value checked is the referent, so asking for the reference classes
        // themselves would not match; they are rejected up front.
        if (cls == WeakReference.class || cls == SoftReference.class) {
            throw new IllegalArgumentException(
                    "This method can return the real entity object hold by WeakReference or SoftReference. "
                            + "Please don't use WeakReference.class or SoftReference.class");
        }

        T param = null;

        // An index past the end or a null cls returns null; with 2 params, index 2 gives null,
        // while a negative index throws ArrayIndexOutOfBoundsException.
        if (null != mParams && 0 != mParams.length
                && index < mParams.length && null != cls) {
            Object obj = mParams[index];
            if (obj instanceof WeakReference<?>) {
                obj = ((WeakReference<?>) obj).get();
            } else if (obj instanceof SoftReference<?>) {
                obj = ((SoftReference<?>) obj).get();
            }

            // A cleared reference yields null and isInstance(null) is false, so a collected
            // referent also gives null.
            if (cls.isInstance(obj)) {
                param = (T) obj;
            }
        }

        return param;
    }

    @Override
    public void run() {
        // A task cancelled before run starts never calls runWidthParams; cancelling during the
        // call does not stop it.
        if (!isCanceled()) {
            mIsRunning = true;
            // The caller may already have been collected, so runWidthParams can receive null.
            runWidthParams(getGlobalCaller(), mParams);
        }
        // Cleared even when the work was skipped; if runWidthParams throws, this line is not
        // reached and mIsRunning stays true.
        mIsRunning = false;
    }

    /**
     * 是否在运行中
     */
    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * 取消运行
     */
    public void cancel() {
        mIsCanceled = true;
    }

    /**
     * 判断是否取消运行
     */
    public boolean isCanceled() {
        return mIsCanceled;
    }

    /**
     * 重写此方法执行，不要与父类的run方法冲突
     */
    public abstract void runWidthParams(GlobalCaller globalCaller,
            Params... params);

}
