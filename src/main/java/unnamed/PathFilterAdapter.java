/*
 * Lets a PathFilter2, which answers with a FileVisitResult, act as a DirectoryStream filter. It
 * reads each path's basic attributes and accepts the path only when the filter answers CONTINUE.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Objects;

public class PathFilterAdapter implements DirectoryStream.Filter<Path>
{
    public final PathFilter2 pathFilter;

    public PathFilterAdapter(PathFilter2 pathFilter)
    {
        Objects.requireNonNull(pathFilter, "pathFilter");

        this.pathFilter = pathFilter;
    }

    @Override
    public boolean accept(Path p) throws IOException {
        // An IOException from reading the attributes propagates to the directory stream.
        BasicFileAttributes attributes = PathUtils.readAttributes(p, BasicFileAttributes.class, PathUtils.LINK_OPTIONS);

        return pathFilter.accept(p, attributes) == FileVisitResult.CONTINUE;
    }

    public PathFilter2 getPathFilter()
    {
        return pathFilter;
    }
}
