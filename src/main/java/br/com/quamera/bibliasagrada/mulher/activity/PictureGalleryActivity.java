/*
 * Lets the user pick Bible verses from a list and renders them as text over a square background
 * image that can be saved to the device gallery or shared. onCreate loads the verse range saved in
 * preferences and pre-selects the positions passed in the "selected-indexes" extra. It then reads
 * background URLs from a JSON array cached in preferences, seeded from a bundled asset, and builds
 * a strip of gradient swatches, an add-photo button and remote thumbnails. Every background choice
 * or selection change puts the plain background in the preview's tag and calls drawShareImage,
 * which draws the text over it and replaces the preview drawable. Save and share compress whatever
 * the preview shows, and onResume refreshes the cached URL list from the server.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import br.com.lanlelin.utils.AppIconLoader;
import br.com.lanlelin.utils.BibleBookNames;
import br.com.lanlelin.utils.ToastUtils;
import br.com.lanlelin.utils.TextWrapper;
import br.com.lanlelin.utils.DisplayUtils;
import br.com.lanlelin.utils.ScreenUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.adapter.VerseAdapter;
import br.com.quamera.bibliasagrada.mulher.async.RequestManager;
import br.com.quamera.bibliasagrada.mulher.model.VerseItem;
import br.com.quamera.bibliasagrada.mulher.util.AssetFileReader;
import share.ShareInfo;
import constants.PreferenceKeys;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.safedk.android.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureGalleryActivity extends BaseActivity {

    /**
     * Each request code serves two flows: the gallery code is used both for the read-permission
     * request and for the pick result, and the camera code both for the write-permission request
     * and for the capture result, so onRequestPermissionsResult and onActivityResult branch on the
     * same values.
     */
    private static final int READ_STORAGE_REQUEST_CODE = 123; public static final int CAMERA_REQUEST_CODE = 567;
    /**
     * Preference key whose value is the text of a JSON array of background entries; onCreate reads
     * the "url" field of each entry object.
     */
    public static String SHARED_PICTURE_URL = "SHARED_PICTURE_URL";

    private ListView verseList;
    private ShareInfo shareInfo;

    private ImageView previewImage;
    /**
     * Heading plus the concatenated text of the selected verses, rebuilt on every selection
     * change; while it is null, drawShareImage draws the select-a-verse prompt instead.
     */
    private String selectedText;

    /**
     * Stays -1 until the first token of the "selected-indexes" extra is read; only that first
     * position is scrolled to.
     */
    private int firstSelectedIndex = -1;
    /**
     * Set by drawShareImage to the line count of its first wrap pass, before the size band
     * re-wraps the text.
     */
    private int lineCount = 0;
    /**
     * Character cap on the selection. A tap is refused when the current selectedText length plus
     * the verse length exceeds it, e.g. 1500 + 60 = 1560 > 1550; pre-selection instead requires
     * the running total to stay strictly below it.
     */
    private int charLimit = 1550;
    /**
     * MediaStore row created just before the camera is launched; the camera writes the photo there
     * and onActivityResult reads it back, so it must be set before a capture result arrives.
     */
    public Uri imageUri;

    public List<VerseItem> verses;
    public int bookIndex = 1;

    /**
     * Filled in onCreate from the cached JSON before buildGallery runs; each URL becomes one
     * thumbnail in the strip.
     */
    private List<String> imageUrls = new ArrayList<String>();

    /**
     * Thumbnails are square with a side of one fourteenth of the screen height, e.g. 2100 px tall
     * gives 150 x 150; the preview is five of these tall.
     */
    private int thumbHeight = 0;
    private int thumbWidth = 0;

    /**
     * Label and icon pair for one row of the image-source dialog; toString returns the label so
     * the ArrayAdapter shows it as the row text.
     */
    public static class ShareOption {
        public final String label;
        public final int iconResId;

        /**
         * The icon id is unboxed into an int field, so a null argument throws
         * NullPointerException.
         */
        public ShareOption(String label, Integer iconResId) {
            this.label = label;
            this.iconResId = iconResId;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Highlight map handed to the VerseAdapter; this activity never fills it, so it starts empty.
     */
    public HashMap<String, String> verseHighlights = new HashMap<String, String>();

    /**
     * Jumps the list to a position while keeping the first visible row's current distance from the
     * top padding; when no row is laid out yet, as during onCreate, the offset is 0. Any exception
     * is swallowed so a failed scroll does not stop setup.
     */
    private void scrollToPosition(int position) {
        try {
            View firstVisibleView = verseList.getChildAt(0);
            int offset = (firstVisibleView != null) ? firstVisibleView.getTop() - verseList.getPaddingTop() : 0;
            verseList.setSelectionFromTop(position, offset);
        } catch (Exception e) {
        }
    }

    /**
     * Fills the horizontal strip below the preview and gives the preview its first background. It
     * needs previewImage and the thumbnail size to be ready, which onCreate does before calling
     * it.
     */
    private void buildGallery() {
        // Strip that holds the background choices
        LinearLayout linearLayout = findViewById(R.id.gallery);
        linearLayout.setBackgroundColor(Color.BLACK);

        ImageView addPhoto = findViewById(R.id.add_photo);

        // One params object is shared by the add-photo button and every remote thumbnail, so a
        // size written into it by any thumbnail callback applies to all of them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 20, 10, 30);

        // Fallback for a call before onCreate has computed the size; there the size is already set
        // and this block is skipped.
        if (thumbHeight == 0 || thumbWidth == 0) {
            int screenHeight = ScreenUtils.getScreenHeight(this);
            thumbHeight = screenHeight / 14;
            thumbWidth = thumbHeight;
        }
        // These sizes go to the button's existing params, which the next step then replaces with
        // the shared wrap-content params; the shared params take the thumbnail size once a
        // thumbnail load callback writes it.
        addPhoto.getLayoutParams().height = thumbHeight;
        addPhoto.getLayoutParams().width = thumbWidth;
        addPhoto.setLayoutParams(layoutParams);

        // Tapping the add-photo button opens the dialog that offers the camera or the device
        // gallery.
        addPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    showImageSourceDialog();
                } else {
                    showImageSourceDialog();
                }
            }
        });

        // The red-to-blue swatch also serves as the starting background: its tag holds the square
        // gradient bitmap drawn by createColorSwatch.
        int[] androidColors = new int[]{Color.RED, Color.BLUE};
        ImageView colorSwatch = createColorSwatch(androidColors[0],androidColors[1]);

        // createColorSwatch always tags the view with its bitmap, so the preview starts with that
        // bitmap shown and stored as its tag.
        if (colorSwatch.getTag() != null) {
            previewImage.setImageBitmap((Bitmap) colorSwatch.getTag());
            previewImage.setTag(colorSwatch.getTag());
        }

        if (previewImage == null) {
            previewImage = findViewById(R.id.imageToShare);
        } else {
            // With a Bitmap tag the matching branch wraps it in a BitmapDrawable, and the preview
            // gets a new drawable built from its constant state, so drawShareImage reads a
            // BitmapDrawable over the plain gradient.
            Object tag = colorSwatch.getTag();

            Drawable d = null;
            if (tag instanceof GradientDrawable) {
                d = (GradientDrawable) tag;
            } else if (tag instanceof Drawable) {
                d = (Drawable) tag;
            } else if (tag instanceof Bitmap) {
                d = new BitmapDrawable(getResources(), (Bitmap) tag);
            } else if (tag instanceof BitmapDrawable) {
                d = (BitmapDrawable) tag;
            }
            Drawable drawableCopy = d.mutate();
            Drawable.ConstantState state = drawableCopy.getConstantState();
            Drawable newDrawable = state.newDrawable();

            previewImage.setImageDrawable(newDrawable);
        }
        // First render: the text is whatever pre-selection built in onCreate, or the prompt when
        // nothing was pre-selected.
        drawShareImage(previewImage, selectedText, shareInfo);

        // The red-to-blue swatch comes first in the strip, followed by the fixed gradient list,
        // each pair being the top and bottom colors.
        linearLayout.addView(colorSwatch);

        // Create multi-gradient swatches
        linearLayout.addView(createColorSwatch(Color.RED, Color.MAGENTA));
        linearLayout.addView(createColorSwatch(Color.RED, Color.YELLOW));
        linearLayout.addView(createColorSwatch(Color.RED, Color.WHITE));
        linearLayout.addView(createColorSwatch(Color.WHITE, Color.RED));
        linearLayout.addView(createColorSwatch(Color.BLUE, Color.WHITE));
        linearLayout.addView(createColorSwatch(Color.WHITE, Color.BLUE));
        linearLayout.addView(createColorSwatch(Color.BLUE, Color.RED));
        linearLayout.addView(createColorSwatch(Color.BLUE, Color.CYAN));
        linearLayout.addView(createColorSwatch(Color.BLUE, Color.DKGRAY));
        linearLayout.addView(createColorSwatch(Color.BLUE, Color.GRAY));
        linearLayout.addView(createColorSwatch(Color.BLUE, Color.GREEN));
        linearLayout.addView(createColorSwatch(Color.BLUE, Color.MAGENTA));
        linearLayout.addView(createColorSwatch(Color.BLUE, Color.BLACK));
        linearLayout.addView(createColorSwatch(Color.GRAY, Color.BLUE));
        linearLayout.addView(createColorSwatch(Color.DKGRAY, Color.BLUE));
        linearLayout.addView(createColorSwatch(Color.WHITE, Color.MAGENTA));
        linearLayout.addView(createColorSwatch(Color.MAGENTA, Color.WHITE));
        linearLayout.addView(createColorSwatch(Color.MAGENTA, Color.BLUE));
        linearLayout.addView(createColorSwatch(Color.MAGENTA, Color.CYAN));
        linearLayout.addView(createColorSwatch(Color.MAGENTA, Color.DKGRAY));
        linearLayout.addView(createColorSwatch(Color.MAGENTA, Color.GRAY));
        linearLayout.addView(createColorSwatch(Color.MAGENTA, Color.YELLOW));
        linearLayout.addView(createColorSwatch(Color.MAGENTA, Color.RED));
        linearLayout.addView(createColorSwatch(Color.MAGENTA, Color.GREEN));
        linearLayout.addView(createColorSwatch(Color.GRAY, Color.MAGENTA));
        linearLayout.addView(createColorSwatch(Color.MAGENTA, Color.GRAY));
        linearLayout.addView(createColorSwatch(Color.MAGENTA, Color.BLACK));
        linearLayout.addView(createColorSwatch(Color.WHITE, Color.YELLOW));
        linearLayout.addView(createColorSwatch(Color.YELLOW, Color.WHITE));
        linearLayout.addView(createColorSwatch(Color.YELLOW, Color.RED));
        linearLayout.addView(createColorSwatch(Color.YELLOW, Color.MAGENTA));
        linearLayout.addView(createColorSwatch(Color.YELLOW, Color.CYAN));
        linearLayout.addView(createColorSwatch(Color.YELLOW, Color.GREEN));
        linearLayout.addView(createColorSwatch(Color.YELLOW, Color.DKGRAY));
        linearLayout.addView(createColorSwatch(Color.DKGRAY, Color.YELLOW));
        linearLayout.addView(createColorSwatch(Color.YELLOW, Color.BLACK));
        linearLayout.addView(createColorSwatch(Color.GREEN, Color.GREEN));
        linearLayout.addView(createColorSwatch(Color.GREEN, Color.WHITE));
        linearLayout.addView(createColorSwatch(Color.GREEN, Color.BLUE));
        linearLayout.addView(createColorSwatch(Color.GREEN, Color.YELLOW));
        linearLayout.addView(createColorSwatch(Color.GREEN, Color.CYAN));
        linearLayout.addView(createColorSwatch(Color.GREEN, Color.DKGRAY));
        linearLayout.addView(createColorSwatch(Color.GREEN, Color.GRAY));
        linearLayout.addView(createColorSwatch(Color.GREEN, Color.MAGENTA));
        linearLayout.addView(createColorSwatch(Color.GREEN, Color.BLACK));
        linearLayout.addView(createColorSwatch(Color.WHITE, Color.GREEN));
        linearLayout.addView(createColorSwatch(Color.GRAY, Color.GREEN));
        linearLayout.addView(createColorSwatch(Color.DKGRAY, Color.GREEN));
        linearLayout.addView(createColorSwatch(Color.CYAN, Color.CYAN));
        linearLayout.addView(createColorSwatch(Color.CYAN, Color.WHITE));
        linearLayout.addView(createColorSwatch(Color.CYAN, Color.BLUE));
        linearLayout.addView(createColorSwatch(Color.CYAN, Color.MAGENTA));
        linearLayout.addView(createColorSwatch(Color.CYAN, Color.YELLOW));
        linearLayout.addView(createColorSwatch(Color.CYAN, Color.GREEN));
        linearLayout.addView(createColorSwatch(Color.CYAN, Color.GRAY));
        linearLayout.addView(createColorSwatch(Color.CYAN, Color.DKGRAY));
        linearLayout.addView(createColorSwatch(Color.CYAN, Color.BLACK));
        linearLayout.addView(createColorSwatch(Color.WHITE, Color.CYAN));
        linearLayout.addView(createColorSwatch(Color.WHITE, Color.WHITE));
        linearLayout.addView(createColorSwatch(Color.GRAY, Color.WHITE));
        linearLayout.addView(createColorSwatch(Color.WHITE, Color.GRAY));
        linearLayout.addView(createColorSwatch(Color.DKGRAY, Color.WHITE));
        linearLayout.addView(createColorSwatch(Color.WHITE, Color.DKGRAY));
        linearLayout.addView(createColorSwatch(Color.WHITE, Color.BLACK));
        linearLayout.addView(createColorSwatch(Color.GRAY, Color.GRAY));
        linearLayout.addView(createColorSwatch(Color.DKGRAY, Color.DKGRAY));
        linearLayout.addView(createColorSwatch(Color.DKGRAY, Color.BLACK));

        // Each remote thumbnail starts tagged with its URL; a failed load swaps the tag for a
        // square default bitmap, which changes what a later tap does.
        for (final String url : imageUrls) {
            final ImageView imageView = new ImageView(this);
            final ImageView highImageView = new ImageView(this);

            imageView.setLayoutParams(layoutParams);

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Drawable drawableCopy;

                    // The tag decides the source of the full background: a String reloads the URL
                    // at full size, a Drawable, Bitmap or ImageView is shown directly, and a null
                    // tag falls back to the bundled default resource.
                    if (view.getTag() != null) {
                        if (view.getTag() instanceof String) {
                            RequestOptions requestOptions = new RequestOptions();
                            // Hardware bitmaps cannot be drawn onto the software canvas used by
                            // drawShareImage, so they are disallowed and ARGB_8888 is preferred;
                            // Integer.MIN_VALUE is Glide's original-size marker, so the image is
                            // not downscaled to the thumbnail, and the memory cache is skipped.
                            requestOptions = requestOptions.disallowHardwareConfig().format(DecodeFormat.PREFER_ARGB_8888).skipMemoryCache(true).override(Integer.MIN_VALUE);

                            RequestBuilder<Drawable> thumbnail = Glide.with(PictureGalleryActivity.this)
                                .load(url)
                                .placeholder(R.drawable.imagem_fundo_preto).apply(requestOptions);

                            RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning true tells Glide the listener has handled the
                                    // resource, so Glide does not set it itself; the listener
                                    // shows it, keeps it as the plain background in the tag, then
                                    // draws the text. Returning false on failure lets Glide apply
                                    // its own failure handling.
                                    previewImage.setImageDrawable(resource);
                                    previewImage.setTag(resource);
                                    drawShareImage(previewImage, selectedText, shareInfo);
                                    return true;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                            };

                            // The black placeholder fills the preview while the full image loads.
                            thumbnail.listener(requestListener).into(previewImage);

                        } else {
                            // In each branch the preview shows the source drawable or bitmap while
                            // the tag gets a separate drawable from the source's constant state,
                            // so later redraws start from the untouched background rather than
                            // from the composed image.
                            if (view.getTag() instanceof Drawable) {
                                Drawable drawable = (Drawable) view.getTag();

                                // create a copy of the drawable
                                drawableCopy = drawable.mutate();
                                Drawable.ConstantState state = drawableCopy.getConstantState();
                                drawableCopy = state.newDrawable();

                                previewImage.setImageDrawable(drawable);
                            } else if (view.getTag() instanceof Bitmap) {
                                Bitmap bitmap = (Bitmap) view.getTag();
                                Drawable drawable = new BitmapDrawable(getResources(), bitmap);

                                // create a copy of the drawable
                                drawableCopy = drawable.mutate();
                                Drawable.ConstantState state = drawableCopy.getConstantState();
                                drawableCopy = state.newDrawable();

                                previewImage.setImageBitmap(bitmap);
                            } else {
                                ImageView iv = (ImageView) view.getTag();
                                Drawable drawable = iv.getDrawable();

                                // create a copy of the drawable
                                drawableCopy = drawable.mutate();
                                Drawable.ConstantState state = drawableCopy.getConstantState();
                                drawableCopy = state.newDrawable();

                                previewImage.setImageDrawable(drawable);
                            }
                            previewImage.setTag(drawableCopy);
                        }
                    } else {
                        // A null tag falls back to the bundled default background, kept as a copy
                        // in the tag like the other branches.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imagem_fundo_1);
                        Drawable drawable = new BitmapDrawable(getResources(), bitmap);

                        // create a copy of the drawable before applying any modifications
                        drawableCopy = drawable.mutate();
                        Drawable.ConstantState state = drawableCopy.getConstantState();
                        drawableCopy = state.newDrawable();

                        previewImage.setImageBitmap(bitmap);
                        previewImage.setTag(drawableCopy);
                    }

                    drawShareImage(previewImage, selectedText, shareInfo);
                }
            });

            // The URL is tagged before the load starts, so a tap that comes before the thumbnail
            // finishes still reloads from the URL.
            imageView.setTag(url);
            // Load the image using Glide
            RequestBuilder<Drawable> thumbnail = Glide.with(this)
                .load(url)
                .placeholder(R.drawable.imagem_fundo_1);

            // Listener for when the resource is ready
            RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The thumbnail size is written into the shared params and then re-applied so
                    // the layout picks up the new size.
                    imageView.getLayoutParams().height = thumbHeight;
                    imageView.getLayoutParams().width = thumbWidth;
                    imageView.setLayoutParams(layoutParams);

                    // Returning false lets Glide put the loaded thumbnail into the view itself.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // After a failed load the tag becomes a center-cropped default bitmap, so a
                    // tap shows that square default instead of trying the URL again.
                    Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.imagem_fundo_1);
                    Bitmap croppedBitmap = cropToSquare(defaultBitmap);

                    imageView.setTag(croppedBitmap);
                    imageView.getLayoutParams().height = thumbHeight;
                    imageView.getLayoutParams().width = thumbWidth;
                    imageView.setLayoutParams(layoutParams);

                    return false;
                }

            };

            // Load the image into the ImageView
            thumbnail.listener(requestListener).into(imageView);

            linearLayout.addView(imageView);
        }
    }

    /**
     * Returns the VerseAdapter behind the list; when the list wraps it for headers or footers, the
     * wrapped adapter is returned, otherwise the list adapter is cast directly.
     */
    private VerseAdapter getVerseAdapter() {
        final ListAdapter listAdapter = verseList.getAdapter();
        final VerseAdapter adapter;
        if (listAdapter instanceof HeaderViewListAdapter) {
            adapter = (VerseAdapter) ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
        } else {
            adapter = (VerseAdapter) listAdapter;
        }
        return adapter;
    }

    /**
     * Cuts the largest centered square. For 1200 x 800 the side is 800 and the x start is 600 -
     * 400 = 200; for 800 x 1200 the y start is 200. A square input is returned at full size.
     */
    private Bitmap cropToSquare(Bitmap bitmap){
        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width >= height) {
            return Bitmap.createBitmap(bitmap, width / 2 - height / 2, 0, height, height);
        }
        return Bitmap.createBitmap(bitmap, 0, height / 2 - width / 2, width, width);
    }

    /**
     * Heading taken from the list's first row (book name and chapter number), then a blank line,
     * then each selected verse's text followed by a space, in the order of the given list; null
     * items are skipped. The list must have at least one row.
     */
    private String buildSelectedText(VerseAdapter adapter, List<Integer> selected){
        StringBuilder textBuffer = new StringBuilder();
        VerseItem verse = (VerseItem)verseList.getItemAtPosition(0);
        textBuffer.append(verse.getBookName());
        textBuffer.append(" ");
        textBuffer.append(verse.getChapterNumber());
        textBuffer.append("\n\n");

        for (Integer i : selected) {
            VerseItem verseItem = adapter.getItem(i);
            if (verseItem != null) {
                textBuffer.append(verseItem.getText());
                textBuffer.append(" ");
            }
        }

        return textBuffer.toString();
    }

    /**
     * Height of the tight glyph bounds of the whole string, not the font's line spacing.
     */
    public static int getTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text,0,text.length(),rect);
        return rect.height();
    }

    /**
     * Width of the tight glyph bounds; drawShareImage subtracts half of it from the center to
     * center a line.
     */
    public static int getTextWidth(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text,0,text.length(),rect);
        return rect.width();
    }

    /**
     * Handles a gallery pick: decodes the chosen content at full size, crops it square, stores it
     * as both the shown image and the tag background, then redraws. Any failure is only printed.
     */
    private void loadPickedImage(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };

        Cursor cursor = getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        // The path is not needed: a picker with no row or DATA column still gives the stream below.
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String imagePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
        }

        // The preview is looked up again so a result delivered to a recreated activity still has a
        // view to draw on.
        previewImage = findViewById(R.id.imageToShare);

        try {
            InputStream inputStream = getContentResolver().openInputStream(selectedImage);

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();

            Bitmap croppedBitmap = cropToSquare(bitmap);

            previewImage.setImageBitmap(croppedBitmap);
            previewImage.setTag(croppedBitmap);

            drawShareImage(previewImage, selectedText, shareInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Composes the share image. The current preview bitmap is copied into a new RGB_565 bitmap, an
     * inset translucent black panel is drawn, the text is wrapped and sized by its line count, and
     * lines are drawn centered with the app icon beside the heading. The preview drawable must be
     * a BitmapDrawable; the result replaces the preview drawable but not its tag.
     */
    private void drawShareImage(ImageView previewImage, String verseText, ShareInfo shareInfo) {
        String packageName = getPackageName();

        Drawable appLogo = AppIconLoader.getAppIcon(packageName, this);

        Bitmap bitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();

        Paint myRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Bitmap monoBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas tempCanvas = new Canvas(monoBitmap);
        tempCanvas.drawBitmap(bitmap, 0, 0, null);

        // Margins are one twenty-eighth of each side, e.g. 1080 px gives 38; the horizontal margin
        // is also the base unit of the font size.
        int offset = tempCanvas.getWidth() / 28;
        int offsetHeight = tempCanvas.getHeight() / 28;

        Rect r = new Rect(offset, offsetHeight, tempCanvas.getWidth() - offset, tempCanvas.getHeight() - offsetHeight);

        myRectPaint.setColor(Color.BLACK);
        // Alpha 90 of 255 gives a panel about 35 percent black, darkening the background enough
        // for white text.
        myRectPaint.setAlpha(90);
        myRectPaint.setStyle(Paint.Style.FILL);
        tempCanvas.drawRect(r, myRectPaint);

        // The text paint is the same object as the panel paint; setColor with opaque white also
        // resets the alpha to 255, so the text is fully opaque. The size of 150 is replaced before
        // any text is drawn.
        Paint myTextPaint = myRectPaint;
        myTextPaint.setTextSize(150);
        myTextPaint.setColor(Color.WHITE);

        String[] verseLines;

        // With no verse selected yet, the prompt to select one is drawn.
        if (verseText == null) {
            verseText = getString(R.string.attention) + "\n\n" + getString(R.string.select_at_least_one_verse);
        }

        // First pass: text under 45 characters is split only on its own newlines, which for the
        // prompt gives the title, an empty line and the message; longer text is wrapped at 45
        // characters.
        if (verseText.length() < 45) {
            if (verseText.contains("\n")) {
                verseLines = verseText.split("\n");
            } else {
                verseLines = new String[]{verseText};
            }
        } else {
            verseLines = TextWrapper.wrap(verseText, 45);
        }

        // The line count of this first pass picks the size band below.
        int lines = verseLines.length;
        lineCount = lines;

        int charCount = totalCharCount(verseLines);

        int typeSize = 0;

        // The more lines the text needs, the narrower the wrap and the smaller the font
        if (verseLines.length > 30) {
            if(verseText.length() <66) {
                verseLines[0] = verseText;
            } else{
                verseLines = TextWrapper.wrap(verseText, 66);
            }
            typeSize = (int) (offset * 0.8);
        } else if (verseLines.length > 26) {
            if(verseText.length() <58) {
                verseLines[0] = verseText;
            } else{
                verseLines = TextWrapper.wrap(verseText, 58);
            }
            typeSize = (int) (offset * 0.9);
        } else if (verseLines.length > 22) {
            if(verseText.length() <57) {
                verseLines[0] = verseText;
            } else{
                verseLines = TextWrapper.wrap(verseText, 57);
            }
            typeSize = (int) (offset * 0.9);
        } else if (verseLines.length > 18) {
            if(verseText.length() <50) {
                verseLines[0] = verseText;
            } else{
                verseLines = TextWrapper.wrap(verseText, 50);
            }
            typeSize = (int) (offset * 1.0);
        } else if (verseLines.length > 15) {
            if(verseText.length() <44) {
                verseLines[0] = verseText;
            } else{
                verseLines = TextWrapper.wrap(verseText, 44);
            }
            typeSize = (int) (offset * 1.14);
        } else if (verseLines.length > 12) {
            if(verseText.length() <42) {
                verseLines[0] = verseText;
            } else{
                verseLines = TextWrapper.wrap(verseText, 42);
            }
            typeSize = (int) (offset * 1.22);
        } else if (verseLines.length > 10) {
            if(verseText.length() <37) {
                verseLines[0] = verseText;
            } else{
                verseLines = TextWrapper.wrap(verseText, 37);
            }
            typeSize = (int) (offset * 1.35);
        } else if (verseLines.length > 5) {
            if(verseText.length() <33) {
                verseLines[0] = verseText;
            } else{
                verseLines = TextWrapper.wrap(verseText, 33);
            }
            typeSize = (int) (offset * 1.5);
        } else if (verseLines.length > 3) {
            if(verseText.length() <26) {
                verseLines = verseText.split("\n");
            } else{
                verseLines = TextWrapper.wrap(verseText, 26);
            }
            typeSize = (int) (offset * 1.9);
        } else if (verseLines.length > 0) {
            if(verseText.length() <18) {
                verseLines = verseText.split("\n");
            } else{
                verseLines = TextWrapper.wrap(verseText, 18);
            }
            typeSize = (int) (offset * 3);
        }

        // Applied after the band so the locale factor multiplies the chosen size.
        typeSize = adjustFontSizeForLocale(typeSize);

        // drawText places text by its baseline, so the first baseline is 1.8 margins down plus one
        // font size, keeping the first line inside the panel.
        int mY = (int) (offsetHeight * 1.8) + typeSize;

        for (int i = 0; i < verseLines.length; i++) {
            String line = verseLines[i];

            myTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

            // The first line is the heading: it is centered, and the app icon, scaled to a square
            // of 2.5 vertical margins, is drawn three margins to its left at half the baseline's
            // height, with an extra 0.8 margin of space below the heading.
            if (i == 0){
                myTextPaint.setTextSize(typeSize);
                tempCanvas.drawText(line, (tempCanvas.getWidth() / 2) - (getTextWidth(myTextPaint, line) / 2), mY, myTextPaint);

                // The app icon must be a BitmapDrawable for this cast.
                Bitmap logoBitmap = ((BitmapDrawable) appLogo).getBitmap();
                logoBitmap = Bitmap.createScaledBitmap(logoBitmap, (int) (offsetHeight * 2.5), (int) (offsetHeight * 2.5), false);
                tempCanvas.drawBitmap(logoBitmap, (tempCanvas.getWidth() / 2) - (getTextWidth(myTextPaint, line) / 2) - offsetHeight * 3, (mY / 2), null);

                mY += (int) (offsetHeight * 0.8);
            } else {
                // Drops one leading space that wrapping can leave at the start of a line, so
                // centering is not shifted.
                if (line != null && line.startsWith(" ")) {
                    line = line.substring(1, line.length());
                }
                myTextPaint.setTextSize(typeSize);

                int textWidth = getTextWidth(myTextPaint, line);

                // The source width equals the canvas width because the copy was created at the
                // source size, so this centers the line on the canvas.
                tempCanvas.drawText(line,
                        (bitmap.getWidth() - textWidth) / 2,
                        mY,
                        myTextPaint);
            }
            // Line advance is 1.2 times the font size, e.g. 45 px text moves down 54 px per line.
            mY += (int) (typeSize * 1.2);
        }

        // The preview now shows the composed image while its tag keeps the plain background, which
        // is why callers restore from the tag before drawing again.
        previewImage.setImageDrawable(new BitmapDrawable(getResources(), monoBitmap));
    }

    /**
     * Rotates by the given degrees around the origin and builds a new filtered bitmap; 90 or 270
     * swaps width and height.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Shows a two-row chooser; the camera row prepares a MediaStore target and starts capture, the
     * gallery row starts a pick, each first asking for the storage permission on Android M and
     * later when it is missing.
     */
    private void showImageSourceDialog() {
        final ShareOption[] options = new ShareOption[] {
            new ShareOption(getString(R.string.camera), android.R.drawable.ic_menu_camera),
            new ShareOption(getString(R.string.picture_gallery), android.R.drawable.ic_menu_gallery)};

        final ArrayAdapter<ShareOption> adapter = new ArrayAdapter<ShareOption>(
                this,
                android.R.layout.select_dialog_item,
                android.R.id.text1,
                options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                // Set icons on the left of the text
                TextView tv = v.findViewById(android.R.id.text1);
                // Puts the row's icon at the left of its label.
                tv.setCompoundDrawablesWithIntrinsicBounds(options[position].iconResId, 0, 0, 0);

                // Space between the icon and the text
                int padding = (int) (5.0f * getResources().getDisplayMetrics().density + 0.5f);
                tv.setCompoundDrawablePadding(padding);

                return v;
            }
        };

        // Show the custom dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.choose_a_picture_from))
            .setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Rows are matched by label against the same string resources used to build
                    // them.
                    if (options[which].label.equals(getString(R.string.camera))) {
                        Intent cameraIntent;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Without the write permission the request is made and nothing is
                            // launched here; onRequestPermissionsResult repeats the capture setup
                            // once the permission is granted.
                            if (ContextCompat.checkSelfPermission(PictureGalleryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(PictureGalleryActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_REQUEST_CODE);
                                return;
                            }
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "New Picture" + System.currentTimeMillis());
                            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera" + System.currentTimeMillis());

                            // An empty MediaStore row is inserted for the camera to write into
                            // through EXTRA_OUTPUT; its URI is kept in the field so the result can
                            // load the photo.
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        } else {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.TITLE, "New Picture" + System.currentTimeMillis());
                            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera" + System.currentTimeMillis());

                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResultLogged(PictureGalleryActivity.this, cameraIntent, CAMERA_REQUEST_CODE);
                    } else if (options[which].label.equals(getString(R.string.picture_gallery))) {
                        // Without the read permission the request is made and the pick is started
                        // from onRequestPermissionsResult after a grant; otherwise the pick starts
                        // at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(PictureGalleryActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(PictureGalleryActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_STORAGE_REQUEST_CODE);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResultLogged(PictureGalleryActivity.this, intent, READ_STORAGE_REQUEST_CODE);
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResultLogged(PictureGalleryActivity.this, intent, READ_STORAGE_REQUEST_CODE);
                        }
                    }
                }
            })
            .show();
    }

    /**
     * Sums the lengths of all entries; a null entry would throw NullPointerException.
     */
    private int totalCharCount(String[] strings) {
        int count = 0;
        for (int i = 0; i < strings.length; i++) {
            count += strings[i].length();
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_CANCELED) {
            if (requestCode == READ_STORAGE_REQUEST_CODE) {
                if (resultCode == RESULT_OK && data != null) {
                    loadPickedImage(data);
                }
            } else if (requestCode == CAMERA_REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    try {
                        // The photo is read from the row prepared before launch, not from the
                        // result intent.
                        Bitmap photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                        ExifInterface ei;

                        // EXIF orientation is read through a file path; if the path lookup or EXIF
                        // read fails, the message is shown as a toast and the photo is used
                        // unrotated.
                        try {
                            String photoSRC = getRealPathFromUri(imageUri);
                            ei = new ExifInterface(photoSRC);
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_UNDEFINED);

                            // Only the three pure rotations are corrected; other values, including
                            // undefined and mirrored ones, leave the bitmap unchanged.
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    photoBitmap = rotateBitmap(photoBitmap, 90);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    photoBitmap = rotateBitmap(photoBitmap, 180);
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    photoBitmap = rotateBitmap(photoBitmap, 270);
                                    break;
                            }
                        } catch (Exception e) {
                            ToastUtils.show(PictureGalleryActivity.this, e.getLocalizedMessage());
                        }

                        Bitmap croppedBitmap = cropToSquare(photoBitmap);

                        previewImage.setImageBitmap(croppedBitmap);
                        previewImage.setTag(croppedBitmap);

                        drawShareImage(previewImage, selectedText, shareInfo);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Start and end of the verse range passed to the repository; both default to 0 when nothing is
     * saved.
     */
    public int getSavedStartIndex() {
        return getPrefs().getInt(PreferenceKeys.SAVED_START_INDEX, 0);
    }

    public int getSavedEndIndex() {
        return getPrefs().getInt(PreferenceKeys.SAVED_END_INDEX, 0);
    }

    /**
     * Builds one swatch. The gradient is drawn into a square ARGB_8888 bitmap 80 percent of the
     * screen width, e.g. 864 px on a 1080-wide screen, which becomes the background source, while
     * the view itself shows the same gradient as a thumbnail-sized background. A tap shows the
     * bitmap, stores a separate copy as the tag and redraws.
     */
    public ImageView createColorSwatch(int startColor, int endColor) {
        final ImageView imageView = new ImageView(this);
        final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(this);
        int width = displayMetrics.widthPixels;
        final Bitmap swatchBitmap = Bitmap.createBitmap((int) (width * 0.8), (int) (width * 0.8), Bitmap.Config.ARGB_8888);
        final Canvas bitmapCanvas = new Canvas(swatchBitmap);
        gradientDrawable.setBounds(0,0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
        gradientDrawable.draw(bitmapCanvas);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 20, 10, 30);

        imageView.setLayoutParams(layoutParams);

        imageView.setBackground(gradientDrawable);
        imageView.setTag(swatchBitmap);

        // Uses the current thumbnail size, so it must be computed before swatches are made.
        imageView.getLayoutParams().height = thumbHeight;
        imageView.getLayoutParams().width = thumbWidth;

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (imageView.getTag() != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), swatchBitmap);

                    // create a copy of the drawable
                    Drawable drawableCopy = bitmapDrawable.mutate();
                    Drawable.ConstantState state = drawableCopy.getConstantState();
                    drawableCopy = state.newDrawable();

                    previewImage.setImageDrawable(bitmapDrawable);
                    previewImage.setTag(drawableCopy);
                }

                drawShareImage(previewImage, selectedText, shareInfo);
            }
        });

        return imageView;
    }

    /**
     * Returns the DATA column of the first row for the URI, or null when the query returns no
     * rows; a missing column throws from getColumnIndexOrThrow, which the camera result path
     * catches.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        String realPath = null;

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            realPath = cursor.getString(columnIndex);
        }

        cursor.close();
        return realPath;
    }

    /**
     * Fetches the background list as a JSON array from the server base URL (a preference override
     * or the resource default) plus the share-images path, and caches its text. The strip built in
     * onCreate is not rebuilt, so new URLs show on the next creation; errors are only logged.
     */
    public void loadSharedImages(){
        final String server_base_url = getPrefs().getString("server_base_url",
                getString(R.string.base_url_server));
        final String url = server_base_url.concat(getString(R.string.share_images_url));
        final String encodedURL = BibleBookNames.encodeUrl(this, url, "UTF-8");

        JsonArrayRequest request = new JsonArrayRequest(encodedURL,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // The first check stores the response when nothing is cached; the second
                        // replaces a cached value that differs, so an unchanged response causes no
                        // write.
                        if (getPrefs().getString(SHARED_PICTURE_URL, null) == null) {
                            getPrefs().putString(SHARED_PICTURE_URL, response.toString());
                        }
                        if (!getPrefs().getString(SHARED_PICTURE_URL, null).equals(response.toString())) {
                            getPrefs().putString(SHARED_PICTURE_URL, response.toString());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("MoreAppsActivity", "Error: " + error.getMessage());
            }
        });
        RequestManager.getInstance(this).addToRequestQueue(this, request);
    }

    /**
     * Scales the font size for the translation locale from preferences, falling back to
     * getLocaleCode; e.g. a base of 57 in "ja" gives (int) 25.65 = 25, while any other code
     * returns the base unchanged.
     */
    public int adjustFontSizeForLocale(int baseSize) {
        String localeCode = getPrefs().getString("TRANSLATION_LOCALE_CODE", getLocaleCode());

        if (localeCode != null) {
            if (localeCode.equals("zh")) {
                return (int) (baseSize * 0.8); // Adjust for Chinese
            } else if (localeCode.equals("ko")) {
                return (int) (baseSize * 0.7); // Adjust for Korean
            } else if (localeCode.equals("ja")) {
                return (int) (baseSize * 0.45); // Adjust for Japanese
            }
        }

        return baseSize;
    }

    /**
     * Only delegates, so the activity's views and selection are left as they are.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Setup order matters: verses and adapter first, then pre-selection from the extra, the
     * thumbnail size, the buttons, the preview view, the background URLs, and finally
     * buildGallery, which needs all of them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_share);

        verseList = findViewById(R.id.bibleContent);
        int startIndex = getSavedStartIndex();

        int endIndex = getSavedEndIndex();
        // Loads only the saved range, so list positions in the extra are relative to that range.
        verses = getRepository().getVerses(startIndex, endIndex);

        final VerseAdapter adapter = new VerseAdapter(this, R.layout.verse_item,
            R.id.historicDescription, verses, verseHighlights);

        verseList.setAdapter(adapter);

        // Flips the tapped verse's selection, keeps the adapter's selection list and selectedText
        // in step, recolors the row for the screen mode, and redraws the preview from the stored
        // background when something changed.
        verseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VerseItem verseItem = null;

                if (parent != null) {
                    verseItem = (VerseItem) parent.getItemAtPosition(position);
                }

                if (verseItem != null) {
                    verseItem.setSelected(!verseItem.isSelected());
                }
                TextView verse = view.findViewById(R.id.historicDescription);

                boolean changed = false;

                final VerseAdapter adapter = getVerseAdapter();

                // A verse that just turned off is removed from the adapter's selection and its row
                // reset.
                if (verseItem != null && verseItem.isSelected() == false) {
                    adapter.removeSelected(position);
                    view.setBackgroundColor(Color.WHITE);
                    ((TextView)view.findViewById(R.id.selected)).setText(Boolean.toString(verseItem.isSelected()));
                    changed = true;
                } else if (selectedText != null && 
                selectedText.length() + 
                verseItem.getText().length() > charLimit) {
                    verseItem.setSelected(false);
                    ToastUtils.show(PictureGalleryActivity.this, getString(R.string.select_verses_limit_reached));
                } else {
                    verseItem.setSelected(true);
                    adapter.addSelected(position);

                    selectedText = buildSelectedText(getVerseAdapter(), getVerseAdapter().getSelectedIds());
                    changed = true;
                }

                // Row colors follow the screen-mode preference: 0 dark gray with white text, 1
                // white with black text (the default), 2 light brown with black text; a selected
                // row is then overridden to gray.
                int screenMode = getPrefs().getInt("SCREEN_MODE", 1);

                switch (screenMode) {
                    case 0:
                        view.setBackgroundColor(Color.DKGRAY);
                        verse.setTextColor(Color.WHITE);
                        break;
                    case 1:
                        view.setBackgroundColor(Color.WHITE);
                        verse.setTextColor(Color.BLACK);
                        break;
                    case 2:
                        int lightBrown = Color.parseColor("#CCA17F");
                        view.setBackgroundColor(lightBrown);
                        verse.setTextColor(Color.BLACK);
                        break;
                }

                if (verseItem.isSelected()) {
                    int grey = 0xFF808080;
                    view.setBackgroundColor(grey);
                }

                // The text is rebuilt from every selected position; with none selected, this
                // render draws the prompt instead.
                final List<Integer> selectedPositions = adapter.getSelectedIds();
                String text = buildSelectedText(adapter, selectedPositions);
                selectedText = text;

                if (selectedPositions.size() == 0) {
                    text = getString(R.string.attention) + "\n\n" + getString(R.string.select_at_least_one_verse);
                } else {
                    selectedText = text;
                }

                if (changed) {
                    // The plain background is restored from the tag before drawing, so new text is
                    // not drawn over the previous text.
                    Object tag = previewImage.getTag();
                    Drawable d = null;

                    if (tag instanceof BitmapDrawable) {
                        d = ((BitmapDrawable) tag).mutate();
                    } else if (tag instanceof Bitmap) {
                        Bitmap bitmap = (Bitmap) tag;
                        d = new BitmapDrawable(getResources(), bitmap).mutate();
                    } else if (tag instanceof Drawable) {
                        d = ((Drawable) tag).mutate();
                    }

                    if (d != null) {
                        // create a copy of the drawable
                        Drawable drawableCopy = d.getConstantState().newDrawable();

                        previewImage.setImageDrawable(drawableCopy);
                    }
                    // The share info is fetched again here rather than read from the field.
                    drawShareImage(previewImage, text, getShareInfo());
                }
            }
        });

        // Comma-separated list positions such as "3,4,7"; each token goes through
        // Integer.parseInt, so a non-numeric token throws. Only the first position is scrolled to.
        String selectedIndexes = getIntent().getStringExtra("selected-indexes");

        if (selectedIndexes != null && !selectedIndexes.equals("")) {
            StringTokenizer tokens = new StringTokenizer(selectedIndexes, ",");
            int countChars = 0;

            while (tokens.hasMoreTokens()) {
                String token = tokens.nextToken();
                int position = Integer.parseInt(token);

                if (firstSelectedIndex == -1) {
                    firstSelectedIndex = position;
                    if (position >= 0) {
                        scrollToPosition(position);
                    }
                }

                VerseItem verseItem = adapter.getItem(position);

                // Verses are taken while the running total stays below the limit; a too-long verse
                // is skipped but later shorter ones can still fit, e.g. 800 + 700 = 1500 fits and
                // a further 100 is skipped at 1600.
                if (verseItem != null && verseItem.getText() != null && 
                countChars + verseItem.getText().length() < charLimit) {
                    countChars += verseItem.getText().length();
                    verseItem.setSelected(true);

                    final List<Integer> selectedPositions = getVerseAdapter().getSelectedIds();

                    adapter.addSelected(position);

                    selectedText = buildSelectedText(getVerseAdapter(), selectedPositions);
                }
            }
        }

        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.share_image));

        // The thumbnail size is fixed here before any swatch or thumbnail is created.
        int screenHeight = ScreenUtils.getScreenHeight(this);
        thumbHeight = screenHeight / 14;
        thumbWidth = thumbHeight;

        shareInfo = getShareInfo();

        // Saves the preview by writing it as quality-100 JPEG to a cache file and inserting the
        // bitmap into the MediaStore images collection, then confirms with a toast.
        FloatingActionButton saveToImageGallery = findViewById(R.id.saveToImageGallery);
        saveToImageGallery.setColorFilter(Color.WHITE);
        int colorInt = getThemeColor();
        ColorStateList colorStateList = ColorStateList.valueOf(colorInt);
        saveToImageGallery.setBackgroundTintList(colorStateList);
        saveToImageGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The preview holds a BitmapDrawable after every drawShareImage call, which this
                // cast needs.
                Bitmap bitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                // Save and share both use the same cache file name, so each writes over the last.
                File f = new File(getCacheDir() + File.separator + "shared.jpg");

                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "image1" + System.currentTimeMillis(), "description1" + System.currentTimeMillis());

                    ToastUtils.show(PictureGalleryActivity.this, getString(R.string.image_saved_to_picture_gallery));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Shares the preview as a JPEG attachment with a text body built from the share info.
        FloatingActionButton share = findViewById(R.id.share);
        share.setColorFilter(Color.WHITE);
        share.setBackgroundTintList(ColorStateList.valueOf(getThemeColor()));
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bitmap bitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File f = new File(getCacheDir() + File.separator + "shared.jpg");

                try {
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();


                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    Uri photoUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(PictureGalleryActivity.this, 
                            getPackageName() + ".provider", f);
                    } else {
                        photoUri = Uri.fromFile(f);
                    }
                    share.putExtra(Intent.EXTRA_STREAM, photoUri);
                    // If building the text fails, the intent is sent with the image alone.
                    try {
                        String subject = PictureGalleryActivity.this.shareInfo.getMessage();
                        String downloadNow = PictureGalleryActivity.this.getString(R.string.download_now);
                        String downloadLink = PictureGalleryActivity.this.shareInfo.getDownloadLink();
                        String seeMoreAt = PictureGalleryActivity.this.getString(R.string.see_more_at);
                        String seeMoreAtLink = PictureGalleryActivity.this.shareInfo.getWebsiteLink();

                        String text = subject + "\n\n" + downloadNow + "\n" + downloadLink + "\n\n" + seeMoreAt + "\n" + seeMoreAtLink;

                        share.putExtra(Intent.EXTRA_TEXT, text);
                    } catch (Exception e) {
                    }
                    // Lets the receiving app read the content URI.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityLogged(PictureGalleryActivity.this, Intent.createChooser(share, getString(R.string.share_via)));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        previewImage = findViewById(R.id.imageToShare);
        // The preview is five thumbnails tall, e.g. 750 px for a 150 px thumbnail.
        previewImage.getLayoutParams().height = thumbHeight * 5;

        LinearLayout linearLayout = findViewById(R.id.gallery);

        // On first run the bundled asset seeds the cached list so the strip has URLs before any
        // server response.
        if (getPrefs().getString(SHARED_PICTURE_URL, null) == null) {
            String prefString = AssetFileReader.readAssetText(this, "share-images.json");
            getPrefs().putString(SHARED_PICTURE_URL, prefString);
        }

        final String finalPrefString = getPrefs().getString(SHARED_PICTURE_URL, null);

        try {
            // Entries that are not objects or have no "url" are skipped; if the whole text fails
            // to parse, the list stays empty and the strip shows only the swatches.
            final JSONArray jsonArray = new JSONArray(finalPrefString);

            if (this.imageUrls != null) {
                this.imageUrls.clear();
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String url = jsonObject.getString("url");

                    if (url != null && !"".equals(url)) {
                        imageUrls.add(url);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }

        // Runs last, after the preview, thumbnail size and URL list are ready.
        buildGallery();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == READ_STORAGE_REQUEST_CODE) {
            if (grantResults != null && 
            grantResults.length > 0 && 
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResultLogged(PictureGalleryActivity.this, intent, READ_STORAGE_REQUEST_CODE);
            }
        } else if (requestCode == CAMERA_REQUEST_CODE) {
            if (grantResults != null && 
            grantResults.length > 0 && 
            grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture" + System.currentTimeMillis());
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera" + System.currentTimeMillis());

                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResultLogged(PictureGalleryActivity.this, cameraIntent, CAMERA_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadSharedImages();
    }
    /**
     * Logs a fixed message, then starts the activity for a result; a null intent is ignored.
     */
    public static void startActivityForResultLogged(Activity activity, Intent intent, int requestCode){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null)
            return;
                activity.startActivityForResult(intent, requestCode);}
    /**
     * Same as the result variant but for a plain start; a null intent is ignored.
     */
    public static void startActivityLogged(Activity activity, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;
                activity.startActivity(intent);}
}
