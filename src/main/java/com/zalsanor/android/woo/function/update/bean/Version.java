/*
 * A serializable type with no fields of its own besides the fixed serialVersionUID.
 */
package com.zalsanor.android.woo.function.update.bean;

import java.io.Serializable;

/**
 * 版本信息（旧接口 VersionBean 的数据）；没有调用方读取其中的字段
 */
public class Version implements Serializable {

	private static final long serialVersionUID = 1L;

}
