/*
 * Shows one row per DayFoodEntityMeals. Each row has six meal texts: breakfast, recess meal,
 * lunch, noon dessert, dinner and night dessert. Each text sits beside a photo that FinalBitmap
 * loads from the matching URL field. A month label and a day number are derived from
 * cookbook_date. Row views are looked up once per inflated layout and kept as a BaseAdapterCache
 * tag for reuse.
 */
package com.cn.solnetro.android.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.R;
import com.cn.solnetro.android.teacher.entity.DayFoodEntityMeals;
import com.cn.solnetro.android.teacher.util.TeacherTools;
import com.cn.solnetro.android.teacher.util.TempTools;
import com.cn.solnetro.android.teacher.util.application.cache.BaseAdapterCache;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

// 每日一食的adpater
public class DayFoodAdapters extends BaseAdapter{
	//储存要展示的list
    List<DayFoodEntityMeals> food;
	//该层布局的上下文
	Context context;
	/**
	 * Created once per adapter and used by getView to load all six meal photos.
	 */
	private FinalBitmap tool;
	
	public DayFoodAdapters(List<DayFoodEntityMeals> day,Context context){
		this.food=day;
		this.context=context;
		tool=FinalBitmap.create(this.context);
		
	}
 
	@Override
	public int getCount() {
		
		return food.size();
	}

	@Override
	public Object getItem(int position) {
	 
		return food.get(position);
	}

	@Override
	public long getItemId(int position) {
	 
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final  DayFoodEntityMeals dayfood=food.get(position);
        BaseAdapterCache cache=null;
        // Views are found only on inflation; reused rows read them back from the tag.
        if(convertView==null)
        {
        	cache=new BaseAdapterCache();
        	convertView=LayoutInflater.from(context).inflate(R.layout.datafood_items, null);
        	cache.time8=(TextView) convertView.findViewById(R.id.microdiardetailedy_riqi_ri1);
        	cache.time9=(TextView) convertView.findViewById(R.id.microdiary_time1);
        	
    		cache.time1=(TextView) convertView.findViewById(R.id.textviewcontext1);
    		cache.frist=(ImageView) convertView.findViewById(R.id.microdiardetailedy_relative_left1_photo1);

    		cache.time2=(TextView) convertView.findViewById(R.id.textviewcontext2);
    		cache.second=(ImageView) convertView.findViewById(R.id.microdiardetailedy_relative_left2_photo2);

    		cache.time3=(TextView) convertView.findViewById(R.id.textviewcontext3);
    		cache.third=(ImageView) convertView.findViewById(R.id.microdiardetailedy_relative_left3_photo3);

    		cache.time4=(TextView) convertView.findViewById(R.id.textviewcontext4);
    		cache.fourth=(ImageView) convertView.findViewById(R.id.microdiardetailedy_relative_left4_photo4);

    		cache.time5=(TextView) convertView.findViewById(R.id.textviewcontext5);
    		cache.fifth=(ImageView) convertView.findViewById(R.id.microdiardetailedy_relave_left_photo5);

    		cache.time6=(TextView) convertView.findViewById(R.id.textviewcontext6);
    		cache.sixth=(ImageView) convertView.findViewById(R.id.microdiardetailedy_relave_left_photo6);
        	
        	convertView.setTag(cache);
        }
        else
        { 
        cache=(BaseAdapterCache) convertView.getTag();	
        }
		// The "" + prefix turns a null field into the text "null" instead of throwing.
		cache.time1.setText(""+dayfood.breakfast);
		cache.time2.setText(""+dayfood.recess_meal);
		cache.time3.setText(""+dayfood.lunch);
		cache.time4.setText(""+dayfood.noon_dessert);
		cache.time5.setText(""+dayfood.dinner);
		cache.time6.setText(""+dayfood.night_dessert);
        // cookbook_date must be a numeric string; Long.parseLong throws NumberFormatException for
        // null or non-digits. The month from TeacherTools.getTimerMonth goes through
        // TempTools.Translate and gets " 月" appended.
        cache.time8.setText(TempTools.Translate(TeacherTools.getTimerMonth(Long.parseLong(dayfood.cookbook_date)))+" 月");
        cache.time9.setText(""+TeacherTools.getday(Long.parseLong(dayfood.cookbook_date)));
        // Photos are rebound on every call so recycled ImageViews show the current row's URLs.
        tool.display(cache.frist, dayfood.breakfastUrl);
        tool.display(cache.second, dayfood.recess_mealUrl);
        tool.display(cache.third, dayfood.lunchUrl);
        tool.display(cache.fourth, dayfood.noon_dessertUrl);
        tool.display(cache.fifth, dayfood.dinnerUrl);
        tool.display(cache.sixth, dayfood.night_dessertUrl);
		return convertView;
	}

}
