/*
 * Shows reading progress as rows built from SearchHit objects: position as the id, preview as the
 * bold title, snippet as the percent text, and count/chapterNumber as the progress. Row colors
 * follow SCREEN_MODE, read from the hosting ReadingProgressActivity's preferences. The Activity
 * passed in must therefore be that class, or the cast in getView throws. A sortable list of
 * selected ids is kept apart for callers and is not used when drawing.
 */
package br.com.quamera.bibliasagrada.mulher.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.ColorUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.ReadingProgressActivity;
import br.com.quamera.bibliasagrada.mulher.model.SearchHit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReadingProgressAdapter extends ArrayAdapter<SearchHit> {
	private float textSize;
	private Activity activity;
	private int themeColor;
	private int dimmedColor;
	private List<Integer> selectedIds=new ArrayList<Integer>();
	private AppPreferences preferences=null;
	public ReadingProgressAdapter(Activity activity, int resource,
			int textViewResourceId, List<SearchHit> obj) {
		super(activity, resource, textViewResourceId, obj);
		this.activity=activity;
		// themeColor is still at its default of 0 here, so the check below always passes and the
		// theme resource color is used.
		int color=ContextCompat.getColor(activity, R.color.theme);
		if (themeColor==0) {

			themeColor=color;

		}
         // The darkened title color is computed once, with factor .8, and is reused for every row.
         dimmedColor=ColorUtils.darken(themeColor,.8f);		
	}
	private AppPreferences getPreferences(){
		if (preferences==null){
			preferences=new AppPreferences(activity);
		}
		return preferences;
	}
	
	public int getMaxSelectedId(){
		Collections.sort(selectedIds);
		// Needs a non-empty selection; with no ids the index is -1 and get throws.
		return selectedIds.get(selectedIds.size()-1);
	}
	public int getSelectedCount(){
		return selectedIds.size();
	}
	public List<Integer> getSelectedIds(){
		// Sorts in place and returns the live list, not a copy.
		Collections.sort(selectedIds);
		return selectedIds;
	}
	public float getTextSize() {
		return textSize;
	}
	
	public void addSelected(int id){
		selectedIds.add(id);
	}
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with the parent for layout parameters but false for attach, which ListView
		// requires. A recycled row is reused as it is.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.reading_progress_item, parent, false);
		}
		SearchHit o = getItem(position);
		// The tag holds the hit, so code holding the row can get the bound item back.
		convertView.setTag(o);
		int bookId=o.getPosition();
		TextView tv = (TextView) convertView.findViewById(R.id.id);
		tv.setText(Integer.toString(bookId));
		TextView titleView = (TextView) convertView.findViewById(R.id.bookOrTestment);
		titleView.setText(o.getPreview());
		titleView.setTextColor(dimmedColor);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextSize(20);
		TextView percentView = (TextView) convertView.findViewById(R.id.percent);
		percentView.setText(o.getSnippet()); 
		percentView.setTextSize(15);
		TextView progressView = (TextView) convertView.findViewById(R.id.progress);
		// For example, count 3 and chapterNumber 50 give "3/50 " with a trailing space.
		String progress=o.getCount()+"/"+o.getChapterNumber()+" ";
		progressView.setText(progress);
		progressView.setTextSize(15);
		ReadingProgressActivity ra=(ReadingProgressActivity)activity;
		int screenMode=ra.getPrefs().getInt(
				"SCREEN_MODE", 1);
		
	
		// Modes 0 and 3 paint gray rows with white text. Mode 1 paints a light scheme. Any other
		// mode leaves the background and the percent and progress text colors as the recycled view
		// had them, while the title keeps dimmedColor.
		switch (screenMode) {
		case 0:
			// A hit at position 0 gets GRAY and every other hit gets DKGRAY, which sets the first
			// entry apart.
			if (o.getPosition()==0){
	    	  
				convertView.setBackgroundColor(Color.GRAY);

			}else{
			convertView.setBackgroundColor(Color.DKGRAY);
			}
			titleView.setTextColor(Color.WHITE);
			percentView.setTextColor(Color.WHITE);
			progressView.setTextColor(Color.WHITE);
			break;
		case 3:
			if (o.getPosition()==0){
		    	  
				convertView.setBackgroundColor(Color.GRAY);

			}else{
			convertView.setBackgroundColor(Color.DKGRAY);
			}
			titleView.setTextColor(Color.WHITE);
			percentView.setTextColor(Color.WHITE);
			progressView.setTextColor(Color.WHITE);
			break;
		case 1:				
			// In the day mode, position 0 gets LTGRAY with white text and every other row gets
			// white with black text.
			if (o.getPosition()==0){
	    	  
				convertView.setBackgroundColor(Color.LTGRAY);
				titleView.setTextColor(Color.WHITE);
				progressView.setTextColor(Color.WHITE);
				percentView.setTextColor(Color.WHITE);
			}else{
				convertView.setBackgroundColor(Color.WHITE);
				titleView.setTextColor(Color.BLACK);
				progressView.setTextColor(Color.BLACK);
				percentView.setTextColor(Color.BLACK);
			}
			break;
			
		default:
			break;
		}
		
		
		return convertView;
	}
	public void clearSelected() {
		selectedIds.clear();
		
	}
	public void removeSelected(int id) {
		// valueOf selects remove(Object), so the id is removed by value, not by index.
		selectedIds.remove(Integer.valueOf(id));
		
	}
}
