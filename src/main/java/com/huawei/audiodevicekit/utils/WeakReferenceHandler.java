/*
 * Gives a Handler that holds its target only weakly and hands messages to onWeakMessage while the
 * target is still reachable. Subclasses implement onWeakMessage; handleMessage is final and drops
 * messages once the target is collected. The Looper constructor also keeps that looper's queue
 * waking, and both constructors reject some non-static subclasses.
 */
package com.huawei.audiodevicekit.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.lang.reflect.Modifier;

public abstract class WeakReferenceHandler<T> extends Handler {
    private WeakReference<T> reference;

    public abstract void onWeakMessage(T t, Message message);

    public WeakReferenceHandler(T t) {
        this.reference = new WeakReference<>(t);
        checkNotStatic();
    }

    public WeakReferenceHandler(T t, Looper looper) {
        super(looper);
        this.reference = new WeakReference<>(t);
        keepQueueAlive(looper);
        checkNotStatic();
    }

    private void checkNotStatic() {
        Class<?> cls = getClass();
        // Throws RuntimeException when the subclass lacks the static modifier and its name
        // contains char 36 after the first position; other classes pass.
        if (Modifier.isStatic(cls.getModifiers()) || cls.getName().indexOf(36) <= 0) {
            return;
        }
        throw new RuntimeException("handler not static");
    }

    // Whenever the looper's queue goes idle, post a delayed empty message so it keeps being woken up.
    private static void keepQueueAlive(Looper looper) {
        final Handler handler = new Handler(looper);
        // Looper.myQueue returns the calling thread's queue, so the idle handler is added from a
        // task run on the target looper; returning true keeps it registered.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        handler.sendMessageDelayed(handler.obtainMessage(), 1000L);
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void dispatchMessage(@NonNull Message message) {
        super.dispatchMessage(message);
    }

    @Override
    public final void handleMessage(@NonNull Message message) {
        super.handleMessage(message);
        WeakReference<T> weakReference = this.reference;
        if (weakReference == null || weakReference.get() == null) {
            return;
        }
        onWeakMessage(this.reference.get(), message);
    }
}
