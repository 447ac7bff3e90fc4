/*
 * Builds an OkHttp multipart form from text fields and one optional in-memory FormFile, and runs
 * it synchronously on the client from OkHttpCore.
 */
package com.garterex.toafrica.framework.util;

import com.garterex.toafrica.framework.http.file.FormFile;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Multipart form uploads of one in-memory file.
 */
public class HttpUploadUtils {

    private HttpUploadUtils() {
    }

    /**
     * POSTs a multipart form to url: every params entry as a text field (its value through
     * String.valueOf), then the file under its form name. Returns the response text whatever the
     * status.
     */
    public static String post(String url, Map<String, Object> params, FormFile formFile) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A null value becomes the text "null", because String.valueOf returns that string
                // for a null Object.
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        if (formFile != null) {
            // The content type is parsed with MediaType.parse, which returns null for an
            // unparseable type and so leaves the part without one.
            RequestBody fileBody = RequestBody.create(formFile.getData(),
                    MediaType.parse(formFile.getContentType()));
            builder.addFormDataPart(formFile.getFormName(), formFile.getFileName(), fileBody);
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        // execute blocks, so this must run off the main thread. The response is closed when the
        // block ends, after its text has been read.
        try (Response response = OkHttpCore.getClient().newCall(request).execute()) {
            return response.body() != null ? response.body().string() : null;
        }
    }
}
