/*
 * Creates the view for each area of a quiz page and keeps one QuizView per area for reuse. Each
 * getter builds its QuizView on first use. It uses the class named in ProblemViewConfig when one
 * is given, and a built-in default otherwise. It then delegates to that view's onCreateView with
 * the data config and positions. Since the instance is cached, the config is read only on that
 * first call and the same object serves every later position, so any state it keeps in fields is
 * shared across them.
 */
package com.nd.hy.android.problem.patterns.view.quiz;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.extras.config.ProblemDataConfig;
import com.nd.hy.android.problem.extras.config.ProblemViewConfig;
import com.nd.hy.android.problem.patterns.view.quiz.input.QuizInputView;

/**
 * <p/>
 * 描述：QuizView 工厂
 */
public class QuizViewFactory {

    /**
     * Cached area views; each stays null until its getter first runs.
     */
    private QuizView mQuizTypeView;
    private QuizView mQuizContentView;
    private QuizView mQuizInputView;
    /**
     * When nothing is configured, the footer area is a QuizInputConfirmView.
     */
    private QuizView mQuizFooterView;
    private QuizView mQuizAnswerView;
    private QuizView mQuizExplainView;
    private QuizView mQuizExpandView;

    /**
     * The configured class is created through newInstance, so it needs an accessible no-argument
     * constructor and must implement QuizView, or the cast throws ClassCastException.
     */
    public View getQuizTypeView(FragmentActivity activity, ProblemContext problemContext, ProblemViewConfig viewConfig, ProblemDataConfig dataConfig
            , int quizPosition, int subQuizPosition) {
        if (mQuizTypeView == null) {
            if (viewConfig != null && viewConfig.getQuizTypeViewClass() != null) {
                try {
                    mQuizTypeView = (QuizView) viewConfig.getQuizTypeViewClass().newInstance();
                } catch (InstantiationException e) {
                    // Instantiation and access failures are printed and not rethrown.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else if (mQuizTypeView == null) {
                mQuizTypeView = new QuizTypeView();
            }
        }
        return mQuizTypeView.onCreateView(activity, problemContext, dataConfig, quizPosition, subQuizPosition);
    }


    /**
     * Same lazy pattern as the type getter; the default renders the quiz content.
     */
    public View getQuizContentView(FragmentActivity activity, ProblemContext problemContext, ProblemViewConfig viewConfig, ProblemDataConfig dataConfig
            , int quizPosition, int subQuizPosition) {
        if (mQuizContentView == null) {
            if (viewConfig != null && viewConfig.getQuizContentViewClass() != null) {
                try {
                    mQuizContentView = (QuizView) viewConfig.getQuizContentViewClass().newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else if (mQuizContentView == null) {
                mQuizContentView = new QuizContentView();
            }
        }
        return mQuizContentView.onCreateView(activity, problemContext, dataConfig, quizPosition, subQuizPosition);
    }


    /**
     * The default here is QuizInputView from the input package.
     */
    public View getQuizInputView(FragmentActivity activity, ProblemContext problemContext, ProblemViewConfig viewConfig, ProblemDataConfig dataConfig
            , int quizPosition, int subQuizPosition) {
        if (mQuizInputView == null) {
            if (viewConfig != null && viewConfig.getQuizInputViewClass() != null) {
                try {
                    mQuizInputView = (QuizView) viewConfig.getQuizInputViewClass().newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else if (mQuizInputView == null) {
                mQuizInputView = new QuizInputView();
            }
        }
        return mQuizInputView.onCreateView(activity, problemContext, dataConfig, quizPosition, subQuizPosition);
    }


    /**
     * The footer default only yields a view in single-analyse mode for quizzes that are not
     * single-choice; otherwise null passes through.
     */
    public View getQuizFooterView(FragmentActivity activity, ProblemContext problemContext, ProblemViewConfig viewConfig, ProblemDataConfig dataConfig
            , int quizPosition, int subQuizPosition) {
        if (mQuizFooterView == null) {
            if (viewConfig != null && viewConfig.getQuizFooterViewClass() != null) {
                try {
                    mQuizFooterView = (QuizView) viewConfig.getQuizFooterViewClass().newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else if (mQuizFooterView == null) {
                mQuizFooterView = new QuizInputConfirmView();
            }
        }
        return mQuizFooterView.onCreateView(activity, problemContext, dataConfig, quizPosition, subQuizPosition);
    }


    /**
     * The default answer area returns null in normal type, and this getter passes that null on.
     */
    public View getQuizAnswerView(FragmentActivity activity, ProblemContext problemContext, ProblemViewConfig viewConfig, ProblemDataConfig dataConfig
            , int quizPosition, int subQuizPosition) {
        if (mQuizAnswerView == null) {
            if (viewConfig != null && viewConfig.getQuizAnswerViewClass() != null) {
                try {
                    mQuizAnswerView = (QuizView) viewConfig.getQuizAnswerViewClass().newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else if (mQuizAnswerView == null) {
                mQuizAnswerView = new QuizAnswerView();
            }
        }
        return mQuizAnswerView.onCreateView(activity, problemContext, dataConfig, quizPosition, subQuizPosition);
    }


    /**
     * The default explain area likewise returns null in normal type.
     */
    public View getQuizExplainView(FragmentActivity activity, ProblemContext problemContext, ProblemViewConfig viewConfig, ProblemDataConfig dataConfig
            , int quizPosition, int subQuizPosition) {
        if (mQuizExplainView == null) {
            if (viewConfig != null && viewConfig.getQuizExplainViewClass() != null) {
                try {
                    mQuizExplainView = (QuizView) viewConfig.getQuizExplainViewClass().newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else if (mQuizExplainView == null) {
                mQuizExplainView = new QuizExplainView();
            }
        }
        return mQuizExplainView.onCreateView(activity, problemContext, dataConfig, quizPosition, subQuizPosition);
    }

    /**
     * This area has no built-in view: while nothing is cached, a missing config or missing class
     * returns null. Once an instance exists, the config is no longer consulted.
     */
    public View getQuizExpandView(FragmentActivity activity, ProblemContext problemContext, ProblemViewConfig viewConfig, ProblemDataConfig dataConfig
            , int quizPosition, int subQuizPosition) {
        if (mQuizExpandView == null) {
            if (viewConfig == null || viewConfig.getQuizExpandViewClass() == null) {
                return null;
            }
            try {
                mQuizExpandView = (QuizView) viewConfig.getQuizExpandViewClass().newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return mQuizExpandView.onCreateView(activity, problemContext, dataConfig, quizPosition, subQuizPosition);
    }
}
