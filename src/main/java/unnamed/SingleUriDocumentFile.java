/*
 * Wraps a single document URI as a DocumentFile. Queries such as existence, name, type, size,
 * timestamps and permissions go to DocumentUtils with the stored context and URI. delete goes
 * through DocumentsContract. Operations that act on child documents or rename the file throw
 * UnsupportedOperationException: creating a file or directory, listing children, and renaming.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * DocumentsContract, used by delete, is available from API level 19.
 */
@RequiresApi(19)
public class SingleUriDocumentFile extends DocumentFile {
    /**
     * The context supplies the content resolver for delete; both fields are passed to every
     * DocumentUtils query.
     */
    public Context context1;
    public Uri uri1;

    public SingleUriDocumentFile(@Nullable DocumentFile parent, Context context1, Uri uri1) {
        super(parent);
        this.context1 = context1;
        this.uri1 = uri1;
    }

    @Override
    public boolean canRead() {
        return DocumentUtils.canRead(this.context1, this.uri1);
    }

    @Override
    public boolean canWrite() {
        return DocumentUtils.canWrite(this.context1, this.uri1);
    }

    @Override
    public DocumentFile createDirectory(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public DocumentFile createFile(String mimeType, String displayName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean delete() {
        boolean deleteResult = false;
        // Any exception from the resolver, such as one for a missing document, is reported as
        // false rather than thrown.
        try {
            deleteResult = DocumentsContract.deleteDocument(this.context1.getContentResolver(),
                    this.uri1);
        } catch (Exception e) {
            return false;
        }
        return deleteResult;
    }

    @Override
    public boolean exists() {
        return DocumentUtils.exists(this.context1, this.uri1);
    }

    @Override
    @Nullable
    public String getName() {
        return DocumentUtils.getName(this.context1, this.uri1);
    }

    @Override
    @Nullable
    public String getType() {
        return DocumentUtils.getType(this.context1, this.uri1);
    }

    @Override
    public Uri getUri() {
        // Returns the URI given at construction, with no resolver query, so it works even after
        // delete.
        return this.uri1;
    }

    @Override
    public boolean isDirectory() {
        return DocumentUtils.isDirectory(this.context1, this.uri1);
    }

    @Override
    public boolean isFile() {
        return DocumentUtils.isFile(this.context1, this.uri1);
    }

    @Override
    public boolean isVirtual() {
        return DocumentUtils.isVirtual(this.context1, this.uri1);
    }

    @Override
    public long lastModified() {
        return DocumentUtils.lastModified(this.context1, this.uri1);
    }

    @Override
    public long length() {
        return DocumentUtils.length(this.context1, this.uri1);
    }

    @Override
    public DocumentFile[] listFiles() {
        // Listing is unsupported because this object knows only its own URI, not a tree of
        // children.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean renameTo(String newName) {
        throw new UnsupportedOperationException();
    }
}
