package unnamed;

import java.io.IOException;

/** 逐个读取对象的接口 */
public interface Asn1ObjectReader extends Asn1Encodable, StreamSource
{
    /**
     * 读取对象
     *
     * @return 对象
     * @throws IOException If IO 异常
     */
    Asn1Encodable readObject() throws IOException;
}
