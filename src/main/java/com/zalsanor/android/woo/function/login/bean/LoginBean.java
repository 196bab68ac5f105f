/*
 * Turns a login response in JSON into a SupportBean subclass whose data field holds the Member.
 * parse returns it typed as SupportBean for generic callers, and parse_2 returns it typed as
 * LoginBean. getMember and getData return the same field.
 */
package com.zalsanor.android.woo.function.login.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalsanor.android.woo.bean.Member;
import com.zalsanor.android.woo.bean.SupportBean;

public class LoginBean extends SupportBean {
    private static final long serialVersionUID = 201411121151L;

    private Member data;

    public static SupportBean parse(String jsonString) throws JsonSyntaxException {
        return parse_2(jsonString);
    }

    public static LoginBean parse_2(String jsonString) {
        LoginBean loginBean = new LoginBean();
        // Gson builds a new object and this assignment replaces the one made above. Malformed JSON
        // throws JsonSyntaxException, and a null input yields null.
        loginBean = new Gson().fromJson(jsonString, LoginBean.class);
        return loginBean;
    }

    public Member getMember () {
        return getData();
    }

    public Member getData() {
        return data;
    }

    public void setData(Member data) {
        this.data = data;
    }

}
