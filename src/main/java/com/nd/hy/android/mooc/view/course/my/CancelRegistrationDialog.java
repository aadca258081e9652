/*
 * Shows a full-screen dialog that offers to cancel registration in one course, asks again in a
 * confirm alert, then requests the cancellation through CourseManager. init wires the clicks and
 * builds the confirm alert and a progress dialog. The confirm's positive button subscribes to the
 * request: results go to onSuccess, and errors take the same dismiss sequence as onFail. onSuccess
 * waits two seconds on a Handler, turns the numeric result code into either a tip alert or a
 * success event, then dismisses the progress dialog, the confirm alert and this dialog.
 */
package com.nd.hy.android.mooc.view.course.my;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.net.NetUtil;
import com.nd.hy.android.hermes.frame.action.RequestCallback;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.data.model.CancelRegistrationResult;
import com.nd.hy.android.mooc.data.service.manager.CourseManager;
import com.nd.hy.android.mooc.view.base.BaseFullDialogFragment;
import com.nd.hy.android.mooc.view.widget.AlertDialog;

public class CancelRegistrationDialog extends BaseFullDialogFragment implements View.OnClickListener, RequestCallback<CancelRegistrationResult> {
    public static final String TAG = CancelRegistrationDialog.class.getSimpleName();
    @InjectView(R.id.tv_cancel_registration)
    TextView                      mTvCancelRegistration;
    @InjectView(R.id.tv_cancel)
    TextView                      mTvCancel;
    @InjectView(R.id.root)
    View                          mViewRoot;
    @Restore("courseId")
    long                          mCourseInfoId;
    private AlertDialog           mCancelDialog;
    private AlertDialog           mTipDialog;
    private IndeterminateProgressDialog mIndeterminateProgressDialog;
    private Handler               mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cancel_registeration;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        this.init();
    }

    /**
     * Packs the course id into the fragment arguments rather than a field, so it is read back
     * through the Restore key.
     */
    public static CancelRegistrationDialog newInstance(long courseInfoId) {
        Bundle argument = new Bundle();
        argument.putLong("courseId", courseInfoId);
        CancelRegistrationDialog cancelRegistrationDialog = new CancelRegistrationDialog();
        cancelRegistrationDialog.setArguments(argument);
        return cancelRegistrationDialog;
    }

    /**
     * Both buttons receive the same LayoutParams instance, so they end up with the same width.
     */
    private void resizeButtonInTablet(){
        ViewGroup.LayoutParams lp = mTvCancelRegistration.getLayoutParams();
        lp.width = getResources().getDimensionPixelOffset(R.dimen.cancel_button_width);
        mTvCancelRegistration.setLayoutParams(lp);
        mTvCancel.setLayoutParams(lp);
    }

    /**
     * Runs from afterCreate, after the views are bound, and creates mHandler, which onSuccess
     * needs later.
     */
    private void init() {
        mTvCancelRegistration.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mViewRoot.setOnClickListener(this);
        mHandler = new Handler();
        if (mTablet){
            resizeButtonInTablet();
        }

        mIndeterminateProgressDialog = IndeterminateProgressDialog.newInstance(AppContextUtil.getString(R.string.cancel_registration_success));

        mCancelDialog = new AlertDialog.Builder()
                .title(AppContextUtil.getString(R.string.are_you_sure_to_cancel_register_this_course))
                .content(AppContextUtil.getString(R.string.cancel_will_delete_the_progress_in_this_course))
                .negative((v, dialogFragment) -> {
                    // Dismisses the alert first and then this dialog, so declining the confirm
                    // closes the whole flow.
                    safeDismiss(dialogFragment);
                    safeDismiss(this);
                })
                .positive((v, dialogFragment) -> {
                   // The progress dialog appears only when a network is available, but the request
                   // below is sent either way.
                   if (NetUtil.isNetworkAvailable(getActivity())){
                       mIndeterminateProgressDialog.show(dialogFragment.getFragmentManager(), TAG);
                   }
                   // Any error dismisses the progress dialog, the confirm alert and this dialog,
                   // the same as onFail.
                   bind(CourseManager.cancelCourseRegistration(mCourseInfoId))
                          .subscribe(result -> onSuccess(result),
                                     throwable -> {
                                         showMessage(throwable.getMessage());
                                         safeDismiss(mIndeterminateProgressDialog);
                                         safeDismiss(mCancelDialog);
                                         safeDismiss(this);
                                     });
                   // Hides the confirm's window instead of dismissing it, so it stays added and
                   // the later safeDismiss calls can still close it.
                   dialogFragment.getDialog().hide();
                })
                .cancel(dialog -> {
                   // Cancelling the alert also closes this dialog, just as the negative button
                   // does.
                   dialog.dismiss();
                   safeDismiss(this);
                })
                .build();
    }

    /**
     * While the confirm alert is visible, this dialog stays hidden after resuming, so the two
     * windows do not stack.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCancelDialog.isVisible()) {
            getDialog().hide();
        }
    }

    /**
     * Tapping the root or the cancel text closes this dialog, while the registration button swaps
     * it for the confirm alert.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
            case R.id.tv_cancel:
                this.safeDismiss(this);
                break;
            case R.id.tv_cancel_registration:
                mCancelDialog.show(getFragmentManager(), AlertDialog.TAG);
                getDialog().hide();
                break;
        }
    }

    @Override
    public void onSuccess(CancelRegistrationResult cancelRegistrationResult) {
        // A null result posts nothing, so every dialog stays open.
        if (cancelRegistrationResult != null) {
            // Handle the result after a short delay; non-zero codes explain why cancelling failed
            mHandler.postDelayed(() -> {
                int result = cancelRegistrationResult.getResult();
                String message = null;
                // For example, -4 selects the already-paid message and opens a tip alert. A 0
                // posts the "updateCourseInfo" event and leaves message null. Any other code also
                // leaves message null, so it only dismisses, with no event.
                switch (result) {
                    case -5:
                        message = AppContextUtil.getString(R.string.cancel_result_has_score_published);
                        break;
                    case -4:
                        message = AppContextUtil.getString(R.string.cancel_result_has_paied);
                        break;
                    case -3:
                        message = AppContextUtil.getString(R.string.cancel_result_not_login);
                        break;
                    case -2:
                        message = AppContextUtil.getString(R.string.cancel_result_not_registration);
                        break;
                    case -1:
                        message = AppContextUtil.getString(R.string.cancel_result_is_marjor_course);
                        break;
                    case 0: {
                        EventBus.postEvent("updateCourseInfo", true);
                        showMessage(R.string.cancel_registration_success);
                        break;
                    }
                }
                if (!TextUtils.isEmpty(message)) {
                    mTipDialog = new AlertDialog.Builder()
                            .title("")
                            .content(message)
                            .mode(AlertDialog.Mode.POSITIVE)
                            .positive((v, dialogFragment) -> dialogFragment.dismiss())
                            .cancel(dialog-> dialog.dismiss())
                            .build();
                    // The tip alert is skipped when this fragment has no FragmentManager by the
                    // time the delay ends.
                    if (getFragmentManager() != null) {
                        mTipDialog.show(getFragmentManager(), AlertDialog.TAG);
                    }
                    // The progress dialog was shown only when a network was available, so it is
                    // dismissed here only if it is visible.
                    if (mIndeterminateProgressDialog.isVisible()) {
                        safeDismiss(mIndeterminateProgressDialog);
                    }
                    safeDismiss(mCancelDialog);
                    safeDismiss(this);
                } else {
                    // Success and unknown codes close all three dialogs without opening a tip
                    // alert.
                    safeDismiss(mIndeterminateProgressDialog);
                    safeDismiss(mCancelDialog);
                    safeDismiss(this);
                }

            }, 2000);
        }
    }

    /**
     * Shows the error text, then closes the progress dialog, the confirm alert and this dialog in
     * that order.
     */
    @Override
    public void onFail(ErrorType errorType) {
        showMessage(errorType.getMessage());
        safeDismiss(mIndeterminateProgressDialog);
        safeDismiss(mCancelDialog);
        safeDismiss(this);
    }

    /**
     * Skips null fragments and fragments that are not added, so calling dismiss on a dialog that
     * was never shown or is already gone does nothing.
     */
    private void safeDismiss(DialogFragment dialogFragment){
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismiss();
        }
    }
}
