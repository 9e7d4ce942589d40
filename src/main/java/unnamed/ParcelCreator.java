package unnamed;

import android.os.Parcel;

/**
 * Implementations build T from a Parcel using the supplied class loader. newArray must return an
 * array of exactly size elements.
 */
@Deprecated
public interface ParcelCreator<T> {
    /**
     * Create a new instance from the given Parcel.
     *
     * @param source The Parcel to read the object's data from.
     * @param loader The class loader to use.
     * @return Returns a new instance.
     */
    public T createFromParcel(Parcel source, ClassLoader loader);

    /**
     * Create a new array.
     *
     * @param size Size of the array.
     * @return Returns an array of the given size.
     */
    public T[] newArray(int size);
}
