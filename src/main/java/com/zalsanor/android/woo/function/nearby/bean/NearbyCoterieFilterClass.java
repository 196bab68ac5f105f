/*
 * One category entry for filtering nearby circles, holding its id, the id of its parent category,
 * display text and a sort order.
 */
package com.zalsanor.android.woo.function.nearby.bean;

/**
 * 附近圈子过滤分类<br>
 * 
 */
public class NearbyCoterieFilterClass {

	private int classId; // 分类Id
	private int parentClassId; // 分类父Id
	private String classText; // 分类内容
	private int sort; // 次序
	
	public NearbyCoterieFilterClass() {
		
	}
	
	/**
	 * Leaves sort at 0; the no-argument constructor leaves both ids and sort at 0 and the text
	 * null.
	 */
	public NearbyCoterieFilterClass(int classId,int parentClassId,String classText) {
		this.classId = classId;
		this.parentClassId = parentClassId;
		this.classText = classText;
	}
	
	public int getClassId() {
		return classId;
	}
	public void setClassId(int classId) {
		this.classId = classId;
	}
	public int getParentClassId() {
		return parentClassId;
	}
	public void setParentClassId(int parentClassId) {
		this.parentClassId = parentClassId;
	}
	public String getClassText() {
		return classText;
	}
	public void setClassText(String classText) {
		this.classText = classText;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	
}
