/*
 * Filters SavedNote items by label for FilterableAdapter and keeps a result limit that the base
 * class reads through getLimit. The query is lower-cased and stripped of accents in
 * normalizeQuery. matches then compares it with the label, handled the same way.
 */
package br.com.quamera.bibliasagrada.mulher.adapter;

import android.content.Context;

import br.com.quamera.bibliasagrada.mulher.model.SavedNote;

import java.text.Normalizer;
import java.util.List;

public class SearchAdapter<ObjectType> extends FilterableAdapter<ObjectType,String> {

	private int limit;

	@Override
	public int getLimit() {
		return limit;
	}

	@Override
	public void setLimit(int limit) {
		this.limit = limit;
	}

	public SearchAdapter(Context context, int resource, int textViewResourceId,int limit,
			List<ObjectType> obj) {
		super(context, resource, textViewResourceId, obj);
		this.limit=limit;
	}
	public static String stripAccents(String s) 
	{
	    // A null string becomes "", so callers never get null back.
	    if(s == null)
	    {
	        return "";
	    }
	    // NFD splits accented letters into a base letter plus a combining mark, and the regex then
	    // removes those marks: "ç" becomes "c".
	    s = Normalizer.normalize(s, Normalizer.Form.NFD);
	    s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
	    return s;
	}
	@Override
	protected boolean matches(ObjectType item, String constraint) {
		
		// Every item must be a SavedNote or the cast throws ClassCastException. A null label is
		// treated as empty.
		String label=((SavedNote)item).getLabel();
		if (label==null){
			label="";
		}
		label=label.toLowerCase();
		
		
		if (stripAccents(label).contains(constraint) ){
			
			return true;
		}else{
			// split("") yields one string per character of the lower-cased label, with accents
			// kept. This branch therefore matches only a one-character query equal to one of those
			// characters.
			String[] splt = label.split("");
			for (String s : splt) {
			    if (s.startsWith(constraint)){
			    	return true;
			    }
			}
		}
		return false;
	}

	@Override
	protected String normalizeQuery(CharSequence constraint) {
		// A null query becomes "". An empty query matches every label through contains(). Accents
		// are stripped as from the labels, so "gênesis" finds "Gênesis".
		if (constraint == null) {
			constraint = "";
		}
		return stripAccents(constraint.toString().toLowerCase());
	}	
	
}
