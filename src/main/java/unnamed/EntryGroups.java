/*
 * Builds nineteen fixed groups of shared EntryTable entries once, when the class is initialised,
 * and exposes them as public static arrays. The groups hold references to the same entry objects,
 * so a change to an entry shows through every group and through the table. EntryTable.entries must
 * already hold at least 116 elements; a shorter table makes the initialiser throw
 * ArrayIndexOutOfBoundsException, which surfaces as ExceptionInInitializerError on first use of
 * this class.
 */
package unnamed;

public class EntryGroups {
    /**
     * None of these fields is final, so any code can replace a group after initialisation.
     */
    public static TableEntry[] entriesFrom5By4;
    public static TableEntry[] entriesFrom17By3;
    public static TableEntry[] entries47To51;
    public static TableEntry[] entries70To74;
    public static TableEntry[] entries93To97;
    public static TableEntry[] entriesFrom3By4;
    public static TableEntry[] entriesFrom32By3;
    public static TableEntry[] entriesFrom52By2;
    public static TableEntry[] entriesFrom75By2;
    public static TableEntry[] entriesFrom98By2;
    public static TableEntry[] entriesFrom4By4;
    public static TableEntry[] entriesFrom33By3;
    public static TableEntry[] entriesFrom53By2;
    public static TableEntry[] entriesFrom76By2;
    public static TableEntry[] entriesFrom99By2;
    public static TableEntry[] entriesFrom34By3;
    public static TableEntry[] entriesFrom2By4;
    public static TableEntry[] entriesFrom18By3;
    public static TableEntry[] entriesFrom19By3;

    // Each group picks entries from the shared table by fixed index.
    static {
        // Holds three entries, not four: element 0 comes from EntryTable.entry(5), then array
        // slots 9 and 13. Across all groups, every array slot from 2 to 115 other than 5 is read
        // exactly once.
        entriesFrom5By4 = new TableEntry[]{EntryTable.entry(5), EntryTable.entries[9], EntryTable.entries[13]};
        entriesFrom17By3 = new TableEntry[]{EntryTable.entries[17], EntryTable.entries[20], EntryTable.entries[23], EntryTable.entries[26], EntryTable.entries[29]};
        // The three contiguous runs of five start at 47, 70 and 93, which are 23 apart; the
        // stride-2 groups repeat the same shift, so 52 becomes 75 and then 98, and 53 becomes 76
        // and then 99.
        entries47To51 = new TableEntry[]{EntryTable.entries[47], EntryTable.entries[48], EntryTable.entries[49], EntryTable.entries[50], EntryTable.entries[51]};
        entries70To74 = new TableEntry[]{EntryTable.entries[70], EntryTable.entries[71], EntryTable.entries[72], EntryTable.entries[73], EntryTable.entries[74]};
        entries93To97 = new TableEntry[]{EntryTable.entries[93], EntryTable.entries[94], EntryTable.entries[95], EntryTable.entries[96], EntryTable.entries[97]};
        entriesFrom3By4 = new TableEntry[]{EntryTable.entries[3], EntryTable.entries[7], EntryTable.entries[11], EntryTable.entries[15]};
        entriesFrom32By3 = new TableEntry[]{EntryTable.entries[32], EntryTable.entries[35], EntryTable.entries[38], EntryTable.entries[41], EntryTable.entries[44]};
        // Even slots 52 to 68 go here and odd slots 53 to 69 go to entriesFrom53By2, so the two
        // groups together cover 52 to 69 with nine entries each.
        entriesFrom52By2 = new TableEntry[]{EntryTable.entries[52], EntryTable.entries[54], EntryTable.entries[56], EntryTable.entries[58], EntryTable.entries[60], EntryTable.entries[62], EntryTable.entries[64], EntryTable.entries[66], EntryTable.entries[68]};
        entriesFrom75By2 = new TableEntry[]{EntryTable.entries[75], EntryTable.entries[77], EntryTable.entries[79], EntryTable.entries[81], EntryTable.entries[83], EntryTable.entries[85], EntryTable.entries[87], EntryTable.entries[89], EntryTable.entries[91]};
        entriesFrom98By2 = new TableEntry[]{EntryTable.entries[98], EntryTable.entries[100], EntryTable.entries[102], EntryTable.entries[104], EntryTable.entries[106], EntryTable.entries[108], EntryTable.entries[110], EntryTable.entries[112], EntryTable.entries[114]};
        entriesFrom4By4 = new TableEntry[]{EntryTable.entries[4], EntryTable.entries[8], EntryTable.entries[12], EntryTable.entries[16]};
        entriesFrom33By3 = new TableEntry[]{EntryTable.entries[33], EntryTable.entries[36], EntryTable.entries[39], EntryTable.entries[42], EntryTable.entries[45]};
        entriesFrom53By2 = new TableEntry[]{EntryTable.entries[53], EntryTable.entries[55], EntryTable.entries[57], EntryTable.entries[59], EntryTable.entries[61], EntryTable.entries[63], EntryTable.entries[65], EntryTable.entries[67], EntryTable.entries[69]};
        entriesFrom76By2 = new TableEntry[]{EntryTable.entries[76], EntryTable.entries[78], EntryTable.entries[80], EntryTable.entries[82], EntryTable.entries[84], EntryTable.entries[86], EntryTable.entries[88], EntryTable.entries[90], EntryTable.entries[92]};
        entriesFrom99By2 = new TableEntry[]{EntryTable.entries[99], EntryTable.entries[101], EntryTable.entries[103], EntryTable.entries[105], EntryTable.entries[107], EntryTable.entries[109], EntryTable.entries[111], EntryTable.entries[113], EntryTable.entries[115]};
        entriesFrom34By3 = new TableEntry[]{EntryTable.entries[34], EntryTable.entries[37], EntryTable.entries[40], EntryTable.entries[43], EntryTable.entries[46]};
        entriesFrom2By4 = new TableEntry[]{EntryTable.entries[2], EntryTable.entries[6], EntryTable.entries[10], EntryTable.entries[14]};
        // Together with entriesFrom17By3 and entriesFrom19By3, which start at 17, 18 and 19 with
        // stride 3, these cover slots 17 to 31; the groups starting at 32, 33 and 34 cover 32 to
        // 46 the same way.
        entriesFrom18By3 = new TableEntry[]{EntryTable.entries[18], EntryTable.entries[21], EntryTable.entries[24], EntryTable.entries[27], EntryTable.entries[30]};
        entriesFrom19By3 = new TableEntry[]{EntryTable.entries[19], EntryTable.entries[22], EntryTable.entries[25], EntryTable.entries[28], EntryTable.entries[31]};
    }
}
