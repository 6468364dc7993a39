package br.com.quamera.bibliasagrada.mulher.activity;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;

import java.util.List;

/** The colour-marked verses, each row in its mark's colour (VerseAdapter). */
public class SearchMarksActivity extends VerseListActivity {

    @Override
    protected List<VerseItem> loadVerses() {
        return getRepository().getMarkedVerses();
    }

    @Override
    protected int getEmptyMessage() {
        return R.string.no_marks;
    }
}
