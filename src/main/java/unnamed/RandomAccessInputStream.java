package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Read-only view of a RandomAccessFile; reads, seek, position and length all use the file's single
 * pointer.
 */
public class RandomAccessInputStream extends SeekableStream
{
    public RandomAccessFile file;

	/**
	 * Create a SeekableInputStream which uses a RandomAccessFile.
	 */
    public RandomAccessInputStream(File file) throws FileNotFoundException 
	{
        super(0);
        // Opened in "r" mode, so a missing file throws FileNotFoundException here.
        this.file = new RandomAccessFile(file,"r");
    }
    
    /**
     * Delegates to wrapped RandomAccessFile read method.
     */
    @Override
    public int read() throws IOException
    {
        // Returns -1 at end of file.
        return file.read();
    }
    
    /**
     * Delegates to wrapped RandomAccessFile read method.
     */
    @Override
    public int read(byte[] b) throws IOException
    {
        return file.read(b);
    }

	/**
	 * Create a SeekableInputStream which uses a RandomAccessFile.
	 */
	public RandomAccessInputStream(RandomAccessFile file)
	{
		// The given file is used as is; closing this stream closes it too.
		super(0);
		this.file = file;
	}
    
    /**
     * Delegates to wrapped RandomAccessFile read method.
     */
    @Override
    public int read(byte[] b,int off,int len) throws IOException
    {
        return file.read(b,off,len);
    }

    /**
	 * Create a SeekableInputStream which uses a RandomAccessFile.
	 */
	public RandomAccessInputStream(String name) throws FileNotFoundException 
	{
		super(0);
		file = new RandomAccessFile(name,"r");
    }

    /**
     * Seeks the wrapped RandomAccessFile.
     */
    @Override
    public void seek(long pos) throws IOException
    {
        // Seeking past the end does not fail; reads there return -1.
        file.seek(pos);
    }

    /**
     * Closes the wrapped RandomAccessFile.
     */
    @Override
    public void close() throws IOException
    {
        file.close();
    }
    
    /**
     * Returns the position by delegating to the wrapped RandomAccessFile.
     */
    @Override
    public long position() throws IOException
    {
        return file.getFilePointer();
    }
    
    /**
     * Returns the length by delegating to the wrapped RandomAccessFile.
     */
    @Override
    public long length() throws IOException
    {
        return file.length();
    }
}
