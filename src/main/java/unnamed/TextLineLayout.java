/*
 * Measures laid-out text lines. Width comes from the stored bounds, and height is the last line's
 * top plus its tallest item. findLineIndex maps a vertical position to the line it falls in.
 */
package unnamed;

import java.util.ArrayList;

public class TextLineLayout implements Measurable {
    public LayoutBounds bounds;
    public ArrayList<TextLine> lines;



    @Override
    public int getWidth() {
        return bounds.width;
    }

    @Override
    public int getHeight() {
        int h = 0;
        int maxlineH = 0;
        try {
            TextLine line = lines.get(lines.size() - 1);
            for (ConfigHolder str : line.items) {
                if (str.config.type.equals("continuous")) {
                    // A continuous item extends by its own size below its offset; any other type
                    // counts a fixed 48, so offset 10 gives 58.
                    maxlineH = (str.config.offset + str.config.size) > maxlineH ? str.config.offset + str.config.size : maxlineH;
                } else {
                    maxlineH = (str.config.offset + 48) > maxlineH ? str.config.offset + 48 : maxlineH;
                }
            }
            h = line.top + maxlineH;
        } catch (Exception e) {
            h = 0;
            e.printStackTrace();
        }

        return h;
    }

    /**
     * 根据startIndex, 在lines中查找应插入位置, 如果没有找到则返回Integer.MIN_VALUE
     */
    public int findLineIndex(int startIndex) {
        //根据startIndex，在lines中查找应插入位置
        try {
            int findin = Integer.MIN_VALUE;
            int i = 0;
            int j = 0;
            while (i < lines.size()) {
                for (j = 0; j < lines.get(i).items.size(); j++) {
                    // A line matches when its top is at or above startIndex and its top plus some
                    // item's offset reaches it, e.g. top 100 with offset 30 covers startIndex 100
                    // to 130.
                    if (lines.get(i).top <= startIndex && lines.get(i).top + lines.get(i).items.get(j).config.offset >= startIndex) {
                        findin = i;
                        return i;
                    }
                    // Once a line starts below startIndex, the previous index is returned, so a
                    // startIndex above the first line gives -1. Lines with no items are never
                    // tested.
                    if (lines.get(i).top > startIndex) {
                        findin = i - 1;
                        return findin;
                    }
                }
                i++;
            }
            return findin;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return Integer.MIN_VALUE;
    }

}
