/*
 * Builds a POST from the inherited url and params: with no files added, the params go as a
 * url-encoded form; otherwise every param and every file becomes one part of a multipart/form-data
 * body. addFile only queues files and nothing is read before build, which wraps the finished
 * Request in an OkHttpCall for the caller to run.
 */
package com.baidu.base.net.builder;

import com.baidu.base.net.request.OkHttpCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST of the parameters as a form; with files added, as a multipart form.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    /**
     * Files queued by addFile, in the order added; whether this is empty is the only thing that
     * picks the body type in build.
     */
    private final List<FileInput> files = new ArrayList<>();

    /**
     * name is the form field and fileName the name the server sees, which is also what the content
     * type is guessed from; returns this builder for chaining.
     */
    public PostFormBuilder addFile(String name, String fileName, File file) {
        files.add(new FileInput(name, fileName, file));
        return this;
    }

    @Override
    public OkHttpCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (FileInput input : files) {
                // Guessed from the extension of the file name, e.g. "photo.jpg" gives image/jpeg;
                // an unknown extension gives null, and the part is then sent as
                // application/octet-stream.
                String contentType = URLConnection.guessContentTypeFromName(input.fileName);
                multipart.addFormDataPart(input.name, input.fileName, RequestBody.create(
                        MediaType.parse(contentType == null ? "application/octet-stream" : contentType),
                        input.file));
            }
            body = multipart.build();
        }
        return new OkHttpCall(newRequestBuilder(url).post(body).build());
    }

    private static class FileInput {
        final String name;
        final String fileName;
        final File file;

        FileInput(String name, String fileName, File file) {
            this.name = name;
            this.fileName = fileName;
            this.file = file;
        }
    }
}
