/*
 * Builds rows for AudioTrack items. Playable tracks render as a header showing the title; the
 * others render as an item row with a download-status button and three labels. Every call inflates
 * a new view and ignores convertView. Text and button colors come from THEME_COLOR darkened by .7,
 * and the screen mode from ThemeColorUtils is then applied to the row.
 */
package br.com.quamera.bibliasagrada.mulher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.ButtonTinter;
import br.com.lanlelin.utils.ColorUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.AudioTrack;
import br.com.quamera.bibliasagrada.mulher.util.ThemeColorUtils;

import java.io.File;
import java.util.List;

public class TranslationAdapter extends ArrayAdapter<AudioTrack> {

	private Context context;
	private AppPreferences preferences=null;
	public TranslationAdapter(Context context, int resource,
			int textViewResourceId, List<AudioTrack> obj) {
		super(context, resource, textViewResourceId, obj);
		this.context = context;	
	}
	private AppPreferences getPreferences(){
		if (preferences==null){
			preferences=new AppPreferences(context);
		}
		return preferences;
	}
	/**
	 * A stored THEME_COLOR of 0 counts as unset and falls back to the theme_female resource.
	 */
	public int getThemeColor(Context context){
		int themeColorInt = getPreferences().getInt("THEME_COLOR", 0);
		if (themeColorInt==0){
			themeColorInt = ContextCompat.getColor(context,R.color.theme_female);
		}
		return themeColorInt;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AudioTrack o = getItem(position);
		
		// The color is read from preferences on every bind, so a changed THEME_COLOR shows on the
		// next redraw.
		int color=ColorUtils.darken(getThemeColor(context),.7f);
		
		
		LayoutInflater mInflater = (LayoutInflater) super
				.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rv = null;

		// isPlayable picks the layout: true gives the header row, false the item row.
		if (o.isPlayable()) {
			rv = mInflater.inflate(R.layout.select_translation_row_header, null);
		} else {
			rv = mInflater.inflate(R.layout.select_translation_row_item, null);
		}
		// Starts at 0, but both branches below overwrite it from preferences before it is used.
		int screenMode=0;
		if (o.isPlayable()){
			TextView t = (TextView) rv.findViewById(R.id.select_translation_header);
			if (t!=null){
				t.setText(o.getTitle()  );
				t.setTextColor(color);
			}
			screenMode=ThemeColorUtils.getScreenMode(getPreferences());
		}else{
			
			Button btn= (Button)rv.findViewById(R.id.download_status);
			
			String filePath=o.getChapterAudioPath();
			// With no path, the button keeps its layout background. With a path, the saved
			// drawable shows when the file exists on disk and the download drawable shows
			// otherwise.
			if (filePath!=null){
			File audio =new File(filePath);
			if (btn!=null){
				btn.setBackgroundResource(audio.exists() ? R.drawable.saved : R.drawable.download);
			}
			}
			ButtonTinter.tint(btn, color);
			
			TextView label=(TextView)rv.findViewById(R.id.translation_name);
			// translation_name shows the audio URL, translation_initials the voice, and url the
			// local path, all in the theme color.
			label.setText( o .getAudioUrl() );  
			label.setTextColor(color);
			label=(TextView)rv.findViewById(R.id.translation_initials);
			
			label.setText(  o .getVoice() );
			label.setTextColor(color);
			label=(TextView)rv.findViewById(R.id.url);
			label.setTextColor(color);
			label.setText( o.getLocalPath() );
		
			screenMode=ThemeColorUtils.getScreenMode(getPreferences());
		
		    // Item rows get the mode on their children first, and both row kinds then get it on
		    // the root below.
		    ThemeColorUtils.applyThemeToChildren(screenMode,(ViewGroup)rv);
		    
		}
		   // rv was inflated without a parent, so getRootView returns rv itself. Both layouts must
		   // therefore have a ViewGroup root for this cast.
		   ThemeColorUtils.applyThemeToView(screenMode,(ViewGroup)rv.getRootView());
		// The tag carries the track, so code holding the row can read it back.
		rv.setTag(o);
		return rv;
	}

	
}
