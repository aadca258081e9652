/*
 * Base class for the module's dialog fragments. On create it records whether the device is a
 * tablet and applies a frameless dialog style. createView inflates the subclass's layout and
 * injects its views with ButterKnife, and onDestroyView resets them. bind ties an observable to
 * the fragment lifecycle, runs it on the io scheduler, delivers on the main thread and shows any
 * error message as a toast.
 */
package com.nd.hy.android.problem.extras.view.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.hermes.frame.view.AbsRxHermesDialogFragment;
import com.nd.hy.android.problem.extras.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseProblemDialogFragment extends AbsRxHermesDialogFragment {

    /**
     * Only ever set to true, so it stays false on phones and subclasses can read it from onCreate
     * onward.
     */
    protected boolean mTablet;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AndroidUtil.isTabletDevice(getActivity())) {
            mTablet=true;
        }
        // Runs in onCreate because a DialogFragment style must be set before its dialog is
        // created.
        setStyle(STYLE_NO_FRAME, R.style.HyPbmCommonDialog);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.HyPbmNoAnim;
    }

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // against a container.
        mRootView = inflater.inflate(getLayoutId(), null);

        ButterKnife.inject(this, mRootView);

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Clears the injected view references before the base class tears the view down.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    protected abstract int getLayoutId();

    protected  <T> Observable<T> bind(Observable<T> observable) {
        // subscribeOn moves the upstream work to io, and observeOn makes the later doOnNext and
        // doOnError callbacks run on the main thread, which showMessage needs to create a Toast.
        return super.bindLifecycle(observable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        //NOP
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * Package-private and final so helper classes in this package can route errors to the same
     * toast.
     */
    final void onBindError(Throwable throwable) {
        showMessage(throwable.getMessage());
    }

    protected void showMessage(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(int id) {
        showMessage(getString(id));
    }

}
