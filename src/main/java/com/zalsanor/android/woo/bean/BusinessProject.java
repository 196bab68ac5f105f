package com.zalsanor.android.woo.bean;

import java.io.Serializable;

/**
 * Plain Serializable bean; every field starts at its Java default (0, 0.0 or null) until a setter
 * fills it, and no setter checks its input.
 */
public class BusinessProject implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 201504211129L;

	private int projectId;
	
	private int businessId;
	
	private String projectName;
	
	private String projectLogo;
	
	private String projectDesc;
	
	private String projectContacts;
	
	private String projectTel;
	
	private double projectInvestLimit ;
	
	private String projectDetail ;
	
	private String projectHometown ;
	
	private String projectFoundTime ;
	
	private String projectArea;
	
	private String projectCooperationModel;
	
	private String projectAdvantage;
	
	private double projectJoininCost ;
	
	private String projectPolicy ;
	
	private String projectDemand ;
	
	/**
	 * The four bounds are stored exactly as given. Nothing here keeps each Min at or below its
	 * Max, so callers must keep that order themselves.
	 */
	private double projectLongitudeMin ;
	
	private double projectLongitudeMax ;
	
	private double projectLatitudeMin ;
	
	private double projectLatitudeMax ;
	
	private int projectStatus;
	
	private String projectAdminStatus;
	
	private String projectAddtime ; 
	
	/**
	 * Null until setProjectImages is called; readers must handle a missing image set.
	 */
	private BusinessProjectImages projectImages;
	
	private int projectAttention;

	/**
	 * @return the projectId
	 */
	public int getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId the projectId to set
	 */
	public void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the businessId
	 */
	public int getBusinessId() {
		return businessId;
	}

	/**
	 * @param businessId the businessId to set
	 */
	public void setBusinessId(int businessId) {
		this.businessId = businessId;
	}

	/**
	 * @return the projectName
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * @param projectName the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * @return the projectLogo
	 */
	public String getProjectLogo() {
		return projectLogo;
	}

	/**
	 * @param projectLogo the projectLogo to set
	 */
	public void setProjectLogo(String projectLogo) {
		this.projectLogo = projectLogo;
	}

	/**
	 * @return the projectDesc
	 */
	public String getProjectDesc() {
		return projectDesc;
	}

	/**
	 * @param projectDesc the projectDesc to set
	 */
	public void setProjectDesc(String projectDesc) {
		this.projectDesc = projectDesc;
	}

	/**
	 * @return the projectContacts
	 */
	public String getProjectContacts() {
		return projectContacts;
	}

	/**
	 * @param projectContacts the projectContacts to set
	 */
	public void setProjectContacts(String projectContacts) {
		this.projectContacts = projectContacts;
	}

	/**
	 * @return the projectTel
	 */
	public String getProjectTel() {
		return projectTel;
	}

	/**
	 * @param projectTel the projectTel to set
	 */
	public void setProjectTel(String projectTel) {
		this.projectTel = projectTel;
	}

	/**
	 * @return the projectInvestLimit
	 */
	public double getProjectInvestLimit() {
		return projectInvestLimit;
	}

	/**
	 * @param projectInvestLimit the projectInvestLimit to set
	 */
	public void setProjectInvestLimit(double projectInvestLimit) {
		this.projectInvestLimit = projectInvestLimit;
	}

	/**
	 * @return the projectDetail
	 */
	public String getProjectDetail() {
		return projectDetail;
	}

	/**
	 * @param projectDetail the projectDetail to set
	 */
	public void setProjectDetail(String projectDetail) {
		this.projectDetail = projectDetail;
	}

	/**
	 * @return the projectHometown
	 */
	public String getProjectHometown() {
		return projectHometown;
	}

	/**
	 * @param projectHometown the projectHometown to set
	 */
	public void setProjectHometown(String projectHometown) {
		this.projectHometown = projectHometown;
	}

	/**
	 * @return the projectFoundTime
	 */
	public String getProjectFoundTime() {
		return projectFoundTime;
	}

	/**
	 * @param projectFoundTime the projectFoundTime to set
	 */
	public void setProjectFoundTime(String projectFoundTime) {
		this.projectFoundTime = projectFoundTime;
	}

	/**
	 * @return the projectArea
	 */
	public String getProjectArea() {
		return projectArea;
	}

	/**
	 * @param projectArea the projectArea to set
	 */
	public void setProjectArea(String projectArea) {
		this.projectArea = projectArea;
	}

	/**
	 * @return the projectCooperationModel
	 */
	public String getProjectCooperationModel() {
		return projectCooperationModel;
	}

	/**
	 * @param projectCooperationModel the projectCooperationModel to set
	 */
	public void setProjectCooperationModel(String projectCooperationModel) {
		this.projectCooperationModel = projectCooperationModel;
	}

	/**
	 * @return the projectAdvantage
	 */
	public String getProjectAdvantage() {
		return projectAdvantage;
	}

	/**
	 * @param projectAdvantage the projectAdvantage to set
	 */
	public void setProjectAdvantage(String projectAdvantage) {
		this.projectAdvantage = projectAdvantage;
	}

	/**
	 * @return the projectJoininCost
	 */
	public double getProjectJoininCost() {
		return projectJoininCost;
	}

	/**
	 * @param projectJoininCost the projectJoininCost to set
	 */
	public void setProjectJoininCost(double projectJoininCost) {
		this.projectJoininCost = projectJoininCost;
	}

	/**
	 * @return the projectPolicy
	 */
	public String getProjectPolicy() {
		return projectPolicy;
	}

	/**
	 * @param projectPolicy the projectPolicy to set
	 */
	public void setProjectPolicy(String projectPolicy) {
		this.projectPolicy = projectPolicy;
	}

	/**
	 * @return the projectDemand
	 */
	public String getProjectDemand() {
		return projectDemand;
	}

	/**
	 * @param projectDemand the projectDemand to set
	 */
	public void setProjectDemand(String projectDemand) {
		this.projectDemand = projectDemand;
	}

	/**
	 * @return the projectLongitudeMin
	 */
	public double getProjectLongitudeMin() {
		return projectLongitudeMin;
	}

	/**
	 * @param projectLongitudeMin the projectLongitudeMin to set
	 */
	public void setProjectLongitudeMin(double projectLongitudeMin) {
		this.projectLongitudeMin = projectLongitudeMin;
	}

	/**
	 * @return the projectLongitudeMax
	 */
	public double getProjectLongitudeMax() {
		return projectLongitudeMax;
	}

	/**
	 * @param projectLongitudeMax the projectLongitudeMax to set
	 */
	public void setProjectLongitudeMax(double projectLongitudeMax) {
		this.projectLongitudeMax = projectLongitudeMax;
	}

	/**
	 * @return the projectLatitudeMin
	 */
	public double getProjectLatitudeMin() {
		return projectLatitudeMin;
	}

	/**
	 * @param projectLatitudeMin the projectLatitudeMin to set
	 */
	public void setProjectLatitudeMin(double projectLatitudeMin) {
		this.projectLatitudeMin = projectLatitudeMin;
	}

	/**
	 * @return the projectLatitudeMax
	 */
	public double getProjectLatitudeMax() {
		return projectLatitudeMax;
	}

	/**
	 * @param projectLatitudeMax the projectLatitudeMax to set
	 */
	public void setProjectLatitudeMax(double projectLatitudeMax) {
		this.projectLatitudeMax = projectLatitudeMax;
	}

	/**
	 * @return the projectStatus
	 */
	public int getProjectStatus() {
		return projectStatus;
	}

	/**
	 * @param projectStatus the projectStatus to set
	 */
	public void setProjectStatus(int projectStatus) {
		this.projectStatus = projectStatus;
	}

	/**
	 * @return the projectAdminStatus
	 */
	public String getProjectAdminStatus() {
		return projectAdminStatus;
	}

	/**
	 * @param projectAdminStatus the projectAdminStatus to set
	 */
	public void setProjectAdminStatus(String projectAdminStatus) {
		this.projectAdminStatus = projectAdminStatus;
	}

	/**
	 * @return the projectAddtime
	 */
	public String getProjectAddtime() {
		return projectAddtime;
	}

	/**
	 * @param projectAddtime the projectAddtime to set
	 */
	public void setProjectAddtime(String projectAddtime) {
		this.projectAddtime = projectAddtime;
	}

	/**
	 * @return the projectImages
	 */
	public BusinessProjectImages getProjectImages() {
		return projectImages;
	}

	/**
	 * @param projectImages the projectImages to set
	 */
	public void setProjectImages(BusinessProjectImages projectImages) {
		this.projectImages = projectImages;
	}
	
	/**
     * 获取projectInvestLimit以文字形式显示
     * @return 投资额度文字（满一万时以"w"为单位）
     */
	public String getProjectInvestLimitText(){
	    // The cast binds before the division. The double is first truncated to int, then divided
	    // by 10000 with integer division, so the remainder is dropped. For example, 25000.7
	    // becomes 25000, then 2, then "2w", and 15000 gives "1w". A value beyond int range clamps
	    // to Integer.MAX_VALUE, giving "214748w".
	    int inverstLimit = (int) getProjectInvestLimit()/10000;
	    // Only results of at least one unit of 10000 take the "w" form. Anything smaller,
	    // including 0 and negatives, prints the raw double: 9999 gives "9999.0", 0 gives "0.0" and
	    // -20000 gives "-20000.0".
	    return (inverstLimit > 0)? inverstLimit + "w":String.valueOf(getProjectInvestLimit());
	}
	
	/**
	 * 项目关注人数
	 */
	public int getProjectAttention(){
		return projectAttention;
	}

	/**
	 * 项目关注人数
	 * @param projectAttention
	 */
	public void setProjectAttention(int projectAttention){
		this.projectAttention = projectAttention;
	}

	/**
	 * This is a non-static inner class, so every instance is tied to an enclosing BusinessProject.
	 * Outside the outer class it can only be created as outer.new BusinessProjectImages().
	 */
	public class BusinessProjectImages implements Serializable {
		
		private String img1;
		
		private String img2;
		
		private String img3;

		/**
		 * @return the img1
		 */
		public String getImg1() {
			return img1;
		}

		/**
		 * @param img1 the img1 to set
		 */
		public void setImg1(String img1) {
			this.img1 = img1;
		}

		/**
		 * @return the img2
		 */
		public String getImg2() {
			return img2;
		}

		/**
		 * @param img2 the img2 to set
		 */
		public void setImg2(String img2) {
			this.img2 = img2;
		}

		/**
		 * @return the img3
		 */
		public String getImg3() {
			return img3;
		}

		/**
		 * @param img3 the img3 to set
		 */
		public void setImg3(String img3) {
			this.img3 = img3;
		}
		
	}
}
