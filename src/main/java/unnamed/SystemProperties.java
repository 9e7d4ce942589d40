package unnamed;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.function.LongSupplier;
import java.util.function.Supplier;
import org.apache.commons.lang3.StringUtils;

/**
 * Reads Java system properties by key with a fallback supplier. Most accessors pass a fixed key to
 * the one-argument getProperty, which uses NullSuppliers' supplier as the fallback. The typed
 * getters parse the text into long, int or boolean values. A key that is null or empty, a value
 * that is null or empty, and a lookup refused with SecurityException all resolve to the supplier's
 * value.
 */
public final class SystemProperties {
    /**
     * Keys are the standard property names the Java runtime defines; the getters below use them,
     * so renaming a value changes what they read.
     */
    public static final String AWT_FONTS = "java.awt.fonts";
    public static final String AWT_GRAPHICSENV = "java.awt.graphicsenv";
    public static final String AWT_HEADLESS = "java.awt.headless";
    public static final String AWT_PRINTERJOB = "java.awt.printerjob";
    public static final String AWT_TOOLKIT = "awt.toolkit";
    public static final String  CLASS_PATH = "java.class.path";
    public static final String  CLASS_VERSION = "java.class.version";
    public static final String  COMPILER = "java.compiler";
    public static final String  ENDORSED_DIRS = "java.endorsed.dirs";
    public static final String  EXT_DIRS = "java.ext.dirs";
    public static final String  FILE_ENCODING = "file.encoding";
    public static final String  FILE_SEPARATOR = "file.separator";
    public static final String  IO_TMPDIR = "java.io.tmpdir";
    public static final String  JAVA_HOME = "java.home";
    public static final String  JAVA_VM_NAME = "java.vm.name";
    public static final String  JAVA_VM_SPEC_NAME = "java.vm.specification.name";
    public static final String  JAVA_VM_SPEC_VENDOR = "java.vm.specification.vendor";
    public static final String  JAVA_VM_SPEC_VERSION = "java.vm.specification.version";
    public static final String  JAVA_VM_VENDOR = "java.vm.vendor";
    public static final String  JAVA_VM_VERSION = "java.vm.version";
    public static final String  LIBRARY_PATH = "java.library.path";
    public static final String  LINE_SEPARATOR = "line.separator";
    public static final String  LOCALE_PROVIDERS = "java.locale.providers";
    public static final String  OS_ARCH = "os.arch";
    public static final String  OS_NAME = "os.name";
    public static final String  OS_VERSION = "os.version";
    public static final String  PATH_SEPARATOR = "path.separator";
    public static final String  PREFERENCES_FACTORY = "java.util.prefs.PreferencesFactory";
    public static final String RUNTIME_NAME = "java.runtime.name";
    public static final String RUNTIME_VERSION = "java.runtime.version";
    public static final String SPECIFICATION_NAME = "java.specification.name";
    public static final String SPECIFICATION_VENDOR = "java.specification.vendor";
    public static final String SPECIFICATION_VERSION = "java.specification.version";
    public static final String USER_COUNTRY = "user.country";
    public static final String USER_DIR = "user.dir";
    public static final String USER_HOME = "user.home";
    public static final String USER_LANGUAGE = "user.language";
    public static final String  USER_NAME = "user.name";
    public static final String  USER_REGION = "user.region";
    public static final String  USER_TIMEZONE = "user.timezone";
    public static final String  VENDOR = "java.vendor";
    public static final String  VENDOR_URL = "java.vendor.url";
    public static final String  VERSION = "java.version";
    public static final String  VM_INFO = "java.vm.info";

    /**
     * Each one-line accessor reads its fixed key with the default fallback, so an unset or empty
     * property gives whatever NullSuppliers' supplier returns.
     */
    public static String getJavaVersion()  { return getProperty(VERSION); }
    public static String getJavaVmInfo()  { return getProperty(VM_INFO); }
    public static String getJavaVmName()  { return getProperty(JAVA_VM_NAME); }
    public static String getJavaVmSpecName()  { return getProperty(JAVA_VM_SPEC_NAME); }
    public static String getJavaVmSpecVendor()  { return getProperty(JAVA_VM_SPEC_VENDOR); }
    public static String getJavaVmSpecVersion()  { return getProperty(JAVA_VM_SPEC_VERSION); }
    public static String getJavaVmVendor()  { return getProperty(JAVA_VM_VENDOR); }
    public static String getJavaVmVersion()  { return getProperty(JAVA_VM_VERSION); }
    public static String getLineSeparator()  { return getProperty(LINE_SEPARATOR); }
    /**
     * Example: a value of 3000000000 parses to that long; when the lookup yields null the
     * supplier's value is used, or 0 if the supplier itself is null; text such as 12a makes
     * Long.parseLong throw NumberFormatException.
     */
    public static long getLongProperty(final String key, final LongSupplier defaultValue) {
        final String s = getProperty(key);
        return s == null ? defaultValue != null ? defaultValue.getAsLong() : 0L : Long.parseLong(s);
    }
    public static String getOsArch()  { return getProperty(OS_ARCH); }
    public static String getOsName()  { return getProperty(OS_NAME); }
    public static String getOsVersion()  { return getProperty(OS_VERSION); }
    public static String getPathSeparator()  { return getProperty(PATH_SEPARATOR); }
    /**
     * Every fixed-key accessor goes through here, so the fallback for all of them comes from
     * NullSuppliers.getSupplier().
     */
    public static String getProperty(final String property) {
        return getProperty(property, NullSuppliers.getSupplier());
    }

    /**
     * StringUtils.getIfEmpty returns the property when it is non-empty and otherwise calls the
     * supplier, so a property set to an empty string counts as unset.
     */
    public static String getProperty(final String property, final Supplier<String> defaultValue) {
        try {
            // System.getProperty throws on a null key or an empty one, so such keys go to the
            // fallback without a lookup.
            if (StringUtils.isEmpty(property)) {
                return defaultValue.get();
            }
            return StringUtils.getIfEmpty(System.getProperty(property), defaultValue);
        } catch (SecurityException ignored) {
            // We are not allowed to look at this property.
            return defaultValue.get();
        }
    }

    public static String getUserCountry()  { return getProperty(USER_COUNTRY); }
    public static String getUserHome()  { return getProperty(USER_DIR); }
    public static String getUserHomeDir()  { return getProperty(USER_HOME); }
    public static String getUserLanguage()  { return getProperty(USER_LANGUAGE); }
    public static String getUserName()  { return getProperty(USER_NAME); }
    public static String getUserTimezone()  { return getProperty(USER_TIMEZONE); }
    public static String getAwtToolkit()  { return getProperty(AWT_TOOLKIT); }
    /**
     * Boolean.parseBoolean is true only for true in any letter case; yes or 1 give false. When the
     * lookup yields null, a null supplier gives false.
     */
    public static boolean getBooleanProperty(final String key, final BooleanSupplier defaultValue) {
        final String s = getProperty(key);
        return s == null ? defaultValue != null && defaultValue.getAsBoolean() : Boolean.parseBoolean(s);
    }
    public static String getFileEncoding()  { return getProperty(FILE_ENCODING); }
    public static String getFileSeparator()  { return getProperty(FILE_SEPARATOR); }
    /**
     * Example: 42 parses to 42, while 3000000000 overflows an int and Integer.parseInt throws
     * NumberFormatException; a null lookup uses the supplier, or 0 if it is null.
     */
    public static int getIntProperty(final String key, final IntSupplier defaultValue) {
        final String s = getProperty(key);
        return s == null ? defaultValue != null ? defaultValue.getAsInt() : 0 : Integer.parseInt(s);
    }

    public static String getAwtFonts()  { return getProperty(AWT_FONTS); }
    public static String getAwtGraphicsEnv()  { return getProperty(AWT_GRAPHICSENV); }
    public static String getAwtHeadless()  { return getProperty(AWT_HEADLESS); }
    public static String getAwtPrinterJob()  { return getProperty(AWT_PRINTERJOB); }
    public static String getClassPath()  { return getProperty(CLASS_PATH); }
    public static String getClassVersion()  { return getProperty(CLASS_VERSION); }
    public static String getCompiler()  { return getProperty(COMPILER); }
    public static String getEndorsedDirs()  { return getProperty(ENDORSED_DIRS); }
    public static String getExtDirs()  { return getProperty(EXT_DIRS); }
    public static String getJavaHome()  { return getProperty(JAVA_HOME); }
    public static String getIoTmpDir()  { return getProperty(IO_TMPDIR); }
    public static String getLibraryPath()  { return getProperty(LIBRARY_PATH); }
    public static String getLocaleProviders()  { return getProperty(LOCALE_PROVIDERS); }
    public static String getRuntimeName()  { return getProperty(RUNTIME_NAME); }
    public static String getRuntimeVersion()  { return getProperty(RUNTIME_VERSION); }
    public static String getSpecificationName()  { return getProperty(SPECIFICATION_NAME); }
    public static String getSpecificationVendor()  { return getProperty(SPECIFICATION_VENDOR); }
    public static String getSpecificationVersion()  { return getProperty(SPECIFICATION_VERSION); }
    public static String getPreferencesFactory()  { return getProperty(PREFERENCES_FACTORY); }
    public static String getVendor()  { return getProperty(VENDOR); }
    public static String getVendorUrl()  { return getProperty(VENDOR_URL); }
}
