package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.InitializationProvider;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Discovers and initializes {@link StartupComponent} components. */
public final class AppInitializer {
  public static final String TRACE_SECTION_NAME = "Startup";

  /**
   * Volatile, so the unlocked first check in getInstance sees a fully built instance.
   */
  public static volatile AppInitializer instance;

  public static final Object LOCK = new Object();

  public final @NonNull Context appContext;
  public final @NonNull Set<Class<? extends StartupComponent<?>>> discoveredClasses;
  public final @NonNull Map<Class<?>, Object> initializedComponents;

  /** Default constructor. */
  public AppInitializer(@NonNull Context context) {
    // Keeps the application context so that a passed Activity is not held for the life of the
    // process.
    this.appContext = context.getApplicationContext();
    this.discoveredClasses = new HashSet<>();
    this.initializedComponents = new HashMap<>();
  }

  /** Gets an instance of {@link AppInitializer}. */
  public static @NonNull AppInitializer getInstance(@NonNull Context context) {
    if (instance == null) {
      synchronized (LOCK) {
        if (instance == null) {
          instance = new AppInitializer(context);
        }
      }
    }
    return instance;
  }

  /**
   * Sets the shared {@link AppInitializer} instance.
   *
   */
  public static void setInstance(@NonNull AppInitializer appInitializer) {
    synchronized (LOCK) {
      instance = appInitializer;
    }
  }

  /**
   * Discovers {@link StartupComponent} components in the AndroidManifest.xml of the app,
   * and initializes them.
   *
   */
  public void discoverAndInitialize() {
    try {
      Trace.beginSection(TRACE_SECTION_NAME);
      // If StartupComponent components are discovered in
      // AndroidManifest.xml, initialize them.
      ComponentName provider = new ComponentName(
          appContext.getPackageName(),
          InitializationProvider.class.getName()
      );
      // GET_META_DATA is needed to fill metaData. Without it the bundle is null and nothing is
      // initialized.
      ProviderInfo providerInfo =
          appContext.getPackageManager().getProviderInfo(provider, PackageManager.GET_META_DATA);
      Bundle metadata = providerInfo.metaData;
      initializeFromBundle(metadata);
    } catch (PackageManager.NameNotFoundException exception) {
      // The queried provider belongs to this app's own package.
      throw new StartupException(exception);
    } finally {
      Trace.endSection();
    }
  }

  public void initializeFromBundle(@Nullable Bundle metadata) {
    // Manifest meta-data entries whose value equals this string name component classes. Other
    // entries are ignored.
    final String startup =
        appContext.getString(Tokens.Signature2.VALUE);
    if (metadata != null) {
      try {
        Set<Class<?>> initializing = new HashSet<>();
        Set<String> keys = metadata.keySet();
        for (String key : keys) {
          // Keys with a missing or non-string value yield null, which never equals the marker.
          if (startup.equals(metadata.getString(key, null))) {
            @SuppressWarnings("unchecked") Class<StartupComponent<?>> clazz =
                (Class<StartupComponent<?>>) Class.forName(key);
            // Listed classes that do not implement StartupComponent are skipped without error.
            if (StartupComponent.class.isAssignableFrom(clazz)) {
              discoveredClasses.add(clazz);
            }
          }
        }
        // Runs only after all keys are read, so already-created dependencies are reused. The path
        // set starts empty for the whole pass.
        for (Class<? extends StartupComponent<?>> component : discoveredClasses) {
          doInitialize(component, initializing);
        }
      } catch (ClassNotFoundException exception) {
        throw new StartupException(exception);
      }
    }
  }

  /**
   * Gets the initialized {@link StartupComponent} component. If the component has not been
   * initialized yet, it will initialize it.
   *
   * @param component The {@link Class} of the {@link StartupComponent} component to initialize.
   */
  public @NonNull <T> T getInitialized(
      @NonNull Class<? extends StartupComponent<?>> component) {
    T result;
    // The lock is held across creation, so concurrent callers cannot create the same component
    // twice here.
    synchronized (LOCK) {
      result = (T) initializedComponents.get(component);
      if (result == null) {
        Set<Class<?>> initializing = new HashSet<>();
        result = doInitialize(component, initializing);
      }
    }
    return result;
  }

  public final @NonNull <T> T doInitialize(
      @NonNull Class<? extends StartupComponent<?>> component,
      @NonNull Set<Class<?>> initializing) {
    boolean traceEnabled = TraceState.isEnabled();
    try {

      if (traceEnabled) {
        Trace.beginSection(component.getSimpleName());
      }

      // The component is still on the current creation path, so a dependency leads back to it.
      if (initializing.contains(component)) {
        String message =
            String.format(
                "Cannot initialize %s. Cycle detected.", component.getName()
            );
        throw new IllegalStateException(message);
      }

      Object result;
      if (!initializedComponents.containsKey(component)) {
        initializing.add(component);
        try {
          // Requires a no-argument constructor. Every failure below, including nested cycle
          // errors, is rethrown wrapped in StartupException.
          Object instance = component.getDeclaredConstructor().newInstance();
          StartupComponent<?> initializer = (StartupComponent<?>) instance;

          List<Class<? extends StartupComponent<?>>> dependencies =
              initializer.dependencies();

          if (!dependencies.isEmpty()) {
            for (Class<? extends StartupComponent<?>> clazz : dependencies) {
              // Dependencies are created before this component. Ones already cached are not
              // created again.
              if (!initializedComponents.containsKey(clazz)) {
                doInitialize(clazz, initializing);
              }
            }
          }

          result = initializer.create(appContext);
          // Removed from the path once created, so a later branch that depends on it is not
          // reported as a cycle.
          initializing.remove(component);
          initializedComponents.put(component, result);
        } catch (Throwable throwable) {
          throw new StartupException(throwable);
        }
      } else {
        result = initializedComponents.get(component);
      }

      return (T) result;
    } finally {
      Trace.endSection();
    }
  }

  /**
   * Gets the initialized {@link StartupComponent} component. If the component has not been
   * initialized yet, it will initialize it.
   *
   * @param component The {@link Class} of the {@link StartupComponent} component to initialize.
   * @throws ClassCastException When the type of the component {@link Class} does not match the
   * return type of the associated {@link StartupComponent}.
   */
  public @NonNull <T> T getComponent(
      @NonNull Class<? extends StartupComponent<T>> component) {
    // The unchecked cast happens at the caller, which gets ClassCastException on a mismatched
    // type.
    return getInitialized(component);
  }

  /**
   * Determines whether the {@link StartupComponent} component was discovered for eager
   * initialization.
   *
   * @param component The {@link Class} of the {@link StartupComponent} component to check.
   */
  public boolean isEagerlyInitialized(
      @NonNull Class<? extends StartupComponent<?>> component) {
    // True only for classes listed in the manifest, not for ones created on demand.
    return discoveredClasses.contains(component);
  }
}
