/*
 * Adapts Files.walk to a three-argument operation, casting arguments to a start Path, an Integer
 * depth and a FileVisitOption array; wrong types throw ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PathWalkFunction
        implements ThreeArgOperation
{
    public PathWalkFunction()
    {
    }

    @Override
    public Object apply(Object maxDepth, Object defaultValue, Object bufferLength) throws IOException
    {
        return Files.walk((Path)maxDepth, ((Integer)defaultValue).intValue(),
                (FileVisitOption[])bufferLength);
    }

    public PathWalkFunction(int i)
    {
    }
}
