/*
 * A three-page text styling panel, where the page position from the fragment arguments picks one
 * layout and one set of controls: an opacity slider with a text colour list, a font list, or a
 * shadow preset slider with a shadow colour list. Each control saves its choice in public static
 * fields. It then applies the choice to the active text sticker of FrameActivity when that is the
 * host, or of CollageActivity otherwise, and redraws that activity's stickerView. With no active
 * sticker, only the static fields change. onCreateView must run before onViewCreated, because it
 * sets the styleType that onViewCreated branches on.
 */
package app.textedit;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zenroro.collage.photo.editor.frame.Frame.FrameActivity;
import com.zenroro.collage.photo.editor.frame.Models.TextShadow;
import com.zenroro.collage.photo.editor.frame.R;
import com.zenroro.collage.photo.editor.frame.UI.collage_activity.CollageActivity;

import adapter.ColorAdapter;
import adapter.FontAdapter;
import adapter.TextColorAdapter;
import app.collage.data.CollageCatalog;
import app.collage.data.ItemClickTouchListener;

import java.util.ArrayList;
import java.util.List;

import fonts.FontManager;
import sticker.TextEditor;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

public class TextEditFragment extends Fragment implements ColorAdapter.OnColorSelectedListener, TextColorAdapter.TextColorListener{

    /**
     * Opacity percentage from the slider, kept so onTextColorSelected can re-apply it as alpha
     * after a colour change; for example 50 gives round(0.5 * 255) = 128.
     */
    public static int opacity = 100;
    public static int maxOpacity = 100;
    /**
     * This is the color passed to setShadowLayer, both from the shadow slider and from
     * onColorSelected.
     */
    public static int shadowColor = Color.BLACK;
    /** The text colour (textColorMode 0) and the text background the editors read for a new text sticker. */
    public static int textColor = Color.WHITE;
    public static int textColorMode = 0;
    public static boolean backgroundEnabled;
    public static int backgroundMode = 0;
    public static int backgroundValue = Color.WHITE;
    public static int backgroundOpacity = 100;
    /**
     * Tab position read in onCreateView; values other than 0, 1 and 2 keep layoutId at
     * fragment_empty and set up no controls.
     */
    int styleType;
    int layoutId = R.layout.fragment_empty;
    LinearLayoutManager linearLayoutManager;
    /**
     * Reset to the tattoo font each time the font page is set up, then replaced on every font tap.
     */
    public static Typeface selectedTypeface;
    EditText addTextEditText;
    public static FontAdapter fontAdapter;
    FontManager fontProvider;
    List fontNames;
    RecyclerView fontRecycler;

    /**
     * Filled by setupShadowControls; the shadow slider's progress is used directly as an index
     * into it, so only progress 0 to 9 maps to an entry.
     */
    ArrayList<TextShadow> shadowOptions = new ArrayList<>();

    int columnCount = 4;

    TextColorAdapter textColorAdapter;
    ColorAdapter shadowColorAdapter;

    public static boolean shadowEnabled;
    public static int shadowLevel = 0;
    public static int shadowStyleMode = 1;
    public static int lastShadowIndex = 0;
    /**
     * Current shadow geometry, starting at 2, 2, 2 until the slider picks a preset;
     * onColorSelected reuses these so a colour change keeps the chosen offset.
     */
    public static int shadowRadius = 2;
    public static int shadowDx = 2;
    public static  int shadowDy = 2;
    public static int shadowSpread = 1;

    /**
     * Makes the field non-interactive, hides the soft keyboard through the field's window token,
     * and only then clears focus.
     */
    public static void disableEditText(InputMethodManager imm, EditText edittext) {
        edittext.setFocusable(false);
        edittext.setEnabled(false);
        edittext.setFocusableInTouchMode(false);
        edittext.setClickable(false);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        edittext.clearFocus();
    }

    /**
     * Clears the text, so the selection call puts the caret at position 0. It sets white text and
     * hint with a fixed black shadow (radius 8, offset 6, 6), and loads the tattoo font from
     * assets again on every call.
     */
    public static void resetEditText(EditText edittext, Activity activity) {
        edittext.setText(null);
        edittext.setTextColor(Color.WHITE);
        edittext.setHintTextColor(Color.WHITE);
        edittext.setShadowLayer(8.0f, 6.0f, 6.0f, Color.BLACK);
        edittext.setSelection(edittext.length());
        edittext.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/tattoo_font_1.ttf"));
    }

    /**
     * Reverses disableEditText; the keyboard is forced open with SHOW_FORCED through the
     * application window token before the field requests focus.
     */
    public static void enableEditText(InputMethodManager imm, EditText edittext) {
        edittext.setFocusable(true);
        edittext.setEnabled(true);
        edittext.setFocusableInTouchMode(true);
        edittext.setClickable(true);
        imm.toggleSoftInputFromWindow(edittext.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
        edittext.requestFocus();
    }

    public void setupFontList(View view){
        selectedTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/tattoo_font_1.ttf");
        fontRecycler = view.findViewById(R.id.recyclerViewFont);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        fontRecycler.setLayoutManager(linearLayoutManager);
        fontProvider = new FontManager(getActivity().getResources());
        fontNames = fontProvider.getFontNames();
        StaggeredGridLayoutManager staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        fontAdapter = new FontAdapter(getActivity(), fontNames, fontProvider);
        fontRecycler.setAdapter(fontAdapter);
        // This staggered grid replaces the vertical linear manager set above, so fonts lay out in
        // two rows that scroll sideways.
        fontRecycler.setLayoutManager(staggeredLayoutManager);
        // Taps come through a touch listener on the RecyclerView, and position indexes fontNames,
        // the same list the adapter was built from.
        fontRecycler.addOnItemTouchListener(new ItemClickTouchListener(getActivity(), new ItemClickTouchListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View view, final int position) {
                // fontNames is a raw List, so each entry is cast to String before the typeface
                // lookup.
                Typeface typeface = fontProvider.getTypeface((String) fontNames.get(position));
                fontAdapter.setSelectedPosition(position);
                    // Stored before the null check below, so the choice is recorded even when no
                    // sticker is active.
                    selectedTypeface = typeface;
                if (getActivity() instanceof FrameActivity) {
                    TextEditor textSticker = FrameActivity.activeTextSticker;
                    if (textSticker == null) {
                        return;
                    }
                    textSticker.setTypeface(typeface);
                    FrameActivity.stickerView.invalidate();
                }

                else {
                    TextEditor textSticker = CollageActivity.activeTextSticker;
                    if (textSticker == null) {
                        return;
                    }
                    textSticker.setTypeface(typeface);
                    CollageActivity.stickerView.invalidate();
                }
            }
        }));
    }

    public void setupOpacityControls(View view){
        TextView opacityLabel = view.findViewById(R.id.txtOpacity);

        SeekBar seekBarOpacity = view.findViewById(R.id.textOpacitySeekbar);
        seekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                opacityLabel.setText(String.valueOf(progress));
                // Saved before the sticker check, so later colour changes use this opacity even if
                // no sticker was active while sliding.
                opacity = progress;

                // Progress 0-100 is scaled to an alpha of 0-255
                if (getActivity() instanceof FrameActivity) {
                    TextEditor textSticker = FrameActivity.activeTextSticker;
                    if (textSticker == null) {
                        return;
                    }
                    // For example, progress 40 gives round(0.4 * 255) = 102.
                    textSticker.setAlpha(Math.round(((float) progress / 100f) * 255f));
                    FrameActivity.stickerView.invalidate();
                }

                else {
                    TextEditor textSticker = CollageActivity.activeTextSticker;
                    if (textSticker == null) {
                        return;
                    }
                    textSticker.setAlpha(Math.round(((float) progress / 100f) * 255f));
                    CollageActivity.stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The fragment is the listener, so a tap on a palette entry arrives in onTextColorSelected
        // with its palette position.
        textColorAdapter =new TextColorAdapter(getActivity(), CollageCatalog.getPaletteColors(),1,TextEditFragment.this);
        RecyclerView recyclerViewTxtColor = view.findViewById(R.id.recyclerViewTxtColor);
        recyclerViewTxtColor.setAdapter(textColorAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTxtColor.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up in the host activity's view tree, not in this fragment's view; addTextEditText
        // stays null if no view has that id or the view is not an EditText.
        View textEditor = getActivity().findViewById(R.id.addTxtEditText);

        if(textEditor != null && textEditor instanceof EditText){
            addTextEditText = (EditText) textEditor;

        }
        // Only the controls of the inflated page are wired, since each setup method looks up views
        // that exist only in its own layout.
        if(styleType==0){
            setupOpacityControls(view);

        }
        if(styleType==1){
            setupFontList(view);

        }
        if(styleType==2) {
            setupShadowControls(view);


        }
    }

    public void setupShadowControls(View view){
        // Shadow presets: radius, x offset, y offset
        shadowOptions.add(new TextShadow(0,-20,-20));
        // The entry before this one has a first argument of 0; this entry and the eight after it
        // all use 8, with the other two arguments stepping through 0 and ±6.
        shadowOptions.add(new TextShadow(8,0,0));
        shadowOptions.add(new TextShadow(8,0,-6));
        shadowOptions.add(new TextShadow(8,6,-6));
        shadowOptions.add(new TextShadow(8,6,0));
        shadowOptions.add(new TextShadow(8,6,6));
        shadowOptions.add(new TextShadow(8,0,6));
        shadowOptions.add(new TextShadow(8,-6,6));
        shadowOptions.add(new TextShadow(8,-6,0));
        shadowOptions.add(new TextShadow(8,-6,-6));

        final SeekBar seekbar = view.findViewById(R.id.txtshadowseekbar);
        final TextView shadow = view.findViewById(R.id.txtshadow);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 10 or above returns before the label update, leaving the earlier shadow
                // values. For example, progress 5 selects the (8, 6, 6) entry: radius 8, dx 6, dy
                // 6.
                if(progress < 10) {
                    shadowRadius = shadowOptions.get(progress).getRadius();
                    shadowDx = shadowOptions.get(progress).getLeft();
                    shadowDy = shadowOptions.get(progress).getRight();
                }else{
                    return;
                }

                // The label shows the preset index, not a pixel size.
                shadow.setText(String.valueOf(progress));

                if (getActivity() instanceof FrameActivity) {
                    TextEditor textSticker = FrameActivity.activeTextSticker;
                    if (textSticker == null) {
                        return;
                    }

                    // Uses the saved shadowColor, so moving the slider keeps the colour picked in
                    // the shadow colour list.
                    textSticker.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                    FrameActivity.stickerView.invalidate();
                }

                else {
                    TextEditor textSticker = CollageActivity.activeTextSticker;
                    if (textSticker == null) {
                        return;
                    }
                    textSticker.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                    CollageActivity.stickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Taps on this list arrive in onColorSelected with a palette position.
        shadowColorAdapter =new ColorAdapter(getActivity(), CollageCatalog.getPaletteColors(),1,TextEditFragment.this);
        RecyclerView recyclerViewTxtShadow = view.findViewById(R.id.recyclerViewTxtShadow);
        recyclerViewTxtShadow.setAdapter(shadowColorAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTxtShadow.setLayoutManager(linearLayoutManager);


    }

    @Override
    public void onTextColorSelected(int color) {
        // The argument is a position in the palette list, not a colour value; the entry is unboxed
        // from Integer. textColor is saved before the sticker check.
        textColor = (Integer) CollageCatalog.getPaletteColors().get(color);
        if (getActivity() instanceof FrameActivity) {
            TextEditor textSticker = FrameActivity.activeTextSticker;
            if (textSticker == null) {
                return;
            }
            textSticker.setTextColor((Integer) CollageCatalog.getPaletteColors().get(color));
            // setTextColor is followed by re-applying alpha from opacity, so the sticker keeps the
            // slider's transparency; opacity 100 gives alpha 255.
            int alpha = Math.round(((float) opacity / 100f) * 255f);
            FrameActivity.activeTextSticker.setAlpha(alpha);
            FrameActivity.stickerView.invalidate();
        }

        else {
            TextEditor textSticker = CollageActivity.activeTextSticker;
            if (textSticker == null) {
                return;
            }
            textSticker.setTextColor((Integer) CollageCatalog.getPaletteColors().get(color));
            int alpha = Math.round(((float) opacity / 100f) * 255f);
            CollageActivity.activeTextSticker.setAlpha(alpha);
            CollageActivity.stickerView.invalidate();
        }

        // Reached only when a sticker was active; after an early return the list highlight does
        // not move, though textColor has changed.
        textColorAdapter.setSelectedPosition(color);

    }

    @Override
    public void onColorSelected(int color) {
        // Same position-to-colour lookup as onTextColorSelected; the colour is saved before the
        // sticker check, and radius and offsets come from the last slider preset.
        shadowColor = (Integer) CollageCatalog.getPaletteColors().get(color);

        if (getActivity() instanceof FrameActivity) {
            TextEditor textSticker = FrameActivity.activeTextSticker;
            if (textSticker == null) {
                return;
            }
            textSticker.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            FrameActivity.stickerView.invalidate();
        }

        else {
            TextEditor textSticker = CollageActivity.activeTextSticker;
            if (textSticker == null) {
                return;
            }
            textSticker.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            CollageActivity.stickerView.invalidate();
        }

        // As with the text colour list, skipped by the early return when no sticker is active.
        shadowColorAdapter.setSelectedPosition(color);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab position is read from the arguments the pager attached to this fragment, and it
        // fixes styleType for onViewCreated.
        styleType = FragmentPagerItem.getPosition(getArguments());

        // Position 0 maps to fragment_text3, 1 to fragment_text1 and 2 to fragment_text2; any
        // other value keeps fragment_empty.
        switch(styleType){
            case 0:
                layoutId = R.layout.fragment_text3;
            break;
            case 1:
                 layoutId = R.layout.fragment_text1;
            break;

            case 2:
                layoutId = R.layout.fragment_text2;
            break;

        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutId, container, false);
    }

}
