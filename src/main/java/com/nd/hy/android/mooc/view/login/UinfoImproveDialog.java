/*
 * Full-screen dialog where the user completes their profile: ID card, account, phone and email.
 * newInstance stores a User under "userInfo", and mUser is restored from that key. afterCreate
 * runs initView, which pre-fills the fields from mUser and then wires the inputs through initEdit.
 * On confirm, onClick runs verifyInputInfo and then modifyUserInfo, whose result ends in doResult.
 * Every way of closing posts a sticky "improveUserInfo" event: true after a successful update,
 * false when the user backs out or closes.
 */
package com.nd.hy.android.mooc.view.login;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CustomEditText;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseDialogFragment;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.data.model.UserInfoModifyHint;
import com.nd.hy.android.mooc.data.service.manager.UserManager;
import com.nd.hy.android.mooc.data.utils.FastClickUtils;

public class UinfoImproveDialog extends BaseDialogFragment implements View.OnClickListener
{
    @InjectView(R.id.rl_rootview)
    View mRootView;
    @InjectView(R.id.sh_org_header)
    SimpleHeader mShOrgHeader;
    @InjectView(R.id.cet_cdcard)
    CustomEditText mCetCdcard;
    @InjectView(R.id.cet_uname)
    CustomEditText mCetUname;
    @InjectView(R.id.cet_phone)
    CustomEditText mCetPhone;
    @InjectView(R.id.cet_email)
    CustomEditText mCetEmail;
    @InjectView(R.id.btn_sure)
    Button mSureBtn;

    public static final String TAG = UinfoImproveDialog.class.getSimpleName();
    /**
     * Clear icons found inside each CustomEditText by iv_cet_icon. The focus listeners in initEdit
     * toggle them.
     */
    private View mIdCardDeleteView;
    private View mUnameDeleteView;
    private View mPhoneDeleteView;
    private View mEmailDeleteView;
    /**
     * initView reads this without a null check, so the bundle must carry a User under "userInfo".
     */
    @Restore("userInfo")
    User mUser;

    /**
     * The user goes into the fragment arguments as a Serializable, under the same key that mUser
     * is restored from.
     */
    public static UinfoImproveDialog newInstance(User user)
    {

        UinfoImproveDialog fragment = new UinfoImproveDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", user);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取xml文件对应的id
     *
     * @return id
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.dialog_uinfoimprove;
    }

    /**
     * The style is set here, before the dialog window is built, so DialogActivity applies to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogActivity);


    }

    /**
     * 创建时会调用
     *
     * @param savedInstanceState
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        initView();
    }

    /**
     * Both branches give a full-screen window. Back cancels the dialog but an outside touch does
     * not. The keyboard starts hidden, and the window resizes when it opens.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (mTablet)
        {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        else
        {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        getDialog().setCancelable(true);//可取消
        getDialog().setCanceledOnTouchOutside(false);//点击外部不消失
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Returns false so the back key is not consumed. The default cancel still happens after
        // the false event is posted.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                EventBus.postEventSticky("improveUserInfo", false);
            }
            return false;
        });
    }

    /**
     * Tablets get a text-only "关闭" close button (icon 0); phones get the back icon. Both post
     * false and dismiss. Account, phone and email are filled only when non-null; the ID card field
     * is never pre-filled.
     */
    public void initView()
    {
        mShOrgHeader.setCenterText(getResources().getString(R.string.improve_title));
        if (mTablet)
        {

            mShOrgHeader.bindLeftView(0, "关闭", v -> {
                EventBus.postEventSticky("improveUserInfo", false);
                dismiss();
            });
        }
        else
        {
            mShOrgHeader.bindLeftView(R.drawable.ic_header_back_selector, null, v -> {
                EventBus.postEventSticky("improveUserInfo", false);
                dismiss();
            });
        }

        final String account = mUser.getAccount();
        if (account != null)
        {
            mCetUname.setText(account);
        }

        final String phone = mUser.getPhone();
        if (phone != null)
        {
            mCetPhone.setText(phone);
        }
        final String email = mUser.getEmail();
        if (email != null)
        {
            mCetEmail.setText(email);
        }

        mSureBtn.setOnClickListener(this);

        // Only on tablets, a touch on the root area hides an open keyboard. Returning false lets
        // the touch still reach other handlers.
        if (mTablet)
        {
            mRootView.setOnTouchListener((v, event) -> {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive())
                {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                return false;
            });
        }
        // Runs after the fields are filled, so the icon lookups and listeners act on the final
        // views.
        initEdit();

    }

    /**
     * Each clear icon is shown only while its field has focus and contains text.
     */
    public void initEdit()
    {
        mIdCardDeleteView = mCetCdcard.findViewById(R.id.iv_cet_icon);
        mUnameDeleteView = mCetUname.findViewById(R.id.iv_cet_icon);
        mPhoneDeleteView = mCetPhone.findViewById(R.id.iv_cet_icon);
        mEmailDeleteView = mCetEmail.findViewById(R.id.iv_cet_icon);
        // For example, focusing the field while it holds "abc" shows the icon. Focusing it while
        // empty, or leaving it, hides the icon. The check reads the length at focus time only.
        mCetCdcard.setEditTextFocusChangedListener((view, hasFocus) -> {
            if (hasFocus && mCetCdcard.getEditText().length() != 0)
            {
                mIdCardDeleteView.setVisibility(View.VISIBLE);
            }
            else
            {
                mIdCardDeleteView.setVisibility(View.INVISIBLE);
            }

        });
        mCetUname.setEditTextFocusChangedListener((view, hasFocus) -> {
            if (hasFocus && mCetUname.getEditText().length() != 0)
            {
                mUnameDeleteView.setVisibility(View.VISIBLE);
            }
            else
            {
                mUnameDeleteView.setVisibility(View.INVISIBLE);
            }

        });
        mCetPhone.setEditTextFocusChangedListener((view, hasFocus) -> {
            if (hasFocus && mCetPhone.getEditText().length() != 0)
            {
                mPhoneDeleteView.setVisibility(View.VISIBLE);
            }
            else
            {
                mPhoneDeleteView.setVisibility(View.INVISIBLE);
            }

        });
        mCetEmail.setEditTextFocusChangedListener((view, hasFocus) -> {
            if (hasFocus && mCetEmail.getEditText().length() != 0)
            {
                mEmailDeleteView.setVisibility(View.VISIBLE);
            }
            else
            {
                mEmailDeleteView.setVisibility(View.INVISIBLE);
            }

        });


        // Hides the account, phone and email icons at start, even when pre-filled text is present,
        // until a focus change shows them.
        mUnameDeleteView.setVisibility(View.INVISIBLE);
        mPhoneDeleteView.setVisibility(View.INVISIBLE);
        mEmailDeleteView.setVisibility(View.INVISIBLE);
    }

    /**
     * Fast repeat taps are dropped. Only the confirm button acts, and it makes the server call
     * only after local validation passes.
     */
    @Override
    public void onClick(View v)
    {
        if (!FastClickUtils.isFastDoubleClick())
        {
            if (v == mSureBtn)
            {
                if (verifyInputInfo())
                {
                    modifyUserInfo();
                }
            }
        }
    }

    /**
     * Only the ID card and account are required here, and both are checked after trimming. The ID
     * card is checked first: if both are blank, only the ID card message shows and focus moves
     * there. For example, an ID card of "  " trims to length 0, so the method returns false.
     */
    private boolean verifyInputInfo()
    {
        boolean verify = false;
        // 验证身份证和账号
        String idCardStr = mCetCdcard.getContentText().trim();
        String acountStr = mCetUname.getContentText().trim();
        if (idCardStr.length() == 0)
        {
            mCetCdcard.getEditText().requestFocus();
            //判断为空
            doResult(false, getString(R.string.idcard_null));
        }
        else if (acountStr.length() == 0)
        {
            mCetUname.getEditText().requestFocus();
            //判断为空
            doResult(false, getString(R.string.account_null));
        }
        else
        {
            verify = true;
        }
        return verify;
    }

    /**
     * Sends the raw, untrimmed text of all four fields, unlike verifyInputInfo. Phone and email
     * may be empty here, and the server's hints are what reject them.
     */
    private void modifyUserInfo()
    {
        String phoneStr = mCetPhone.getContentText();
        String emailStr = mCetEmail.getContentText();
        String idCardStr = mCetCdcard.getContentText();
        String acountStr = mCetUname.getContentText();

        bind(UserManager.modifyUserInfo(phoneStr, emailStr, idCardStr, acountStr)).subscribe((UserInfoModifyHint userInfoModifyHint) -> {
            // Server hints are checked in a fixed order: phone, email, account, ID card, then a
            // general error. The first non-empty hint wins, focuses its field if it has one, and
            // stops the success path.
            if (userInfoModifyHint != null)
            {
                //判断phone
                if (userInfoModifyHint.getPhoneHint() != null && userInfoModifyHint.getPhoneHint().length() > 0)
                {

                    mCetPhone.getEditText().requestFocus();
                    doResult(false, userInfoModifyHint.getPhoneHint());
                    return;
                }
                //判断email
                else if (userInfoModifyHint.getEmailHint() != null && userInfoModifyHint.getEmailHint().length() > 0)
                {

                    mCetEmail.getEditText().requestFocus();
                    doResult(false, userInfoModifyHint.getEmailHint());
                    return;
                }
                //判断账号
                else if (userInfoModifyHint.getAccountHint() != null && userInfoModifyHint.getAccountHint().length() > 0)
                {

                    mCetUname.getEditText().requestFocus();
                    doResult(false, userInfoModifyHint.getAccountHint());
                    return;
                }
                //判断身份证
                else if (userInfoModifyHint.getIdCardHint() != null && userInfoModifyHint.getIdCardHint().length() > 0)
                {
                    mCetCdcard.getEditText().requestFocus();
                    doResult(false, userInfoModifyHint.getIdCardHint());
                    return;
                }
                //其他错误信息
                else if (userInfoModifyHint.getErrMsg() != null && userInfoModifyHint.getErrMsg().length() > 0)
                {
                    doResult(false, userInfoModifyHint.getErrMsg());
                    return;
                }
            }
            // Reached when the hint object is null or every hint is null or empty, and treated as
            // success.
            doResult(true, "");
        }, throwable -> {
            // Falls back to toString when the error has no message, so the toast is never given a
            // null string.
            doResult(false, throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
        });
    }

    /**
     * On success, msg is ignored: a fixed success string is shown, true is posted and the dialog
     * closes. On failure, only msg is shown and the dialog stays open for corrections.
     */
    private void doResult(boolean result, String msg)
    {
        if (result)
        {
            showMessage(getString(R.string.improve_user_info_success));
            EventBus.postEventSticky("improveUserInfo", true);
            dismiss();
        }
        else
        {
            showMessage(msg);
        }
    }

}
