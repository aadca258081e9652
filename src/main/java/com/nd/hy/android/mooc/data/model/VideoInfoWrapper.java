/*
 * Describes one video of a course: its file variants, hosts, in-video questions, earlier answers
 * and linked document pages, filled from JSON and stored as an ActiveAndroid row whose list fields
 * are JSON text columns. courseId and videoId have no JSON names and form the lookup key.
 * querySingle finds the stored row by them, and update and updateVideoFileTypeAndName use that
 * lookup inside a transaction to change the row or add one. Nested static classes model the list
 * elements.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.Gson;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.mooc.data.helper.VideoHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频信息
 */
public class VideoInfoWrapper extends Model implements Serializable {

    /**
     * Read from JSON but has no column, so it is not saved, and update does not copy it.
     */
    @JsonProperty("currentPlayPosition")
    private int currentPlayPosition;

    @JsonProperty("serialId")
    @Column(name = "serialId")
    public String serialId;

    /**
     * Each list column is written and read as JSON text, with the element class given so the list
     * can be rebuilt.
     */
    @JsonProperty("files")
    @Column(name = "files", collection = List.class, element = FileSerial.class, isJsonText = true)
    public List<FileSerial> fileList;

    @JsonProperty("hosts")
    @Column(name = "hosts", collection = List.class, element = String.class, isJsonText = true)
    public List<String> hostList;

    @JsonProperty("words")
    @Column(name = "words", collection = List.class, element = QuestionSerial.class, isJsonText = true)
    public List<QuestionSerial> questionList;

    /**
     * Starts as an empty list rather than null; deserialization or update can replace it with
     * another list.
     */
    @JsonProperty("lastUserResult")
    @Column(name = "lastUserResult", collection = List.class, element = AnswerSerial.class, isJsonText = true)
    public List<AnswerSerial> answerList = new ArrayList<>();

    @JsonProperty("documentId")
    @Column(name = "documentId")
    public String documentId;

    @JsonProperty("relations")
    @Column(name = "relations", collection = List.class, element = LinkDocumentTimeSpan.class, isJsonText = true)
    public List<LinkDocumentTimeSpan> documentTimeSpanList;

    /**
     * courseId and videoId must be set before querySingle can find anything; without them, update
     * treats the row as missing and updateVideoFileTypeAndName changes nothing.
     */
    @Column(name = "courseId")
    public String courseId;

    @Column(name = "videoId")
    public String videoId;

    /**
     * Within this class, fileName and videoType are written only by updateVideoFileTypeAndName;
     * update does not copy them.
     */
    @Column(name = "fileName")
    public String fileName;
    @Column(name = "videoTye")
    public String videoType;


    /**
     * A user's earlier answers to one question, with each answer's text and result code.
     */
    public static class AnswerSerial implements Serializable {
        @JsonProperty("questionId")
        public int questionId;
        @JsonProperty("answers")
        public List<Answer> answers;

        public int getQuestionId() {
            return questionId;
        }

        public List<Answer> getAnswers() {
            return answers;
        }

        public static class Answer implements Serializable {
            @JsonProperty("answer")
            public String answer;
            @JsonProperty("result")
            public int result;

            public String getAnswer() {
                return answer;
            }

            public int getResult() {
                return result;
            }
        }
    }

    /**
     * Ties a second of the video, questionInTime, to the list of question ids at that point.
     */
    public static class QuestionSerial implements Serializable {
        /**
         * 题目在视频中的秒数
         */
        @JsonProperty("duration")
        public int questionInTime;
        @JsonProperty("questionIds")
        public List<Integer> questionIds;
    }

    /**
     * Links a document page to a span of the video, with duration kept as the JSON number sent.
     */
    public static class LinkDocumentTimeSpan implements Serializable {
        @JsonProperty("pageNumber")
        public int pageNumber;

        @JsonProperty("duration")
        public int duration;
    }

    /**
     * One file of the video at a given quality, whose relative path is resolved against the host
     * list by getUrl.
     */
    public static class FileSerial implements Serializable, Comparable<FileSerial> {

        @JsonProperty("quality")
        public int quality;
        /**
         * 视频路径，为相对路径
         */
        @JsonProperty("path")
        public String fileName;

        @JsonProperty("type")
        public String videoType;

        @JsonProperty("width")
        public int videoWidth;

        @JsonProperty("height")
        public int videoHeight;

        public int getQuality() {
            return quality;
        }

        public void setQuality(int quality) {
            this.quality = quality;
        }

        /**
         * Orders by quality ascending: 720 against 480 gives 240, so sorting puts the lower
         * quality first; a null argument gives 1, ranking this object above it.
         */
        @Override
        public int compareTo(FileSerial another) {
            if (another == null) {
                return 1;
            }
            return this.quality - another.quality;
        }

        /**
         * Returns whatever VideoHelper.detectUrlValidity gives for the host list and this file's
         * relative path.
         */
        public String getUrl(List<String> hostlist) {
            return VideoHelper.detectUrlValidity(hostlist, this.fileName);
        }
    }

    public int getCurrentPlayPosition() {
        return currentPlayPosition;
    }

    public String getDocumentId() {
        return documentId;
    }

    public List<QuestionSerial> getQuestionList() {
        return questionList;
    }

    private String genResourceJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public List<AnswerSerial> getAnswerList() {
        return answerList;
    }

    public List<FileSerial> getFileList() {
        return fileList;
    }

    /**
     * Flattens the ids of every QuestionSerial into one new list, in order, skipping null entries
     * and keeping duplicates: entries [1, 2] and [2, 3] give [1, 2, 2, 3]. A null questionList
     * gives null, not an empty list.
     */
    public List<Integer> getAllQuestionIds() {
        if (questionList == null) {
            return null;
        }
        List<Integer> allQuestionIds = new ArrayList<>();
        for (QuestionSerial info : questionList) {
            if (info != null) {
                allQuestionIds.addAll(info.questionIds);
            }
        }

        return allQuestionIds;
    }

    /**
     * If either key is null, no query runs and null is returned; otherwise executeSingle returns
     * the first matching row, or null when none matches.
     */
    public VideoInfoWrapper querySingle() {
        ProviderCriteria pc = new ProviderCriteria().addEq("courseId", courseId).addEq("videoId", videoId);

        if (courseId != null && videoId != null) {
            return new Select().from(VideoInfoWrapper.class).where(pc.getWhereClause(), pc.getWhereParams())
                    .executeSingle();
        } else {
            return null;
        }
    }

    /**
     * Looks up by this object's keys, not those of newResourceInfo. On a match, the stored row
     * gets the new files, questions, serialId, answers, documentId, relations and hosts, while
     * keeping its own id, keys, fileName and videoType. With no match, newResourceInfo itself is
     * saved as a new row.
     */
    public void update(VideoInfoWrapper newResourceInfo) {

        ActiveAndroid.beginTransaction();
        try {
            VideoInfoWrapper oldResourceInfo = this.querySingle();
            if (oldResourceInfo != null) {
                oldResourceInfo.fileList = newResourceInfo.fileList;
                oldResourceInfo.questionList = newResourceInfo.questionList;
                oldResourceInfo.serialId = newResourceInfo.serialId;
                oldResourceInfo.answerList = newResourceInfo.answerList;
                oldResourceInfo.documentId = newResourceInfo.documentId;
                oldResourceInfo.documentTimeSpanList = newResourceInfo.documentTimeSpanList;
                oldResourceInfo.hostList = newResourceInfo.hostList;
            } else {
                oldResourceInfo = newResourceInfo;
            }
            // If save throws, setTransactionSuccessful is skipped and endTransaction in finally
            // ends the transaction without committing.
            oldResourceInfo.save();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }

    }

    /**
     * Changes only an existing row: when querySingle finds none, nothing is saved, yet the
     * transaction is still marked successful.
     */
    public void updateVideoFileTypeAndName(String fileName,String videoType) {
        ActiveAndroid.beginTransaction();
        try {
            VideoInfoWrapper oldResourceInfo = this.querySingle();
            if (oldResourceInfo != null) {
                oldResourceInfo.fileName = fileName;
                oldResourceInfo.videoType = videoType;
                oldResourceInfo.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
