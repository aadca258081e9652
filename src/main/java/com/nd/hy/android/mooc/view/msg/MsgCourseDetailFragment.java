/*
 * Shows one course-related message: its title, a relative send time, HTML content, and a "go
 * study" link whose target depends on the message type. afterCreate fills the views from the
 * restored MessageDetail. If the message's status is 0, it asks MsgManager to update the read
 * state locally and remotely and then posts unread-change events. Closing goes through dismiss,
 * which finishes a MsgPushActivity host or else posts "exitSingleDialogFragment". On phones,
 * navigation may open a new screen first, and dismissal then waits one long-animation interval
 * through mHandler.
 */
package com.nd.hy.android.mooc.view.msg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.common.utils.richtext.HtmlTextView;
import com.nd.hy.android.mooc.data.model.MessageDetail;
import com.nd.hy.android.mooc.data.service.manager.MsgManager;
import com.nd.hy.android.mooc.util.PastTimeType;
import com.nd.hy.android.mooc.view.course.CourseDetailDialog;
import com.nd.hy.android.mooc.view.main.MenuFragmentTag;
import com.nd.hy.android.mooc.view.main.SingleFragmentActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.functions.Action1;

public class MsgCourseDetailFragment extends BaseFragment
{
    /**
     * The message shown. afterCreate and every helper use it without a null check, so it must be
     * set before the view is built.
     */
    @Restore("message")
    MessageDetail mMsgDetail;
    @InjectView(R.id.sh_header)
    SimpleHeader mShHeader;
    @InjectView(R.id.tv_title)
    TextView     mTvTitle;
    @InjectView(R.id.tv_time)
    TextView     mTvTime;
    @InjectView(R.id.tv_content)
    HtmlTextView mTvContent;
    @InjectView(R.id.tv_go_study)
    TextView     mTvGoStudy;

    /**
     * Bound to the Looper of the thread that creates the fragment. It only delays the dismissal
     * after navigating on phones.
     */
    Handler      mHandler = new Handler();

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_msg_course_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState)
    {
        initView();
        initData();
        // Only status 0 triggers the read-state update, so reopening a message that is already
        // marked skips the network call.
        if (mMsgDetail.getStatus() == 0)
        {
            remoteData();
        }
    }

    private void initView()
    {
        initHeader();
        mShHeader.setCenterText(R.string.msg_title_course);
    }

    private void initHeader()
    {
        // Tablets get a "close" text label and phones get a back icon; the value left at 0 or null
        // is the one not used.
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
        mShHeader.bindLeftView(backResId, backText, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
    }

    private void initData()
    {
        setMsgContent();
    }

    private void setMsgContent()
    {
        mTvTitle.setText(mMsgDetail.getTitle());
        mTvTime.setText(formatSendTime(getActivity(), mMsgDetail.getSendTime()));
        mTvContent.setHtmlText(mMsgDetail.getContent());
        // The link is made visible when the message carries extra data or is type 1140 or 1112.
        // Otherwise its visibility stays as the layout sets it, while the click listener below is
        // attached in every case.
        if (mMsgDetail.getExtra() != null
                || mMsgDetail.getMessageType() == 1140
                || mMsgDetail.getMessageType() == 1112)
        {
            mTvGoStudy.setVisibility(View.VISIBLE);
        }
        mTvGoStudy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // On tablets the hosting dialog is hidden first, so the navigation done by
                // goToStudy is not covered by it.
                if (mTablet)
                {
                    EventBus.postEvent("hideSingleDialogFragment");
                }
                // For example, on a phone a type 1140 message starts MyScoreFragment and returns
                // true, so the dialog is hidden and dismissed after config_longAnimTime
                // milliseconds. On a tablet the same message posts {3, 2} and returns false, so
                // dismissal happens at once.
                boolean isNeedDelay = goToStudy();
                if (isNeedDelay)
                {
                    mHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            EventBus.postEvent("hideSingleDialogFragment");
                            dismiss();
                        }
                    }, AppContextUtil.getContext().getResources().getInteger(android.R.integer.config_longAnimTime));
                }
                else
                {
                    dismiss();
                }
            }
        });
    }

    /**
     * Navigates according to the message type and returns whether dismissal should wait for the
     * new screen's animation. It is true only on phones for type 1140 and for the course-dialog
     * branch.
     */
    private boolean goToStudy()
    {
    	boolean needDelay = false;
    	if(mMsgDetail.getMessageType() == 1140)
    	{
    		if (mTablet)
    		{
    			EventBus.postEventSticky("mainActivityToSetting", new int[] { 3, 2});
    		}
    		else
    		{
    			SingleFragmentActivity.start(getActivity(),MenuFragmentTag.MyScoreFragment,null);
    			needDelay = true;
    		}
    	}
    	else if (mMsgDetail.getMessageType() == 1112)
    	{
    		// Type 1112 always posts {0} and never asks for a delay, on phones and tablets alike.
    		EventBus.postEventSticky("mainActivityToSetting", new int[] { 0 });
    		
    	}
    	else
    	{
    		// This branch reads getExtra() without a check. The visibility rule above shows the
    		// link for types other than 1140 and 1112 only when extra is non-null.
    		CourseDetailDialog fragment = CourseDetailDialog.newInstance((int) mMsgDetail.getExtra().getGradeCourseId(), "");
        	fragment.show(getActivity().getSupportFragmentManager(), CourseDetailDialog.TAG);
            if (mTablet)
            {
                needDelay = false;
            }
            else
            {
                needDelay = true;
            }
    	}

        return needDelay;
    }

    /**
     * Closes the detail. A push-opened activity is finished; an embedded dialog is closed through
     * the event bus instead.
     */
    private void dismiss()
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

    /**
     * Updates the read state through MsgManager. Each success posts two sticky events, one
     * carrying the message type and one carrying the detail, so listeners can refresh unread
     * counts. Failures are ignored.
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
     * Chooses the parse pattern by length: exactly 16 characters parses as "yyyy-MM-dd HH:mm", and
     * any other length parses with seconds. PastTimeType then turns the gap to now into a relative
     * string. A parse failure returns null, which leaves the TextView empty. sendTime must be
     * non-null, because length() is called before the try can catch anything.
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
