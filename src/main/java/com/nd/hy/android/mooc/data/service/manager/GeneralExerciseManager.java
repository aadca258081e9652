/*
 * Reads and writes one user's exercise data for a course unit: last and best results, papers,
 * questions and answers. It uses the remote API when the device is online and the local
 * ActiveAndroid tables otherwise. When a remote read is stored, the record is stamped with the
 * current user id, course, unit and type and written under a filter on those four columns, which
 * is the same filter the local reads use. Offline saves update the cached paper and last result,
 * and a submission that beats the stored best marks the paper through needSubmit.
 * syncOfflineExerciseResult later replays papers whose needSubmit is 1 or 2 to the server and
 * records each outcome in that column.
 */
package com.nd.hy.android.mooc.data.service.manager;

import android.text.TextUtils;

import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.hermes.frame.loader.util.ProviderCriteria;
import com.nd.hy.android.hermes.frame.loader.util.SelectionUtil;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.base.BaseModelDao;
import com.nd.hy.android.mooc.data.model.BaseEntry;
import com.nd.hy.android.mooc.data.model.problem.ExerciseAnswerResult;
import com.nd.hy.android.mooc.data.model.problem.ExerciseBestResult;
import com.nd.hy.android.mooc.data.model.problem.ExercisePaper;
import com.nd.hy.android.mooc.data.model.problem.ExerciseQuestion;
import com.nd.hy.android.mooc.data.model.problem.ExerciseResult;
import com.nd.hy.android.mooc.data.model.problem.ExerciseSessionResult;
import com.nd.hy.android.mooc.data.utils.TimeUtil;

import java.util.List;

import rx.Observable;

public class GeneralExerciseManager extends MoocManager {

	/**
	 * Values stored in ExercisePaper's needSubmit column; the sync queries below match them with
	 * the literals 1 and 2 instead of these names.
	 */
	public static final int						NO_SUBMIT	= 0;
	public static final int						NEED_SUBMIT	= 1;
	public static final int						NEED_DELETE	= 2;

	/**
	 * Fetches the last result, and only if one comes back, stamps the user, course, unit and type
	 * onto it and writes it through a BaseModelDao filtered on those four columns, so
	 * getLocalLastResult can find it with the same filter.
	 */
	public static ExerciseResult getRemoteLastResult(String courseId, String unitId, int unitType) {

		BaseEntry<ExerciseResult> lastResultRes = getBizApi().getUserLastResult(courseId, unitId, unitType);

		ExerciseResult exerciseResult = lastResultRes.getDataThrowExceptionIfError();

		if (exerciseResult != null) {
			long userId = AuthProvider.INSTANCE.getUserId();
			exerciseResult.setUserId(userId);
			exerciseResult.setCourseId(courseId);
			exerciseResult.setUnitId(unitId);
			exerciseResult.setType(unitType);

			String where = SelectionUtil.getSelectionByColumns("userId", "courseId", "unitId", "type");
			String[] params = { String.valueOf(userId), courseId, unitId, String.valueOf(unitType) };
			BaseModelDao<ExerciseResult> exerciseResultModelDao = new BaseModelDao<ExerciseResult>(ExerciseResult.class, where, params);

			exerciseResultModelDao.update(exerciseResult);
		}

		return exerciseResult;
	}

	/**
	 * Returns the single cached row for the current user and this unit, or null from executeSingle
	 * when none matches.
	 */
	public static ExerciseResult getLocalLastResult(String courseId, String unitId, int unitType) {
		long userId = AuthProvider.INSTANCE.getUserId();
		String where = SelectionUtil.getSelectionByColumns("userId", "courseId", "unitId", "type");
		String[] params = { String.valueOf(userId), courseId, unitId, String.valueOf(unitType) };
		return new Select().from(ExerciseResult.class).where(where, params).executeSingle();
	}

	//最好结果
	public static Observable<ExerciseBestResult> getBestResult(final String courseId, final String unitId, final int unitType) {
		// The network check runs when this method is called, while defer postpones the fetch until
		// subscription, so a connection change in between is not seen.
		if (NetStateManager.onNet(true)) {
			return Observable.defer(() -> Observable.just(getRemoteBestResult(courseId, unitId, unitType)));
		}
		return Observable.defer(() -> Observable.just(getLocalBestResult(courseId, unitId, unitType)));
	}

	//服务器获取最好结果
	public static ExerciseBestResult getRemoteBestResult(String courseId, String unitId, int unitType) {
		// Same path as getRemoteLastResult: the result is stamped and stored only when the server
		// returns non-null data.
		BaseEntry<ExerciseBestResult> baseEntry = getBizApi().getUserBestResult(courseId, unitId, unitType);

		ExerciseBestResult exerciseBestResult = baseEntry.getDataThrowExceptionIfError();
		if (exerciseBestResult != null) {
			long userId = AuthProvider.INSTANCE.getUserId();
			exerciseBestResult.setUserId(userId);
			exerciseBestResult.setCourseId(courseId);
			exerciseBestResult.setUnitId(unitId);
			exerciseBestResult.setType(unitType);

			String where = SelectionUtil.getSelectionByColumns("userId", "courseId", "unitId", "type");
			String[] params = { String.valueOf(userId), courseId, unitId, String.valueOf(unitType) };
			BaseModelDao<ExerciseBestResult> exerciseResultModelDao = new BaseModelDao<ExerciseBestResult>(ExerciseBestResult.class, where, params);
			exerciseResultModelDao.update(exerciseBestResult);
		}
		return exerciseBestResult;
	}

	public static ExerciseBestResult getLocalBestResult(String courseId, String unitId, int unitType) {
		long userId = AuthProvider.INSTANCE.getUserId();
		String where = SelectionUtil.getSelectionByColumns("userId", "courseId", "unitId", "type");
		String[] params = { String.valueOf(userId), courseId, unitId, String.valueOf(unitType) };
		return new Select().from(ExerciseBestResult.class).where(where, params).executeSingle();
	}

	/**
	 * Nothing is cached locally; the session always comes from the server at subscription time.
	 */
	public static Observable<ExerciseSessionResult> createExerciseSession(final String courseId, final String unitId, final int unitType) {
		return Observable.defer(() -> {
			BaseEntry<ExerciseSessionResult> baseEntry = getBizApi().createExerciseSession(courseId, unitId, unitType);
			ExerciseSessionResult sessionResult = baseEntry.getDataThrowExceptionIfError();
			return Observable.just(sessionResult);
		});
	}

	public static Observable<ExercisePaper> getPaper(final String courseId, final String unitId, final int unitType,
			final boolean withAnswerHistory) {
		// Online reads pass false for isChangeSync, so fetching a paper here never changes the
		// local cache.
		if (NetStateManager.onNet(true)) {
			return Observable.defer(() -> Observable.just(getRemotePaper(courseId, unitId, unitType, withAnswerHistory, false)));
		}
		return getLocalPaper(courseId, unitId, unitType);
	}

	/**
	 * The paper is persisted only when isChangeSync is true, which lets sync callers refresh the
	 * cache while plain reads do not.
	 */
	public static ExercisePaper getRemotePaper(String courseId, String unitId, int unitType, boolean withAnswerHistory, boolean isChangeSync) {
		BaseEntry<ExercisePaper> baseEntry = getBizApi().getExercisePaper(courseId, unitId, unitType, withAnswerHistory);
		ExercisePaper exercisePaper = baseEntry.getDataThrowExceptionIfError();

		if (isChangeSync && exercisePaper != null) {
			long userId = AuthProvider.INSTANCE.getUserId();
			exercisePaper.setUserId(userId);
			exercisePaper.setCourseId(courseId);
			exercisePaper.setUnitId(unitId);
			exercisePaper.setType(unitType);

			// ProviderCriteria builds the same four-column equality filter that the other methods
			// build with SelectionUtil.
			ProviderCriteria where = new ProviderCriteria();
			where.addEq("userId", AuthProvider.INSTANCE.getUserId());
			where.addEq("courseId", courseId);
			where.addEq("unitId", unitId);
			where.addEq("type", unitType);
			BaseModelDao<ExercisePaper> exerciseResultModelDao = new BaseModelDao<ExercisePaper>(ExercisePaper.class, where.getWhereClause(),
					where.getWhereParams());
			exerciseResultModelDao.update(exercisePaper);
		}

		return exercisePaper;
	}

	public static Observable<ExercisePaper> getLocalPaper(String courseId, String unitId, int unitType) {
		return Observable.defer(() -> {
			ProviderCriteria where = new ProviderCriteria();
			where.addEq("userId", AuthProvider.INSTANCE.getUserId());
			where.addEq("courseId", courseId);
			where.addEq("unitId", unitId);
			where.addEq("type", unitType);
			// Emits null when nothing is cached, and saveLocalUserAnswer and
			// saveLocalUserAnswerAndSubmit must handle that.
			ExercisePaper paper = new Select().from(ExercisePaper.class).where(where.getWhereClause(), where.getWhereParams()).executeSingle();
			return Observable.just(paper);
		});
	}

	public static Observable<List<ExerciseQuestion>> getQuestions(final List<Integer> questionIds) {
		if (NetStateManager.onNet(true)) {
			return Observable.defer(() -> Observable.just(getRemoteQuestions(questionIds, false)));
		}
		return getLocalQuestions(questionIds);
	}

	/**
	 * Returns null without calling the server when the ids join to an empty string. With
	 * isChangeSync, each non-null question is stamped with the user id and stored under a userId
	 * plus questionId filter, giving one row per question per user.
	 */
	public static List<ExerciseQuestion> getRemoteQuestions(List<Integer> questionIds, boolean isChangeSync) {
		List<ExerciseQuestion> questionList = null;
		String ids = transformQuestionIdToString(questionIds);
		if (!TextUtils.isEmpty(ids)) {
			BaseEntry<List<ExerciseQuestion>> baseEntry = getBizApi().getExerciseQuestions(ids);
			questionList = baseEntry.getDataThrowExceptionIfError();

			if (isChangeSync && questionList != null) {
				for (ExerciseQuestion question : questionList) {
					if (question != null) {
						question.setUserId(AuthProvider.INSTANCE.getUserId());
						ProviderCriteria where = new ProviderCriteria().addEq("userId", AuthProvider.INSTANCE.getUserId())
								.addEq("questionId", question.getQuestionId());
						BaseModelDao<ExerciseQuestion> exerciseResultModelDao = new BaseModelDao<ExerciseQuestion>(ExerciseQuestion.class, where.getWhereClause(),
								where.getWhereParams());
						exerciseResultModelDao.update(question);
					}

				}
			}
		}
		return questionList;
	}

	/**
	 * 
	 * @param questionIds
	 * @return 试题id，使用逗号隔开，以字符串传回服务器
	 */
	private static String transformQuestionIdToString(List<Integer> questionIds) {
		// Joins ids with commas and no spaces, so [3, 5, 8] becomes 3,5,8, and an empty list gives
		// an empty string.
		String resStr = "";
		for (int questionId : questionIds) {
			if (resStr.length() > 0) {
				resStr += ",";
			}
			resStr += questionId;
		}
		return resStr;
	}

	public static Observable<List<ExerciseQuestion>> getLocalQuestions(final List<Integer> questionIds) {

		return Observable.defer(() -> {

			// The ids are written straight into the where text with no bound parameters, and
			// unlike the other local reads this filter has no userId term.
			StringBuilder sql = new StringBuilder("questionId in ");
			for (int i = 0; i < questionIds.size(); i++) {
				if (i == 0) {
					sql.append("(" + questionIds.get(i));
				}
				sql.append("," + questionIds.get(i));
			}
			sql.append(")");
			List<ExerciseQuestion> result = new Select().from(ExerciseQuestion.class).where(sql.toString()).execute();
			return Observable.just(result);

		});
	}

	public static Observable<ExerciseAnswerResult> saveRemoteUserAnswer(String serialId, String unitResId, String answerString) {
		return Observable.defer(() -> {
			// Passes 1 as the last argument, while saveRemoteUserAnswerAndSubmit passes 2; the
			// result is not cached.
			BaseEntry<ExerciseAnswerResult> resultBaseEntry = getBizApi().saveExerciseAnswers(serialId, unitResId, answerString, 1);
			ExerciseAnswerResult result = resultBaseEntry.getDataThrowExceptionIfError();
			return Observable.just(result);
		});
	}

	public static Observable<ExerciseAnswerResult> saveLocalUserAnswer(String courseId, String unitResId, int type, List<ExercisePaper.ExerciseUserResult> list) {

		// Works on the cached paper: it stores the answers and sets the last result's status to 1.
		// If the paper is missing or the list is null or empty, nothing is written, but a result
		// is still emitted.
		return getLocalPaper(courseId, unitResId, type).doOnNext(paper -> {

			if (paper != null && list != null && list.size() > 0) {
				paper.setUserResults(list);
				paper.save();

				ExerciseResult result = getLocalLastResult(courseId, unitResId, type);

				if (result != null) {

					result.setStatus(1);
					result.save();
				}

			}
		}).map(paper -> {
			// The percent is fixed at 50 here and 100 in the submit variant, whatever was saved;
			// map runs even when doOnNext skipped the save.
			ExerciseAnswerResult answerResult = new ExerciseAnswerResult();
			answerResult.setPercent(50);
			return answerResult;
		});
	}

	public static Observable<ExerciseAnswerResult> saveRemoteUserAnswerAndSubmit(String serialId, String unitResId, String answerString) {
		return Observable.defer(() -> {
			BaseEntry<ExerciseAnswerResult> resultBaseEntry = getBizApi().saveExerciseAnswers(serialId, unitResId, answerString, 2);
			ExerciseAnswerResult result = resultBaseEntry.getDataThrowExceptionIfError();
			return Observable.just(result);
		});
	}

	public static Observable<ExerciseAnswerResult> saveLocalUserAnswerAndSubmit(String courseId, String unitResId, int type, String answerString,
			List<ExercisePaper.ExerciseUserResult> list) {
		// Same save as saveLocalUserAnswer, but sets status 2 and compares the last result with
		// the stored best to decide whether the paper must be uploaded later.
		return getLocalPaper(courseId, unitResId, type).doOnNext(paper -> {
			if (paper != null && list != null && list.size() > 0) {
				paper.setUserResults(list);
				paper.save();

				ExerciseResult result = getLocalLastResult(courseId, unitResId, type);
				if (result != null) {
					result.setStatus(2);
					result.save();

					ExerciseBestResult bestResult = getLocalBestResult(courseId, unitResId, type);
					// For example, a stored best rate of 60 and a last result of 80 take this
					// branch. The paper is marked NEED_SUBMIT with best score 80, this unitResId
					// and answerString, then saved a second time. If there is no best result at
					// all, the branch is always taken.
					if (bestResult == null || bestResult.getCorrectRate() < result.getCorrectRate()) {
						paper.setNeedSubmit(NEED_SUBMIT);
						paper.setBestScore(result.getCorrectRate());
						paper.setBestResId(unitResId);
						paper.setBestAnswerString(answerString);
						paper.save();

						// Only the correct, total and done counts are copied into the best result
						// here.
						if (bestResult != null) {
							bestResult.setCorrectCount(result.getCorrectCount());
							bestResult.setTotalCount(result.getTotalCount());
							bestResult.setDoneCount(result.getDoneCount());
							bestResult.save();
						}
					}

				}
			}
		}).map(paper -> {
			ExerciseAnswerResult answerResult = new ExerciseAnswerResult();
			answerResult.setPercent(100);
			return answerResult;
		});
	}

	/**
	 * Counts this user's papers marked NEED_SUBMIT or NEED_DELETE, which are the rows
	 * syncOfflineExerciseResult goes through.
	 */
	public static int syncOfflineExerciseResultCount() {
		long userId = AuthProvider.INSTANCE.getUserId();
		From from = new com.activeandroid.query.Select().from(ExercisePaper.class);
		List<ExercisePaper> papers = from.where("userId = " + userId + " and (needSubmit = 1 or needSubmit = 2)").execute();
		return papers != null ? papers.size() : 0;
	}

	/**
	 * Returns false as soon as a paper is found to have a changed unit, leaving later papers for
	 * the next run. Otherwise it returns true, even when single papers failed.
	 */
	public static boolean syncOfflineExerciseResult() {

		long userId = AuthProvider.INSTANCE.getUserId();

		From from = new com.activeandroid.query.Select().from(ExercisePaper.class);
		List<ExercisePaper> papers = from.where("userId = " + userId + " and (needSubmit = 1 or needSubmit = 2)").execute();

		if (papers != null && papers.size() > 0) {
			for (ExercisePaper paper : papers) {
				try {
					String couserId = paper.getCourseId();
					// Uploads the best answer recorded by saveLocalUserAnswerAndSubmit, using the
					// stored best unit id rather than the paper's unit id.
					String resId = paper.getBestResId();// 获取最大答案的resid
					int unitType = paper.getType();

					String answerString = paper.getBestAnswerString();

					// A fresh session supplies the serialId needed to upload and the server's unit
					// update time to compare with.
					BaseEntry<ExerciseSessionResult> baseEntry = getBizApi().createExerciseSession(couserId, resId, unitType);
					baseEntry.throwExceptionIfError();
					ExerciseSessionResult sessionResult = baseEntry.getData();
					if (sessionResult != null && sessionResult.getSerialId() != null) {

						// When compareTime returns false the answers are uploaded; when it returns
						// true the paper is marked NEED_DELETE and the sync stops.
						boolean canSubmit = TimeUtil.compareTime(paper.getUnitWordUpdateTime(), sessionResult.getUnitWordUpdateTime());

						if (!canSubmit) {

							BaseEntry<ExerciseAnswerResult> answerResultBaseEntry = getBizApi().saveExerciseAnswers(sessionResult.getSerialId(), resId,
									answerString, 2);
							if (answerResultBaseEntry != null) {
								// Code 0 clears the flag and 400006 marks the paper NEED_DELETE.
								// Any other code leaves needSubmit unchanged, so the paper is
								// tried again on the next sync.
								switch (answerResultBaseEntry.getCode()) {
								case 0:
									paper.setNeedSubmit(NO_SUBMIT);
									break;
								case 400006:// 其他错误
									paper.setNeedSubmit(NEED_DELETE);
									break;
								default:
									break;
								}
								paper.save();
							}
						} else {
							// 试卷已更新，标记删除后立即停止同步
							paper.setNeedSubmit(NEED_DELETE);
							paper.save();
							// Remaining papers in the list are not processed in this run.
							return false;
						}

					}
				} catch (Exception e) {
					// Errors are only logged, so one failing paper does not stop the loop and its
					// needSubmit stays as it was.
					Ln.e(e.toString());
				}
			}
		}
		return true;
	}

	/**
	 * Counts only NEED_SUBMIT papers, unlike syncOfflineExerciseResultCount, which also counts
	 * NEED_DELETE.
	 */
	public static int getSyncOfflineExerciseCount() {
		long userId = AuthProvider.INSTANCE.getUserId();
		From from = new com.activeandroid.query.Select().from(ExercisePaper.class);
		List<ExercisePaper> papers = from.where("userId=" + userId + " and needSubmit=1").execute();

		return papers == null ? 0 : papers.size();
	}
}
