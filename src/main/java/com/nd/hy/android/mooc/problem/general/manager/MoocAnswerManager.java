/*
 * Converts exercise answers between the records stored locally or on the server and the in-memory
 * Answer objects held by a ProblemContext, keyed by quiz index through MoocPaperManager.
 * initUserAnswer and updateUserAnswerQuizType load past records into the context and reshape them
 * to match each quiz type. saveUserAnswer and submitAndSaveUserAnswer go the other way. When
 * online, they build a hand-written JSON string of answers and send it to the server. When
 * offline, they grade answers locally with restoreExerciseUserResult and store the results. A
 * successful save posts a sticky study-progress event.
 */
package com.nd.hy.android.mooc.problem.general.manager;

import android.text.TextUtils;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.mooc.data.model.StudyProgressEntity;
import com.nd.hy.android.mooc.data.model.problem.BlankUserAnswer;
import com.nd.hy.android.mooc.data.model.problem.ExerciseAnswerResult;
import com.nd.hy.android.mooc.data.model.problem.ExercisePaper.ExerciseUserAnswer;
import com.nd.hy.android.mooc.data.model.problem.ExercisePaper.ExerciseUserResult;
import com.nd.hy.android.mooc.data.model.problem.ExerciseResult;
import com.nd.hy.android.mooc.data.service.manager.GeneralExerciseManager;
import com.nd.hy.android.mooc.problem.general.module.GeneralProblemInfo;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.BlankQuizType;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizTypeKey;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MoocAnswerManager {

	/**
	 * 初始化，用户答题记录
	 * @param context
	 * @param exerciseUserResults
	 */
	public static void initUserAnswer(ProblemContext context,
			List<ExerciseUserResult> exerciseUserResults) {
		// A null or empty record list leaves the context untouched.
		if (exerciseUserResults == null || exerciseUserResults.isEmpty()) {
			return;
		}

		for (ExerciseUserResult exerciseUserResult : exerciseUserResults) {
			// The record's question id is mapped to the quiz index that the context uses as its
			// key.
			int quizIndex = MoocPaperManager.getQuizIndexById(exerciseUserResult
					.getQuestionId());
			List<ExerciseUserAnswer> subUserAnswers = exerciseUserResult
					.getAnswers();
			if (subUserAnswers == null) {
				continue;
			}

			int subAnswerCount = subUserAnswers.size();
			// A record with several sub-answers is a group quiz. For example, 3 sub-answers with 2
			// graded 1 give the group result 2, and only all 3 right gives 1. A record with
			// exactly one sub-answer is stored as a plain answer, and one with none adds nothing.
			if (subAnswerCount > 1) {
				// 复合题
				int rightCount = 0;
				Answer groupUserAnswer = new Answer();
				for (int i = 0; i < subAnswerCount; i++) {
					ExerciseUserAnswer subUserAnswer = subUserAnswers.get(i);
					if (subUserAnswer.getResult() == 1) {
						rightCount++;
					}

					groupUserAnswer.addSubAnswer(getSubUserAnswer(subUserAnswer));
				}

				if (rightCount == subAnswerCount) {
					groupUserAnswer.setResult(1);
				} else {
					groupUserAnswer.setResult(2);
				}

				groupUserAnswer.setSubmitted(true);
				context.updateAnswerByIndex(quizIndex,
						groupUserAnswer);
			} else if (subAnswerCount > 0) {
				// 普通题
				context.updateAnswerByIndex(quizIndex, getSubUserAnswer(subUserAnswers.get(0)));
			}
		}
	}

	/**
	 * Any result other than 1 is normalised to 2. The answer is marked submitted so that later
	 * saves, which filter on isSubmitted, do not resend it.
	 */
	private static Answer getSubUserAnswer(ExerciseUserAnswer subUserAnswer) {
		Answer answer = new Answer();
		answer.setResult(subUserAnswer.getResult() == 1 ? 1
				: 2);
		answer.setSubmitted(true);
		answer.setContent(subUserAnswer.getAnswer());
		return answer;
	}

	/**
	 * 更新用户答案的题型信息与其一致
	 * @param quiz
	 * @param userAnswer
	 * @param quizIndex
	 */
	public static void updateUserAnswerQuizType(ProblemContext context, Quiz quiz,
			Answer userAnswer, int quizIndex) {
		// Changes the answer in place and writes it back under quizIndex. For a group quiz, each
		// existing sub-answer is converted against its own sub-question, and missing sub-answers
		// are skipped.
		if (quiz == null || userAnswer == null) {
			return;
		}

		if (quiz.isGroup()) {
			// 复合题
			userAnswer.setQuizType(quiz.getQuizType());
			for (int i = 0; i < quiz.getSubQuestionCount(); i++) {
				Answer subUserAnswer = userAnswer.getSubAnswer(i);
				if (subUserAnswer != null) {
					transformSubUserAnswer(quiz.getSubQuestion(i), subUserAnswer);
				}
			}
			context.updateAnswerByIndex(quizIndex, userAnswer);
		} else {
			// 普通题
			context.updateAnswerByIndex(quizIndex, transformSubUserAnswer(quiz, userAnswer));
		}
	}

	/**
	 * 按题型转换用户答案结构
	 * @param quiz
	 * @param subUserAnswer
	 * @return
	 */
	public static Answer transformSubUserAnswer(Quiz quiz,
			Answer subUserAnswer) {
		// Multi-choice and blank answers are rebuilt into indexed contents or sub-answers. Every
		// other type keeps its content and only gets its quiz type set and the submitted mark. The
		// same object is returned.
		if (quiz.getQuizType().getTypeKey() == QuizTypeKey.MULTI) {
			// 将"ABCD"字符串转换为多选答案
			transformMultiUserAnswer(subUserAnswer,
					subUserAnswer.getContentTrimStr());
		} else if (quiz.getQuizType().getTypeKey() == QuizTypeKey.BLANK) {
			transformBlankUserAnswer(quiz, subUserAnswer);
		}

		subUserAnswer.setQuizType(quiz.getQuizType());
		subUserAnswer.setSubmitted(true);

		return subUserAnswer;
	}

	/**
	 * 将多选用户答案转换为正确的多选答案结构
	 * @param answer
	 * @param answerContentStr
	 */
	public static void transformMultiUserAnswer(Answer answer, String answerContentStr) {
		// Each letter becomes the content at its offset from 'A'. For example, "ACD" sets index 0
		// to "A", index 2 to "C" and index 3 to "D". Existing contents are cleared first so that
		// no stale choices remain.
		answer.getContents().clear();
		for (int i = 0; i < answerContentStr.length(); i++) {
			char content = answerContentStr.charAt(i);
			answer.setContent(content - 'A', String.valueOf(content));
		}
	}

	/**
	 * 将填空用户答案转换为正确的填空答案结构
	 * @param quiz
	 * @param userAnswer
	 */
	private static void transformBlankUserAnswer(Quiz quiz, Answer userAnswer) {
		List<BlankUserAnswer> blankUserAnswerList = null;
		// The stored content is expected to be a JSON list of BlankUserAnswer entries. If parsing
		// fails, the list stays null and every blank is created empty.
		try {
			blankUserAnswerList = ObjectMapperUtils
					.getMapperInstance()
					.readValue(
							userAnswer.getContentStr(),
							ObjectMapperUtils.constructParametricType(
									ArrayList.class,
									BlankUserAnswer.class));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// One sub-answer is appended per blank in the standard answer. Parsed entries beyond that
		// count are ignored, and missing entries stay empty.
		for (int i = 0; i < quiz.getStandardAnswer().getSubAnswerCount(); i++) {
			Answer subUserAnswer = new Answer(new BlankQuizType());
			if (blankUserAnswerList != null
					&& blankUserAnswerList.size() > i) {
				BlankUserAnswer blankUserAnswer = blankUserAnswerList
						.get(i);
				if (blankUserAnswer != null) {
					subUserAnswer.setContent(blankUserAnswer
							.getAnswer());
					subUserAnswer.setResult(blankUserAnswer
							.getAnswerResult());
				}
			}
			userAnswer.addSubAnswer(subUserAnswer);
		}
	}

	/**
	 * 保存用户答题数据
	 * @param context
	 * @param problemInfo
	 * @return
	 */
	public static Observable<Boolean> saveUserAnswer(final ProblemContext context,
			final GeneralProblemInfo problemInfo) {
		// Offline, the answers are graded and stored locally. Online, only answers not yet marked
		// submitted are sent. Both paths report 50 percent progress on success. If there is
		// nothing to send, or the local result list is null, the method emits true without saving.
		if (!NetStateManager.onNet(true)) {
			// restoreExerciseUserResult also writes the new correct count into the locally cached
			// last result.
			final List<ExerciseUserResult> exerciseUserResults = restoreExerciseUserResult(context, problemInfo);
			if (exerciseUserResults != null) {
				return GeneralExerciseManager
						.saveLocalUserAnswer(problemInfo.getCourseId(),
								problemInfo.getUnitResourceId(),
								problemInfo.getPaperType(),
								exerciseUserResults).map(
								new Func1<ExerciseAnswerResult, Boolean>() {
									@Override
									public Boolean call(ExerciseAnswerResult t) {
										if (t != null) {
											updateStudyProgress(problemInfo, 50);
											return true;
										}
										return false;
									}
								});

			}
		} else {
			// 保存用户的答题记录
			final String userAnswerJson = getNeedSubmittedUserAnswerJson(context);
			if (!TextUtils.isEmpty(userAnswerJson)) {
				return GeneralExerciseManager
						.saveRemoteUserAnswer(problemInfo.getSerialId(),
								problemInfo.getUnitResourceId(), userAnswerJson)
						.map(new Func1<ExerciseAnswerResult, Boolean>() {
							@Override
							public Boolean call(ExerciseAnswerResult t) {
								if (t != null) {
									updateStudyProgress(problemInfo, 50);
									return true;
								}
								return false;
							}
						});
			}
		}

		return Observable.just(true);
	}

	/**
	 * 保存并且提交用户答题数据
	 * @param context
	 * @param problemInfo
	 * @return
	 */
	public static Observable<Boolean> submitAndSaveUserAnswer(final ProblemContext context,
			final GeneralProblemInfo problemInfo) {
		// 保存用户的答题记录
		String userAnswerJson = getNeedSubmittedUserAnswerJson(context);
		// When every answer is already submitted, the first answer that has content is sent
		// instead, so that the submit request still carries an answer. If even that is empty, true
		// is emitted and nothing is submitted.
		if (TextUtils.isEmpty(userAnswerJson)) {
			userAnswerJson = getSingleUserAnswerJson(context);
		}
		if (TextUtils.isEmpty(userAnswerJson)) {
			return Observable.just(true);
		}

		Ln.d("userAnswerJson: " + userAnswerJson);

		// Online, the progress percent comes from the server's result. Offline, it is set to 100.
		if (NetStateManager.onNet(true)) {
			return GeneralExerciseManager
					.saveRemoteUserAnswerAndSubmit(problemInfo.getSerialId(),
							problemInfo.getUnitResourceId(), userAnswerJson)
					.map(new Func1<ExerciseAnswerResult, Boolean>() {
						@Override
						public Boolean call(ExerciseAnswerResult t) {
							if (t != null) {
								updateStudyProgress(problemInfo,
										t.getPercent());
								return true;
							}

							return false;
						}
					});
		} else {
			final List<ExerciseUserResult> exerciseUserResults = restoreExerciseUserResult(context, problemInfo);
			if (exerciseUserResults != null) {
				return GeneralExerciseManager
						.saveLocalUserAnswerAndSubmit(
								problemInfo.getCourseId(),
								problemInfo.getUnitResourceId(),
								problemInfo.getPaperType(), userAnswerJson, exerciseUserResults)
						.map(new Func1<ExerciseAnswerResult, Boolean>() {
							@Override
							public Boolean call(ExerciseAnswerResult t) {
								if (t != null) {
									updateStudyProgress(problemInfo, 100);
									return true;
								}

								return false;
							}
						});
			}
		}

		return Observable.just(true);
	}

	/**
	 * The event is posted sticky under the key "exercise_update_study_progress".
	 */
	private static void updateStudyProgress(GeneralProblemInfo problemInfo, int percent) {
		// 发布课程进度更新事件
		StudyProgressEntity progress = new StudyProgressEntity();
		progress.setCourseId(problemInfo.getCourseId());
		progress.setBaseResourceId(problemInfo.getResourceId());
		progress.setPercent(percent);
		EventBus.postEventSticky("exercise_update_study_progress",
				progress);
	}

	/**
	 * 获取需要上传到服务器的用户作答数据
	 * @param context
	 * @return
	 */
	private static String getNeedSubmittedUserAnswerJson(ProblemContext context) {
		return getNeedSubmittedUserAnswerJson(context, true, false);
	}

	private static String getSingleUserAnswerJson(ProblemContext context) {
		return getNeedSubmittedUserAnswerJson(context, false, true);
	}

	/**
	 * Builds a JSON array such as [{"questionId":12,"costSeconds":30,"answers":["AB"]}] by
	 * iterating the context's answers in key order. isFilterSubmit skips answers already marked
	 * submitted. isSingle stops after the first entry that has content. Returns "" when no entry
	 * was written.
	 */
	private static String getNeedSubmittedUserAnswerJson(ProblemContext context, boolean isFilterSubmit, boolean isSingle) {
		boolean started = false;
		StringBuilder totalUserAnswerStr = new StringBuilder("[");
		SerialSparseArray<Answer> userAnswers = context.getUserAnswers();
		for (int i = 0; i < userAnswers.size(); i++) {
			int quizIndex = userAnswers.keyAt(i);
			Quiz quiz = context.getQuizByIndex(quizIndex);
			Answer userAnswer = context.getUserAnswerByIndex(quizIndex);
			if (quiz == null || userAnswer == null) {
				continue;
			}

			// The answers array is opened with a quote here and closed with "\"]}" only if content
			// follows. An entry without content is discarded whole.
			if (!isFilterSubmit || !userAnswer.isSubmitted()) {
				StringBuilder userAnswerStr = new StringBuilder();
				userAnswerStr.append("{\"questionId\":");
				userAnswerStr.append(MoocPaperManager
						.getQuizIdByIndex(quizIndex));
				userAnswerStr.append(",\"costSeconds\":");
				userAnswerStr.append(userAnswer.getCostSecond());
				userAnswerStr.append(",\"answers\":[\"");

				StringBuilder subUserAnswerStr = new StringBuilder();
				if (quiz.isGroup()) {
					// 复合题
					boolean isGroupDone = false;
					// Sub-answers are joined as "A","B", and a blank or null sub-answer leaves an
					// empty slot. Each position is kept so that the server can match answers to
					// sub-questions by order.
					for (int j = 0; j < quiz.getSubQuestionCount(); j++) {
						Answer subUserAnswer = userAnswer.getSubAnswer(j);
						if (subUserAnswer != null
								&& quiz.getSubQuestion(j).getQuizType()
										.isDone(subUserAnswer)) {
							isGroupDone = true;
						}

						if (j > 0) {
							subUserAnswerStr.append("\",\"");
						}
						if (quiz.getSubQuestion(j).getQuizType().getTypeKey() == QuizTypeKey.BLANK) {
							subUserAnswerStr
									.append(restoreBlankUserAnswerToCommit(subUserAnswer));
						} else if (subUserAnswer != null) {
							subUserAnswerStr.append(escapeJson(subUserAnswer
									.getContentStr()));
						}
					}

					// If no sub-question is done, the group's text is dropped, so the whole entry
					// is omitted.
					if (!isGroupDone) {
						subUserAnswerStr = new StringBuilder();
					}
				} else {
					// A plain quiz contributes only when its answer counts as done.
					if (userAnswer.isDone()) {
						if (quiz.getQuizType().getTypeKey() == QuizTypeKey.BLANK) {
							subUserAnswerStr
									.append(restoreBlankUserAnswerToCommit(userAnswer));
						} else {
							subUserAnswerStr.append(escapeJson(userAnswer.getContentStr()));
						}
					}
				}

				if (subUserAnswerStr.length() > 0) {
					userAnswerStr.append(subUserAnswerStr.toString());
					userAnswerStr.append("\"]}");

					if (started) {
						totalUserAnswerStr.append(",");
					}
					totalUserAnswerStr.append(userAnswerStr.toString());
					started = true;

					if (isSingle) {
						break;
					}
				}
			}
		}

		if (!started) {
			return "";
		}

		totalUserAnswerStr.append("]");
		String resStr = totalUserAnswerStr.toString();
		// Newlines anywhere in the built text are replaced by the two characters "/n".
		resStr = resStr.replace("\n", "/n");
		return resStr;
	}

	/**
	 * Encodes a blank answer as a JSON array text that will itself sit inside a JSON string. For
	 * this reason the quotes are written as \" and the content is escaped twice. For example,
	 * blanks "x" and "" become [\"x\",\"\"]. If every blank is empty, "" is returned so that the
	 * caller treats the answer as having no content.
	 */
	public static String restoreBlankUserAnswerToCommit(Answer userAnswer) {
		if (userAnswer == null) {
			return "";
		}

		boolean hasAnswer = false;
		StringBuilder blankAnswerStr = new StringBuilder("[");
		for (int i = 0; i < userAnswer.getSubAnswerCount(); i++) {
			if (i > 0) {
				blankAnswerStr.append(",");
			}

			String subBlankAnswerStr = userAnswer.getSubAnswer(i)
					.getContentTrimStr();
			if (!TextUtils.isEmpty(subBlankAnswerStr)) {
				hasAnswer = true;
				blankAnswerStr.append("\\\"" + escapeJson(escapeJson(subBlankAnswerStr)) + "\\\"");
			} else {
				blankAnswerStr.append("\\\"\\\"");
			}
		}

		if (hasAnswer) {
			blankAnswerStr.append("]");
		} else {
			blankAnswerStr = new StringBuilder();
		}
		return blankAnswerStr.toString();
	}

	/**
	 * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
	 * not doubled again. For example, a"b\c becomes a\"b\\c. A null input is returned as null.
	 */
	public static String escapeJson(String str) {
		if (str == null) {
			return null;
		}
		return str.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * 还原 用户答题提交
	 * @param context
	 * @param problemInfo
	 * @return
	 */
	public static List<ExerciseUserResult> restoreExerciseUserResult(ProblemContext context, GeneralProblemInfo problemInfo) {
		// Always returns a list, and an empty one when the context holds no answers. Each quiz
		// index that has both a quiz and an answer gets one record, even when the record's answer
		// list is empty.
		List<ExerciseUserResult> exerciseUserResults = new ArrayList<>();

		final SerialSparseArray<Answer> userAnswers = context.getUserAnswers();
		if (userAnswers == null) {
			return exerciseUserResults;
		}

		// 同步正确次数
		int correctCount = 0;
		for (int i = 0; i < userAnswers.size(); i++) {
			int quizIndex = userAnswers.keyAt(i);
			int quizId = MoocPaperManager.getQuizIdByIndex(quizIndex);

			Quiz quiz = context.getQuizByIndex(quizIndex);
			Answer userAnswer = context.getUserAnswerByIndex(quizIndex);
			if (quiz == null || userAnswer == null) {
				continue;
			}

			ExerciseUserResult exerciseUserResult = new ExerciseUserResult();
			exerciseUserResult.setQuestionId(quizId);

			// 作答记录
			List<ExerciseUserAnswer> subExerciseUserResult = new ArrayList<>();
			// A group counts toward correctCount only when the number of sub-answers graded 1
			// equals its sub-question count. If no sub-answer is done, its records are cleared but
			// the question id is kept.
			if (quiz.isGroup()) {
				// 复合题
				int subCorrectCount = 0;
				boolean isGroupDone = false;
				for (int j = 0; j < quiz.getSubQuestionCount(); j++) {
					Answer subUserAnswer = userAnswer.getSubAnswer(j);
					if (subUserAnswer != null) {
						if (subUserAnswer.isDone()) {
							isGroupDone = true;
						}

						ExerciseUserAnswer exerciseUserAnswer = correctLocalUserAnswer(quiz.getSubQuestion(j),
								userAnswer.getSubAnswer(j));
						subExerciseUserResult.add(exerciseUserAnswer);
						if (exerciseUserAnswer.getResult() == 1) {
							subCorrectCount++;
						}
					}
				}

				if (!isGroupDone) {
					subExerciseUserResult.clear();
				}
				if (subCorrectCount == quiz.getSubQuestionCount()) {
					correctCount++;
				}
			} else {
				// 单题
				if (userAnswer.isDone()) {
					ExerciseUserAnswer exerciseUserAnswer = correctLocalUserAnswer(quiz, userAnswer);
					subExerciseUserResult.add(exerciseUserAnswer);
					if (exerciseUserAnswer.getResult() == 1) {
						correctCount++;
					}
				}
			}

			exerciseUserResult.setAnswers(subExerciseUserResult);
			exerciseUserResults.add(exerciseUserResult);
		}

		// The local correct count is recomputed from these answers and saved into the last cached
		// result for the same course, unit and paper type, if one exists.
		ExerciseResult lastResult = GeneralExerciseManager
				.getLocalLastResult(problemInfo.getCourseId(),
						problemInfo.getUnitResourceId(),
						problemInfo.getPaperType());
		if (lastResult != null) {
			lastResult.setCorrectCount(correctCount);
			lastResult.save();
		}

		return exerciseUserResults;
	}
	
	/**
	 * 矫正将要同步到服务器端用户作答记录数据
	 * @param quiz
	 * @param subUserAnswer
	 * @return
	 */
	private static ExerciseUserAnswer correctLocalUserAnswer(Quiz quiz,
			Answer subUserAnswer) {
		// A null quiz or answer yields a record with default fields.
		ExerciseUserAnswer resultUserAnswer = new ExerciseUserAnswer();
		if (quiz == null || subUserAnswer == null) {
			return resultUserAnswer;
		}
		// Each blank is graded against the same-index blank in the standard answer and encoded as
		// {"answer":...,"answerResult":1 or 2}. For example, right then wrong gives
		// [{"answer":"x","answerResult":1},{"answer":"y","answerResult":2}]. The overall result
		// compares the whole answer with the standard answer.
		if (quiz.getQuizType().getTypeKey() == QuizTypeKey.BLANK) {
			List<Answer> blankUserAnswers = subUserAnswer.getSubAnswers();
			if (blankUserAnswers != null) {
				String answerStr = "[";
				for (int blankIndex = 0; blankIndex < blankUserAnswers.size(); blankIndex++) {
					if (blankIndex > 0) {
						answerStr += ",";
					}

					Answer subBlankUserAnswer = blankUserAnswers
							.get(blankIndex);
					if (subBlankUserAnswer != null) {
						Answer standardBlankAnswer = quiz.getStandardAnswer();
						int blankResult = subBlankUserAnswer.isRight(standardBlankAnswer.getSubAnswer(blankIndex)) ? 1
								: 2;
						answerStr += "{\"answer\":\""
								+ escapeJson(subBlankUserAnswer.getContentTrimStr())
								+ "\",\"answerResult\":" + blankResult + "}";
					}
				}

				answerStr += "]";
				resultUserAnswer.setResult(subUserAnswer
						.isRight(quiz.getStandardAnswer()) ? 1
						: 2);
				resultUserAnswer.setAnswer(answerStr);
			}
		} else {
			// Non-blank answers keep their content string as is, and the result is 1 when the
			// answer matches the standard answer, otherwise 2.
			resultUserAnswer.setResult(subUserAnswer
					.isRight(quiz.getStandardAnswer()) ? 1
					: 2);
			resultUserAnswer.setAnswer(subUserAnswer.getContentStr());
		}
		return resultUserAnswer;
	}
}
