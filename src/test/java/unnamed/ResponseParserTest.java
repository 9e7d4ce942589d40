/*
 * Builds an OkHttp response by hand, with a multipart/mixed content type and boundary b1, and
 * checks what ResponseParser's singleton parseResponse returns for it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A multipart cloud answer is read part by part, and the JSON result comes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParserTest {
    @Test
    public void aPartWithoutHeadersDoesNotLoseTheNextPart() {
        // The first part has no header lines, so its blank header end is followed by another blank
        // line and the text skipped. The second part carries the JSON under a Content-Type header,
        // and --b1-- closes the body.
        String body = "--b1\r\n\r\n\r\nskipped\r\n--b1\r\nContent-Type: application/json\r\n\r\n"
                + "{\"errorCode\":0}\r\n--b1--\r\n";
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .header("content-type", "multipart/mixed; boundary=b1")
                .body(ResponseBody.create(MediaType.parse("multipart/mixed"), body))
                .build();

        // The result must be the JSON part's text alone, with no trailing CRLF.
        assertEquals("{\"errorCode\":0}", ResponseParser.getInstance().parseResponse(response, "", null));
    }
}
