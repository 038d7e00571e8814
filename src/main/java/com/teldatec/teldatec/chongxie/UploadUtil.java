/*
 * Sends one multipart form with text fields and files through a single shared OkHttpClient and
 * returns the reply as a string. readString turns a whole stream into UTF-8 text. post blocks its
 * thread until the reply has been read.
 */
package com.teldatec.teldatec.chongxie;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// 以multipart/form-data上传表单字段与文件（同步调用，需在子线程中执行）
public class UploadUtil {
    /**
     * One client is shared by every upload, so its connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Posts the fields (null values are left out) and the files as one multipart form, and
     * returns the reply body. A reply outside 2xx throws, like a failed connection.
     */
    public static String post(String url, Map<String, String> params, Map<String, File> files)
            throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                builder.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            String type = URLConnection.guessContentTypeFromName(file.getName());
            // The type comes from the file name's extension, so photo.png gives image/png; a name
            // with no known type falls back to application/octet-stream.
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        // try-with-resources closes the response both when the error is thrown and on the normal
        // return.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("上传失败: HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    // 读出输入流的全部内容（UTF-8）
    public static String readString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len;
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // Decoding once at the end keeps multi-byte characters intact even when they are split
        // across two 2048-byte reads. The stream is not closed here.
        return out.toString("UTF-8");
    }
}
