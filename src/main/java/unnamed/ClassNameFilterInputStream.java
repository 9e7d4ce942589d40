/*
 * Deserializes objects while checking every class named in the stream against deny and allow rules
 * made of string predicates. resolveClass passes each stream class name to checkName before the
 * superclass resolves it, so a rejected name throws InvalidClassException and the class is not
 * loaded through this stream. Rules are added through chained methods that each return this.
 * Checks read the lists as they stand when an object is read, so rules should be registered before
 * reading.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class ClassNameFilterInputStream extends ObjectInputStream {
  /**
   * Rules that admit a name when any one of them matches; while this list is empty, every name is
   * rejected.
   */
  public final List<StringPredicate> allowList = new ArrayList<>();
  /**
   * Rules that reject a name when any one of them matches; they are tested before the allow rules.
   */
  public final List<StringPredicate> denyList = new ArrayList<>();
  
  public ClassNameFilterInputStream(final InputStream input) throws IOException {
    super(input);
  }
  
  public static ClassNameKey keyOf(Class keyClass) {
    return toKeyAlt(keyClass);
  }

  public static ClassNameKey keyFor(Class keyClass) {
    return toKey(keyClass);
  }
  
  public static ClassNameKey toKey(Class keyClass) {
    return new ClassNameKey(keyClass.getName());
  }

  public static ClassNameKey toKeyAlt(Class keyClass) {
    return new ClassNameKey(keyClass.getName());
  }
  
  public ClassNameFilterInputStream addDenied(StringPredicate stringPredicate) {
    denyList.add(stringPredicate);
    return this;
  }
  
  public ClassNameFilterInputStream addAllowed(StringPredicate allowRule) {
    allowList.add(allowRule);
    return this;
  }
  
  public ClassNameFilterInputStream addDeniedPattern(Pattern pattern) {
    denyList.add(new RegexPredicate(pattern));
    return this;
  }
  
  public ClassNameFilterInputStream addAllowedPattern(Pattern pattern) {
    allowList.add(new RegexPredicate(pattern));
    return this;
  }

  public ClassNameFilterInputStream addDeniedClasses(Class<?>... classes) {
    Stream.of(classes).map(new ClassNameFunction(0)).forEach(denyList::add);
    return this;
  }

  public ClassNameFilterInputStream addDeniedNames(String... classNames) {
    Stream.of(classNames).map(new StringMatcherFunction(0)).forEach(denyList::add);
    return this;
  }

  @Override
  public Class<?> resolveClass(ObjectStreamClass desc) throws IOException,
      ClassNotFoundException {
    checkName(desc.getName());
    return super.resolveClass(desc);
  }

  public ClassNameFilterInputStream addAllowedClasses(Class<?>... classes) {
    Stream.of(classes).map(new ClassNameKeyFunction(0)).forEach(allowList::add);
    return this;
  }

  public ClassNameFilterInputStream addAllowedNames(String... classNames) {
    Stream.of(classNames).map(new StringMatcherFunction(0)).forEach(allowList::add);
    return this;
  }
  
  // A denied match is rejected first; otherwise the name must match an allowed rule.
  public final void checkName(String className) throws InvalidClassException {
    // The first matching deny rule throws through reject, so later rules are not tested, and a
    // deny match wins even when an allow rule would also match.
    for(StringPredicate stringPredicate : denyList) {
      if (stringPredicate.test(className)) {
        reject(className);
      }
    }

    for(StringPredicate stringPredicate : allowList) {
      if (stringPredicate.test(className)) {
        return;
      }
    }
    
    // Reached when no allow rule matched, including when the allow list is empty.
    reject(className);
  }
  
  /**
   * Always throws, so checkName relies on it never returning normally.
   */
  public void reject(String className) throws InvalidClassException {
    throw new InvalidClassException(TwoStringBuilderConcat.concat("Class name not accepted: ", className));
  }
}
