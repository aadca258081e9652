/*
 * Holds, per app id, the exercise state for a video: the loaded VideoExercise, the provider set by
 * open, and a VideoQuestionReceiver created with the player. get lazily creates and caches one
 * player per name, and close drops that entry, so a later get builds a fresh player with a fresh
 * receiver. The lookups scan the exercise's question list in order. findQuestionByTime and
 * hasQuestionAtTime return null or false before setVideoExercise is called, while the index
 * lookups and findFirstUndoQuestion need an exercise set first.
 */
package com.nd.hy.android.video.exercise;

import android.content.Context;

import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoExercisePlayer {

    private String mAppId;

    private VideoExercise mVideoExercise;
    private static Map<String, VideoExercisePlayer> sVideoExercisePlayer = new HashMap<>();

    private VideoExerciseProvider mVideoExerciseProvider;

    private VideoQuestionReceiver mVideoQuestionReceiver;

    /**
     * Creates the player on first request for a name and returns the same instance afterwards.
     */
    public static VideoExercisePlayer get(String name) {
        if (!sVideoExercisePlayer.containsKey(name)) {
            sVideoExercisePlayer.put(name, new VideoExercisePlayer(name));
        }
        return sVideoExercisePlayer.get(name);
    }

    private VideoExercisePlayer(String name) {
        mAppId = name;
        mVideoQuestionReceiver = new VideoQuestionReceiver(name);
    }

    public void open(VideoExerciseProvider videoExerciseProvider) {
        this.mVideoExerciseProvider = videoExerciseProvider;
    }

    /**
     * Removes the entry for the given name, which need not be this player's own id; it does not
     * stop the receiver, which stopExerciseReceiver does.
     */
    public void close(String name) {

        sVideoExercisePlayer.remove(name);
    }

    public void startExerciseReceiver(Context context) {
        mVideoQuestionReceiver.start(context);
    }

    public void stopExerciseReceiver() {
        mVideoQuestionReceiver.stop();
    }

    public VideoQuestionReceiver getVideoQuestionReceiver() {
        return mVideoQuestionReceiver;
    }

    public VideoExerciseProvider getVideoExerciseProvider() {
        return mVideoExerciseProvider;
    }

    /**
     * Uses the list's indexOf, so matching follows the question's equals; returns -1 when the
     * question is not in the exercise.
     */
    public int findQuestionIndexBy(VideoQuestion question) {
        List<VideoQuestion> list = mVideoExercise.getVideoQuestions();
        return list.indexOf(question);
    }

    /**
     * Returns the earliest question in list order that is not answered, or null when all are
     * answered or the list is empty.
     */
    public VideoQuestion findFirstUndoQuestion() {
        List<VideoQuestion> list = mVideoExercise.getVideoQuestions();
        for (VideoQuestion question : list) {
            if (!question.isIsAnswered()) {
                return question;
            }
        }
        return null;
    }

    /**
     * An index outside the list throws from List.get rather than returning null.
     */
    public VideoQuestion getVideoQuestionByIndex(int index) {
    	List<VideoQuestion> list = mVideoExercise.getVideoQuestions();
        return list.get(index);
    }
    
    /**
     * Needs an exact time match. Example: an unanswered question at 30000 is returned for
     * currentTime 30000 but not for 30001, so callers must poll with values that hit the question
     * time exactly.
     */
    public VideoQuestion findQuestionByTime(long currentTime) {
        if (mVideoExercise == null) {
            return null;
        }
        List<VideoQuestion> list = mVideoExercise.getVideoQuestions();
        for (VideoQuestion question : list) {
            if (question.getQuestionInTime() == currentTime &&
                    !question.isIsAnswered()) {
                return question;
            }
        }

        return null;
    }

    /**
     * True if any unanswered question falls at or before clearTime. Example: questions at 10
     * (answered) and 20 (unanswered): clearTime 25 gives true, clearTime 15 gives false.
     */
    public boolean hasQuestionAtTime(long clearTime) {
        if (mVideoExercise == null) {
            return false;
        }
        List<VideoQuestion> list = mVideoExercise.getVideoQuestions();
        for (VideoQuestion question : list) {
            if (question.getQuestionInTime() <= clearTime &&
                    !question.isIsAnswered()) {
                return true;
            }
        }

        return false;
    }

    public void setVideoExercise(VideoExercise videoExercise) {
        this.mVideoExercise = videoExercise;
    }

    public VideoExercise getVideoExercise() {
        return mVideoExercise;
    }
}
