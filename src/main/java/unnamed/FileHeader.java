/*
 * Holds a file's name, path, type and owner as strings, plus a BleSendCallback key, each exposed
 * through a plain setter and getter with no checks.
 */
package unnamed;

public class FileHeader {
    public String name;
    public String path;
    public String type;
    public BleSendCallback key;
    public String owner;

    public FileHeader() {}

    public void setPath(String p) {
        path = p;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setKey(BleSendCallback key) {
        this.key = key;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }


    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public BleSendCallback getKey() {
        return key;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * Ignores its int argument and builds the same all-null object as the no-argument constructor.
     */
    public FileHeader(int i) {}
}
