/*
 * Message task with fixed message id 5; passes 0 as last constructor argument and takes raw id
 * from header.
 */
package unnamed;

public class MessageTask extends BaseMessageTask {
    public MessageTask(int task, String json, int[] bytes) {
        super(task, json, bytes, 0);
    }

    @Override
    public int getMessageId() {
        return 5;
    }

    @Override
    public int getRawId(BandHeader header) {
        return header.getRawId();
    }
}
