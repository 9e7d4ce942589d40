/*
 * Callbacks a listener receives across an ActionTarget's life; onBeforeClose and
 * onSelectionChanged each return a boolean to the caller.
 */
package unnamed;

public interface ActionListener {

   void onAttach(ActionTarget target);

   void onDetach(ActionTarget target);

   void onResume(ActionTarget target);

   void onPause(ActionTarget target);

   boolean onBeforeClose(ActionTarget target);

   void onDestroy(ActionTarget target);

   boolean onSelectionChanged(ActionTarget target, boolean selected);
}
