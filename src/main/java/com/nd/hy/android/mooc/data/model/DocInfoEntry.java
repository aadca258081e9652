/*
 * Describes one course document as a list of files (each a path and a type) plus a list of hosts.
 * It is parsed from JSON and stored by ActiveAndroid, with both lists kept as JSON text columns.
 * The URL methods use only the first host and join it directly to a file's path. courseId and
 * documentId have no JSON mapping and are the lookup key for querySingle and update, so they must
 * be set before either is called.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DocInfoEntry extends Model implements Serializable
{

    public static final String TYPE_PDF = "pdf";
    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_IMAGE_GROUP = "imagegroup";

    @Column(name = "courseId")
    public String courseId;
    @Column(name = "documentId")
    public String documentId;
    @Column(name = "isSwf")
    @JsonProperty("isSwf")
    public boolean isSwf;
    @Column(name = "count")
    @JsonProperty("count")
    public int count;
    /**
     * isJsonText stores the whole list as one JSON string column, and element tells ActiveAndroid
     * how to rebuild it.
     */
    @Column(isJsonText = true, name = "files", collection = List.class, element = DocEntry.class)
    @JsonProperty("files")
    public List<DocEntry> files;
    @Column(isJsonText = true, name = "hosts", collection = List.class, element = String.class)
    @JsonProperty("hosts")
    public List<String> hosts;

    /**
     * Looks only at the first file's type, compared without regard to case.
     */
    public boolean isImageGroup()
    {
        return hosts != null && !hosts.isEmpty() && files != null && !files.isEmpty()
                && files.get(0).type.equalsIgnoreCase(TYPE_IMAGE_GROUP);
    }

    public String getPdfUrl()
    {
        return getUrlByType(TYPE_PDF);
    }

    public String getImageUrl()
    {
        return getUrlByType(TYPE_IMAGE);
    }

    /**
     * Returns null if either list is empty or null, or if no file is pdf or imagegroup. For an
     * image group, with hosts[0]="h/", path "p" and count 3, the result is "h/p/1.jpg",
     * "h/p/2.jpg", "h/p/3.jpg". A count of 0 gives an empty list.
     */
    public List<String> getUrl()
    {
        if (hosts != null && !hosts.isEmpty() && files != null && !files.isEmpty())
        {
            List<String> urls = new ArrayList<String>();
            DocEntry docEntry = null;
            // a pdf entry wins over an image group
            for (DocEntry entry : files)
            {
                // An image group found here is kept only until a later pdf entry replaces it.
                if (entry.type.equalsIgnoreCase(TYPE_IMAGE_GROUP))
                {
                    docEntry = entry;
                }
                if (entry.type.equalsIgnoreCase(TYPE_PDF))
                {
                    docEntry = entry;
                    break;
                }
            }

            if (docEntry == null)
            {
                return null;
            }

            if (docEntry.type.equalsIgnoreCase(TYPE_IMAGE_GROUP))
            {
                // Image names are numbered from 1, so the loop uses i + 1.
                for (int i = 0; i < count; ++i)
                {
                    String url = hosts.get(0) + docEntry.path + "/" + (i + 1) + ".jpg";
                    urls.add(url);
                }
                return urls;
            }

            // A pdf gives a single-element list with no page suffix.
            String url = hosts.get(0) + docEntry.path;
            urls.add(url);
            return urls;
        }
        return null;
    }

    /**
     * Returns the first file whose type equals the argument exactly, so case matters here, unlike
     * in getUrl. Returns null when nothing matches or a list is empty.
     */
    public String getUrlByType(String type)
    {
        String result = null;
        if (hosts != null && !hosts.isEmpty() && files != null && !files.isEmpty())
        {
            for (DocEntry doc : files)
            {
                if (doc.type.equals(type))
                {
                    result = hosts.get(0) + doc.path;
                    break;
                }
            }
        }
        return result;
    }

    public static class DocEntry implements Serializable
    {
        @JsonProperty("path")
        public String path;
        @JsonProperty("type")
        public String type;
    }

    /**
     * Looks up by this object's own courseId and documentId, not by those of any argument. The
     * criteria are built before the null check, and the method returns null without querying if
     * either key is null.
     */
    public DocInfoEntry querySingle()
    {
        ProviderCriteria pc = new ProviderCriteria().addEq("courseId", courseId).addEq("documentId", documentId);

        if ((courseId == null) || (documentId == null))
        {
            return null;
        }

        return new Select().from(DocInfoEntry.class).where(pc.getWhereClause(), pc.getWhereParams())
                .executeSingle();
    }

    /**
     * An upsert keyed on this instance's ids. If a row exists, the entry's values are copied into
     * it so its row id stays the same. Otherwise the entry itself is saved as a new row.
     */
    public void update(DocInfoEntry entry)
    {
        ActiveAndroid.beginTransaction();
        try
        {

            DocInfoEntry old = querySingle();

            if (old != null)
            {
                old.documentId = entry.documentId;
                old.courseId = entry.courseId;
                old.isSwf = entry.isSwf;
                old.count = entry.count;
                old.files = entry.files;
                old.hosts = entry.hosts;
            }
            else
            {
                old = entry;
            }

            old.save();

            ActiveAndroid.setTransactionSuccessful();
        }
        finally
        {
            // If save throws, endTransaction runs without setTransactionSuccessful and the
            // transaction is rolled back.
            ActiveAndroid.endTransaction();
        }
    }
}
