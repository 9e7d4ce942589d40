package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public final class TempDirectoryCreator implements FileCreator
{
    public TempDirectoryCreator()
    {
    }

    @Override
    public final Object apply(Object dir, Object prefix, Object attributes) throws IOException
    {
        // Arguments are cast in createTempDirectory order; attributes must be a FileAttribute
        // array, which may be empty.
        return Files.createTempDirectory((Path) dir, (String) prefix, (FileAttribute[]) attributes);
    }

    public TempDirectoryCreator(int ignored)
    {
    }
}
