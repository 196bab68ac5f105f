/*
 * One distance option for filtering or sorting nearby circles, holding an id, a distance value,
 * the text shown for it and a boolean sort flag.
 */
package com.zalsanor.android.woo.function.nearby.bean;

/**
 * 过滤距离排序列表实体类<br>
 * 
 */
public class NearbyCoterieFilterDistanceSort {
	
	private int id; // Id
	private int distance; // 距离
	private String distanceText; // 距离展示文本
	private boolean sort; // 排序状态
	
	public NearbyCoterieFilterDistanceSort() {
		
	}
	
	/**
	 * The sort flag starts false from this constructor, so setSort must be called to mark the
	 * option as sorted.
	 */
	public NearbyCoterieFilterDistanceSort(int id, int distance, String distanceText) {
		this.id = id;
		this.distance = distance;
		this.distanceText = distanceText;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public boolean isSort() {
		return sort;
	}

	public void setSort(boolean sort) {
		this.sort = sort;
	}

	public String getDistanceText() {
		return distanceText;
	}

	public void setDistanceText(String distanceText) {
		this.distanceText = distanceText;
	}
	
}
