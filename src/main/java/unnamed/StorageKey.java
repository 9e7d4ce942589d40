/*
 * Models a storage key as a prefix and a suffix joined by an underscore, with a version that
 * defaults to 1.
 */
package unnamed;

import com.huawei.wisesecurity.kfs.exception.KfsException;

public class StorageKey
{
    //prefix与suffix之间的连接符
    public static final String SEPARATOR = "_";

    public final String prefix;
    public final String suffix;
    public int version = 1;

    public StorageKey(String prefix, String suffix){
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public StorageKey(String prefix, String suffix, int version){
        this.prefix = prefix;
        this.suffix = suffix;
        this.version = version;
    }

    /**
     * Parsing needs exactly two parts: "a_b" gives prefix "a" and suffix "b", while "a_b_c" or
     * "ab" throws KfsException with code 100002.
     */
    public StorageKey(String key, int version) throws KfsException {
        String[] fileName = key.split(SEPARATOR);
        if (fileName.length != 2) {
            throw new KfsException(100002, "CallEvent get invalid storageKey : " + key);
        }
        prefix = fileName[0];
        suffix = fileName[1];
        this.version = version;
    }

    public String getSuffix(){
        return suffix;
    }

    public int getVersion(){
        return version;
    }

    public String getPrefix(){
        return prefix;
    }

    /**
     * The version is left out, so keys that differ only in version give the same string.
     */
    public String toKeyString(){
        return prefix + SEPARATOR + suffix;
    }
}
