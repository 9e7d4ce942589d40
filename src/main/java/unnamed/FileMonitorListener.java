/*
 * Callback set for file-system changes, with one method for each create, change or delete of a
 * file or directory. Start and stop hooks receive the Commons IO FileAlterationObserver.
 */
package unnamed;

import java.io.File;

import org.apache.commons.io.monitor.FileAlterationObserver;

public interface FileMonitorListener {
    void onDirectoryChange(File file);

    void onDirectoryCreate(File file);

    void onDirectoryDelete(File file);

    void onFileChange(File file);

    void onFileCreate(File file);

    void onFileDelete(File file);

    void onStart(FileAlterationObserver fileAlterationObserver);

    void onStop(FileAlterationObserver fileAlterationObserver);
}
