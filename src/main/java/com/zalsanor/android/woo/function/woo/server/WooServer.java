/*
 * Wraps the group, member, blacklist and push-message endpoints as static calls that each build
 * form parameters, post them through HttpUtils.post to a WooAPI address, and answer through an
 * HttpUtils.IClientCallback. Every handler follows one path: a received body is parsed into the
 * bean class for that call and passed to onSuccess, a parse exception goes to onError, and a
 * transport failure goes to onFailure with a Chinese prefix plus the throwable's message. Several
 * calls read the member id from the WooApplication singleton when they are made, so their results
 * depend on the member it holds at that moment.
 */
package com.zalsanor.android.woo.function.woo.server;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalsanor.android.woo.base.WooApplication;
import com.zalsanor.android.woo.common.WooAPI;
import com.zalsanor.android.woo.function.woo.bean.SmsBean;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.jsonbean.WooBlackBean;
import com.zalsanor.android.woo.jsonbean.WooGroupInfoJsonBean;
import com.zalsanor.android.woo.jsonbean.WooGroupListJsonBean;
import com.zalsanor.android.woo.jsonbean.WooGroupMemberJsonBean;
import com.zalsanor.android.woo.jsonbean.WooGroupMemberListJsonBean;
import com.zalsanor.android.woo.util.HttpUtils;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class WooServer {

    /**
     * Log tag for the raw response bodies that some handlers write to the debug log before
     * parsing.
     */
    private static final String TAG = WooServer.class.getSimpleName();

    /**
     * 获取列表
     *
     * @param context
     */
    public static void getWooGroupList(Context context, final HttpUtils.IClientCallback callback) {

        RequestParams params = new RequestParams();
        // Only the member id held by the WooApplication singleton at call time is sent, so the
        // list returned is scoped to that member.
        params.add("mids", WooApplication.getInstance().getMemberId());

        // Each request gets a fresh anonymous handler; callback is final so the inner class can
        // capture it.
        HttpUtils.post(context, WooAPI.WOO_GROUP_LIST, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    WooGroupListJsonBean bean = WooGroupListJsonBean.parse(responseString, WooGroupListJsonBean.class);
                    // onSuccess sits inside the try, so an exception thrown by the caller's own
                    // onSuccess is also caught and delivered to onError, and a caller can see both
                    // calls for one response.
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // String concatenation turns a null throwable message into the text null rather
                // than failing.
                callback.onFailure("获取聊天群组列表失败：" + throwable.getMessage());
            }
        });

    }

    /**
     * 获取群组成员列表
     *
     * @param context
     * @param groupId 群组的群id
     */
    public static void getWooGroupMemberList(Context context, String groupId, final HttpUtils.IClientCallback callback) {

        RequestParams params = new RequestParams();
        params.add("mids", WooApplication.getInstance().getMemberId());
        // The group id goes under the key gids here, while isWooGroupOwner sends it as
        // easemobGroupId.
        params.add("gids", groupId);

        HttpUtils.post(context, WooAPI.WOO_GROUP_MEMBER_LIST, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The raw body is logged before parsing, so a reply that fails to parse can still
                // be read in the debug log.
                Log.d(TAG, responseString);
                try {
                    WooGroupMemberListJsonBean bean = WooGroupMemberListJsonBean.parse(responseString, WooGroupMemberListJsonBean.class);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure("获取群组成员列表失败：" + throwable.getMessage());
            }
        });

    }

    /**
     * 获取群组基本信息
     *
     * @param context
     * @param groupId 群组的群id
     */
    public static void getWooGroupInfo(Context context, String groupId, final HttpUtils.IClientCallback callback) {

        RequestParams params = new RequestParams();
        params.add("mids", WooApplication.getInstance().getMemberId());
        params.add("gids", groupId);
        // Fixing curpage to 1 asks only for the first page; getWooGroupInfoPage lets the caller
        // choose the page through its map.
        params.add("curpage", "1");

        // Posts to the same address as getWooGroupMemberList; the extra curpage value and the
        // WooGroupInfoJsonBean parse are what set the two calls apart.
        HttpUtils.post(context, WooAPI.WOO_GROUP_MEMBER_LIST, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    WooGroupInfoJsonBean bean = WooGroupInfoJsonBean.parse(responseString, WooGroupInfoJsonBean.class);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure("获取群组基本信息失败：" + throwable.getMessage());
            }
        });

    }

    /**
     * 获取群组基本信息
     *
     * @param context
     * @param paramMap
     */
    public static void getWooGroupInfoPage(Context context, Map<String, String> paramMap, final HttpUtils.IClientCallback callback) {

        // The map's entries become the whole request: no member id, group id or page is added
        // here, so the caller decides every parameter sent.
        RequestParams params = new RequestParams(paramMap);

        HttpUtils.post(context, WooAPI.WOO_GROUP_MEMBER_LIST, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    WooGroupInfoJsonBean bean = WooGroupInfoJsonBean.parse(responseString, WooGroupInfoJsonBean.class);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure("获取群组基本信息失败：" + throwable.getMessage());
            }
        });

    }

    /**
     * 判断当前用户是否为群主
     *
     * @param context
     * @param groupId 群组id
     */
    public static void isWooGroupOwner(Context context, final String groupId, final HttpUtils.IClientCallback callback) {

        RequestParams params = new RequestParams();
        params.add("mids", WooApplication.getInstance().getMemberId());
        // The group id travels under easemobGroupId for this endpoint, unlike the gids key used by
        // the list calls.
        params.add("easemobGroupId", groupId);

        HttpUtils.post(context, WooAPI.WOO_GROUP_GROUP_OWNER, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // Only the shared WooBean fields are parsed, so the caller reads the owner
                    // answer from those base fields, such as the status.
                    WooBean bean = WooBean.parse(responseString, WooBean.class);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure("获取群组信息失败：" + throwable.getMessage());
            }
        });

    }

    /**
     * 修改群名
     *
     * @param context
     * @param groupId   群组ID
     * @param groupName 群组名称
     */
    public static void modifyGroupName(Context context, final String groupId, final String groupName, final HttpUtils.IClientCallback callback) {

        RequestParams params = new RequestParams();
        // A rename sends no member id, only the group id and the new name.
        params.add("groupName", groupName);
        params.add("groupId", groupId);

        HttpUtils.post(context, WooAPI.WOO_MODIFY_GROUP_NAME, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    WooBean bean = WooBean.parse(responseString, WooBean.class);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // The failure text is the same one isWooGroupOwner reports.
                callback.onFailure("获取群组信息失败：" + throwable.getMessage());
            }
        });

    }

    /**
     * 获得用户基本信息
     *
     * @param context
     * @param hxId
     */
    public static void getMemberInfoByHxId(Context context, String hxId, final HttpUtils.IClientCallback callback) {

        RequestParams params = new RequestParams();
        // The hxId value is sent under the key name.
        params.add("name", hxId);

        HttpUtils.post(context, WooAPI.WOO_MEMBER_INFO_BY_HXID, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG, responseString);
                try {
                    // The reply is parsed as a single member bean, not a list.
                    WooGroupMemberJsonBean bean = WooGroupMemberJsonBean.parse(responseString, WooGroupMemberJsonBean.class);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure("获取用户基本信息失败：" + throwable.getMessage());
            }
        });

    }

    /**
     * 获取黑名单列表
     *
     * @param context
     * @param memberIds
     * @param groupId
     */
    public static void getMemberBlackList(Context context, List<String> memberIds, String groupId, final HttpUtils.IClientCallback callback) {

        // Example: memberIds of a and b gives 'a','b', after the loop, each id wrapped in single
        // quotes and followed by a comma, the last one included; an empty list sends an empty
        // value.
        String memberId = "";

        for (String mid : memberIds) {

            memberId += "'" + mid + "',";

        }

        RequestParams params = new RequestParams();
        // The quoted, comma-joined ids go under easemobName, with the group under gids.
        params.add("easemobName", memberId);
        params.add("gids", groupId);

        HttpUtils.post(context, WooAPI.WOO_MEMBER_BLOCK_LIST, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG, responseString);
                try {
                    // parse is called through WooBean but returns the WooBlackBean type named by
                    // the class argument.
                    WooBlackBean bean = WooBean.parse(responseString, WooBlackBean.class);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure("获黑名单列表失败：" + throwable.getMessage());
            }
        });

    }

    /**
     * 获取推送消息
     *
     * @param context
     */
    public static void getPushSms(Context context, final HttpUtils.IClientCallback callback) {

        RequestParams params = new RequestParams();
        // version is a fixed literal, while the member id, tel and setMsg values are read from the
        // WooApplication singleton at call time.
        params.add("version", "1_8");
        params.add("mids", WooApplication.getInstance().getMemberId());
        params.add("tel", WooApplication.getInstance().getTel());
        params.add("setMsg", WooApplication.getInstance().getSetMsg());

        HttpUtils.post(context, WooAPI.WOO_PUSH_SMS, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d(TAG, responseString);
                try {
                    // PushSmsService casts the delivered object back to SmsBean, so this parse
                    // type and that cast have to match.
                    SmsBean bean = WooBean.parse(responseString, SmsBean.class);
                    callback.onSuccess(bean);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure("获取推送消息失败：" + throwable.getMessage());
            }
        });

    }

}
