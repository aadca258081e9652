/*
 * Abstract factory whose subclasses supply the ProblemExtra shown for the error, empty and loading
 * states.
 */
package com.nd.hy.android.problem.extras.view.tip.factory;

import com.nd.hy.android.problem.extras.view.widget.ProblemExtra;

public abstract class TipExtraFactory {

    public abstract ProblemExtra getErrorExtra();

    public abstract ProblemExtra getEmptyExtra();

    public abstract ProblemExtra getLoadingExtra();

}
