// Stand-in for the power kit SDK's event sink that notifyEvent and queryEvent take; nothing calls into it here.
package unnamed;

public interface EventSink {
}
