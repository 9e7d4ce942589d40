/*
 * Iterates the providers that a ServiceLoader finds for a service class. A provider whose loading
 * fails with a SecurityException cause is skipped, while other configuration errors are rethrown.
 * hasNext fetches ahead into nextValue and next hands that value out and clears it, so calling
 * hasNext several times never uses up a provider.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

@Deprecated
public class ServiceIterator<E> implements Iterator<E> {
    public final Iterator<E> delegate;
    public E nextValue;
    public final Class<E> serviceClass;

    /**
     * Uses the system class loader, so providers visible only through another loader are not
     * found.
     */
    public ServiceIterator(Class<E> cls) {
        this(cls, ClassLoader.getSystemClassLoader());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("service=" + this.serviceClass.getName());
    }

    public ServiceIterator(Class<E> cls, ClassLoader classLoader) {
        this.serviceClass = cls;
        this.delegate = ServiceLoader.load(cls, classLoader).iterator();
    }

    @Override
    public boolean hasNext() {
        // Loops because a skipped provider leaves nextValue null, so the delegate has to be asked
        // again.
        while (this.nextValue == null) {
            try {
                if (!this.delegate.hasNext()) {
                    return false;
                }
                this.nextValue = this.delegate.next();
            } catch (ServiceConfigurationError e) {
                // Providers that fail with a SecurityException are skipped
                if (!(e.getCause() instanceof SecurityException)) {
                    throw e;
                }
            }
        }
        return true;
    }

    @Override
    public E next() {
        if (hasNext()) {
            E e = this.nextValue;
            this.nextValue = null;
            return e;
        }
        throw new NoSuchElementException("No more elements for service ".concat(this.serviceClass.getName()));
    }
}
