/*
 * Groups ViewAnimator objects so they are configured and started together, and turns their
 * separate callbacks into single group events. start applies the shared delay, interpolator and
 * the internal adapter to each animator, then marks the set started; add and the setters are
 * ignored while started. The adapter forwards only the first update of a run, and the detach only
 * once every animator has detached, then clears the started flag. cancel bumps a round counter so
 * the adapter discards counts left by the cancelled run.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.RestrictTo;

import java.util.ArrayList;

/**
 * 动画执行者
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ViewAnimatorSet {
    public final ArrayList<ViewAnimator> animators;

    // 是否启动
    public boolean started;

    // 启动延迟
    public long startDelay = -1;

    // 插值器
    public Interpolator interpolator;

    // 监听器
    public AnimatorListener listener;

    // 适配器
    public final EmptyViewListener listenerAdapter = new EmptyViewListener(0) {
        // Animators that have detached in the current round; with three animators the group detach
        // fires on the third.
        public int count = 0;
        public boolean notified = false;
        // Last cancelRound this adapter saw; a mismatch means a cancel happened since, so count
        // and notified belong to the old run.
        private int round = 0;

        private void syncRound() {
            // A cancelled run leaves partial state behind; start counting afresh for the new run.
            if (round != cancelRound) {
                round = cancelRound;
                count = 0;
                notified = false;
            }
        }

        @Override
        public void onViewDetached(View view) {
            syncRound();
            ++count;

            // 当所有动画都已回调时
            if (count == animators.size()) {

                // 如果监听者不为空
                if (listener != null) {
                    // The group listener gets null rather than any single animator's view.
                    listener.onViewDetached(null);
                }

                // 重置
                reset();
            }
        }

        @Override
        public void onViewUpdated(View view) {
            syncRound();
            // 如果已通知
            if (notified) {
                // Later updates from any animator are dropped until reset or a new round.
                return;
            }

            // 标记已通知
            notified = true;

            // 如果监听者不为空
            if (listener != null) {
                listener.onViewUpdated(null);
            }
        }

        public void reset() {
            count = 0;
            notified = false;

            // 标记该动画执行者未启动
            markStopped();
        }
    };

    // 取消次数
    private int cancelRound;

    public ViewAnimatorSet() {
        animators = new ArrayList<>();
    }

    public void cancel() {
        // Cancelling a set that isn't started does nothing, not even bumping the round.
        if (!started) {
            return;
        }

        for (ViewAnimator animator : animators) {
            animator.cancel();
        }

        // The new round makes the adapter clear its counters on its next callback, so partial
        // counts from this run do not carry into the next.
        cancelRound++;
        started = false;
    }

    public void markStopped() {
        started = false;
    }

    public ViewAnimatorSet add(ViewAnimator animator) {
        // Animators added while started are dropped, not queued.
        if (!started) {
            animators.add(animator);
        }

        return this;
    }

    /**
     * 按顺序执行动画
     * @param animator 当前动画
     * @param nextAnimator 下一个动画
     * @return 动画执行者
     */
    public ViewAnimatorSet playSequentially(ViewAnimator animator, ViewAnimator nextAnimator) {
        // 添加当前动画到动画执行者集合中
        animators.add(animator);

        // 以当前动画时长作为下一个动画的偏移
        nextAnimator.setOffset(animator.getDuration());

        // 添加下一个动画到动画执行者集合中
        animators.add(nextAnimator);
        // A first animator with duration 300 gives the second an offset of 300; unlike add, this
        // method adds even while started.
        return this;
    }

    /**
     * 设置启动延迟
     * @param startDelay 启动延迟时间
     * @return 动画执行者
     */
    public ViewAnimatorSet setStartDelay(long startDelay) {
        // 如果当前动画没有被启动
        if (!started) {
            // Like the other setters, this is ignored while started, so it only affects the next
            // start.
            this.startDelay = startDelay;
        }
        return this;
    }

    /**
     * 设置插值器
     * @param interpolator 插值器
     * @return 动画执行者
     */
    public ViewAnimatorSet setInterpolator(Interpolator interpolator) {
        // 如果当前动画没有被启动
        if (!started) {
            this.interpolator = interpolator;
        }

        return this;
    }

    /**
     * 设置监听器
     * @param listener 监听器
     * @return 动画执行者
     */
    public ViewAnimatorSet setListener(AnimatorListener listener) {
        // 如果当前动画没有被启动
        if (!started) {
            this.listener = listener;
        }

        return this;
    }

    public void start() {
        if (started) {
            // A second start while running is ignored.
            return;
        }

        // 执行所有集合内的动画
        for (ViewAnimator animator : animators) {

            // 如果起始延迟 >= 0
            if (startDelay >= 0) {
                // 设置动画起始的延迟时间
                animator.setStartDelay(startDelay);
            }

            // 如果插值不为空
            if (interpolator != null) {
                // 设置动画执行的插值器
                animator.setInterpolator(interpolator);
            }

            // 如果监听器不为空
            if (listener != null) {

                // 设置监听器
                animator.setListener(listenerAdapter);
            }

            animator.start();
        }

        // The adapter is attached only when a listener exists, so without one, started is cleared
        // only by cancel or a direct markStopped call.
        started = true;
    }
}
