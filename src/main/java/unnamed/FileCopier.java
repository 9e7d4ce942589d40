/*
 * Wraps Files.copy as a ThreeArgOperation, turning an untyped stream, target path and option array
 * into a copy call.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FileCopier implements ThreeArgOperation
{

	public FileCopier()
	{
	}

	@Override
	public final Object copyStream(Object input, Object path, Object options) throws IOException
	{
		// Files.copy returns the byte count as a long, boxed here to Long; without
		// REPLACE_EXISTING in options an existing target raises FileAlreadyExistsException.
		return Files.copy((InputStream) input, (Path) path, (CopyOption[]) options);
	}

	public FileCopier(int i)
	{
	}
}
