/*
 * Abstract task holding a public integer priority set at construction; subclasses implement
 * execute on a TaskPayload.
 */
package unnamed;

public abstract class PriorityTask {
    public int priority;

    public abstract void execute(TaskPayload payload);

    public PriorityTask(int priority) {
        super();
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }
}
