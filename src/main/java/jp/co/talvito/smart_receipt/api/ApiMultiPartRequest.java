/*
 * Sends a request body as a multipart form. The caller builds the request, adds any binary parts
 * with addBinaryBody, then must call buildMultiPartEntity, which appends the Gson JSON of the body
 * as a "json" text part and builds the entity. getBody and getBodyContentType read that entity, so
 * they throw NullPointerException if the build step was skipped. HTTP 200 yields success with a
 * null result, and any other status a NetworkError.
 */
package jp.co.talvito.smart_receipt.api;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import jp.co.talvito.smart_receipt.api.listener.BaseApiResponseErrorListener;
import jp.co.talvito.smart_receipt.api.listener.BaseApiResponseListener;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class ApiMultiPartRequest<T> extends JsonRequest<T> {

    private HttpEntity mEntity;
    private MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    private final T mRequestBody;


    public ApiMultiPartRequest(String url, T requestBody, BaseApiResponseListener<T> listener, BaseApiResponseErrorListener errorListener) {
        // The superclass also gets the JSON string, but getBody and getBodyContentType are
        // overridden, so the multipart entity is what goes on the wire.
        super(url, new Gson().toJson(requestBody), listener, errorListener);
        this.mRequestBody = requestBody;
    }

    public void addBinaryBody(String key, InputStream input, String fileName) {
        // Parts go out in the order they are added, all ahead of the json part appended at build
        // time.
        builder.addBinaryBody(key, input, ContentType.APPLICATION_OCTET_STREAM, fileName);
    }

    public void buildMultiPartEntity() {
        builder.addTextBody("json", new Gson().toJson(mRequestBody), ContentType.APPLICATION_JSON);
        mEntity = builder.build();
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            mEntity.writeTo(bos);
        } catch (IOException e) {
            // After a write error the bytes written so far are still returned, so the body can be
            // partial.
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    public String getBodyContentType() {
        return mEntity.getContentType().getValue();
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            // The result is null, so listeners can't expect a parsed body; cache headers still
            // come from the response.
            return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));
        } else {
            return Response.error(new NetworkError());
        }
    }

}
