/*
 * Response wrapper for a single business project: the SupportBean parent carries the status, and
 * data holds the one BusinessProject payload, which is null until something sets it.
 */
package com.zalsanor.android.woo.function.business.bean;

import com.zalsanor.android.woo.bean.BusinessProject;
import com.zalsanor.android.woo.bean.SupportBean;

/**
 * 类描述：商家项目获取工具
 */
public class BusinessProjectBean extends SupportBean {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 201504241646L;

    /**
     * 数据
     */
    private BusinessProject data;

    /**
     * 获取data
     * @return data
     */
    public BusinessProject getData() {
        return data;
    }

    /**
     * 设置data
     * @param data
     */
    public void setData(BusinessProject data) {
        this.data = data;
    }
}
