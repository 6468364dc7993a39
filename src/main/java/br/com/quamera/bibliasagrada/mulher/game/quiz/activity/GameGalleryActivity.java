/*
 * Builds a games menu screen from one catalog loaded in onCreate. The catalog feeds an
 * auto-cycling image slider, a row of other games, and rows of quiz buttons for a quiz section,
 * the New Testament and the Old Testament. Each button, card or slide carries its GameItem, and
 * clicking it picks the screen to open from the item's type string. Word search, jigsaw, coloring
 * book and quiz screens each get their own launch path. Each time the screen resumes, any ad type
 * that is not ready is loaded again.
 */
package br.com.quamera.bibliasagrada.mulher.game.quiz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.lanlelin.utils.BibleBookNames;
import br.com.lanlelin.utils.ButtonTinter;
import br.com.lanlelin.utils.ScreenUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.BaseActivity;
import br.com.quamera.bibliasagrada.mulher.activity.DashboardActivity;
import br.com.quamera.bibliasagrada.mulher.ads.AdsManager;
import br.com.quamera.bibliasagrada.mulher.game.coloringbook.PaintMainActivity;
import br.com.quamera.bibliasagrada.mulher.game.jigsaw.JigsawPuzzleMainGameActivity;
import br.com.quamera.bibliasagrada.mulher.game.wordsearch.activity.WordSearchActivity;
import br.com.quamera.bibliasagrada.mulher.model.GameCatalog;
import br.com.quamera.bibliasagrada.mulher.repository.GameRepository;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.IndicatorView.draw.controller.DrawController;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import game.GameItem;
import locale.LocaleHelper;

public class GameGalleryActivity extends BaseActivity {

    private String selectedTitle = null;
    private int maxItems = 10;
    private SliderView slider;
    /**
     * Set in onCreate and filled from the catalog's slider items before it is attached to the
     * slider.
     */
    private SliderAdapter sliderAdapter;

    /**
     * Builds a new filled red rounded rectangle on each call. The eight radii are x and y pairs
     * for the four corners, so each corner is rounded by 10 pixels both ways.
     */
    public Drawable createRedDrawable() {
        //first, create a rounded rectangle shape drawable
        float[] radii = { 10, 10, 10, 10, 10, 10, 10, 10 };
        RoundRectShape rr = new RoundRectShape(radii, null, null);
        ShapeDrawable sd = new ShapeDrawable(rr);
        //paint its interior red
        sd.getPaint().setColor(Color.RED);
        sd.getPaint().setStyle(Paint.Style.FILL);
        sd.getPaint().setAntiAlias(true);
        // setFlags replaces the whole flag word, so anti-aliasing ends up as the only flag set on
        // this paint.
        sd.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        return sd;
    }


    /**
     * setContentView must come first, because every findViewById below reads from that layout. The
     * catalog is loaded once, and its lists fill the sections in this order: slider, other games,
     * quiz section, New Testament, then Old Testament.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_gallery);


        // data
        GameRepository repo = new GameRepository();
        GameCatalog catalog = repo.loadCatalog(this);

        // prepare slider
        this.slider = findViewById(R.id.imageSlider);
        // The slider takes the full screen width and a third of the height divided by 3.2. On a
        // 1920-pixel-tall screen that is (int)(1920 / 3.2) = 600 pixels.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((ScreenUtils.getScreenWidth(this)), (int) (ScreenUtils.getScreenHeight(this) / 3.2));
        slider.setLayoutParams(params);
        this.sliderAdapter = new SliderAdapter(this);


        // Each addItem call notifies the adapter on its own. Items are added before the adapter is
        // given to the slider, so the slider starts with the full list.
        for (GameItem item: catalog.getSliderItems()) {
            this.sliderAdapter.addItem(item);
        }

        slider.setSliderAdapter(sliderAdapter);
        slider.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation
        slider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        slider.setAutoCycleDirection(2);
        slider.setIndicatorSelectedColor(Color.WHITE);
        slider.setIndicatorUnselectedColor(Color.GRAY);
        // With auto-cycling started below, the slider moves to the next slide every 3 seconds.
        slider.setScrollTimeInSec(3); //set scroll delay in seconds
        slider.setAutoCycle(true);
        slider.startAutoCycle();
        slider.setOnIndicatorClickListener(new DrawController.ClickListener() {
            @Override
            public void onIndicatorClicked(int position) {

            }
        });
        // The title bar takes the theme color supplied by the base activity instead of a color
        // fixed in the layout.
        View title = findViewById(R.id.titleContainer);
        title.setBackgroundColor(getThemeColor());

        this.addOtherGameButtons(findViewById(R.id.others), catalog.getOtherItems());

        LinearLayout qcLayout = findViewById(R.id.qc);
        List<GameItem> qcItens = catalog.getQuizItems();
        TextView qcLabel = findViewById(R.id.qc_label);

        // The quiz section label is shown only when there are quiz items and hidden when the list
        // is null or empty. The null checks allow for a layout that has no such label.
        if (null != qcItens && qcItens.size() > 0) {
            if (null != qcLabel) {
                qcLabel.setVisibility(View.VISIBLE);
            }

            // Because the layout's id is neither new_testament nor old_testament,
            // addTestamentButtons shows qc_label for this section.
            addTestamentButtons(qcLayout, qcItens);
        }else {
            if (null != qcLabel) {
                qcLabel.setVisibility(View.GONE);
            }
        }


        LinearLayout newTestament = findViewById(R.id.new_testament);
        List<GameItem> ntItens = catalog.getNewTestamentItems();
        // When the list is null or empty, nothing is added and the label keeps whatever visibility
        // the layout gives it.
        this.addTestamentButtons(newTestament, ntItens);

        LinearLayout oldTestament = findViewById(R.id.old_testament);
        List<GameItem> otItens = catalog.getOldTestamentItems();
        this.addTestamentButtons(oldTestament, otItens);
    }

    /**
     * Builds one image card per item for the new testament row and shows its label. Unlike the
     * button rows, its click handler covers all four game types, and it starts each screen with
     * startActivity rather than launchActivity.
     */
    private void addNewTestamentCards(LinearLayout layout, List<GameItem> items) {
        if (null !=items && items.size() > 0) {
            View title = findViewById(R.id.new_testament_label);
            title.setVisibility(View.VISIBLE);

            // Each card is sized from the screen. On a 1080x1920 screen, width = (int)(1080 / 2.6)
            // = 415 and height = 1920 / 6 = 320 pixels.
            int maxWidth = (int) (ScreenUtils.getScreenWidth(this) / 2.6);
            int maxHeight = (int) (ScreenUtils.getScreenHeight(this) / 6);

            for (final GameItem item : items) {
                CardView card = new CardView(this);
                card.setRadius(40);
                card.setPadding(120, 120, 120, 120);

                ImageView imageView = new ImageView(this);
                // The click handler reads the item back from this tag, not from the loop variable.
                imageView.setTag(item);
                imageView.setPadding(5, 5, 5, 5);
                if (null != item.getBackground() && !item.getBackground().isEmpty()) {
                    // The background string is resolved to a drawable resource by name through
                    // BibleBookNames.
                    imageView.setBackgroundResource(BibleBookNames.getDrawableId(this, item.getBackground()));
                }

                if (null != item.getImageUrl()) {
                    // load into a throwaway view and use the result as background; at the
                    // card's size, as the throwaway view is never laid out
                    ImageView temp = new ImageView(this);
                    // The named background set above stays in place until, and unless, the image
                    // finishes loading. Both listener methods return false, so Glide still
                    // completes its normal handling on the throwaway view.
                    Glide.with(this)
                            .load(item.getImageUrl())
                            .override(maxWidth, maxHeight)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    imageView.setBackground(resource);
                                    return false;
                                }
                            }).into(temp);
                }


                imageView.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, maxHeight));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final GameItem item = (GameItem) v.getTag();
                        // The item's type must not be null, because a switch on a String throws
                        // NullPointerException for null. Types that match no case do nothing.
                        switch(item.getType()) {

                            case "word_search":
                                // The saved language, defaulting to pt, is applied to this
                                // activity before the word search starts.
                                String lang = getPrefs().getString("userlanguage", "pt");
                                LocaleHelper localeHelper = new LocaleHelper();
                                localeHelper.setLocale(GameGalleryActivity.this, lang);
                                Intent it = new Intent(GameGalleryActivity.this, WordSearchActivity.class);
                                // The grid is square: ROW and COL both get the item's count. For
                                // example, a count of 8 gives an 8x8 grid.
                                it.putExtra("ROW", item.getCount());
                                it.putExtra("COL", item.getCount());
                                it.putExtra("THEME_NAME", item.getThemeName());
                                it.putExtra("THEME_DATA_WORDS", item.getData());
                                GameGalleryActivity.this.startActivity(it);
                                break;

                            case "jigsaw":
                                ActivityNavigator.open(GameGalleryActivity.this, JigsawPuzzleMainGameActivity.class);
                                break;

                            case "coloring_book":
                                ActivityNavigator.open(GameGalleryActivity.this, PaintMainActivity.class);
                                break;

                            case "quiz":
                                // overridePendingTransition is called right after the start so the
                                // slide-in animation applies to this transition.
                                Intent quiz = new Intent(getApplicationContext(), QuizActivity.class);
                                quiz.putExtra("fileName", item.getData());
                                quiz.putExtra("number_questions", item.getCount());
                                GameGalleryActivity.this.startActivity(quiz);
                                GameGalleryActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                break;

                        }
                    }
                });

                card.addView(imageView);

                layout.addView(card);

                // An empty layout at least 20 pixels wide acts as a gap after each card, including
                // the last one.
                LinearLayout blank = new LinearLayout(this);
                blank.setMinimumWidth(20);
                layout.addView(blank);
            }
        }
    }

    /**
     * Builds one text button per item and shows the label of the list it fills. An empty or
     * null list adds nothing.
     */
    private void addTestamentButtons(LinearLayout layout, List<GameItem> items) {
        if (null !=items && items.size() > 0) {
            // The label is chosen from the target layout's id. new_testament maps to
            // new_testament_label, old_testament maps to old_testament_label, and any other id
            // maps to qc_label.
            View title = findViewById(layout.getId() == R.id.new_testament ? R.id.new_testament_label : layout.getId() == R.id.old_testament ? R.id.old_testament_label : R.id.qc_label);
            title.setVisibility(View.VISIBLE);

            int maxWidth = (int) (ScreenUtils.getScreenWidth(this) / 2.6);
            int maxHeight = (int) (ScreenUtils.getScreenHeight(this) / 6);

            for (final GameItem item : items) {
                CardView card = new CardView(this);
                card.setRadius(40);
                card.setPadding(120, 120, 120, 120);

                AppCompatButton button = new AppCompatButton(this);
                button.setText(item.getTitle());
                button.setTag(item);
                button.setTypeface(Typeface.DEFAULT_BOLD);
                button.setPadding(5, 5, 5, 5);
                button.setTextColor(Color.WHITE);
                // The dark gray tint is applied first. A named background resource or a loaded
                // image set later replaces the button's background.
                ButtonTinter.tint(button, Color.DKGRAY);

                if (null != item.getBackground() && !item.getBackground().isEmpty()) {
                    button.setBackgroundResource(BibleBookNames.getDrawableId(this, item.getBackground()));
                }

                if (null != item.getImageUrl()) {
                    // load into a throwaway view and use the result as background; at the
                    // button's size, as the throwaway view is never laid out
                    ImageView temp = new ImageView(this);
                    Glide.with(this)
                            .load(item.getImageUrl())
                            .override(maxWidth, maxHeight)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    button.setBackground(resource);
                                    return false;
                                }
                            }).into(temp);
                }


                button.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, maxHeight));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final GameItem item = (GameItem) v.getTag();

                        // Only quiz items react here, and clicks on items of any other type do
                        // nothing.
                        switch (item.getType()) {

                            case "quiz":
                                Intent it = new Intent(getApplicationContext(), QuizActivity.class);
                                it.putExtra("fileName", item.getData());
                                it.putExtra("number_questions", item.getCount());
                                // The quiz is opened through the base activity's launchActivity
                                // with its launch mode, carrying the file name and question count
                                // as extras.
                                GameGalleryActivity.this.launchActivity(QuizActivity.class, getLaunchMode(), it);
                                GameGalleryActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                break;
                        }

                    }
                });

                card.addView(button);

                layout.addView(card);

                LinearLayout blank = new LinearLayout(this);
                blank.setMinimumWidth(20);
                layout.addView(blank);
            }
        }
    }


    /**
     * Fills the other games row with dark gray text buttons and shows other_label when there is at
     * least one item. Only word search items react to a click.
     */
    private void addOtherGameButtons(LinearLayout layout, List<GameItem> items) {

        if (null != items && items.size() > 0) {
            View title = findViewById(R.id.other_label);
            title.setVisibility(View.VISIBLE);

            int maxWidth = (int) (ScreenUtils.getScreenWidth(this) / 2.6);
            int maxHeight = (int) (ScreenUtils.getScreenHeight(this) / 6);

            for (final GameItem item : items) {
                CardView card = new CardView(this);
                card.setRadius(40);
                card.setPadding(120, 120, 120, 120);

                AppCompatButton button = new AppCompatButton(this);
                button.setTextColor(Color.WHITE);
                button.setText(item.getTitle());
                button.setTypeface(Typeface.DEFAULT_BOLD);
                button.setTag(item);
                button.setPadding(5, 5, 5, 5);
                ButtonTinter.tint(button, Color.DKGRAY);

                if (null != item.getBackground() && !item.getBackground().isEmpty()) {
                    button.setBackgroundResource(BibleBookNames.getDrawableId(this, item.getBackground()));
                }

                if (null != item.getImageUrl()) {
                    button.post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });

                }


                button.setLayoutParams(new LinearLayout.LayoutParams(maxWidth, maxHeight));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final GameItem item = (GameItem) v.getTag();
                        switch(item.getType()) {

                            case "word_search":
                                String lang = getPrefs().getString("userlanguage", "pt");
                                LocaleHelper localeHelper = new LocaleHelper();
                                localeHelper.setLocale(GameGalleryActivity.this, lang);
                                Intent it = new Intent(GameGalleryActivity.this, WordSearchActivity.class);
                                it.putExtra("ROW", item.getCount());
                                it.putExtra("COL", item.getCount());
                                it.putExtra("THEME_NAME", item.getThemeName());
                                it.putExtra("THEME_DATA_WORDS", item.getData());
                                // Unlike the card path, which calls startActivity directly, word
                                // search here is started through launchActivity with the base
                                // activity's launch mode.
                                GameGalleryActivity.this.launchActivity(WordSearchActivity.class, getLaunchMode(), it);
                                break;
                        }
                    }
                });

                card.addView(button);

                layout.addView(card);

                LinearLayout blank = new LinearLayout(this);
                blank.setMinimumWidth(20);
                layout.addView(blank);
            }
        }
    }

    /**
     * Holds two mutable strings. As a non-static inner class, each instance is tied to an instance
     * of this activity.
     */
    public class LabelPair {
        private String first;
        private String second;

        public LabelPair(String first, String second) {
            this.first = first;
            this.second = second;
        }

        public String getFirst() {
            return this.first;
        }

        public String getSecond() {
            return this.second;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public void setSecond(String second) {
            this.second = second;
        }

    }

    /**
     * Backs the slider with a list of catalog items. Every change made through addItem, removeItem
     * or setItems calls notifyDataSetChanged so the slider redraws.
     */
    public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderViewHolder> {

        // slider items
        private List<GameItem> items = new ArrayList<>();
        private Context context;

        public SliderAdapter(Context context) {
            this.context = context;
        }

        public void addItem(GameItem item) {
            this.items.add(item);
            this.notifyDataSetChanged();
        }

        /**
         * The position must lie between 0 and size minus 1. Otherwise List.remove(int) throws
         * IndexOutOfBoundsException.
         */
        public void removeItem(int position) {
            this.items.remove(position);
            this.notifyDataSetChanged();
        }

        @Override
        public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
            // Inflating with a null parent means layout attributes on the item layout's root are
            // not resolved against the slider.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
            return new SliderViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(SliderViewHolder holder, final int position) {
            // Each slide shows the item's title in white at size 16, over the image loaded from
            // the item's URL.
            final GameItem item = this.items.get(position);

            // title
            holder.title.setText(item.getTitle());
            holder.title.setTextSize(16);
            holder.title.setTextColor(Color.WHITE);

            // background
            Glide.with(holder.root).load(item.getImageUrl()).disallowHardwareConfig().into(holder.image);

            // The clicked item is read again from items at the bound position when the click
            // happens. It therefore reflects the list as it stands at click time.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final GameItem item = items.get(position);

                    switch (item.getType()) {

                        case "word_search":
                            String lang = GameGalleryActivity.this.getPrefs().getString("userlanguage", "pt");
                            LocaleHelper localeHelper = new LocaleHelper();
                            localeHelper.setLocale(GameGalleryActivity.this, lang);
                            Intent it = new Intent(GameGalleryActivity.this, WordSearchActivity.class);
                            it.putExtra("ROW", item.getCount());
                            it.putExtra("COL", item.getCount());
                            it.putExtra("THEME_NAME", item.getThemeName());
                            it.putExtra("THEME_DATA_WORDS", item.getData());
                            GameGalleryActivity.this.startActivity(it);
                            break;

                        case "jigsaw":
                            ActivityNavigator.open(GameGalleryActivity.this, JigsawPuzzleMainGameActivity.class);
                            break;

                        case "coloring_book":
                            ActivityNavigator.open(GameGalleryActivity.this, PaintMainActivity.class);
                            break;

                        case "quiz":
                            Intent quiz = new Intent(getApplicationContext(), QuizActivity.class);
                            quiz.putExtra("fileName", item.getData());
                            quiz.putExtra("number_questions", item.getCount());
                            GameGalleryActivity.this.launchActivity(QuizActivity.class, getLaunchMode(), quiz);
                            GameGalleryActivity.this.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            break;

                    }
                }
            });
        }

        @Override
        public int getCount() {
            // The slide count always equals the current list size.
            return this.items.size();
        }


        /**
         * The given list replaces the current one by reference, so later addItem and removeItem
         * calls change the caller's list.
         */
        public void setItems(List<GameItem> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        /**
         * Looks up the slide's views once per inflated view so that binding does not search the
         * view tree again.
         */
        class SliderViewHolder extends SliderViewAdapter.ViewHolder {

            View root;
            ImageView image;
            ImageView gifContainer;
            TextView title;

            public SliderViewHolder(View itemView) {
                super(itemView);
                this.image = itemView.findViewById(R.id.iv_auto_image_slider);
                this.gifContainer = itemView.findViewById(R.id.iv_gif_container);
                this.title = itemView.findViewById(R.id.tv_auto_image_slider);
                this.root = itemView;
            }
        }
    }

    /**
     * After the default back handling runs, the dashboard is opened.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityNavigator.open(this, DashboardActivity.class);

    }

    /**
     * The ads manager is created only if it does not exist yet. Each ad type (interstitial,
     * banner, rewarded, native) is then loaded only when it is not already ready, so repeated
     * resumes do not reload ads that are ready. Any exception is caught so the activity still
     * resumes, but any loads after the failing call in this block are skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            if (null == this.adsManager) {
                this.adsManager = new AdsManager(this);
            }

            if (!this.adsManager.isInterstitialReady()) {
                this.adsManager.loadInterstitial();
            }

            if (!this.adsManager.isBannerReady()) {
                this.adsManager.loadBanner();
            }

            if (!this.adsManager.isRewardedReady()) {
                this.adsManager.loadRewarded();
            }

            if (!this.adsManager.isNativeReady()) {
                this.adsManager.loadNative();
            }
        }catch (Exception e) {
        }
    }
}
