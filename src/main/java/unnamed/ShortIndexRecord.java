/*
 * Holds four 16-bit indices and writes them in a fixed order. readIndices takes three of them from
 * a list at start, start + stride and start + stride + span. computeTableIndex sets the fourth by
 * adding the table to the resolver and looking up its position, or sets 0 when there is no table.
 * Both methods must run before writeIndices, or unset indices are written as 0.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public class ShortIndexRecord
{

    public final DataTable table;
    public final int start;
    public final int stride;
    public final int span;

    public int indexA;
    public int indexB;
    public int indexC;
    public int indexD;

    public ShortIndexRecord(int start, int stride, int span, DataTable table)
    {
        this.start = start;
        this.stride = stride;
        this.span = span;
        this.table = table;
    }

    public DataTable getTable()
    {
        return table;
    }

    public void readIndices(List<Integer> indices)
    {
        indexA = indices.get(start);
        indexB = indices.get(start + stride);
        indexC = indices.get(start + stride + span);
    }

    public void computeTableIndex(OffsetResolver offsetResolver)
    {
        if (table != null)
        {
            table.addTo(offsetResolver);
            indexD = offsetResolver.indexOf(table);
        }
        else
        {
            indexD = 0;
        }
    }

    public void writeIndices(DataOutputStream outputStream)
        throws IOException
    {
        outputStream.writeShort(indexA);
        outputStream.writeShort(indexB);
        outputStream.writeShort(indexC);
        // writeShort keeps only the low 16 bits of each int.
        outputStream.writeShort(indexD);
    }
}
