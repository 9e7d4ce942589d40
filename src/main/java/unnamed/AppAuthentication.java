/*
 * Holds the three dot-separated segments of a compact JWS token and joins them: header.payload is
 * the signing input, and appending the signature gives the full token.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;

@Deprecated
public class AppAuthentication {
    public String header;

    public String payload;

    public String signature;

    public AppAuthentication() {}

    /**
     * @return 获取认证JWS包字符串
     * @throws UcsException JWS串为空异常
     */
    public String getAuthJws() throws UcsException {
        // An empty or null segment throws code 2001, so a token with header h, payload p and
        // signature s only ever comes out as h.p.s.
        if (TextUtils.isEmpty(header) || TextUtils.isEmpty(payload) || TextUtils.isEmpty(signature)) {
            throw new UcsException(2001L, "get  AppAuthtication JWS is empty...");
        }

        return getSigningInput() + "." + signature;
    }

    /**
     * 拼接签名前传入字符串
     *
     * @return String类型，返回签名前传入数据
     */
    public String getSigningInput() throws UcsException {
        if (TextUtils.isEmpty(header) || TextUtils.isEmpty(payload)) {
            throw new UcsException(2001L, "Get AppAuthtication signStr error");
        }
        return header + "." + payload;
    }

    public AppAuthentication(int ignored) {}
}
