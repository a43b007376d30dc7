// Stand-in for xUtils3's org.xutils.http.RequestParams: a request's url, body parameters (text or file) and options.
package org.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final String uri;
    /** Pairs of name and value (String or File), in the order added; null values and missing files are left out. */
    private final List<Object[]> bodyParams = new ArrayList<>();
    private boolean multipart;
    private boolean autoResume;
    private String saveFilePath;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addBodyParameter(String name, String value) {
        if (value != null) {
            bodyParams.add(new Object[]{name, value});
        }
    }

    public void addBodyParameter(String name, File value) {
        if (value != null && value.isFile()) {
            bodyParams.add(new Object[]{name, value});
        }
    }

    public String getUri() {
        return uri;
    }

    public List<Object[]> getBodyParams() {
        return bodyParams;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }
}
