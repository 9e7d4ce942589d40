/*
 * Implements every FileChangeListener callback as an empty method, so observer start and stop and
 * every directory or file create, change and delete event is ignored unless a subclass overrides
 * that callback.
 */
package unnamed;

import java.io.File;

import org.apache.commons.io.monitor.FileAlterationObserver;

/**
 * 文件监听器适配类，所有回调均为空实现
 *
 */
public class FileChangeListenerAdapter implements FileChangeListener {
    @Override
    public void onStart(FileAlterationObserver observer) {
    }

    @Override
    public void onDirectoryCreate(File directory) {
    }

    @Override
    public void onDirectoryChange(File directory) {
    }

    @Override
    public void onDirectoryDelete(File directory) {
    }

    @Override
    public void onFileCreate(File file) {
    }

    @Override
    public void onFileChange(File file) {
    }

    @Override
    public void onFileDelete(File file) {
    }

    @Override
    public void onStop(FileAlterationObserver observer) {
    }
}
