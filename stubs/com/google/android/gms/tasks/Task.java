// Stand-in for Google Play services (not the vendor's code): an already finished task,
// holding either its result or the exception it failed with.
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final TResult mResult;
    private final Exception mException;

    public Task(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> type) throws X {
        if (mException == null) return mResult;
        if (type.isInstance(mException)) throw type.cast(mException);
        throw new IllegalStateException(mException);
    }
}
