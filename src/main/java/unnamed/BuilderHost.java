/*
 * Holds a mutable Builder whose setters each store one public field and return the same instance,
 * so calls can be chained. Nothing is validated, a later setter overwrites an earlier value, and
 * fields never set stay 0.
 */
package unnamed;

public class BuilderHost {
   public static class Builder {

      public int type;
      public long startTime;
      public int count;
      public long endTime;
      public int priority;
      public int flags;
      public int mode;
      public Builder() {
      }

      public Builder setType(int type) {
         this.type = type;
         return this;
      }

      public Builder setStartTime(long startTime) {
         this.startTime = startTime;
         return this;
      }

      public Builder setCount(int count) {
         this.count = count;
         return this;
      }

      public Builder setEndTime(long endTime) {
         this.endTime = endTime;
         return this;
      }

      public Builder setPriority(int priority) {
         this.priority = priority;
         return this;
      }

      public Builder setFlags(int flags) {
         this.flags = flags;
         return this;
      }

      public Builder setMode(int mode) {
         this.mode = mode;
         return this;
      }

      /**
       * The int argument is ignored, so this builds the same empty Builder as the no-argument
       * constructor.
       */
      public Builder(int i) {
      }
   }
}
