/*
 * Binds each VerseItem to a verse_item row. Several TextViews receive the ids, flags and
 * annotation as plain strings, and historicDescription shows the verse with its first word bold in
 * a darkened theme color. Text size, font, screen mode and language come from AppPreferences,
 * which is opened on first use and reused. The screen-mode colors are painted first, and highlight
 * and selection then decide the row background. The annotation button is wired to an
 * ApplyMarkClickListener. A separate list of selected ids is kept for callers and is not used when
 * drawing.
 */
package br.com.quamera.bibliasagrada.mulher.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.ColorUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.listener.ApplyMarkClickListener;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;
import br.com.quamera.bibliasagrada.mulher.util.TypefaceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VerseAdapter extends ArrayAdapter<VerseItem> {

	private Activity activity;
	/**
	 * This default applies only when the stored FONT_SIZE is not positive.
	 */
	private float textSize=20;
	private AppPreferences preferences=null;
	/**
	 * Ids may repeat, and the getters sort this list in place.
	 */
	private List<Integer> selectedIds=new ArrayList<Integer>();
	public VerseAdapter(Activity activity, int resource, int textViewResourceId,
			List<VerseItem> obj) {
		super(activity, resource, textViewResourceId, obj);
		this.activity = activity;
	}
	/**
	 * The reader's form: the text size starts from the stored FONT_SIZE, which the font buttons
	 * grow from. The map (MainActivity's bookAbbreviations, read from data the app ships hidden,
	 * none here) has no place in the rows.
	 */
	public VerseAdapter(Activity activity, int resource, int textViewResourceId,
			List<VerseItem> obj, HashMap<String, String> bookAbbreviations) {
		this(activity, resource, textViewResourceId, obj);
		float saved = getPreferences().getFloat("FONT_SIZE", 0f);
		// A stored value of 0 or less keeps the default of 20.
		if (saved > 0f) {
			textSize = saved;
		}
	}
	private AppPreferences getPreferences(){
		if (preferences==null){
			preferences=new AppPreferences(activity);
		}
		return preferences;
	}
	public String getLanguageCode(){
		
		
		 return getPreferences().getString("TRANSLATION_LOCALE_CODE", "pt"); 
		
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
		Collections.sort(selectedIds);
		return selectedIds;
	}
	public float getTextSize() {
		return textSize;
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

		View view = null;

		// A recycled row is reused, so every field below is rewritten on each bind to clear the
		// previous verse's values.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.verse_item, null);
		} else {
			view = convertView;

		}

		VerseItem verseItem = getItem(position);

		TextView t = (TextView) view.findViewById(R.id.verseId);
		t.setText(Integer.toString(verseItem.getListPosition()));
		t = (TextView) view.findViewById(R.id.bookId);
		t.setText(Integer.toString(verseItem.getBookId()));
		t = (TextView) view.findViewById(R.id.verseNumber);
		t.setText(Integer.toString(verseItem.getVerseNumber()));
		t = (TextView) view.findViewById(R.id.bookName);
		t.setText(verseItem.getBookName());
		t = (TextView) view.findViewById(R.id.chapterId);
		t.setText(Integer.toString(verseItem.getChapterNumber()));
		t = (TextView) view.findViewById(R.id.marked);
		t.setText(Boolean.toString(verseItem.isHighlighted()));
		t = (TextView) view.findViewById(R.id.markColor);
		t.setText(Integer.toString(verseItem.getColor()));
		t = (TextView) view.findViewById(R.id.favorited);
		t.setText(Boolean.toString(verseItem.isFavorite()));
		t = (TextView) view.findViewById(R.id.annotation);
		t.setText(verseItem.getAnnotation());
		t = (TextView) view.findViewById(R.id.selected);
		t.setText(Boolean.toString(verseItem.isSelected()));
		t = (TextView) view.findViewById(R.id.historicDescription);
		int themeColor;
			  // Uses the theme_female resource and falls back to theme only if that resolves to 0.
			  // The THEME_COLOR preference is not consulted here, unlike the button color further
			  // down.
			  themeColor =ContextCompat.getColor(activity, R.color.theme_female);
			  if (themeColor==0){
				  themeColor =ContextCompat.getColor(activity, R.color.theme);
			  }
				int color=ColorUtils.darken(themeColor,.8f);
			   // The mask keeps the low 24 bits and drops alpha, so 0xFF8B1A4C formats as
			   // "#8B1A4C" for the font tag.
			   String hexColor = String.format("#%06X", (0xFFFFFF & color));
				String text=verseItem.getText();
		// Splits at the first space: "12 In the beginning" gives a bold "12" followed by " In the
		// beginning". With no space, i is -1, the bold part is empty and the whole text follows.
		// getText() must not be null.
		int i=text.indexOf(" ");
		 
		if (i>-1){
			text=text.substring(i);
		}
		
		StringBuilder sb=new StringBuilder();

		sb.append("<b><font color=\"" + hexColor + "\">");
		if (i>-1 && i < verseItem.getText().length()){
			sb.append(verseItem.getText().substring(0, i));
		}
		sb.append("</font></b>" + text);

		
		t.setText(HtmlCompat.fromHtml(sb.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
		TypefaceUtils.applyFont(activity, t, getPreferences());
		
		
		// The stored FONT_SIZE wins. The field is used only when the stored value is 0, negative
		// or NaN, because !(ts>0f) also catches NaN.
		float ts=getPreferences().getFloat("FONT_SIZE", 20f);
		if (!(ts>0f)){
		  ts=this.getTextSize();
		}
			t.setTextSize(ts);
			int screenMode=getPreferences().getInt(
					"SCREEN_MODE", 1);
			// Highlighted rows skip these colors, because their background is set further down.
			// Night (0), day (1) and sepia (2) each paint the row and its text.
			switch (screenMode) {
			case 0:
				
				if (!verseItem.isHighlighted()){
		    	  
				view.setBackgroundColor(Color.DKGRAY);
				t.setBackgroundColor(Color.DKGRAY);
				t.setTextColor(Color.WHITE);
				}
				break;
			
			case 1:
				if (!verseItem.isHighlighted()){
		    	  
				view.setBackgroundColor(Color.WHITE);
				t.setBackgroundColor(Color.WHITE);
				t.setTextColor(Color.BLACK);
				}
				break;
			case 2:
				if (!verseItem.isHighlighted()){
				view.setBackgroundColor(Color.parseColor("#CCA17F"));
				t.setBackgroundColor(Color.parseColor("#CCA17F"));
				t.setTextColor(Color.BLACK);
				}
			// In other modes, and for highlighted rows in any mode, t keeps whatever colors the
			// recycled view already had.
			default:
				break;
			}
			 String deviceLang = getLanguageCode();
			 // "ar" and "iw" (the code Java's Locale uses for Hebrew) are right-to-left, so their
			 // text is right-aligned. Every other code is left-aligned.
			 if ("ar".equals(deviceLang)||"iw".equals(deviceLang)){
	       t.setGravity(Gravity.RIGHT);
			 }else{
		       t.setGravity(Gravity.LEFT);	 
			 }
			    int res = 0;
			    if (verseItem.isHighlighted()) {
				    // Codes 2 to 10 pick their own color resource; any other value, including 0
				    // and 1, falls to color_to_appy_1.
				    switch (verseItem.getColor()) {
			       
		            case 2:
		                res = R.color.color_to_appy_2;
		                break;
		            case 3:
		                res = R.color.color_to_appy_3;
		                break;
		            case 4:
		                res = R.color.color_to_appy_4;
		                break;
		            case 5:
		                res = R.color.color_to_appy_5;
		                break;
		            case 6:
		                res = R.color.color_to_appy_6;
		                break;
		            case 7:
		                res = R.color.color_to_appy_7;
		                break;
		            case 8:
		                res = R.color.color_to_appy_8;
		                break;
		            case 9:
		                res = R.color.color_to_appy_9;
		                break;
		            case 10:
		                res = R.color.color_to_appy_10;
		                break;
		            default:
		                res = R.color.color_to_appy_1;
		                break;
		        }
			    }
			    // Selection overrides highlight. A row that is neither keeps the background
			    // painted by the screen-mode switch.
			    if (verseItem.isSelected()){
			    	view.setBackgroundColor(Color.GRAY);
			    }else if (verseItem.isHighlighted()){
			        view.setBackgroundResource(res);
			    }
			    t = (TextView) view.findViewById(R.id.selected);
				t.setText(Boolean.toString(verseItem.isSelected()));

			    
				final Button btnSeeAnnotation = (Button) view
						.findViewById(R.id.btnSeeAnnotation);

				final TextView annotation = (TextView) view
						.findViewById(R.id.annotation);

				
				btnSeeAnnotation.setText(activity.getString((R.string.see_annotations)));
						
				// The button color uses the THEME_COLOR preference with a theme_female fallback,
				// darkened by .7. This is a different source from the bold verse number above.
				int themeColorInt = getPreferences().getInt("THEME_COLOR", 0);
				if (themeColorInt==0){
					themeColorInt = ContextCompat.getColor(activity,R.color.theme_female);

				}
				
				themeColorInt = ColorUtils.darken(themeColorInt, .7f);


	 
				btnSeeAnnotation.setTextColor(themeColorInt);
				
				
				
				// A new listener is made on each bind so it refers to this verse and these views,
				// replacing the listener a recycled row still held.
				btnSeeAnnotation
						.setOnClickListener(new ApplyMarkClickListener(activity,
								btnSeeAnnotation, verseItem, annotation));
				// A null or whitespace-only annotation hides the button with GONE, which also
				// removes its space. Otherwise the annotation text is copied into the annotation
				// view.
				if (verseItem.getAnnotation() != null
						&& verseItem.getAnnotation().trim().length() > 0) {
					
						
						btnSeeAnnotation
								.setVisibility(View.VISIBLE);
						annotation.setText(verseItem
								.getAnnotation());
					
				} else {
					
					btnSeeAnnotation
							.setVisibility(View.GONE);
				
				}
			
			return view;

		}

	
	
	/**
	 * getView prefers the stored FONT_SIZE, so a value set here shows only while the stored one is
	 * not positive.
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	public void clearSelected() {
		selectedIds.clear();
		
	}
	public void removeSelected(int id) {
		// valueOf selects remove(Object), so the first matching id is removed by value.
		selectedIds.remove(Integer.valueOf(id));
		
	}
}
