/*
 * Runs an ordered list of ChainTask steps over one shared TaskRequest, passing this chain to each
 * task so it can call proceed again; getResultCode maps request state and chain position to a
 * code.
 */
package unnamed;

import java.util.List;

public class TaskChain implements ChainTask.Chain {
   public static final String TAG = "TaskChain";
   public int index = -1;
   public List<ChainTask> tasks;
   public TaskRequest context;

   public TaskChain(List<ChainTask> tasks, TaskRequest context) {
      this.tasks = tasks;
      this.context = context;
   }

   @Override
   public TaskState proceed(boolean retry) {
      if(!retry) {
         ++this.index;
      }

      this.tasks.get(this.index).run(this);
      StringBuilder message = new StringBuilder();
      message.append("tasks tid:");
      message.append(this.getRequest().getTaskId());
      LogPrinterFacade.logInfo("TaskChain", message.toString());
      return this.getRequest().getTaskState();
   }

   @Override
   public int getResultCode() {
      TaskState state = this.context.getTaskState();
      int code;
      // State outranks position: a failed request yields 101 even on the last task, and 103 means
      // tasks remain.
      if(state instanceof TaskState.Failed) {
         code = 101;
      } else if(state instanceof TaskState.Stopped) {
         code = 102;
      } else if(this.index == this.tasks.size() - 1) {
         // last task of the chain reached
         code = 100;
      } else {
         code = 103;
      }

      return code;
   }

   @Override
   public TaskRequest getRequest() {
      return this.context;
   }
}
