/*
 * Captures an HTTP request as an ActiveAndroid row so it can be stored and later read back. build
 * copies the user id, URL, method, content and body, stamps the current time, and flattens the
 * Retrofit headers into two parallel string lists. sendTime starts at 0 and rises by one on each
 * addSendTime call, and the count is kept once the row is saved.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.client.Header;

public class OfflineRequest extends Model implements Serializable {

    /**
     * Columns declared without a name take the field name as their column name in ActiveAndroid.
     */
    @Column
    private String url;

    @Column
    private String method;

    @Column
    private Date createTime;

    @Column
    private String content;

    /**
     * headerKeys and headerValues are parallel lists, so the value at index i belongs to the key
     * at index i.
     */
    @Column(collection = ArrayList.class, element = String.class, isJsonText = true)
    private ArrayList<String> headerKeys;

    @Column(collection = ArrayList.class, element = String.class, isJsonText = true)
    private ArrayList<String> headerValues;

    @Column(name = "userId")
    private String userId;

    @Column
    private int sendTime;

    @Column
    private String body;

    /**
     * Must match the userId column name above, because OfflineRequestDao filters on this string.
     */
    public static final String DB_UID = "userId";

    public static OfflineRequest build(String uid, String url, String content, String method, List<Header> hs, String body) {
        OfflineRequest result = new OfflineRequest();
        result.userId = uid;
        result.url = url;
        result.content = content;
        result.method = method;
        result.createTime = Calendar.getInstance().getTime();
        result.headerKeys = new ArrayList<>();
        result.headerValues = new ArrayList<>();
        result.body = body;
        // A null header list leaves both lists empty rather than null. For example, headers
        // Accept=text/plain and X-A=1 give keys [Accept, X-A] and values [text/plain, 1].
        if (hs != null) {
            for (Header h : hs) {
                result.headerKeys.add(h.getName());
                result.headerValues.add(h.getValue());
            }
        }
        return result;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this request.
     */
    public ArrayList<String> getHeaderKeys() {
        return headerKeys;
    }

    public ArrayList<String> getHeaderValues() {
        return headerValues;
    }

    public String getUserId() {
        return userId;
    }

    public int getSendTime() {
        return sendTime;
    }

    public void addSendTime() {
        ++sendTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "OfflineRequest{" +
                "url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", content='" + content + '\'' +
                ", headerKeys=" + headerKeys +
                ", headerValues=" + headerValues +
                ", userId='" + userId + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", body='" + body + '\'' +
                '}';
    }
}
