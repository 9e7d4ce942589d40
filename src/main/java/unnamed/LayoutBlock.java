package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A block of data, with embedded {@link Section} references.
 */
public class LayoutBlock extends Item {
  /**
   * Parallel to values: each add method appends one width here and one value there, and writeTo
   * and computeOffsets pair them by index.
   */
  public final List<Integer> sizes = new ArrayList<Integer>();
  public final List<Object> values = new ArrayList<Object>();
  public final int id;
  public AttributeVisitor visitor;

  public LayoutBlock(ConstantPoolEntry id, int size) {
    super(id, 0);
    // The field id holds the size argument, while the entry passed to the constructor goes to the
    // superclass with 0.
    this.id = size;
  }

  /**
   * The first slot holds getId2(), so the count starts at 1; the Sections in values follow in list
   * order, e.g. values [5L, A, B] gives [getId2(), A, B].
   */
  @Override public Section[] getChildren() {
    int count = 1;
    for (Object value : values) {
      if (value instanceof Section) {
        count++;
      }
    }

    Section[] result = new Section[count];
    result[0] = getId2();
    int i = 1;
    for (Object value : values) {
      if (value instanceof Section) {
        result[i++] = (Section) value;
      }
    }
    return result;
  }

  @Override public void resolve(AttributeVisitor attributeVisitor) {
    super.resolve(attributeVisitor);
    for (Object o : values) {
      if (o instanceof Section) {
        ((Section) o).resolve(attributeVisitor);
      }
    }

    // The visitor is kept for writeTo, which asks it for each Section's offset, so resolve must
    // run before writeTo whenever values hold a Section.
    visitor = attributeVisitor;
  }

  /**
   * Sums the widths, e.g. sizes [4, 2, 8] gives 14.
   */
  @Override public int size() {
    int result = 0;
    for (int size : sizes) {
      result += size;
    }
    return result;
  }

  @Override public void writeTo(DataOutputStream out) throws IOException {
    for (int i = 0; i < sizes.size(); i++) {
      int size = sizes.get(i);
      Object value = values.get(i);
      // A value that is not a Long, Section or Ref is written as 0.
      long offset = 0;

      if (value instanceof Long) {
        offset = (Long) value;
      } else if (value instanceof Section) {
        offset = visitor.getOffset((Section) value);
      } else if (value instanceof Ref) {
        offset = ((Ref) value).value;
      }

      // Narrow widths keep only the low-order bytes of the offset; a width other than 1, 2, 4 or 8
      // writes nothing for that entry.
      switch (size) {
        case 1:
          out.writeByte((int) offset);
          break;
        case 2:
          out.writeShort((int) offset);
          break;
        case 4:
          out.writeInt((int) offset);
          break;
        case 8:
          out.writeLong(offset);
          break;
      }
    }
  }

  @Override public int[] getOffsets() {
    return null;
  }

  @Override
  public void computeOffsets(List<Integer> offsets) {
    // The flag makes this run once, so later calls with other offsets leave the first results in
    // place.
    if (!offsetsComputed) {
      Object before = null;
      for (Object v : values) {
        if (v instanceof AbsoluteRef) {
          AbsoluteRef a = (AbsoluteRef) v;
          a.value = offsets.get(a.base);
        } else if (v instanceof OffsetRef) {
          OffsetRef r = (OffsetRef) v;
          if (before instanceof AbsoluteRef) {
            AbsoluteRef a = (AbsoluteRef) before;
            r.index = a.base + r.base;
            r.value = offsets.get(r.index);
          } else if (before instanceof OffsetRef) {
            OffsetRef o = (OffsetRef) before;
            r.index = o.index + r.base;
            r.value = offsets.get(r.index);
          } else {
            r.index = r.base;
            r.value = offsets.get(r.index);
          }
        } else if (v instanceof RelativeRef) {
          // The value just before must be an AbsoluteRef: with offsets[2]=100 and offsets[3]=140,
          // AbsoluteRef(2) then RelativeRef(1) gives 140-100=40.
          RelativeRef r = (RelativeRef) v;
          AbsoluteRef a = (AbsoluteRef) before;
          r.value = offsets.get(a.base + r.base) - a.value;
        }
        // Only the immediately preceding value counts, so a constant placed between refs breaks
        // the chain.
        before = v;
      }
      offsetsComputed = true;
    }
  }

  public void addAbsolute(int size, int base) {
    sizes.add(size);
    values.add(new AbsoluteRef(base));
  }

  public void addRelative(int size, int base) {
    sizes.add(size);
    values.add(new RelativeRef(base));
  }

  public void addOffset(int size, int base) {
    sizes.add(size);
    values.add(new OffsetRef(base));
  }

  /**
   * The long is boxed to Long, which writeTo emits as is.
   */
  public void addConstant(int size, long value) {
    sizes.add(size);
    values.add(value);
  }

  /**
   * A Section is written at the offset the visitor reports and a Ref at its computed value.
   */
  public void addValue(int size, Object value) {
    sizes.add(size);
    values.add(value);
  }

  public static abstract class Ref {
    public int value;

    public void setValue(int value) {
      this.value = value;
    }
  }

  /** Offset at {@code base} plus the preceding absolute ref's index, minus that ref's offset. */
  public static final class RelativeRef extends Ref {
    public final int base;

    public RelativeRef(int offset) {
      this.base = offset;
    }
  }

  /** Offset found at index {@code base}. */
  public static final class AbsoluteRef extends Ref {
    public final int base;

    public AbsoluteRef(int base) {
      this.base = base;
    }
  }

  /** Offset found at an index counted on from the preceding ref's index. */
  public static final class OffsetRef extends Ref {
    public int index;
    public final int base;

    public OffsetRef(int base) {
      this.base = base;
    }

    public void setIndex(int index) {
      this.index = index;
    }
  }

  public int getId() {
    return id;
  }

  @Override public String toString() {
    return entry.describe();
  }
}
