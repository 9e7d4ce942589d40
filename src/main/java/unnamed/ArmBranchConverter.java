/*
 * Rewrites matching big-endian 32-bit words in place, making their displacement field absolute or
 * relative again, with position holding the stream offset of buf[off] across read calls.
 */
package unnamed;

public final class ArmBranchConverter implements BranchConverter {
   public final boolean absolute;
   public int position;

   public ArmBranchConverter(boolean absolute, int position) {
      this.absolute = absolute;
      this.position = position;
   }

   @Override
   public int read(byte[] buf, int off, int len) {
      int pos = off;

      // Only whole 4-byte units are examined: with len 10 it converts off and off+4, returns 8 and
      // leaves 2 bytes.
      while(pos <= off + len - 4) {
         byte first = buf[pos];
         int current = pos;
         if(first == 64 && (buf[pos + 1] & 192) == 0 || first == 127 && (buf[pos + 1] & 192) == 192) {
            int word = first << 24 | (buf[pos + 1] & 255) << 16 | (buf[pos + 2] & 255) << 8 | (buf[pos + 3] & 255);
            int displacement = word << 2;
            if(this.absolute) {
               word = displacement + this.position + pos - off;
            } else {
               word = displacement - (this.position + pos - off);
            }

            // Keeps 22 bits, copies bit 24 into bits 22 to 29 as sign fill and sets bit 30, so the
            // first byte again reads 64 or 127.
            word = word >>> 2 & 4194303 | (word >>> 24 & 1) * -1 << 22 & 1073741823 | 1073741824;
            buf[pos] = (byte)(word >>> 24);
            buf[pos + 1] = (byte)(word >>> 16);
            buf[pos + 2] = (byte)(word >>> 8);
            buf[pos + 3] = (byte)word;
            current = pos;
         }

         pos = current + 4;
      }

      len = pos - off;
      this.position += len;
      return len;
   }
}
