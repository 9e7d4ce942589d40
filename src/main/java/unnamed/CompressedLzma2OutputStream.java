/*
 * Compresses bytes written to it with an LZMA encoder and writes the result to another stream as a
 * series of chunks, each with a header. write feeds input into the encoder window, and whenever an
 * encode step reports a chunk ready, writeChunk emits it compressed or, if that saves too little,
 * as raw data. Three flags record whether the next header must request a dictionary reset, a state
 * reset or the property byte. A stored IOException is rethrown by later write, flush and close
 * calls. Finishing writes a zero byte and returns the encoder's buffers to the cache.
 */
package unnamed;

import java.io.IOException;

import org.tukaani.xz.XZIOException;

/**
 * Output stream that compresses written data and writes it as a sequence of chunks.
 */
public class CompressedLzma2OutputStream extends BufferedOutputStreamBase {
   public static final int CHUNK_SIZE = 65536;
   public LzmaEncoder encoder;
   public LzmaEncodeState lzma2Encoder;
   public FixedBufferWriter matchFinder;
   public final BufferAllocator arrayCache;
   public boolean needDictReset = true;
   public boolean needStateReset = true;
   public boolean needProps = true;
   public int pendingSize = 0;
   public boolean finished = false;
   public IOException exception = null;
   /**
    * Five header bytes, plus a sixth for the property byte when needProps is set.
    */
   public final byte[] chunkHeader = new byte[6];
   public final int propsByte;
   public BufferedOutputStreamBase out;
   /**
    * Reused one-byte array, so write(int) can go through the array path without allocating.
    */
   public final byte[] singleByte = new byte[1];

   @Override
   public void write(int value) throws IOException {
      byte[] buf = this.singleByte;
      buf[0] = (byte)value;
      this.write(buf, 0, 1);
   }

   @Override
   public void write(byte[] buf, int off, int len) throws IOException {
      if(off >= 0 && len >= 0 && off + len >= 0 && off + len <= buf.length) {
         if(this.exception != null) {
            throw this.exception;
         } else if(this.finished) {
            throw new XZIOException("Stream finished or closed");
         } else {
            while(len > 0) {
               try {
                  // The window may accept fewer than len bytes, so the loop advances by what was
                  // taken and counts it as pending until a chunk is written.
                  int used = this.lzma2Encoder.fillWindow(buf, off, len);
                  off += used;
                  len -= used;
                  this.pendingSize += used;
                  if(this.encoder.encodeStep()) {
                     this.writeChunk();
                  }
               } catch (IOException e) {
                  // The failure is kept so every later write throws it again instead of continuing
                  // with a half-written chunk.
                  this.exception = e;
                  throw e;
               }
            }

         }
      } else {
         throw new IndexOutOfBoundsException();
      }
   }

   public CompressedLzma2OutputStream(BufferedOutputStreamBase out, EncoderOptions options, BufferAllocator arrayCache) {
      super(0);
      if(out == null) {
         throw new NullPointerException();
      } else {
         this.arrayCache = arrayCache;
         this.out = out;
         this.matchFinder = new FixedBufferWriter(65536, arrayCache);
         int dictSize = options.getDictSize();
         int extraSizeBefore = getDictRemaining(dictSize);
         this.encoder = LzmaEncoder.create(this.matchFinder, options.getLiteralContextBits(), options.getLiteralPositionBits(), options.getPositionBits(), options.getMode(), dictSize, extraSizeBefore, options.getNiceLength(), options.getMatchFinder(), options.getDepthLimit(), arrayCache);
         this.lzma2Encoder = this.encoder.getWindow();
         byte[] presetDict = options.getPresetDict();
         // With a preset dictionary the window already holds history, so the first chunk must not
         // request a dictionary reset.
         if(presetDict != null && presetDict.length > 0) {
            this.lzma2Encoder.setPresetDict(dictSize, presetDict);
            this.needDictReset = false;
         }

         // Packs three encoder settings into one byte. For example, position bits 2, literal
         // position bits 0 and literal context bits 3 give (2*5+0)*9+3 = 93.
         this.propsByte = (options.getPositionBits() * 5 + options.getLiteralPositionBits()) * 9 + options.getLiteralContextBits();
      }
   }

   /**
    * Returns how many bytes the dictionary size falls short of 65536, or 0.
    *
    * @param dictSize dictionary size
    * @return the shortfall in bytes
    */
   public static int getDictRemaining(int dictSize) {
      // For example, a 4096-byte dictionary gives 61440, and any size of 65536 or more gives 0.
      return 65536 > dictSize ? 65536 - dictSize : 0;
   }

   public static int getMemoryUsage(EncoderOptions options) {
      int dictSize = options.getDictSize();
      int extraSizeBefore = getDictRemaining(dictSize);
      int encoderUsage = LzmaEncoder.estimatePrice(options.getMode(), dictSize, extraSizeBefore, options.getMatchFinder());
      return 70 + encoderUsage;
   }

   public final void writeUncompressed(int uncompressedSize) throws IOException {
      while(uncompressedSize > 0) {
         // Raw data is split into pieces of at most 65536. For example, 70000 bytes become a
         // 65536-byte chunk (size field 65535, bytes 0xFF 0xFF) and then a 4464-byte chunk.
         int chunkSize = Math.min(uncompressedSize, 65536);
         byte[] header = this.chunkHeader;
         byte control;
         if(this.needDictReset) {
            // Control 1 is used only while a dictionary reset is still pending; later chunks use
            // 2, since needDictReset is cleared after the first one.
            control = 1;
         } else {
            control = 2;
         }

         header[0] = (byte)control;
         header[1] = (byte)(chunkSize - 1 >>> 8);
         header[2] = (byte)(chunkSize - 1);
         this.out.write(header, 0, 3);
         this.lzma2Encoder.copyUncompressed(this.out, uncompressedSize, chunkSize);
         uncompressedSize -= chunkSize;
         this.needDictReset = false;
      }

      // After raw chunks the next compressed chunk must request a state reset, which
      // writeLzmaChunk picks from this flag.
      this.needStateReset = true;
   }

   @Override
   public void close() throws IOException {
      if(this.out != null) {
         if(!this.finished) {
            try {
               this.finishEncoding();
            } catch (IOException e) {
               // The underlying stream is closed even if finishing fails.
            }
         }

         try {
            this.out.close();
         } catch (IOException e) {
            // An earlier error takes priority over a failure from closing the target stream.
            if(this.exception == null) {
               this.exception = e;
            }
         }

         // Clearing out makes a second close skip the target stream, but it still rethrows any
         // stored error.
         this.out = null;
      }

      if(this.exception != null) {
         throw this.exception;
      }
   }

   @Override
   public void flush() throws IOException {
      if(this.exception != null) {
         throw this.exception;
      } else if(this.finished) {
         throw new XZIOException("Stream finished or closed");
      } else {
         try {
            // Flushing mode makes encode steps drain what is buffered, so the loop can run until
            // nothing is pending.
            this.lzma2Encoder.setFlushing();

            while(this.pendingSize > 0) {
               this.encoder.encodeStep();
               this.writeChunk();
            }

            this.out.flush();
         } catch (IOException e) {
            this.exception = e;
            throw e;
         }
      }
   }

   @Override
   public void flushBuffer() throws IOException {
      // Finishing is done here only once, so after the stream is finished this call does nothing.
      if(!this.finished) {
         this.finishEncoding();
         try {
            this.out.flushBuffer();
         } catch (IOException e) {
            this.exception = e;
            throw e;
         }
      }
   }

   public final void writeChunk() throws IOException {
      int compressedSize = this.matchFinder.flush();
      int uncompressedSize = this.encoder.getNowPos();
      // Compressed output is kept only if it is more than 2 bytes smaller. For example, 100
      // compressed against 101 uncompressed gives 102 < 101, which is false, so the data is
      // written raw.
      if(compressedSize + 2 < uncompressedSize) {
         this.writeLzmaChunk(uncompressedSize, compressedSize);
      } else {
         this.encoder.reset();
         // The position is read again after reset and then used for both the raw write and the
         // pending count.
         uncompressedSize = this.encoder.getNowPos();
         this.writeUncompressed(uncompressedSize);
      }

      this.pendingSize -= uncompressedSize;
      this.encoder.resetNowPos();
      this.matchFinder.reset();
   }

   public final void finishEncoding() throws IOException {
      if(this.exception != null) {
         throw this.exception;
      } else {
         this.lzma2Encoder.setFinishing();

         try {
            while(this.pendingSize > 0) {
               this.encoder.encodeStep();
               this.writeChunk();
            }

            // A single zero byte is written after the last chunk to end the stream.
            this.out.write(0);
         } catch (IOException e) {
            this.exception = e;
            throw e;
         }

         // This is set only after every chunk and the end byte were written, so a failed finish
         // leaves finished false.
         this.finished = true;
         this.encoder.setListener(this.arrayCache);
         this.encoder = null;
         this.lzma2Encoder = null;
         this.matchFinder.copyBufferTo(this.arrayCache);
         this.matchFinder = null;
      }
   }

   public final void writeLzmaChunk(int uncompressedSize, int compressedSize) throws IOException {
      int control;
      // The first compressed chunk needs the property byte, using -32 if a dictionary reset is
      // also due and -64 if not. Otherwise -96 requests a state reset after raw chunks, and -128
      // continues as before.
      if(this.needProps) {
         byte resetControl;
         if(this.needDictReset) {
            resetControl = -32;
         } else {
            resetControl = -64;
         }

         control = resetControl;
      } else if(this.needStateReset) {
         control = -96;
      } else {
         control = -128;
      }

      // The upper bits of size minus one go into the low bits of the control byte. For example,
      // 100000 gives 99999 = 0x1869F: control|1, then 0x86 and 0x9F.
      int headerByte = control | uncompressedSize - 1 >>> 16;
      byte[] header = this.chunkHeader;
      header[0] = (byte)headerByte;
      header[1] = (byte)(uncompressedSize - 1 >>> 8);
      header[2] = (byte)(uncompressedSize - 1);
      header[3] = (byte)(compressedSize - 1 >>> 8);
      header[4] = (byte)(compressedSize - 1);
      if(this.needProps) {
         header[5] = (byte)this.propsByte;
         this.out.write(header, 0, 6);
      } else {
         this.out.write(header, 0, 5);
      }

      this.matchFinder.writeTo(this.out);
      // Once one compressed chunk is written, later chunks need no properties or resets unless
      // writeUncompressed sets needStateReset again.
      this.needProps = false;
      this.needStateReset = false;
      this.needDictReset = false;
   }
}
