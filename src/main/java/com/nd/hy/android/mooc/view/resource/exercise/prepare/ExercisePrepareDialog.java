/*
 * A full-screen dialog that hosts FullExercisePrepareFragment in fl_contain and hands it its own
 * arguments with "exercisePrepareType" set to 1. The back key is consumed and posted as
 * "closeFullExercisePrepare" rather than handled by the dialog.
 */
package com.nd.hy.android.mooc.view.resource.exercise.prepare;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;

public class ExercisePrepareDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener{

    public static final String TAG = ExercisePrepareDialog.class.getSimpleName();
    public static DialogFragment newInstance(Bundle bundle) {
        DialogFragment dialog = new ExercisePrepareDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Style is set in onCreate so it takes effect before the dialog window is built.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowNoAnim;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_exercise_prepare;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        Bundle data = getArguments();
        if (data != null) {
            // data is the same bundle as getArguments(), so the child fragment added below
            // receives the type 1 written here.
            data.putInt("exercisePrepareType", 1);
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.add(R.id.fl_contain, FullExercisePrepareFragment.newInstance(getArguments()), FullExercisePrepareFragment.TAG);
            transaction.commit();
        } else {
            // Without arguments no child is added and only a message is shown; the key listener is
            // still installed.
            showMessage(R.string.error_param);
        }
        getDialog().setOnKeyListener(this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.postEvent("closeFullExercisePrepare");
            result = true;
        }
        return result;
    }
}
