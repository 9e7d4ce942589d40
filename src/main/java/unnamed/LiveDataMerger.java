/*
 * LiveData that mirrors several source LiveData objects, each wrapped in a Source that forwards
 * its changes to the given listener. l plugs every stored source and m unplugs each one. addSource
 * plugs a new source immediately when h() is true.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import java.util.Map;

public class LiveDataMerger<T> extends SettableLiveData<T> {

    // 缓存数据源，传入对应的泛型 LiveData<T>, 以及对应的 Source<T> 对象
    public BaseCache2<LiveData<?>, Source<?>> sources ;

    public LiveDataMerger() {
        sources = new BaseCache2 <>();
    }

    // 激活所有数据源
    @Override
    @zk0
    public void l() {
        for (Map.Entry<LiveData<?>, Source<?>> source : sources){
            source.getValue().plug();
        }
    }

    // 取消激活所有数据源
    @Override
    @zk0
    public void m() {
        for (Map.Entry<LiveData<?>,Source<?>> source : sources){
            source.getValue().unplug();
        }
    }

    // 添加特定的数据源，使其成为当前对象的数据源之一
    @vn5
    public <S> void addSource(@NonNull LiveData<S> source, @NonNull ChangeListener<? super S> onChanged){
        Source<S> e = new Source<>(source,onChanged);
        // putIfAbsent keeps the first registration. Adding the same source again with the same
        // listener returns early, and with a different listener it throws. Only a newly stored
        // source is plugged.
        Source<?> existing = sources.putIfAbsent(source,e);
        if (existing!= null && existing.observer != onChanged){
            throw new IllegalArgumentException(
                    "This source was already added with the different observer");
        }
        if (existing != null) {
            return;
        }
        if (h()) {
            e.plug();
        }
    }

    // 数据源的观察者，源数据版本变化时通知对应的观察者
    public static class Source<V> implements ChangeListener<V> {
        public final LiveData<V> liveData;
        public final ChangeListener<? super V> observer;
        /**
         * Starts at -1, so the first delivery is forwarded whenever g() returns anything other
         * than -1.
         */
        public int version = -1;

        /*
            version 用来检测源数据是否已经变更过
         */

        public Source(LiveData<V> liveData, final ChangeListener<? super V> observer) {
            this.liveData = liveData;
            this.observer = observer;
        }

        //激活 liveData 对变更数据进行观察
        public void plug() {
            liveData.k(this);
        }

        public void unplug() {
            liveData.o(this);
        }

        @Override
        public void onChanged(@Nullable V v) {
            // Forwarding only when g() differs from the last seen value drops a second delivery at
            // the same g() value.
            if (version != liveData.g()) {
                version = liveData.g();
                observer.onChanged(v);
            }
        }
    }

    //取消 liveData 对变更数据的观察
    @vn5
    public <S> void removeSource(@NonNull LiveData<S> toRemote) {
        // Removing a source that was never added does nothing.
        Source<?> source = sources.remove(toRemote);
        if (source != null) {
            source.unplug();
        }
    }
}
