package unnamed;

/**
 * Runs one of two static actions on a ClientContext, chosen by a code fixed at construction.
 */
public class RunnableTask
    implements Runnable
{
    public final int action;
    public final ClientContext owner;

    public RunnableTask(ClientContext owner, int flag)
    {
        this.owner = owner;
        action = flag;
    }

    @Override
    public void run()
    {
        // Code 1 runs runFirstAction, code 2 runs runSecondAction, and any other value does
        // nothing.
        int current = action;
        if (current != 1)
        {
            if (current == 2) {
                ClientContext.runSecondAction(owner);
            }
        }
        else {
            ClientContext.runFirstAction(owner);
        }
    }
}
