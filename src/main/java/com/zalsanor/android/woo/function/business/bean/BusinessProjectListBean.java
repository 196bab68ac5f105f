/*
 * Response wrapper for a list of business projects, shaped like BusinessProjectBean: SupportBean
 * carries the status and data holds the List<BusinessProject> payload. getData returns the stored
 * list reference itself, so any change made through it changes this bean.
 */
package com.zalsanor.android.woo.function.business.bean;

import com.zalsanor.android.woo.bean.BusinessProject;
import com.zalsanor.android.woo.bean.SupportBean;

import java.util.List;

/**
 * 类描述：商家项目列表获取工具
 */
public class BusinessProjectListBean extends SupportBean {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 201504231407L;

    /**
     * 数据
     */
    private List<BusinessProject> data;

    /**
     * 获取data
     * @return data
     */
    public List<BusinessProject> getData() {
        return data;
    }

    /**
     * 设置data
     * @param data
     */
    public void setData(List<BusinessProject> data) {
        this.data = data;
    }
}
