/*
 * Adapts Android's Filter to a cursor-backed adapter: filtering runs the adapter's query for the
 * constraint, and publishing swaps the new cursor in. Filter calls performFiltering off the UI
 * thread and publishResults on it.
 */
package unnamed;

import android.database.Cursor;
import android.widget.Filter;

public class CursorFilter extends Filter {

   public CursorFilter.FilterAdapter adapter;


   public CursorFilter(CursorFilter.FilterAdapter adapter) {
      this.adapter = adapter;
   }

   @Override
   public CharSequence convertResultToString(Object resultValue) {
      return this.adapter.convertToString((Cursor)resultValue);
   }

   @Override
   public Filter.FilterResults performFiltering(CharSequence constraint) {
      Cursor cursor = this.adapter.runQuery(constraint);
      Filter.FilterResults results = new Filter.FilterResults();
      // A null cursor is reported as zero results and leaves the adapter's cursor unchanged at
      // publish time.
      if(cursor != null) {
         results.count = cursor.getCount();
         results.values = cursor;
      } else {
         results.count = 0;
         results.values = null;
      }

      return results;
   }

   @Override
   public void publishResults(CharSequence constraint, Filter.FilterResults results) {
      Cursor oldCursor = this.adapter.getCursor();
      // A null result, or the cursor the adapter already holds, is not passed to changeCursor, so
      // the adapter keeps its current data.
      if(results.values != null && results.values != oldCursor) {
         this.adapter.changeCursor((Cursor)results.values);
      }
   }

   public interface FilterAdapter {

      void changeCursor(Cursor cursor);

      CharSequence convertToString(Cursor cursor);

      Cursor getCursor();

      Cursor runQuery(CharSequence constraint);
   }
}
