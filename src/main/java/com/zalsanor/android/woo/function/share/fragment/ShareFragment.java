/*
 * Shows the member's share earnings screen. onCreateView inflates the layout, binds the buttons
 * and text views, fills in the invitation code from the logged-in member and builds a styled
 * description. It then fetches the share link once, while onResume reloads the totals every time.
 * The totals reply fills the salary, currency and team-count views. The link reply stores a URL
 * and title, which the share button later passes to WooApplication.shareToPlatform. Three buttons
 * open member-specific pages in MainWebViewActivity, and the code button shows or hides the
 * description.
 */
package com.zalsanor.android.woo.function.share.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.function.main.activity.MainWebViewActivity;
import com.zalsanor.android.woo.function.share.bean.ShareTotalDataBean;
import com.zalsanor.android.woo.jsonbean.WooInvitationURLJsonBean;
import com.zalsanor.android.woo.function.share.server.WooShareServer;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;

public class ShareFragment extends Fragment implements View.OnClickListener {

    private static final String LOG_TAG = ShareFragment.class.getSimpleName();

    /**
     * activity
     */
    private Context mContext;

    /**
     * salary
     */
    private Button mBtnSalary;
    private TextView mTvSalary;
    /**
     * currency
     */
    private Button mBtnCurrency;
    private TextView mTvCurrency;
    /**
     * organization number
     */
    private Button mBtnOrganizationNum;
    private TextView mTvOrganizationNum;
    /**
     * woo code
     */
    private Button mBtnWooCode;
    private TextView mTvWooCode;
    private ScrollView mSvWooCodeDescription;
    private Button mBtnWooCodeShare;
    /**
     * Mirrors the description ScrollView's visibility; it must be changed together with
     * setVisibility, or the toggle falls out of step with the screen.
     */
    private boolean isWooCodeShow;
    /**
     * Together with wooCodeLinkTitle, this is set only by a link reply with status "1"; until then
     * both stay null.
     */
    private String wooCodeLinkURL;
    private String wooCodeLinkTitle;
    private String wooCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.share, container, false);
        // The requests and click handlers all use mContext, so they rely on onCreateView having
        // run first.
        mContext = getActivity();
        initView(view);
        // The link is fetched once per view creation, while the totals reload in onResume.
        initShareWoodLink();
        return view;
    }

    private void initView(View view) {
        mBtnSalary = (Button) view.findViewById(R.id.btn_share_salary);
        mTvSalary = (TextView) view.findViewById(R.id.tv_share_salary);
        mBtnCurrency = (Button) view.findViewById(R.id.btn_share_currency);
        mTvCurrency = (TextView) view.findViewById(R.id.tv_share_currency);
        mBtnOrganizationNum = (Button) view.findViewById(R.id.btn_share_organization_num);
        mTvOrganizationNum = (TextView) view.findViewById(R.id.tv_share_organization_num);
        mBtnWooCode = (Button) view.findViewById(R.id.btn_share_woo_code);
        mTvWooCode = (TextView) view.findViewById(R.id.tv_share_woo_code);
        mSvWooCodeDescription = (ScrollView) view.findViewById(R.id.sv_share_woo_code_descrption);
        mBtnWooCodeShare = (Button) view.findViewById(R.id.btn_share_woo_code_call);

        // The description starts visible, and isWooCodeShow is set to match, so the first tap on
        // the code button hides it.
        mSvWooCodeDescription.setVisibility(View.VISIBLE);
        isWooCodeShow = true;

        mBtnSalary.setOnClickListener(this);
        mBtnCurrency.setOnClickListener(this);
        mBtnOrganizationNum.setOnClickListener(this);
        mBtnWooCode.setOnClickListener(this);
        mBtnWooCodeShare.setOnClickListener(this);

        initWooCodeDescription(view);
    }

    private void initWooCodeDescription(View view) {
        TextView tvDescrptionCall = (TextView) view.findViewById(R.id.tv_share_woo_code_descrption_call);

        // getLoginMember() must return non-null here, or this line throws NullPointerException
        // while the view is being built.
        wooCode = WooApplication.getInstance().getLoginMember().getInvitationCode();
        mTvWooCode.setText(wooCode);

        StringBuilder descrptionCall = new StringBuilder();
        descrptionCall.append("<html><body>");
        descrptionCall.append("<p><strong>" + "邀请" + "</strong></p>");
        descrptionCall.append("<font color='#808080'>" + "看谁还敢残忍炫富？" + "</font>");
        descrptionCall.append("<font color='#b63a38'>" + "逆袭！蜕变！" + "</font><br />");
        descrptionCall.append("<font color='#808080'>" + "将蜗号一键分享给朋友，对方注册或输入你的蜗号，将自动成为你的队友，所有队友的分享收益，你都将获得额外的无限代奖励！" + "</font>");
        descrptionCall.append("<font color='#5e9ed0'>");
        descrptionCall.append("</font></body></html>");
        // Html.fromHtml turns the markup into styled spans for the TextView, supporting only a
        // subset of HTML such as strong, font color and br.
        tvDescrptionCall.setText(Html.fromHtml(descrptionCall.toString()));
    }

    /**
     * Called from onResume, so the totals refresh each time the fragment returns to the
     * foreground.
     */
    private void loadShareData() {
        WooShareServer.getShareTotalData(mContext, new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object responseData) {
                ShareTotalDataBean shareBean = (ShareTotalDataBean) responseData;
                // The status is an int here: 1 fills the three views, 0 passes the server message
                // to T.showShort, and any other value changes nothing.
                switch (shareBean.getStatus()) {
                    case 1:
                        ShareTotalDataBean.ShareTotalData data = shareBean.getData();
                        mTvSalary.setText(data.getAvailable_predeposit());
                        mTvCurrency.setText(data.getCurrency());
                        // slave_num is an int, so it is converted first; passing it straight to
                        // setText would treat it as a string resource id.
                        mTvOrganizationNum.setText(String.valueOf(data.getSlave_num()));
                        break;
                    case 0:
                        T.showShort(mContext, shareBean.getMsg());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String message) {
                Log.e(LOG_TAG, message);
            }

            @Override
            public void onError(Exception e) {
                Log.e(LOG_TAG, "查询个人信息失败", e);
            }
        });
    }

    private void initShareWoodLink() {
        WooShareServer.getShareWooCodeLink(mContext, new HttpUtils.IClientCallback() {

            @Override
            public void onSuccess(Object responseData) {

                // This reply is cast to WooInvitationURLJsonBean, whose status is a String, so the
                // switch compares against "1"; a null status would throw NullPointerException in
                // the switch.
                WooInvitationURLJsonBean bean = (WooInvitationURLJsonBean) responseData;
                switch (bean.getStatus()) {
                    case "1":
                        WooInvitationURLJsonBean.ShareWooCodeLink data = bean.getData();
                        // The server returns a relative path, which is appended to a fixed base
                        // address to form the full share URL.
                        wooCodeLinkURL = "http://www.app-server.example:8080/" + data.getUrl();
                        wooCodeLinkTitle = data.getTitle();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(String message) {
                Log.e(LOG_TAG, message);

            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        loadShareData();
    }

    @Override
    public void onClick(View v) {
        // Each of the first three cases appends the logged-in member id as the mids parameter to a
        // fixed page address and opens it in MainWebViewActivity through the url extra.
        switch (v.getId()) {
            case R.id.btn_share_salary:
                Intent intent_salary = new Intent(mContext, MainWebViewActivity.class);
                String url_salary = "http://www.mobile-portal.example/wap/index.php?act=member_coin&op=salary&mids=" + WooApplication.getInstance().getLoginMemberId();
                intent_salary.putExtra("url", url_salary);
                mContext.startActivity(intent_salary);
                break;
            case R.id.btn_share_currency:
                Intent intent_coin = new Intent(mContext, MainWebViewActivity.class);
                String url_coin = "http://www.mobile-portal.example/wap/index.php?act=member_coin&op=coin&mids=" + WooApplication.getInstance().getLoginMemberId();
                intent_coin.putExtra("url", url_coin);
                mContext.startActivity(intent_coin);
                break;
            case R.id.btn_share_organization_num:
                Intent intent_organizationList = new Intent(mContext, MainWebViewActivity.class);
                String url_organizationList = "http://www.mobile-portal.example/wap/index.php?act=organization&op=organizationlist&mids=" + WooApplication.getInstance().getLoginMemberId();
                intent_organizationList.putExtra("url", url_organizationList);
                mContext.startActivity(intent_organizationList);
                break;
            // 蜗号
            case R.id.btn_share_woo_code:
                // Switches between GONE and VISIBLE; GONE also gives up the layout space the
                // description took.
                if (isWooCodeShow) {
                    mSvWooCodeDescription.setVisibility(View.GONE);
                    isWooCodeShow = false;
                } else {

                    mSvWooCodeDescription.setVisibility(View.VISIBLE);
                    isWooCodeShow = true;
                }
                break;
            // 分享
            case R.id.btn_share_woo_code_call:
                // The link title is passed as both of the first two arguments, and the image
                // address is fixed; the URL and title are null if the link reply has not yet
                // arrived with status "1".
                WooApplication.getInstance().shareToPlatform(wooCodeLinkTitle, wooCodeLinkTitle, "http://www.mobile-portal.example/wap/templates/default/images/theme/woo_language_39.png", wooCodeLinkURL, null, null);
                break;
        }
    }
}
