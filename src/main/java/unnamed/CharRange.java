/*
 * Immutable char interval, optionally negated so that it matches every char outside the interval
 * instead of inside. It offers membership and subset tests, value equality, a lazily cached text
 * form, and an iterator that yields the matched chars in ascending order, including the two pieces
 * around a negated interval.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;

public final class CharRange implements Iterable<Character>, Serializable {
  /**
   * Shared zero-length array.
   */
  public static final CharRange[] EMPTY = new CharRange[0];
  
  public static final long serialVersionUID = 8270183163158333422L;
  
  /**
   * Transient, so it is rebuilt by toString after deserialization.
   */
  public transient String cachedString;
  
  public final char start;
  
  public final char end;
  
  public final boolean negated;
  
  /**
   * Bounds are swapped when given in reverse, so start <= end always holds: ('z', 'a') stores
   * 'a'..'z'.
   */
  public CharRange(char start, char end, boolean negated) {
    if (start > end) {
      char temp = end;
      end = start;
      start = temp;
    } 
    this.start = start;
    this.end = end;
    this.negated = negated;
  }
  
  public static CharRange of(char ch) {
    return new CharRange(ch, ch, false);
  }
  
  public static boolean isNegatedRange(CharRange range) {
    return range.negated;
  }
  
  public static char getStartOf(CharRange range) {
    return range.start;
  }
  
  public static char getEndOf(CharRange range) {
    return range.end;
  }
  
  public static CharRange of(char start, char end) {
    return new CharRange(start, end, false);
  }
  
  public static CharRange ofNegated(char ch) {
    return new CharRange(ch, ch, true);
  }
  
  public static CharRange ofNegated(char start, char end) {
    return new CharRange(start, end, true);
  }
  
  public boolean contains(char ch) {
    // Negation flips the in-interval test: ofNegated('a', 'z') contains '0' but not 'm'.
    boolean result = (ch >= this.start && ch <= this.end);
    return (result != this.negated);
  }
  
  // True if every character matched by the given range is also matched by this one.
  public boolean isSubsetOf(CharRange range) {
    boolean result;
    Objects.requireNonNull(range, "range");
    // Two negated ranges: this one's excluded interval must lie inside the other's. Negated this
    // and plain range: the range must miss the excluded interval entirely.
    if (this.negated) {
      if (range.negated) {
        result = (this.start >= range.start && this.end <= range.end);
      } else {
        result = (range.end < this.start || range.start > this.end);
      } 
    } else if (range.negated) {
      // A plain range covers a negated one only if it spans all of 0..65535.
      result = (this.start == 0 && this.end == 65535);
    } else {
      // Plain containment: of('a', 'z') against of('c', 'f') is true.
      result = (this.start <= range.start && this.end >= range.end);
    } 
    return result;
  }
  
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof CharRange)) {
      return false;
    } 
    CharRange other = (CharRange)obj;
    return (this.start == other.start && this.end == other.end && this.negated == other.negated);
  }
  
  public char getEnd() {
    return this.end;
  }
  
  public char getStart() {
    return this.start;
  }
  
  public int hashCode() {
    // Built from the same three fields as equals; for of('a'): 83 + 97 + 7 * 97 = 859.
    int hash = 83;
    hash += this.start;
    hash += 7 * this.end;
    return hash + (this.negated ? 1 : 0);
  }
  
  public Iterator<Character> iterator() {
    return new CharRangeIterator(this);
  }
  
  public boolean isNegated() {
    return this.negated;
  }
  
  public String toString() {
    if (this.cachedString == null) {
      // Capacity 4 fits the longest form, such as "^a-z"; a single char prints alone, as "a" or
      // "^a".
      StringBuilder sb = new StringBuilder(4);
      if (this.negated)
        sb.append('^'); 
      sb.append(this.start);
      if (this.start != this.end) {
        sb.append('-');
        sb.append(this.end);
      } 
      this.cachedString = sb.toString();
    } 
    return this.cachedString;
  }
  
  public static final class CharRangeIterator implements Iterator<Character> {
    public final CharRange range;
    
    public char next;
    
    public boolean hasMore;
    
    public CharRangeIterator(CharRange range) {
      this.range = range;
      this.hasMore = true;
      // A negated range starts at 0 unless it begins at 0, in which case it resumes after end; a
      // negated 0..MAX_VALUE matches nothing.
      if (CharRange.isNegatedRange(range)) {
        if (range.start == '\000') {
          if (range.end == Character.MAX_VALUE) {
            this.hasMore = false;
          } else {
            this.next = (char)(range.end + 1);
          } 
        } else {
          this.next = Character.MIN_VALUE;
        } 
      } else {
        this.next = range.start;
      } 
    }
    
    public boolean hasNext() {
      return this.hasMore;
    }
    
    public Character next() {
      if (!this.hasMore)
        throw new NoSuchElementException(); 
      char ch = this.next;
      advance();
      return Character.valueOf(ch);
    }
    
    public void remove() {
      throw new UnsupportedOperationException();
    }
    
    public final void advance() {
      if (CharRange.isNegatedRange(this.range)) {
        // Stopping at MAX_VALUE keeps the char from wrapping back to 0.
        if (this.next == Character.MAX_VALUE) {
          this.hasMore = false;
        } else if (this.next + '\001' == this.range.start) {
          if (this.range.end == Character.MAX_VALUE) {
            this.hasMore = false;
          } else {
            this.next = (char)(this.range.end + 1);
          } 
        } else {
          this.next++;
        } 
      } else if (this.next < this.range.end) {
        this.next++;
      } else {
        this.hasMore = false;
      } 
    }
  }
}
