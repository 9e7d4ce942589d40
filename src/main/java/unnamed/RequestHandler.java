/*
 * Answers band commands by building an int reply array and sending it through the incoming Frame.
 * Each reply starts with the frame's header value and the command id. Command 132 then adds the
 * header's first and second values, and every other command adds only the first.
 */
package unnamed;

public class RequestHandler extends CommandBase{
    public RequestHandler(int id, String name) {
        super(id, name, 0);
    }

    @Override
    public void  handle(Frame frame,BandHeader header, int sendindx){
        int y = header.getCommandId();
        // command 132 carries two values in its reply, all others one
        switch (y){
            case 132 :
                replyTwo(y,frame,header,sendindx);
                break;
            default :
                replyOne(y,frame,header,sendindx);
        }

    }

    public void replyOne(int y, Frame f,BandHeader header, int sendindx){
        int op = header.getFirstValue();
        // Slots 0 and 1 hold the header value and the command id, and op is handed to putValue at
        // offset 2.
        int[] n = new int[4];
        n[0] = f.getHeaderValue();
        n[1] = y;
        putValue(op,2,n);
        f.sendReply(n);
    }

    public void replyTwo(int y, Frame f,BandHeader header, int sendindx){
        int op = header.getFirstValue();
        int op1 = header.getSecondValue();
        // Six slots leave room for the second value at offset 4, after the first value at offset
        // 2.
        int[] n = new int[6];
        n[0] = f.getHeaderValue();
        n[1] = y;
        putValue(op,2,n);
        putValue(op1,4,n);
        f.sendReply(n);
    }
}
