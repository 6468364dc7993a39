/*
 * Renders reading plans as rows with an optional background image and a translated white title and
 * subtitle. It also keeps a separate list of selected plan ids that callers fill and read. The
 * selection methods change only that list; they neither redraw rows nor notify the list.
 * Preferences are opened on first need and reused after that.
 */
package br.com.quamera.bibliasagrada.mulher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.BibleBookNames;
import br.com.lanlelin.utils.LanguageUtil;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.ReadingPlan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReadingPlanAdapter extends ArrayAdapter<ReadingPlan> {
	/**
	 * Ids may repeat because addSelected does not check for duplicates, and the getters sort this
	 * list in place.
	 */
	private List<Integer> selectedIds=new ArrayList<Integer>();
	private AppPreferences preferences=null;
	private Context context; 
	private int themeColor;
	public ReadingPlanAdapter(Context context, int resource,
			int textViewResourceId, List<ReadingPlan> obj) {
		super(context, resource, textViewResourceId, obj);
		this.context = context;
		// Read once at construction.
		this.themeColor=getThemeColor(context);
	}
	/**
	 * Creates the AppPreferences on first use only. The constructor already reaches it through
	 * getThemeColor, so it is built during construction.
	 */
	private AppPreferences getPreferences(){
		if (preferences==null){
			preferences=new AppPreferences(context);
		}
		return preferences;
	}
	public String getLanguageCode(){
		
		
		 return getPreferences().getString("TRANSLATION_LOCALE_CODE", "pt"); 
		
	}
	
	/**
	 * Needs at least one selected id: on an empty list the index is -1 and ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	public int getMaxSelectedId(){
		Collections.sort(selectedIds);
		return selectedIds.get(selectedIds.size()-1);
	}
	public int getSelectedCount(){
		return selectedIds.size();
	}
	/**
	 * A stored THEME_COLOR of 0 counts as unset and falls back to the theme_female color resource.
	 */
	public int getThemeColor(Context context) {
		int themeColorInt = getPreferences().getInt("THEME_COLOR", 0);
		if (themeColorInt==0){
			themeColorInt = ContextCompat.getColor(context,R.color.theme_female);
		}
		return themeColorInt;
	}
	/**
	 * Sorts and returns the live list, so ids added as 7, 2, 5 come back as 2, 5, 7. Changes the
	 * caller makes to it also change the adapter.
	 */
	public List<Integer> getSelectedIds(){
		Collections.sort(selectedIds);
		return selectedIds;
	}
	
	public void addSelected(int id){
		selectedIds.add(id);
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) super
				.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = null;

		
		// Reuses a recycled row when the list supplies one, so every field below must be rewritten
		// on each bind.
		if (convertView == null) {
			rowView = mInflater.inflate(R.layout.select_reading_plan_row, null);
		} else {
			rowView = convertView;

		}
		
		
		ReadingPlan readingPlan = getItem(position);					
	
		
		
			LinearLayout lin = (LinearLayout) rowView.findViewById(R.id.background);
		    
			Drawable backgroundImage = null;
			 
			 // Any failure while loading the background is swallowed. The row then shows no
			 // background, not the previous plan's image on a recycled view.
			 try {
				 backgroundImage = BibleBookNames.loadBackground(this.context,readingPlan.background);
			} catch (Exception e) {
				
			}
			
			if (backgroundImage!=null){
				lin.setBackground(backgroundImage);
			} else {
				lin.setBackground(null);
			}
			TextView t = (TextView) rowView.findViewById(R.id.readingPlanTitle);
			t.setTextColor(Color.WHITE);
			t.setTypeface(null, Typeface.BOLD);
    		// The language comes from LanguageUtil, not from the TRANSLATION_LOCALE_CODE
    		// preference that getLanguageCode reads.
    		t.setText( BibleBookNames.translate(context,readingPlan.getTitle() ,LanguageUtil.getLanguage(context))); 
    		t = (TextView) rowView.findViewById(R.id.readingPlanSubTitle);
			t.setText( BibleBookNames.translate(context,readingPlan.getSubtitle(), LanguageUtil.getLanguage(context))); 
    		t.setTextColor(Color.WHITE);
    		t= (TextView) rowView.findViewById(R.id.readingPlanId);
    		// The id view is optional in the layout. When it is present, its tag carries the plan
    		// id so code holding the row can read the id back.
    		if (t!=null){
    			t.setTag(readingPlan.getId());
    		}
			return rowView;

		}

	
	
	
	public void clearSelected() {
		selectedIds.clear();
		
	}
	public void removeSelected(int id) {
		
		// Integer.valueOf selects remove(Object), which drops the first equal id. remove(int)
		// would treat the id as an index.
		selectedIds.remove(Integer.valueOf(id));
		
	}


}
