/*
 * Turns a member response in JSON into a SupportBean subclass whose data field holds a Member.
 * parse gives it to generic callers as a SupportBean, and parse_2 gives it as a MemberBean.
 * getMember returns the same value as getData.
 */
package com.zalsanor.android.woo.function.login.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.Member;
import com.zalsanor.android.woo.bean.SupportBean;

public class MemberBean extends SupportBean {
    private static final long serialVersionUID = 201412281328L;

    private Member data;

    public static SupportBean parse(String jsonString) throws JsonSyntaxException {
        return parse_2(jsonString);
    }

    public static MemberBean parse_2(String jsonString) {
        MemberBean memberBean = new MemberBean();
        // Gson creates the returned object and replaces the one made above. Malformed JSON throws
        // JsonSyntaxException, and a null input gives null.
        memberBean = new Gson().fromJson(jsonString, MemberBean.class);
        return memberBean;
    }

    public Member getData() {
        return data;
    }

    public void setData(Member data) {
        this.data = data;
    }

    public Member getMember () {
        return getData();
    }

}
