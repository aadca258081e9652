/*
 * Turns a video's question and answer serials into a VideoExercise and hands it to the listener
 * synchronously within load. Each QuestionSerial becomes one VideoQuestion that carries its
 * question ids, the Gson JSON of any matching answers, its in-time and an answered flag. The
 * questions are then sorted by in-time, earliest first.
 */
package com.nd.hy.android.mooc.view.resource.video;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.nd.hy.android.mooc.data.model.VideoInfoWrapper;
import com.nd.hy.android.video.exercise.VideoExerciseProvider;
import com.nd.hy.android.video.exercise.mode.VideoExercise;
import com.nd.hy.android.video.exercise.mode.VideoQuestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * VideoExerciseContentProvider
 */
public class VideoExerciseContentProvider extends VideoExerciseProvider {

    private List<VideoInfoWrapper.QuestionSerial> questinIds;

    private List<VideoInfoWrapper.AnswerSerial> answerSerialList;

    private String mSerialId;

    public VideoExerciseContentProvider(String serialId, List<VideoInfoWrapper.QuestionSerial> questinIds, List<VideoInfoWrapper.AnswerSerial> answerSerialList) {
        this.mSerialId = serialId;
        this.questinIds = questinIds;
        this.answerSerialList = answerSerialList;
    }

    /**
     * True when any answer's questionId appears among the ids of the serial at index. The index
     * follows questinIds order, so it must be evaluated before the sort.
     */
    private boolean checkQuestinAnswer(int index) {

        boolean success = false;
        if (answerSerialList != null) {
            VideoInfoWrapper.QuestionSerial question = questinIds.get(index);
            for (VideoInfoWrapper.AnswerSerial answer : answerSerialList) {
                if (question.questionIds.contains(answer.questionId)) {
                    success = true;
                    break;
                }
            }
        }
        return success;
    }

    /**
     * Returns the JSON of the first answer with this questionId, or "" when none matches or there
     * are no answers.
     */
    private String getQuestinAnswerString(int questionId) {

        String answerString = "";
        if (answerSerialList != null) {
            for (VideoInfoWrapper.AnswerSerial answerSerial : answerSerialList) {
                if (questionId == answerSerial.questionId) {
                    answerString = new Gson().toJson(answerSerial);
                    break;
                }
            }
        }
        return answerString;
    }

    @Override
    public void load(OnVideoExerciseLoadListener onVideoExerciseLoadListener) {

        VideoExercise videoExercise = new VideoExercise();
        videoExercise.setSerialId(mSerialId);
        int index = 0;
        for (VideoInfoWrapper.QuestionSerial questionSerial : questinIds) {
            List<String> answerList = new ArrayList<>();
            VideoQuestion videoQuestion = new VideoQuestion();
            for (int questionId : questionSerial.questionIds) {
                videoQuestion.addQuestionId(questionId);
                String answer = getQuestinAnswerString(questionId);
                if (!TextUtils.isEmpty(answer)) {
                    answerList.add(answer);
                }
            }
            // Answers are set only when at least one matched. A serial with ids 5 and 7 and an
            // answer only for 7 gets one answer string and is marked answered.
            if (answerList.size() > 0) {
                videoQuestion.setAnswers(answerList);
            }
            videoQuestion.setQuestionInTime(questionSerial.questionInTime);
            videoQuestion.setIsAnswered(checkQuestinAnswer(index));
            videoExercise.addVideoQuestions(videoQuestion);
            index++;
        }

        // Reorders the exercise's own question list in place by questionInTime, earliest first.
        Collections.sort(videoExercise.getVideoQuestions(), new Comparator<VideoQuestion>() {
            @Override
            public int compare(VideoQuestion lhs, VideoQuestion rhs) {
                return lhs.getQuestionInTime() - rhs.getQuestionInTime();
            }
        });

        onVideoExerciseLoadListener.onLoadComplete(videoExercise);
    }
}
