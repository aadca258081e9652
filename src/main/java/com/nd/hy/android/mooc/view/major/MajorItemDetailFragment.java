/*
 * Shows one certificate or job-post entry: its name, expected monthly pay, description and an
 * optional picture, under a header whose title and color depend on the type. newInstance packs the
 * five values into the argument bundle under the same keys that the @Restore fields name.
 * afterCreate styles the header first and then fills the views from those fields. Back navigation,
 * from the header's back button or the hardware back key, is handed to the parent fragment when
 * that parent implements IBackPressListener.
 */
package com.nd.hy.android.mooc.view.major;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.mooc.R;
import com.nd.hy.android.mooc.common.base.BaseFragment;
import com.nd.hy.android.mooc.util.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Class mName：详情fragment. <br>
 */
public class MajorItemDetailFragment extends BaseFragment {
    public static final String TAG = MajorItemDetailFragment.class.getSimpleName();
    /**
     * These are the type values stored under "type". initHeader styles the header only for these
     * two, so any other value leaves the title and color unset.
     */
    public static final int TYPE_MAJOR_CERTIFICATE = 1;
    public static final int TYPE_MAJOR_PLANCRAFT = 2;
    @Restore("type")
    int mType;
    @InjectView(R.id.sh_detail_header)
    SimpleHeader mShDetailHeader;
    @InjectView(R.id.tv_detail_name)
    TextView mTvDetailName;
    @InjectView(R.id.tv_detail_pay)
    TextView mTvDetailPay;
    @InjectView(R.id.tv_detail_description)
    TextView mTvDetailDescription;
    @InjectView(R.id.iv_detail_pic)
    ImageView mIvDetailPic;
    @Restore("majorDetailName")
    String mDetailName;
    @Restore("majorDetailPay")
    String mDetailPay;
    @Restore("majorDetailDescription")
    String mDetailDescription;
    @Restore("majorDetailPicUrl")
    String mDetailPicUrl;

    /**
     * Any of the strings may be null. Pay and picture have fallbacks in initView, while name and
     * description are set as given.
     */
    public static Fragment newInstance(String detailName, String detailPay, String description, String picUrl, int type) {
        Fragment f = new MajorItemDetailFragment();
        Bundle args = new Bundle();
        args.putString("majorDetailName", detailName);
        args.putString("majorDetailPay", detailPay);
        args.putString("majorDetailDescription", description);
        args.putString("majorDetailPicUrl", picUrl);
        args.putInt("type", type); //1代表 证书， 2代表 规划
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_major_item_detail;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initHeader();
        initView();
    }

    private void initHeader() {
        mShDetailHeader.bindLeftView(R.drawable.ic_header_back_selector, "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click does anything only when the parent, such as MyMajorDialogFragment, is
                // a back-press listener. The key listener is then dropped, so a later back key is
                // no longer routed to the parent from this view.
                if (getParentFragment() instanceof IBackPressListener) {
                    ((IBackPressListener) getParentFragment()).onBackPress();
                    mTvDetailName.setOnKeyListener(null);
                }
            }
        });
        if (mType == TYPE_MAJOR_CERTIFICATE) {
            mShDetailHeader.setCenterText("职业证书详情");
            mShDetailHeader.setBackgroundColor(AppContextUtil.getColor(R.color.my_major_certificate_header_background));
        } else if (mType == TYPE_MAJOR_PLANCRAFT) {
            mShDetailHeader.setCenterText("职业岗位详情");
            mShDetailHeader.setBackgroundColor(AppContextUtil.getColor(R.color.my_major_plancraft_header_background));
        }
        // The name view is made focusable and takes focus so that it receives key events, which is
        // how the back key below reaches this fragment.
        mTvDetailName.setFocusable(true);
        mTvDetailName.setFocusableInTouchMode(true);
        mTvDetailName.requestFocus();
        mTvDetailName.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (getParentFragment() instanceof IBackPressListener) {
                        ((IBackPressListener) getParentFragment()).onBackPress();
                        mTvDetailName.setOnKeyListener(null);
                    }
                    // Back ACTION_DOWN is reported handled even when no listener parent exists.
                    // The matching ACTION_UP and all other keys return false.
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void initView() {
        mTvDetailName.setText(mDetailName);
        String pay;
        // A null pay shows a dash placeholder, giving "预计月薪 ――". An empty string is kept and
        // leaves only the prefix.
        if(mDetailPay == null){
            pay = "――";
        }else{
            pay = mDetailPay;
        }
        mTvDetailPay.setText("预计月薪 " + pay);
        mTvDetailDescription.setText(mDetailDescription);
        // A null or empty URL hides the picture. Otherwise the picture is made visible and loaded
        // by the shared ImageLoader with the certificate picture options, for plancraft entries as
        // well.
        if (TextUtils.isEmpty(mDetailPicUrl)) {
            mIvDetailPic.setVisibility(View.GONE);
        } else {
            mIvDetailPic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mDetailPicUrl, mIvDetailPic, ImageLoaderOptions.MAJOR_CERTIFICATE_PIC.getOptions());
        }
    }
}
