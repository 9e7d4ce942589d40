/*
 * Deserializes objects while resolving their classes and proxy interfaces through a loader given
 * at construction, falling back to the stream's default resolution when that loader fails.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;
import java.lang.reflect.Proxy;

public class ClassLoaderObjectInputStream extends ObjectInputStream {
   public final ClassLoader classLoader;

   public ClassLoaderObjectInputStream(ClassLoader classLoader, InputStream stream) throws IOException, StreamCorruptedException {
      super(stream);
      this.classLoader = classLoader;
   }

   @Override
   public Class<?> resolveClass(ObjectStreamClass streamClass) throws IOException, ClassNotFoundException {
      try {
         // Passing false leaves the class uninitialized at lookup; a ClassNotFoundException here
         // falls back to default resolution.
         return Class.forName(streamClass.getName(), false, this.classLoader);
      } catch (ClassNotFoundException e) {
         return super.resolveClass(streamClass);
      }
   }

   @Override
   public Class<?> resolveProxyClass(String[] interfaceNames) throws IOException, ClassNotFoundException {
      Class[] interfaces = new Class[interfaceNames.length];

      // An interface the loader cannot find throws ClassNotFoundException out of this loop with no
      // fallback; only a rejected proxy definition falls back below.
      for(int i = 0; i < interfaceNames.length; ++i) {
         interfaces[i] = Class.forName(interfaceNames[i], false, this.classLoader);
      }

      try {
         return Proxy.getProxyClass(this.classLoader, interfaces);
      } catch (IllegalArgumentException e) {
         return super.resolveProxyClass(interfaceNames);
      }
   }
}
