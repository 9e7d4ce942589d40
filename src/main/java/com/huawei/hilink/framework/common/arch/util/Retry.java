/*
 * Repeats a try action until a LiveData source emits a value that passes a condition, or until the
 * try budget is used up, then runs a success or failure callback. Builder collects the source,
 * action, condition, count and callbacks while PENDING. build switches to RUNNING, registers a
 * forever observer on the main thread and makes the first try. Each emitted value either leads to
 * another try, to FAILURE once tryCount reaches retryCount, or to SUCCESS. Callbacks set after the
 * run has ended are replayed only if they match the final status.
 */
package com.huawei.hilink.framework.common.arch.util;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.huawei.hilink.framework.common.arch.ArchTaskExecutor;
import com.huawei.hilink.framework.common.arch.function.Condition;
import com.huawei.hilink.framework.common.arch.function.Consumer;

public class Retry {
    public static class Builder<E> {

        /**
         * The declaration order matters: the callback setters use compareTo and treat anything
         * after RUNNING as finished.
         */
        private enum Status {
            PENDING,
            RUNNING,
            SUCCESS,
            FAILURE
        }

        private static final int MIN_RETRY_COUNT = 1;

        private static final int MAX_RETRY_COUNT = 5;

        private static final long MAX_TRY_DELAY = 5 * 1000;

        /**
         * The observer writes this on the main thread, and the setters may read it from any
         * thread, hence volatile.
         */
        private volatile Status status = Status.PENDING;

        private LiveData<E> repoLiveData;

        private Runnable failureAction;

        private Consumer<E> successAction;

        private Consumer<Integer> tryAction;

        private Condition<E> condition;

        private E result;

        /**
         * Left at 0 when setRetryCount is never called; since tryCount is already 1 after the
         * first try, the first failing value then ends the run.
         */
        private int retryCount;

        private int tryCount;

        private boolean callbackOnMain;

        private long tryDelay;

        public Builder() {
        }

        /**
         * 设置重试操作
         *
         * @param tryAction 重试操作
         * @return Builder对象
         */
        public Builder<E> setTryAction(Consumer<Integer> tryAction) {
            return this.setTryAction(tryAction, false,  0);
        }

        /**
         * 设置重试操作
         *
         * @param tryAction 重试操作
         * @param callbackOnMain tryAction 是否回调在主线程中
         * @param delay 重试间隔，毫秒为单位
         * @return Builder对象
         */
        public Builder<E> setTryAction(Consumer<Integer> tryAction, boolean callbackOnMain, long delay) {
            if (this.status != Status.PENDING) {
                return this;
            }
            this.tryAction = tryAction;
            this.callbackOnMain = callbackOnMain;
            // Clamped to [0, 5000] ms: -100 becomes 0 and 8000 becomes 5000. A value of 0 means
            // later tries are not delayed.
            this.tryDelay = Math.max(Math.min(MAX_TRY_DELAY, delay), 0);
            return this;
        }

        /**
         * 设置重试的条件
         *
         * @param condition 条件
         * @return Builder对象
         */
        public Builder<E> setCondition(Condition<E> condition) {
            if (this.status != Status.PENDING) {
                return this;
            }
            this.condition = condition;
            return this;
        }

        /**
         * 设置数据源
         *
         * @param repoLiveData 数据源
         * @return Builder对象
         */
        public Builder<E> setRepoLiveData(LiveData<E> repoLiveData) {
            if (this.status != Status.PENDING) {
                return this;
            }
            this.repoLiveData = repoLiveData;
            return this;
        }

        /**
         * 设置重试次数，范围为 [1, 5]
         *
         * @param retryCount 重试次数，范围为 [1, 5]
         * @return Builder对象
         */
        public Builder<E> setRetryCount(int retryCount) {
            if (this.status != Status.PENDING) {
                return this;
            }
            // For example, 0 becomes 1 and 9 becomes 5. The value counts every try, including the
            // first, because the observer compares it with tryCount.
            this.retryCount = Math.max(Math.min(MAX_RETRY_COUNT, retryCount), MIN_RETRY_COUNT);
            return this;
        }

        /**
         * 设置结果成功处理
         *
         * @param successAction 成功处理
         * @return Builder对象
         */
        public Builder<E> setSuccessAction(Consumer<E> successAction) {
            if (successAction == null) {
                return this;
            }
            // A status after RUNNING means SUCCESS or FAILURE, so the callback is replayed instead
            // of being stored.
            int compareResult = this.status.compareTo(Status.RUNNING);
            if (compareResult > 0) {
                // 运行已结束
                if (this.status == Status.SUCCESS) {
                    if (this.isMainThread()) {
                        successAction.consume(this.result);
                    } else {
                        // Off the main thread, the replay is posted so that success callbacks
                        // always run on the main thread.
                        ArchTaskExecutor.postToMainThread(() -> successAction.consume(this.result));
                    }
                }
            } else {
                // 运行未结束
                this.successAction = successAction;
            }
            return this;
        }

        private boolean isMainThread() {
            return Looper.getMainLooper().getThread() == Thread.currentThread();
        }

        /**
         * 设置失败处理
         *
         * @param failureAction 失败处理
         * @return Builder对象
         */
        public Builder<E> setFailureAction(Runnable failureAction) {
            if (failureAction == null) {
                return this;
            }
            int compareResult = this.status.compareTo(Status.RUNNING);
            if (compareResult > 0) {
                // 运行已结束
                if (this.status == Status.FAILURE) {
                    if (this.isMainThread()) {
                        failureAction.run();
                    } else {
                        // Like the success replay, this one runs on the main thread, either
                        // directly or by posting.
                        ArchTaskExecutor.postToMainThread(failureAction);
                    }
                }
            } else {
                // 运行未结束
                this.failureAction = failureAction;
            }
            return this;
        }

        /**
         * 根据参数开始运行
         */
        public void build() {
            if (this.status != Status.PENDING) {
                return;
            }

            // RUNNING is set even when the source or the action is missing, so such a builder
            // never tries and cannot be started again.
            this.status = Status.RUNNING;

            if (this.repoLiveData == null || this.tryAction == null) {
                return;
            }
            this.tryCount = 0;
            if (this.isMainThread()) {
                // 当前是主线程
                this.observe();
                this.attempt();
            } else {
                // Off the main thread the observer is registered later through a post, while the
                // first try starts at once.
                ArchTaskExecutor.postToMainThread(this::observe);
                this.attempt();
            }
        }

        private void attempt() {
            boolean isInMainThread = this.isMainThread();
            // The first try never waits, and neither does any try when tryDelay is 0. It runs
            // inline when the current thread matches callbackOnMain; otherwise it is moved to the
            // other side.
            if (this.tryCount == 0 || this.tryDelay == 0) {
                this.tryCount++;
                if (isInMainThread == this.callbackOnMain) {
                    // 当前的线程和回调的所在线程一致
                    this.tryAction.consume(this.tryCount);
                } else {
                    if (isInMainThread) {
                        ArchTaskExecutor.executeInSubThread(() -> this.tryAction.consume(this.tryCount));
                    } else {
                        ArchTaskExecutor.postToMainThread(() -> this.tryAction.consume(this.tryCount));
                    }
                }
            } else {
                // Later tries with a delay always go through the executor, on the main thread or a
                // worker thread depending on callbackOnMain.
                this.tryCount++;
                if (this.callbackOnMain) {
                    ArchTaskExecutor.postToMainThreadDelay(() -> this.tryAction.consume(this.tryCount), this.tryDelay);
                } else {
                    ArchTaskExecutor.executeInSubThreadDelay(() -> this.tryAction.consume(this.tryCount), this.tryDelay);
                }
            }
        }

        private void observe() {
            // observeForever delivers the source's current value, if it already has one, and that
            // value is judged like any other emission.
            this.repoLiveData.observeForever(new Observer<E>() {
                @Override
                public void onChanged(E e) {
                    this.handleChanged(e);
                }

                private void handleChanged(E data) {
                    // A null condition accepts every value, so the first emission counts as
                    // success.
                    if (Builder.this.condition != null && !Builder.this.condition.isSatisfy(data)) {
                        // 校验失败
                        if (Builder.this.tryCount >= Builder.this.retryCount) {
                            // 重试次数耗尽
                            this.runFailure();
                            // Set after the failure callback runs, so the callback still sees
                            // RUNNING. Removing the observer stops later emissions from affecting
                            // the finished run.
                            Builder.this.status = Status.FAILURE;
                            Builder.this.repoLiveData.removeObserver(this);
                        } else {
                            // 重试次数没有耗尽
                            Builder.this.attempt();
                        }
                    } else {
                        this.deliver(data);
                        Builder.this.status = Status.SUCCESS;
                        // Saved so that a success callback set after the run can be replayed with
                        // the same value.
                        Builder.this.result = data;
                        Builder.this.repoLiveData.removeObserver(this);
                    }
                }

                private void deliver(E data) {
                    if (Builder.this.successAction != null) {
                        Builder.this.successAction.consume(data);
                    }
                }

                private void runFailure() {
                    if (Builder.this.failureAction != null) {
                        Builder.this.failureAction.run();
                    }
                }
            });
        }
    }
}
