package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A class representing an array type in json. An array is a list of
 * {@link JsonElement} that can be indexed.
 */
public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
  /**
   * Public and mutable, so callers can change the list directly and bypass the null handling in
   * the add methods.
   */
  public final List<JsonElement> elements;
  public JsonArray() {
    elements = new ArrayList<>();
  }

  /**
   * creates an empty JsonArray with the desired initial capacity
   */
  public JsonArray(int capacity) {
    elements = new ArrayList<>(capacity);
  }

  @Override
  public Iterator<JsonElement> iterator() {
    return elements.iterator();
  }

  public void addCharacter(Character value) {
    // A null argument is stored as DefaultKey.INSTANCE, so the add methods never insert a Java
    // null.
    elements.add(value == null ? DefaultKey.INSTANCE : new JsonPrimitive(value));
  }

  public void addNumber(Number value) {
    elements.add(value == null ? DefaultKey.INSTANCE : new JsonPrimitive(value));
  }

  public void addString(String value) {
    elements.add(value == null ? DefaultKey.INSTANCE : new JsonPrimitive(value));
  }

  public void addAll(JsonArray array) {
    // The other array's element instances are shared, not copied, so later changes to a shared
    // element show in both arrays.
    elements.addAll(array.elements);
  }

  public boolean contains(JsonElement element) {
    return elements.contains(element);
  }

  @Override
  public JsonArray deepCopy() {
    // Each element is deep-copied into a list presized to the source length; an empty array gets a
    // plain new instance.
    if (!elements.isEmpty()) {
      JsonArray result = new JsonArray(elements.size());
      for (JsonElement element : elements) {
        result.add(element.deepCopy());
      }
      return result;
    }
    return new JsonArray();
  }

  public JsonElement get(int index) {
    return elements.get(index);
  }

  /**
   * removes the element that is in the specific index.
   */
  public JsonElement removeAt(int index) {
    return elements.remove(index);
  }

  /**
   * removes an element if it exists.
   */
  public boolean remove(JsonElement value) {
    return elements.remove(value);
  }

  /**
   * replaces the specified index with the specified element and returns the
   * replaced element.
   */
  public JsonElement set(int index, JsonElement element) {
    return elements.set(index, element);
  }

  @Override
  public BigDecimal getAsBigDecimal() {
    // The scalar getters unwrap only a single-element array, so [5] reads as 5. Empty or
    // multi-element arrays throw IllegalStateException.
    if (elements.size() == 1) {
      return elements.get(0).getAsBigDecimal();
    }
    throw new IllegalStateException();
  }

  @Override
  public BigInteger getAsBigInteger() {
    if (elements.size() == 1) {
      return elements.get(0).getAsBigInteger();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean getAsBoolean() {
    if (elements.size() == 1) {
      return elements.get(0).getAsBoolean();
    }
    throw new IllegalStateException();
  }

  @Override
  public byte getAsByte() {
    if (elements.size() == 1) {
      return elements.get(0).getAsByte();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object obj) {
    // Equality is order-sensitive element-by-element list equality, and hashCode is taken from the
    // same list to stay consistent with it.
    return obj == this || (obj instanceof JsonArray && ((JsonArray) obj).elements.equals(elements));
  }

  @Override
  @Deprecated
  public char getAsCharacter() {
    if (elements.size() == 1) {
      return elements.get(0).getAsCharacter();
    }
    throw new IllegalStateException();
  }

  @Override
  public double getAsDouble() {
    if (elements.size() == 1) {
      return elements.get(0).getAsDouble();
    }
    throw new IllegalStateException();
  }

  @Override
  public float getAsFloat() {
    if (elements.size() == 1) {
      return elements.get(0).getAsFloat();
    }
    throw new IllegalStateException();
  }

  @Override
  public int hashCode() {
    return elements.hashCode();
  }

  @Override
  public int getAsInt() {
    if (elements.size() == 1) {
      return elements.get(0).getAsInt();
    }
    throw new IllegalStateException();
  }

  /**
   * returns true if this array contains no elements.
   */
  public boolean isEmpty() {
    return elements.isEmpty();
  }

  @Override
  public long getAsLong() {
    if (elements.size() == 1) {
      return elements.get(0).getAsLong();
    }
    throw new IllegalStateException();
  }

  @Override
  public Number getAsNumber() {
    if (elements.size() == 1) {
      return elements.get(0).getAsNumber();
    }
    throw new IllegalStateException();
  }

  @Override
  public short getAsShort() {
    if (elements.size() == 1) {
      return elements.get(0).getAsShort();
    }
    throw new IllegalStateException();
  }

  @Override
  public String getAsString() {
    if (elements.size() == 1) {
      return elements.get(0).getAsString();
    }
    throw new IllegalStateException();
  }

  /**
   * returns the number of elements in the array.
   * @return the number of elements in the array.
   */
  public int size() {
    return elements.size();
  }

  /**
   * adds the specified boolean to the array.
   */
  public void addBoolean(Boolean value) {
    elements.add(value == null ? DefaultKey.INSTANCE : new JsonPrimitive(value));
  }

  /**
   * Adds the specified element to the array.
   */
  public void add(JsonElement element) {
    if (element == null) {
      element = DefaultKey.INSTANCE;
    }
    elements.add(element);
  }
}
