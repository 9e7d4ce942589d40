package unnamed;

import java.io.IOException;

public interface ResourceFetcher {
    @ga6
    @tt9
    FetchResult fetch(@ga6 String str) throws IOException;
}
