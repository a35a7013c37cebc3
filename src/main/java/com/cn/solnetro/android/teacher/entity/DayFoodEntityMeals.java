/*
 * Public-field record for one day's cookbook entry, pairing each meal or dessert text field with a
 * matching Url field; the no-argument constructor leaves every field null.
 */
package com.cn.solnetro.android.teacher.entity;

public class DayFoodEntityMeals {
	public String cookbook_date;
	public String timer;
	public String breakfast;
	public String breakfastUrl;
	public String lunch;
	public String lunchUrl;
	public String dinner;
	public String dinnerUrl;
	public String remark;
	public String school_id;
	public String recess_meal;
	public String recess_mealUrl;
	public String night_img;
	public String night_dessert;
	public String night_dessertUrl;
	public String noon_dessert;
	public String noon_dessertUrl;

	public DayFoodEntityMeals() {
		super();
	}

}
