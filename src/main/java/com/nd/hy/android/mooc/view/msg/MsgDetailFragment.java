/*
 * Shows a single notification, feedback or discussion message chosen by its type. Type 1 hides the
 * current user's block and shows only the sender's photo, name, relative time and content, with
 * custom margins. Types 2 and 3 show the current user's cached profile and the original content
 * above the sender's reply. After the views are filled, a message with status 0 has its read state
 * updated through MsgManager, and unread-change events are then posted. The header's back action
 * finishes a MsgPushActivity host or posts "exitSingleDialogFragment".
 */
package com.nd.hy.android.mooc.view.msg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.common.utils.richtext.HtmlTextView;
import com.nd.hy.android.mooc.data.base.AuthProvider;
import com.nd.hy.android.mooc.data.model.MessageDetail;
import com.nd.hy.android.mooc.data.model.User;
import com.nd.hy.android.mooc.data.service.manager.MsgManager;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nd.hy.android.mooc.util.PastTimeType;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.functions.Action1;

public class MsgDetailFragment extends BaseFragment
{
    /**
     * Must be set before afterCreate, since every helper reads it without a null check.
     */
    @Restore("message")
    private MessageDetail mMsgDetail;
    @InjectView(R.id.sh_header)
    SimpleHeader mShHeader;
    @InjectView(R.id.rl_user_info)
    RelativeLayout mRlUserInfo;
    @InjectView(R.id.iv_user_photo)
    RoundedImageView mIvUserPhoto;
    @InjectView(R.id.tv_user_name)
    TextView mTvUserName;
    @InjectView(R.id.tv_content)
    HtmlTextView mTvContent;
    @InjectView(R.id.iv_send_user_photo)
    RoundedImageView mIvSendUserPhoto;
    @InjectView(R.id.tv_send_user_name)
    TextView mTvSendUserName;
    @InjectView(R.id.tv_send_date)
    TextView mTvSendDate;
    @InjectView(R.id.view_divider)
    View mViewDivider;
    @InjectView(R.id.view_send_divider)
    View mViewSendDivider;
    @InjectView(R.id.tv_send_content)
    HtmlTextView mTvSendContent;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_msg_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        initView();
        initData();
        // Only status 0 triggers the read-state update and its events.
        if (mMsgDetail.getStatus() == 0)
        {
            remoteData();
        }
    }

    private void initView()
    {
        initHeader();
        // Types outside 1 to 3 leave the header's center text as the layout sets it.
        switch (mMsgDetail.getType())
        {
            case 1:
                mShHeader.setCenterText(R.string.msg_title_notify);
                break;
            case 2:
                mShHeader.setCenterText(R.string.setting_feedback);
                break;
            case 3:
                mShHeader.setCenterText(R.string.msg_title_discuss);
                break;
        }
    }

    private void initHeader()
    {
        int backResId = 0;
        String backText = null;
        if (mTablet)
        {
            backText = getString(R.string.close);
        }
        else
        {
            backResId = R.drawable.ic_header_back_selector;
        }
        // On a tablet the left view shows a "close" text; on a phone it shows a back icon. Either
        // way the click runs the same close logic.
        mShHeader.bindLeftView(backResId, backText, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (getActivity() instanceof MsgPushActivity)
                {
                    getActivity().finish();
                }
                else
                {
                    EventBus.postEvent("exitSingleDialogFragment");
                }
            }
        });
    }

    private void initData()
    {
        // Types 2 and 3 both show the two-user discussion layout. Any other type fills nothing,
        // and the views keep their layout contents.
        switch (mMsgDetail.getType())
        {
            case 1:
                setSystemSendUserContent();
                break;
            case 2:
            case 3:
                setDiscussMainUserContent();
                setDiscussSendUserContent();
                break;
        }
    }

    private void setDiscussMainUserContent()
    {
        // The current user is read from the cache by id. If that entry is missing, the user's
        // photo, name and original content stay unfilled.
        User user = User.loadFromCache(String.valueOf(AuthProvider.INSTANCE.getUserId()), false);
        if (user != null)
        {
            ImageLoader.getInstance().displayImage(user.getPhoto(), mIvUserPhoto, ImageLoaderOptions.USER_FACE.getOptions());
            mTvUserName.setText(user.getUserName());
            mTvContent.setHtmlText(mMsgDetail.getOriginalContent());
        }
    }

    private void setDiscussSendUserContent()
    {
        // In the discussion layout only the divider below the sender block is hidden. The main
        // divider stays, separating the two users.
        mViewSendDivider.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(mMsgDetail.getSendUserPhoto(), mIvSendUserPhoto,
                ImageLoaderOptions.USER_FACE.getOptions());
        mTvSendUserName.setText(mMsgDetail.getSendUserName());
        mTvSendDate.setText(formatSendTime(getActivity(), mMsgDetail.getSendTime()));
        mTvSendContent.setHtmlText(mMsgDetail.getContent());
    }

    private void setSystemSendUserContent()
    {
        // A system notification has no current-user side, so that row, its divider and its content
        // view are hidden.
        mRlUserInfo.setVisibility(View.GONE);
        mViewDivider.setVisibility(View.GONE);
        mTvContent.setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(mMsgDetail.getSendUserPhoto(), mIvSendUserPhoto,
                ImageLoaderOptions.USER_FACE.getOptions());
        mTvSendUserName.setText(mMsgDetail.getSendUserName());
        mTvSendDate.setText(formatSendTime(getActivity(), mMsgDetail.getSendTime()));
        mTvSendContent.setHtmlText(mMsgDetail.getContent());
        // Must run after the content is set only for ordering clarity. It replaces the view's
        // layout params outright, so any width, height or weight from the layout is lost.
        setSendContentMargin();
    }

    private void setSendContentMargin()
    {
        // Uses LinearLayout.LayoutParams, so mTvSendContent must sit in a LinearLayout for these
        // margins to apply. The top margin is fixed at 0, and left, right and bottom come from
        // dimension resources.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(
                getResources().getDimensionPixelOffset(R.dimen.msg_detail_send_content_margin_left),
                0,
                getResources().getDimensionPixelOffset(R.dimen.msg_detail_send_content_margin_right),
                getResources().getDimensionPixelOffset(R.dimen.msg_detail_send_content_margin_bottom));
        mTvSendContent.setLayoutParams(layoutParams);
    }

    /**
     * On success it posts the message type and the detail itself as sticky events, so later
     * subscribers still see the read change. Errors are swallowed.
     */
    private void remoteData()
    {
        bind(MsgManager.updateLocalAndRemoteMsgDetail(mMsgDetail.getMessageId(), mMsgDetail.getType())).subscribe(new Action1<String>()
        {
            @Override
            public void call(String s)
            {
                EventBus.postEventSticky("msgStateUnreadChange", mMsgDetail.getType());
                EventBus.postEventSticky("msgDetailStateUnreadChange", mMsgDetail);
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                // a failed read-state update is ignored
            }
        });
    }

    /**
     * A 16-character sendTime is parsed without seconds, and any other length with seconds. The
     * result is a relative string from PastTimeType. If parsing fails the method returns null and
     * the TextView shows nothing. A null sendTime fails before the try.
     */
    private String formatSendTime(Context context, String sendTime)
    {
        String formatSendTime = null;
        try
        {
            String format = sendTime.length() == 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            Date sendDate = simpleDateFormat.parse(sendTime);
            Date now = new Date();
            PastTimeType pastTimeType = PastTimeType.DEFAULT.getType(sendDate, now);
            formatSendTime = pastTimeType.getPastDateStr(context);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return formatSendTime;
    }
}
