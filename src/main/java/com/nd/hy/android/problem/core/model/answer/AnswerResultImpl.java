/*
 * Default judging strategy for answers without a quiz type, working from stored result codes
 * instead of comparing content with a standard. With more than one sub-answer, correctness needs
 * every sub-answer marked RIGHT and the verdict is cached into the parent's result, while
 * completion needs every sub-answer to have non-blank trimmed content. With zero or one
 * sub-answer, only the parent's own result or content counts.
 */
package com.nd.hy.android.problem.core.model.answer;

import android.text.TextUtils;

public class AnswerResultImpl implements AnswerResult {

    @Override
    public boolean isRight(Answer userAnswer) {
        int subAnswerCount = userAnswer.getSubAnswerCount();
        if (subAnswerCount > 1) {
            // A stored RIGHT or ERROR short-circuits, so later changes to sub-answers no longer
            // affect the outcome.
            if(userAnswer.getResult()==Answer.RIGHT){
                return true;
            }else if(userAnswer.getResult()==Answer.ERROR){
                return false;
            }
            int countRight = 0;
            for(Answer subUserAnswer : userAnswer.getSubAnswers()){
                if(subUserAnswer.getResult()==Answer.RIGHT){
                    countRight++;
                }
            }
            // Example: three sub-answers with results RIGHT, RIGHT, UNDO give countRight 2, so
            // ERROR is stored and false returned.
            if(countRight==subAnswerCount){
                userAnswer.setResult(Answer.RIGHT);
                return true;
            }
            userAnswer.setResult(Answer.ERROR);
            return false;
        } else {
            return userAnswer.getResult()==Answer.RIGHT;
        }
    }

    @Override
    public boolean isDone(Answer userAnswer) {
        int subAnswerCount = userAnswer.getSubAnswerCount();
        if (subAnswerCount > 1) {
            // A parent already marked RIGHT counts as done even if a sub-answer is blank.
            if(userAnswer.getResult()==Answer.RIGHT){
                return true;
            }
            int countDone = 0;
            for(Answer subUserAnswer : userAnswer.getSubAnswers()){
                if(!TextUtils.isEmpty(subUserAnswer.getContentTrimStr())){
                    countDone++;
                }
            }
            if(countDone==subAnswerCount){
                return true;
            }
            return false;
        } else {
            return !TextUtils.isEmpty(userAnswer.getContentTrimStr());
        }
    }
}
