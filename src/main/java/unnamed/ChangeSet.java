package unnamed;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import unnamed.FileEntry.EntryAction;

/**
 * A change set collects entries to be added and files or directories
 * to be removed.
 *
 * @param <E> the type of the entries of this change set.
 */
public final class ChangeSet<E extends ArchiveEntry> {

    /**
     * Insertion order is kept. A replaced entry is removed and added again at the end.
     */
    public final Set<FileEntry<E>> entries = new LinkedHashSet<>();

    /**
     * Adds an entry to the change set, replacing an equal added entry.
     *
     * @param entry the entry to be added.
     * @param in the inputstream to be read for the entry. May not be null.
     */
    public void add(final E entry, final InputStream in) {
        addEntry(entry, in, true);
    }

    public void addEntry(final E entry, final InputStream in, boolean replaceExisting) {
        FileEntry<E> ge = new FileEntry<>(entry, in, replaceExisting);
        insert(ge);
    }

    /**
     * adds a file entry to the change set.
     *
     * @param ge the Entry object to manage. Not null.
     */
    public final void insert(final FileEntry<E> ge) {
        // Only ADD entries that have a stream are accepted. Anything else is silently ignored.
        if (EntryAction.ADD != ge.action || ge.stream == null) {
            return;
        }
        if (!entries.isEmpty()) {
            Iterator<FileEntry<E>> itr = entries.iterator();
            while (itr.hasNext()) {
                FileEntry<E> ce = itr.next();
                // Only the first equal ADD entry matters. With replace, it is removed and the new
                // entry appended; without replace, the new entry is dropped.
                if (ce.action == EntryAction.ADD && ce.entry != null && ce.entry.equals(ge.entry)) {
                    if (ge.replace) {
                        itr.remove();
                        entries.add(ge);
                    }
                    return;
                }
            }
        }

        entries.add(ge);
    }

    /**
     * Adds a file/ director removal
     * to the change set.
     *
     * @param ge entry to remove. Not null.
     */
    public final void remove(final FileEntry<E> ge) {
        // Actions other than DELETE and DELETE_DIR are ignored.
        if (EntryAction.DELETE == ge.action
                || EntryAction.DELETE_DIR == ge.action)
        {
            String filename = ge.path;
            // A removal with a null path is not recorded.
            if(filename != null)
            {
                // Example: for "dir", this matches "dir/a" and "dir/a/b" but not "dir" or
                // "dirx/a".
                Pattern p = Pattern.compile(Pattern.quote(filename) + "/.*");
                if (filename == null || entries.isEmpty()) {
                    entries.add(ge);
                    return;
                }
                Iterator<FileEntry<E>> itr = entries.iterator();
                while (itr.hasNext()) {
                    FileEntry<E> ce = itr.next();
                    // Only added entries are pruned. Earlier removals stay in the set.
                    if (ce.action==EntryAction.ADD && ce.entry!=null) {
                        String s = ce.entry.getName();
                        if (s != null
                                && ((EntryAction.DELETE == ge.action
                                        && filename.equals(s))
                                || (EntryAction.DELETE_DIR == ge.action &&
                                        p.matcher(s).matches())
                                )
                            ) {
                            itr.remove();
                        }
                    }
                }
                // Recorded even when no added entry matched.
                entries.add(ge);
            }
        }
    }

    /**
     * Adds a file removal
     * to the change set.
     *
     * @param filename file to remove. Not null.
     */
    public void removeFile(final String filename) {
        remove(new FileEntry<E>(filename, EntryAction.DELETE));
    }

    /**
     * Adds a directory removal
     * to the change set. Added entries whose names lie below the directory
     * are dropped.
     *
     * @param filename directory to remove. Not null.
     */
    public void removeDirectory(final String filename) {
        remove(new FileEntry<E>(filename, EntryAction.DELETE_DIR));
    }

    public Set<FileEntry<E>> getEntries() {
        // Returns a copy, so callers cannot change the set held here.
        return new LinkedHashSet<>(entries);
    }
}
