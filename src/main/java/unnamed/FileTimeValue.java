/*
 * Wraps a non-null FileTime so it can be serialized: the FileTime is written and read back as an
 * Instant after the default fields. Equality, hashing, comparison and unit conversions all
 * delegate to the wrapped time.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class FileTimeValue implements Serializable {
  public static final long SERIAL_VERSION_ID = 1L;
  
  public static final FileTimeValue EPOCH = new FileTimeValue(FileTimes.EPOCH_FILE_TIME);
  
  /**
   * Transient because FileTime is not Serializable; writeTime and readTime carry it as an Instant
   * instead.
   */
  public transient FileTime time;
  
  /**
   * Rejecting null here lets every other method dereference time without checks.
   */
  public FileTimeValue(FileTime time) { this.time = Objects.requireNonNull(time); }
  
  public int compareTo(FileTime other) { return this.time.compareTo(other); }
  
  /**
   * Throws ClassCastException if the next stream object is not an Instant.
   */
  public final void readTime(ObjectInputStream stream) throws ClassNotFoundException, IOException { this.time = FileTime.from((Instant)stream.readObject()); }
  
  public long toUnit(TimeUnit unit) { return this.time.to(unit); }
  
  public Instant toInstant() { return this.time.toInstant(); }
  
  public long toMillis() { return this.time.toMillis(); }
  
  @Override
  public boolean equals(Object object) {
    if (this == object)
      return true; 
    if (!(object instanceof FileTimeValue))
      return false; 
    FileTimeValue other = (FileTimeValue) object;
    return Objects.equals(this.time, other.time);
  }
  
  public FileTime getTime() { return this.time; }
  
  public final void writeTime(ObjectOutputStream stream) throws IOException { stream.writeObject(this.time.toInstant()); }
  
  /**
   * The Instant must follow the default fields, matching the order in which readObject reads them.
   */
  private void writeObject(ObjectOutputStream stream) throws IOException { stream.defaultWriteObject(); writeTime(stream); }
  
  private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException { stream.defaultReadObject(); readTime(stream); }
  
  @Override
  public int hashCode() { return this.time.hashCode(); }
  
  @Override
  public String toString() { return this.time.toString(); }
}
