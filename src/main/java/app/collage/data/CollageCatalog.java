/*
 * Supplies the collage editor's fixed catalogs and a few device helpers, all as static methods
 * with no shared state. Most methods build a fresh list of model objects or color ints from
 * hard-coded resource ids and strings on every call, so callers may change a result freely. Two
 * copy methods unpack one asset folder each into app-private storage under patterns or stickers.
 * The two find methods walk those same trees to collect absolute paths by name, and they see only
 * what is on disk at call time, such as files a copy method has already written. createEffect
 * turns a filter index into an effect object.
 */
package app.collage.data;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenroro.collage.photo.editor.frame.Models.Background;
import com.zenroro.collage.photo.editor.frame.Models.Collage;
import com.zenroro.collage.photo.editor.frame.Models.Crop;
import com.zenroro.collage.photo.editor.frame.Models.Filtereffect;
import com.zenroro.collage.photo.editor.frame.Models.Frame;
import com.zenroro.collage.photo.editor.frame.Models.Ratio;
import com.zenroro.collage.photo.editor.frame.Models.StickerData;
import com.zenroro.collage.photo.editor.frame.R;

import effects.BaseEffect;
import effects.BitmapEffect;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Abstract and holding only static methods, so it is used through the class name and never
 * instantiated directly. Every getter returns a raw ArrayList, so element types are not checked at
 * compile time and callers cast each element to the model type built inside that method.
 */
public abstract class CollageCatalog {

    /**
     * Maps a filter index to a new effect object. Index 0 gives a plain BaseEffect, and indexes 1
     * to 25 each give a BitmapEffect loaded with one drawable, so 26 indexes are handled. The
     * Activity is used only to reach its resources. Each call decodes its drawable afresh, so two
     * calls with the same index return separate objects holding separate bitmaps.
     */
    public static BaseEffect createEffect(int id, Activity context) {
        // Stays null when no case matches, which is what the method returns for a negative index
        // or one above 25.
        BaseEffect effect = null;

        // Each case n from 1 upward decodes the drawable whose number is n plus one: id 9 reaches
        // case 9 and loads effect_00010, and id 25 loads effect_00026. Supporting an id above 25
        // needs a new case here, since without one that id returns null.
        switch (id) {
            case 0:
                // The only case that sets no bitmap.
                effect = new BaseEffect();
                break;
            case 1:
                // decodeResource returns null if the drawable cannot be decoded, and that null is
                // then what setBitmap receives.
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00002));
                break;
            case 2:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00003));
                break;
            case 3:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00004));
                break;
            case 4:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00005));
                break;
            case 5:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00006));
                break;
            case 6:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00007));
                break;
            case 7:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00008));
                break;
            case 8:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00009));
                break;
            case 9:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00010));
                break;
            case 10:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00011));
                break;
            case 11:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00012));
                break;
            case 12:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00013));
                break;
            case 13:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00014));
                break;
            case 14:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00015));
                break;
            case 15:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00016));
                break;
            case 16:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00017));
                break;
            case 17:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00018));
                break;
            case 18:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00019));
                break;
            case 19:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00020));
                break;
            case 20:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00021));
                break;
            case 21:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00022));
                break;
            case 22:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00023));
                break;
            case 23:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00024));
                break;
            case 24:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00025));
                break;
            case 25:
                effect = new BitmapEffect();
                ((BitmapEffect)effect).setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00026));
                break;
        }

        // A BitmapEffect comes back typed as BaseEffect, so a caller needing its bitmap must cast,
        // and a null return has to be checked before use.
        return effect;
    }

    /**
     * Reports whether the system has an active network that is connected. The answer holds for the
     * moment of the call only and can change right after it returns.
     */
    public static boolean isNetworkConnected(Context context) {
        // The connectivity service is looked up by name and cast to the manager type that name
        // returns.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, for example with
        // every radio turned off.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // The null check runs first so isConnected is never called on a missing network; a missing
        // network and one not yet connected both give false.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Copies every file of the asset folder named below into a folder of the same name under
     * patterns in the app's private files directory. Existing files of the same name are
     * overwritten, since FileOutputStream truncates before writing. The copy is one level deep:
     * only the names the listing returns are copied, with no recursion. It runs synchronously,
     * doing disk I/O on the calling thread.
     */
    public static void copyPatternAssets(Context context) {
        // The AssetManager opens each file, while the listing below reaches the same asset store
        // through the resources.
        AssetManager assetManager = context.getAssets();
        // The same string appears as a Background label in getBackgrounds, and findPatternFiles
        // later descends into this folder once it exists on disk.
        String folderName = "lovered";
        String parentPath = "";
        // The path starts at the app's private files directory, so the folder lives in internal
        // storage and needs no storage permission.
        File destination = new File(String.valueOf(context.getFilesDir()), "patterns/" + parentPath + folderName);

        // mkdirs creates the patterns folder and this folder together when neither exists yet; its
        // boolean result is not read, so a failure surfaces only when the first output file is
        // opened.
        if (!destination.exists())
            destination.mkdirs();

        try {
            // The listing gives bare names relative to the asset folder, and each name is joined
            // back to the folder name below to open it. An empty listing leaves the loop with
            // nothing to copy.
            String[] assetFileList = context.getResources().getAssets().list(folderName);

            // One 1024-byte buffer serves every file; only the first count bytes of each read are
            // written, so leftovers from an earlier read never reach the output.
            final byte[] readBuff = new byte[1024];

            // Files are copied one after another in the order the asset listing returns them.
            for (int i = 0; i < assetFileList.length; i++) {
                // The target name mirrors the asset name, so rerunning the copy replaces each file
                // in place instead of adding new ones.
                File newFile = new File(destination.getAbsolutePath(), assetFileList[i]);
                // Both streams are try-with-resources, so they are closed even when a read or
                // write throws. The 8192-byte buffered wrapper batches reads from the asset, while
                // each write goes straight to the file.
                try (InputStream in    = new BufferedInputStream(assetManager.open(folderName + "/" + assetFileList[i]), 8192);
                     OutputStream out  = new FileOutputStream( newFile.getAbsolutePath() ) ) {

                    int count;
                    // read returns how many bytes it placed in the buffer, at most 1024, and -1 at
                    // the end of the asset; a 2500-byte asset could arrive as 1024, 1024 and 452
                    // bytes, written in that order.
                    while( ( count = in.read( readBuff ) ) != -1 )
                        out.write( readBuff, 0, count ) ;

                    // Flushing before close pushes any buffered bytes out. The output is closed
                    // before the input, on an exception too.
                    out.flush();
                    // These closes run before the try-with-resources closes the same streams again
                    // at the end of the block; a second close on these stream types has no further
                    // effect.
                    out.close() ;
                    in.close();
                }
            }
        }
        catch(Exception e) {
            // The catch wraps the whole loop, so the first failing file stops the copy: files
            // before it are already on disk, the failing one may be partly written, and later ones
            // are skipped. The stack trace is printed and the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Same copy as copyPatternAssets, but it reads the asset folder named below and writes under
     * stickers, where findStickerFiles later looks. The same rules hold: existing files are
     * overwritten, there is no recursion, and the first failure stops the copy with nothing
     * reported to the caller.
     */
    public static void copyStickerAssets(Context context) {
        AssetManager assetManager = context.getAssets();
        // Matches the key of the first StickerData entry built by getStickerData.
        String folderName = "love";
        String parentPath = "";
        // The sticker root sits beside the pattern root in the private files directory, so the two
        // copies never write into each other's folders.
        File destination = new File(String.valueOf(context.getFilesDir()), "stickers/" + parentPath + folderName);

        if (!destination.exists())
            destination.mkdirs();

        try {
            // As in the pattern copy, the listing gives bare names that are rejoined to the folder
            // name to open each asset.
            String[] assetFileList = context.getResources().getAssets().list(folderName);

            // Shared across files; only the first count bytes of each read are written, so stale
            // bytes are never copied.
            final byte[] readBuff = new byte[1024];

            for (int i = 0; i < assetFileList.length; i++) {
                File newFile = new File(destination.getAbsolutePath(), assetFileList[i]);
                // Both streams close at the end of each iteration, so at most one asset and one
                // output file are open at a time.
                try (InputStream in    = new BufferedInputStream(assetManager.open(folderName + "/" + assetFileList[i]), 8192);
                     OutputStream out  = new FileOutputStream( newFile.getAbsolutePath() ) ) {

                    int count;
                    // Loops until read reports the end of the asset with -1; a zero-length asset
                    // ends at once and leaves an empty file behind.
                    while( ( count = in.read( readBuff ) ) != -1 )
                        out.write( readBuff, 0, count ) ;

                    // Same ordering as the pattern copy, and the block's automatic closing
                    // afterwards changes nothing further.
                    out.flush();
                    out.close() ;
                    in.close();
                }
            }
        }
        catch(Exception e) {
            // One failing file ends the whole copy; earlier files stay on disk and later ones are
            // not written.
            e.printStackTrace();
        }
    }

    /**
     * Returns the layouts for one count as Collage entries, each pairing a thumbnail drawable, a
     * layout resource and two ints. Counts 1 to 9 each have a branch using only layouts whose
     * names start with grid_ and that count. Any other count, including 0 or a negative number,
     * matches no branch and yields an empty list. The list is rebuilt on every call, and entries
     * keep the order written here, which is not sorted by either resource name.
     */
    public static ArrayList getCollageLayouts(int gridCount) {
        final ArrayList<Collage> gridDataList = new ArrayList<>();

        // The first entry's third argument is 11, while the other ten entries in this branch all
        // pass 12.
        if (gridCount == 1) {
            gridDataList.add(new Collage(R.drawable.grid_1, R.layout.grid_1_1, 11, 1));
            gridDataList.add(new Collage(R.drawable.grid_2, R.layout.grid_1_9, 12, 1));
            gridDataList.add(new Collage(R.drawable.grid_3, R.layout.grid_1_2, 12, 1));
            gridDataList.add(new Collage(R.drawable.grid_4, R.layout.grid_1_8, 12, 1));
            gridDataList.add(new Collage(R.drawable.grid_5, R.layout.grid_1_5, 12, 1));
            gridDataList.add(new Collage(R.drawable.grid_6, R.layout.grid_1_6, 12, 1));
            gridDataList.add(new Collage(R.drawable.grid_7, R.layout.grid_1_7, 12, 1));
            gridDataList.add(new Collage(R.drawable.grid_8, R.layout.grid_1_10, 12, 1));
            gridDataList.add(new Collage(R.drawable.grid_9, R.layout.grid_1_11, 12, 1));
            gridDataList.add(new Collage(R.drawable.grid_10, R.layout.grid_1_4, 12, 1));
            gridDataList.add(new Collage(R.drawable.grid_11, R.layout.grid_1_3, 12, 1));
        }
        else if (gridCount == 2) {
            // Written order differs from drawable order: grid_13 with grid_2_2 comes before
            // grid_12 with grid_2_1, so code that picks by position gets grid_2_2 at index 0.
            gridDataList.add(new Collage(R.drawable.grid_13, R.layout.grid_2_2, 22, 1));
            gridDataList.add(new Collage(R.drawable.grid_12, R.layout.grid_2_1, 21, 1));
            gridDataList.add(new Collage(R.drawable.grid_14, R.layout.grid_2_3, 23, 1));
            gridDataList.add(new Collage(R.drawable.grid_15, R.layout.grid_2_4, 23, 1));
            gridDataList.add(new Collage(R.drawable.grid_16, R.layout.grid_2_5, 23, 1));
            gridDataList.add(new Collage(R.drawable.grid_17, R.layout.grid_2_6, 23, 1));
            // The last three entries of this branch pass 2 as the fourth argument, and all earlier
            // ones pass 1; a similar run of 2 at the end of a branch recurs in the branches for 3,
            // 4, 5 and 9.
            gridDataList.add(new Collage(R.drawable.grid_18, R.layout.grid_2_7, 23, 2));
            gridDataList.add(new Collage(R.drawable.grid_19, R.layout.grid_2_8, 23, 2));
            gridDataList.add(new Collage(R.drawable.grid_20, R.layout.grid_2_9, 23, 2));
        }
        else if (gridCount == 3) {
            // Third arguments are not unique here: 35 is shared by grid_3_5 and by grid_3_7
            // through grid_3_14, so that value alone cannot tell these layouts apart, while the
            // layout resource can.
            gridDataList.add(new Collage(R.drawable.grid_21, R.layout.grid_3_1, 31, 1));
            gridDataList.add(new Collage(R.drawable.grid_22, R.layout.grid_3_6, 36, 1));
            gridDataList.add(new Collage(R.drawable.grid_23, R.layout.grid_3_2, 32, 1));
            gridDataList.add(new Collage(R.drawable.grid_24, R.layout.grid_3_3, 33, 1));
            gridDataList.add(new Collage(R.drawable.grid_25, R.layout.grid_3_4, 34, 1));
            gridDataList.add(new Collage(R.drawable.grid_26, R.layout.grid_3_5, 35, 1));
            gridDataList.add(new Collage(R.drawable.grid_27, R.layout.grid_3_7, 35, 1));
            gridDataList.add(new Collage(R.drawable.grid_28, R.layout.grid_3_8, 35, 1));
            gridDataList.add(new Collage(R.drawable.grid_29, R.layout.grid_3_9, 35, 1));
            gridDataList.add(new Collage(R.drawable.grid_30, R.layout.grid_3_10, 35, 1));
            gridDataList.add(new Collage(R.drawable.grid_31, R.layout.grid_3_11, 35, 1));
            gridDataList.add(new Collage(R.drawable.grid_32, R.layout.grid_3_12, 35, 1));
            gridDataList.add(new Collage(R.drawable.grid_33, R.layout.grid_3_13, 35, 2));
            gridDataList.add(new Collage(R.drawable.grid_34, R.layout.grid_3_14, 35, 2));
        }
        else if (gridCount == 4) {
            gridDataList.add(new Collage(R.drawable.grid_35, R.layout.grid_4_1, 41, 1));
            gridDataList.add(new Collage(R.drawable.grid_36, R.layout.grid_4_2, 42, 1));
            // grid_4_15 and grid_4_14 are listed third and fourth, ahead of grid_4_5, so position
            // in the list does not follow the layout number.
            gridDataList.add(new Collage(R.drawable.grid_37, R.layout.grid_4_15, 415, 1));
            gridDataList.add(new Collage(R.drawable.grid_38, R.layout.grid_4_14, 414, 1));
            gridDataList.add(new Collage(R.drawable.grid_39, R.layout.grid_4_5, 45, 1));
            gridDataList.add(new Collage(R.drawable.grid_40, R.layout.grid_4_3, 43, 1));
            gridDataList.add(new Collage(R.drawable.grid_41, R.layout.grid_4_4, 44, 1));
            gridDataList.add(new Collage(R.drawable.grid_42, R.layout.grid_4_6, 46, 1));
            gridDataList.add(new Collage(R.drawable.grid_43, R.layout.grid_4_7, 47, 1));
            gridDataList.add(new Collage(R.drawable.grid_44, R.layout.grid_4_8, 48, 1));
            gridDataList.add(new Collage(R.drawable.grid_45, R.layout.grid_4_9, 49, 1));
            gridDataList.add(new Collage(R.drawable.grid_46, R.layout.grid_4_10, 410, 1));
            gridDataList.add(new Collage(R.drawable.grid_47, R.layout.grid_4_11, 411, 1));
            gridDataList.add(new Collage(R.drawable.grid_48, R.layout.grid_4_12, 412, 1));
            gridDataList.add(new Collage(R.drawable.grid_49, R.layout.grid_4_13, 413, 1));
            // From here to the end of the branch, grid_4_16 to grid_4_23 reuse 413 from grid_4_13
            // as their third argument.
            gridDataList.add(new Collage(R.drawable.grid_50, R.layout.grid_4_16, 413, 1));
            gridDataList.add(new Collage(R.drawable.grid_51, R.layout.grid_4_17, 413, 1));
            gridDataList.add(new Collage(R.drawable.grid_52, R.layout.grid_4_18, 413, 1));
            gridDataList.add(new Collage(R.drawable.grid_53, R.layout.grid_4_19, 413, 1));
            gridDataList.add(new Collage(R.drawable.grid_54, R.layout.grid_4_20, 413, 1));
            gridDataList.add(new Collage(R.drawable.grid_55, R.layout.grid_4_21, 413, 1));
            gridDataList.add(new Collage(R.drawable.grid_56, R.layout.grid_4_22, 413, 1));
            gridDataList.add(new Collage(R.drawable.grid_57, R.layout.grid_4_23, 413, 2));
        }
        else if (gridCount == 5) {
            gridDataList.add(new Collage(R.drawable.grid_58, R.layout.grid_5_1, 51, 1));
            gridDataList.add(new Collage(R.drawable.grid_59, R.layout.grid_5_2, 52, 1));
            // Besides the last entry, the only one in this branch with 2 as the fourth argument,
            // and it sits third; its third argument 523 is also used by grid_5_23 and by grid_5_25
            // through grid_5_29.
            gridDataList.add(new Collage(R.drawable.grid_60, R.layout.grid_5_24, 523, 2));
            gridDataList.add(new Collage(R.drawable.grid_61, R.layout.grid_5_7, 57, 1));
            gridDataList.add(new Collage(R.drawable.grid_62, R.layout.grid_5_6, 56, 1));
            gridDataList.add(new Collage(R.drawable.grid_63, R.layout.grid_5_8, 58, 1));
            gridDataList.add(new Collage(R.drawable.grid_64, R.layout.grid_5_9, 59, 1));
            gridDataList.add(new Collage(R.drawable.grid_65, R.layout.grid_5_4, 54, 1));
            gridDataList.add(new Collage(R.drawable.grid_66, R.layout.grid_5_5, 55, 1));
            gridDataList.add(new Collage(R.drawable.grid_67, R.layout.grid_5_11, 511, 1));
            gridDataList.add(new Collage(R.drawable.grid_68, R.layout.grid_5_3, 53, 1));
            gridDataList.add(new Collage(R.drawable.grid_69, R.layout.grid_5_12, 512, 1));
            gridDataList.add(new Collage(R.drawable.grid_70, R.layout.grid_5_13, 513, 1));
            gridDataList.add(new Collage(R.drawable.grid_71, R.layout.grid_5_15, 515, 1));
            gridDataList.add(new Collage(R.drawable.grid_72, R.layout.grid_5_14, 514, 1));
            gridDataList.add(new Collage(R.drawable.grid_73, R.layout.grid_5_16, 516, 1));
            gridDataList.add(new Collage(R.drawable.grid_74, R.layout.grid_5_17, 517, 1));
            gridDataList.add(new Collage(R.drawable.grid_75, R.layout.grid_5_18, 518, 1));
            gridDataList.add(new Collage(R.drawable.grid_76, R.layout.grid_5_19, 519, 1));
            gridDataList.add(new Collage(R.drawable.grid_77, R.layout.grid_5_21, 521, 1));
            gridDataList.add(new Collage(R.drawable.grid_78, R.layout.grid_5_20, 520, 1));
            gridDataList.add(new Collage(R.drawable.grid_79, R.layout.grid_5_22, 522, 1));
            gridDataList.add(new Collage(R.drawable.grid_80, R.layout.grid_5_23, 523, 1));
            gridDataList.add(new Collage(R.drawable.grid_81, R.layout.grid_5_25, 523, 1));
            gridDataList.add(new Collage(R.drawable.grid_82, R.layout.grid_5_26, 523, 1));
            gridDataList.add(new Collage(R.drawable.grid_83, R.layout.grid_5_27, 523, 1));
            gridDataList.add(new Collage(R.drawable.grid_84, R.layout.grid_5_28, 523, 1));
            gridDataList.add(new Collage(R.drawable.grid_85, R.layout.grid_5_29, 523, 2));
        }
        else if (gridCount == 6) {
            // All twenty entries here have distinct third arguments, and every fourth argument is
            // 1.
            gridDataList.add(new Collage(R.drawable.grid_86, R.layout.grid_6_1, 61, 1));
            gridDataList.add(new Collage(R.drawable.grid_87, R.layout.grid_6_2, 62, 1));
            gridDataList.add(new Collage(R.drawable.grid_88, R.layout.grid_6_4, 64, 1));
            gridDataList.add(new Collage(R.drawable.grid_89, R.layout.grid_6_3, 63, 1));
            gridDataList.add(new Collage(R.drawable.grid_90, R.layout.grid_6_5, 65, 1));
            gridDataList.add(new Collage(R.drawable.grid_91, R.layout.grid_6_6, 66, 1));
            gridDataList.add(new Collage(R.drawable.grid_92, R.layout.grid_6_7, 67, 1));
            gridDataList.add(new Collage(R.drawable.grid_93, R.layout.grid_6_8, 68, 1));
            gridDataList.add(new Collage(R.drawable.grid_94, R.layout.grid_6_9, 69, 1));
            gridDataList.add(new Collage(R.drawable.grid_95, R.layout.grid_6_10, 610, 1));
            gridDataList.add(new Collage(R.drawable.grid_96, R.layout.grid_6_11, 611, 1));
            gridDataList.add(new Collage(R.drawable.grid_97, R.layout.grid_6_12, 612, 1));
            gridDataList.add(new Collage(R.drawable.grid_98, R.layout.grid_6_13, 613, 1));
            gridDataList.add(new Collage(R.drawable.grid_99, R.layout.grid_6_14, 614, 1));
            gridDataList.add(new Collage(R.drawable.grid_100, R.layout.grid_6_15, 615, 1));
            gridDataList.add(new Collage(R.drawable.grid_101, R.layout.grid_6_16, 616, 1));
            gridDataList.add(new Collage(R.drawable.grid_102, R.layout.grid_6_17, 617, 1));
            gridDataList.add(new Collage(R.drawable.grid_103, R.layout.grid_6_18, 618, 1));
            gridDataList.add(new Collage(R.drawable.grid_104, R.layout.grid_6_19, 619, 1));
            gridDataList.add(new Collage(R.drawable.grid_105, R.layout.grid_6_20, 620, 1));
        }
        else if (gridCount == 7) {
            // Eighteen entries with distinct third arguments and a fourth argument of 1
            // throughout; grid_7_4 is listed before grid_7_3.
            gridDataList.add(new Collage(R.drawable.grid_106, R.layout.grid_7_1, 71, 1));
            gridDataList.add(new Collage(R.drawable.grid_107, R.layout.grid_7_2, 72, 1));
            gridDataList.add(new Collage(R.drawable.grid_108, R.layout.grid_7_4, 74, 1));
            gridDataList.add(new Collage(R.drawable.grid_109, R.layout.grid_7_3, 73, 1));
            gridDataList.add(new Collage(R.drawable.grid_110, R.layout.grid_7_5, 75, 1));
            gridDataList.add(new Collage(R.drawable.grid_111, R.layout.grid_7_6, 76, 1));
            gridDataList.add(new Collage(R.drawable.grid_112, R.layout.grid_7_7, 77, 1));
            gridDataList.add(new Collage(R.drawable.grid_113, R.layout.grid_7_8, 78, 1));
            gridDataList.add(new Collage(R.drawable.grid_114, R.layout.grid_7_9, 79, 1));
            gridDataList.add(new Collage(R.drawable.grid_115, R.layout.grid_7_10, 710, 1));
            gridDataList.add(new Collage(R.drawable.grid_116, R.layout.grid_7_11, 711, 1));
            gridDataList.add(new Collage(R.drawable.grid_117, R.layout.grid_7_12, 712, 1));
            gridDataList.add(new Collage(R.drawable.grid_118, R.layout.grid_7_13, 713, 1));
            gridDataList.add(new Collage(R.drawable.grid_119, R.layout.grid_7_14, 714, 1));
            gridDataList.add(new Collage(R.drawable.grid_120, R.layout.grid_7_15, 715, 1));
            gridDataList.add(new Collage(R.drawable.grid_121, R.layout.grid_7_16, 716, 1));
            gridDataList.add(new Collage(R.drawable.grid_122, R.layout.grid_7_17, 717, 1));
            gridDataList.add(new Collage(R.drawable.grid_123, R.layout.grid_7_18, 718, 1));
        }
        else if (gridCount == 8) {
            // Thirteen entries in plain layout order from grid_8_1 to grid_8_13, each with a
            // fourth argument of 1.
            gridDataList.add(new Collage(R.drawable.grid_124, R.layout.grid_8_1, 81, 1));
            gridDataList.add(new Collage(R.drawable.grid_125, R.layout.grid_8_2, 82, 1));
            gridDataList.add(new Collage(R.drawable.grid_126, R.layout.grid_8_3, 83, 1));
            gridDataList.add(new Collage(R.drawable.grid_127, R.layout.grid_8_4, 84, 1));
            gridDataList.add(new Collage(R.drawable.grid_128, R.layout.grid_8_5, 85, 1));
            gridDataList.add(new Collage(R.drawable.grid_129, R.layout.grid_8_6, 86, 1));
            gridDataList.add(new Collage(R.drawable.grid_130, R.layout.grid_8_7, 87, 1));
            gridDataList.add(new Collage(R.drawable.grid_131, R.layout.grid_8_8, 88, 1));
            gridDataList.add(new Collage(R.drawable.grid_132, R.layout.grid_8_9, 89, 1));
            gridDataList.add(new Collage(R.drawable.grid_133, R.layout.grid_8_10, 810, 1));
            gridDataList.add(new Collage(R.drawable.grid_134, R.layout.grid_8_11, 811, 1));
            gridDataList.add(new Collage(R.drawable.grid_135, R.layout.grid_8_12, 812, 1));
            gridDataList.add(new Collage(R.drawable.grid_136, R.layout.grid_8_13, 813, 1));
        }
        else if (gridCount == 9) {
            // grid_9_5 is listed third, ahead of grid_9_3 and grid_9_4.
            gridDataList.add(new Collage(R.drawable.grid_137, R.layout.grid_9_1, 91, 1));
            gridDataList.add(new Collage(R.drawable.grid_138, R.layout.grid_9_2, 92, 1));
            gridDataList.add(new Collage(R.drawable.grid_139, R.layout.grid_9_5, 95, 1));
            gridDataList.add(new Collage(R.drawable.grid_140, R.layout.grid_9_3, 93, 1));
            gridDataList.add(new Collage(R.drawable.grid_141, R.layout.grid_9_4, 94, 1));
            gridDataList.add(new Collage(R.drawable.grid_142, R.layout.grid_9_6, 96, 1));
            gridDataList.add(new Collage(R.drawable.grid_143, R.layout.grid_9_7, 97, 1));
            gridDataList.add(new Collage(R.drawable.grid_144, R.layout.grid_9_8, 98, 1));
            // The last entry repeats 98 from grid_9_8 and is the branch's only one with 2 as the
            // fourth argument.
            gridDataList.add(new Collage(R.drawable.grid_145, R.layout.grid_9_9, 98, 2));
        }

        // An unmatched count reaches here with the list still empty, so callers get a size of zero
        // rather than null.
        return gridDataList;
    }

    /**
     * Builds the eight crop choices, each with an icon, a display label and two ints. For every
     * entry but the first, the two ints are the label's numbers in order, so 16:9 carries 16 and 9
     * and 9:16 carries 9 and 16.
     */
    public static ArrayList getCropRatios() {
        final ArrayList<Crop> aspectRatioList = new ArrayList<>();

        // The only entry whose label is not of the form width:height; both its ints are 10.
        aspectRatioList.add(new Crop(R.drawable.ratio_original, "Original", 10, 10));
        // Each wider ratio is followed by its taller mirror, 5:4 before 4:5, which is the reverse
        // of the pair order in getAspectRatios.
        aspectRatioList.add(new Crop(R.drawable.ratio_1_1, "1:1", 1, 1));
        aspectRatioList.add(new Crop(R.drawable.ratio_5_4, "5:4", 5, 4));
        aspectRatioList.add(new Crop(R.drawable.ratio_4_5, "4:5", 4, 5));
        aspectRatioList.add(new Crop(R.drawable.ratio_4_3, "4:3", 4, 3));
        aspectRatioList.add(new Crop(R.drawable.ratio_3_4, "3:4", 3, 4));
        aspectRatioList.add(new Crop(R.drawable.ratio_16_9, "16:9", 16, 9));
        aspectRatioList.add(new Crop(R.drawable.ratio_9_16, "9:16", 9, 16));

        return aspectRatioList;
    }

    /**
     * Builds the 26 filter entries, each a thumbnail drawable and a display name, in the order
     * their thumbnails are numbered from 1 to 26. The count equals the number of ids createEffect
     * handles, 0 to 25.
     */
    public static ArrayList getFilterEffects() {
        final ArrayList<Filtereffect> filtereffectList = new ArrayList<>();

        // Named Original and placed at index 0, the index for which createEffect returns a plain
        // BaseEffect.
        filtereffectList.add(new Filtereffect(R.drawable.effect_1_thumb, "Original"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_2_thumb, "Coconut"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_3_thumb, "Fresh"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_4_thumb, "Hulk"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_5_thumb, "Morning"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_6_thumb, "Warm"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_7_thumb, "Vintage"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_8_thumb, "Lomo"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_9_thumb, "B&W"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_10_thumb, "Cupcake"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_11_thumb, "Apple"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_12_thumb, "Natural"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_13_thumb, "Cherry"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_14_thumb, "Young"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_15_thumb, "Time"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_16_thumb, "Twilight"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_17_thumb, "Inkwell"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_18_thumb, "Soft"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_19_thumb, "Forest"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_20_thumb, "Sweet"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_21_thumb, "Rise"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_22_thumb, "Retro"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_23_thumb, "Mellow"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_24_thumb, "Elegance"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_25_thumb, "Nashville"));
        filtereffectList.add(new Filtereffect(R.drawable.effect_26_thumb, "Tropic"));

        return filtereffectList;
    }

    /**
     * Builds twelve background entries; unlike the other catalogs, this constructor takes the
     * label first and the drawable second. The first two labels are capitalised and the rest are
     * lower case.
     */
    public static ArrayList getBackgrounds() {
        final ArrayList<Background> backgrounds = new ArrayList<>();

        backgrounds.add(new Background("Color", R.drawable.pattern_1_color));
        backgrounds.add(new Background("Gradient", R.drawable.pattern_2_gradient));
        // This label is the same string as the asset folder that copyPatternAssets unpacks.
        backgrounds.add(new Background("lovered", R.drawable.pattern_3_lovered));
        backgrounds.add(new Background("mouth", R.drawable.pattern_4_mouth));
        backgrounds.add(new Background("valentine", R.drawable.pattern_5_valentine));
        backgrounds.add(new Background("lovegreen", R.drawable.pattern_6_lovegreen));
        backgrounds.add(new Background("ripple", R.drawable.pattern_7_ripple));
        backgrounds.add(new Background("dessert", R.drawable.pattern_8_dessert));
        backgrounds.add(new Background("emoji", R.drawable.pattern_9_emoji));
        backgrounds.add(new Background("cartoon", R.drawable.pattern_10_cartoon));
        backgrounds.add(new Background("kimo", R.drawable.pattern_11_kimo));
        backgrounds.add(new Background("other", R.drawable.pattern_12_other));

        return backgrounds;
    }

    /**
     * Returns 21 colors as ARGB ints: nineteen hues followed by white and black. Each is parsed
     * from a #rrggbb string at list build time, and Color.parseColor throws
     * IllegalArgumentException on a badly formed string, so a typo here fails on every call.
     */
    public static ArrayList getPrimaryColors() {
        final ArrayList<Integer> primaryColorList = new ArrayList<>();

        // A six-digit string has no alpha digits, so the result gets full alpha: #f44336 becomes
        // 0xfff44336, the same value as the sixth red entry in getPaletteColors.
        primaryColorList.add(Color.parseColor("#f44336")); // red
        primaryColorList.add(Color.parseColor("#e91e63")); // pink
        primaryColorList.add(Color.parseColor("#9c27b0")); // purple
        primaryColorList.add(Color.parseColor("#673ab7")); // deep purple
        primaryColorList.add(Color.parseColor("#3f51b5")); // indigo
        primaryColorList.add(Color.parseColor("#2196f3")); // blue
        primaryColorList.add(Color.parseColor("#03a9f4")); // light blue
        primaryColorList.add(Color.parseColor("#00bcd4")); // cyan
        primaryColorList.add(Color.parseColor("#009688")); // teal
        primaryColorList.add(Color.parseColor("#4caf50")); // green
        primaryColorList.add(Color.parseColor("#8bc34a")); // light green
        primaryColorList.add(Color.parseColor("#cddc39")); // lime
        primaryColorList.add(Color.parseColor("#ffeb3b")); // yellow
        primaryColorList.add(Color.parseColor("#ffc107")); // amber
        primaryColorList.add(Color.parseColor("#ff9800")); // orange
        primaryColorList.add(Color.parseColor("#ff5722")); // deep orange
        primaryColorList.add(Color.parseColor("#795548")); // brown
        primaryColorList.add(Color.parseColor("#9e9e9e")); // grey
        primaryColorList.add(Color.parseColor("#607d8b")); // blue grey
        // White and black come last here, while getPaletteColors puts them first.
        primaryColorList.add(Color.parseColor("#ffffff")); // white
        primaryColorList.add(Color.parseColor("#000000")); // black

        return primaryColorList;
    }


    /**
     * Builds the seven layout ratios, each an icon and a label with no numeric fields. Square
     * comes first and there is no Original entry, unlike getCropRatios, and each pair lists the
     * taller ratio before the wider one, such as 4:5 before 5:4.
     */
    public static ArrayList getAspectRatios() {
        final ArrayList<Ratio> aspectRatioList = new ArrayList<>();

        // The ratio exists only as label text in these entries; no width or height ints are
        // stored.
        aspectRatioList.add(new Ratio(R.drawable.ratio_1_1, "1:1"));
        aspectRatioList.add(new Ratio(R.drawable.ratio_4_5, "4:5"));
        aspectRatioList.add(new Ratio(R.drawable.ratio_5_4, "5:4"));
        aspectRatioList.add(new Ratio(R.drawable.ratio_3_4, "3:4"));
        aspectRatioList.add(new Ratio(R.drawable.ratio_4_3, "4:3"));
        aspectRatioList.add(new Ratio(R.drawable.ratio_9_16, "9:16"));
        aspectRatioList.add(new Ratio(R.drawable.ratio_16_9, "16:9"));

        return aspectRatioList;
    }

    /**
     * Returns 256 opaque colors as ARGB int literals: white and black, then sixteen hue groups of
     * fourteen values, then three groups of ten for brown, grey and blue grey, so 2 + 16 × 14 + 3
     * × 10 = 256. In every group the sixth value equals the matching entry of getPrimaryColors,
     * such as 0xfff44336 for red.
     */
    public static ArrayList getPaletteColors() {
        final ArrayList<Integer> paletteColorList = new ArrayList<>();

        // white and black
        paletteColorList.add(0xffffffff);
        // Hex literals with the top bit set, such as 0xff000000, are negative ints in Java yet fit
        // an int without a cast, and each is boxed to Integer on add; 0xffffffff is -1.
        paletteColorList.add(0xff000000);
        // red
        paletteColorList.add(0xffffebee);
        paletteColorList.add(0xffffcdd2);
        paletteColorList.add(0xffef9a9a);
        paletteColorList.add(0xffe57373);
        paletteColorList.add(0xffef5350);
        // The sixth red value, identical to the red entry parsed in getPrimaryColors.
        paletteColorList.add(0xfff44336);
        paletteColorList.add(0xffe53935);
        paletteColorList.add(0xffd32f2f);
        paletteColorList.add(0xffc62828);
        paletteColorList.add(0xffb71c1c);
        paletteColorList.add(0xffff8a80);
        paletteColorList.add(0xffff5252);
        paletteColorList.add(0xffff1744);
        paletteColorList.add(0xffd50000);
        // pink
        paletteColorList.add(0xfffce4ec);
        paletteColorList.add(0xfff8bbd0);
        paletteColorList.add(0xfff48fb1);
        paletteColorList.add(0xfff06292);
        paletteColorList.add(0xffec407a);
        paletteColorList.add(0xffe91e63);
        paletteColorList.add(0xffd81b60);
        paletteColorList.add(0xffc2185b);
        paletteColorList.add(0xffad1457);
        paletteColorList.add(0xff880e4f);
        paletteColorList.add(0xffff80ab);
        paletteColorList.add(0xffff4081);
        paletteColorList.add(0xfff50057);
        paletteColorList.add(0xffc51162);
        // purple
        paletteColorList.add(0xfff3e5f5);
        paletteColorList.add(0xffe1bee7);
        paletteColorList.add(0xffce93d8);
        paletteColorList.add(0xffba68c8);
        paletteColorList.add(0xffab47bc);
        paletteColorList.add(0xff9c27b0);
        paletteColorList.add(0xff8e24aa);
        paletteColorList.add(0xff7b1fa2);
        paletteColorList.add(0xff6a1b9a);
        paletteColorList.add(0xff4a148c);
        paletteColorList.add(0xffea80fc);
        paletteColorList.add(0xffe040fb);
        paletteColorList.add(0xffd500f9);
        paletteColorList.add(0xffaa00ff);
        // deep purple
        paletteColorList.add(0xffede7f6);
        paletteColorList.add(0xffd1c4e9);
        paletteColorList.add(0xffb39ddb);
        paletteColorList.add(0xff9575cd);
        paletteColorList.add(0xff7e57c2);
        paletteColorList.add(0xff673ab7);
        paletteColorList.add(0xff5e35b1);
        paletteColorList.add(0xff512da8);
        paletteColorList.add(0xff4527a0);
        paletteColorList.add(0xff311b92);
        paletteColorList.add(0xffb388ff);
        paletteColorList.add(0xff7c4dff);
        paletteColorList.add(0xff651fff);
        paletteColorList.add(0xff6200ea);
        // indigo
        paletteColorList.add(0xffe8eaf6);
        paletteColorList.add(0xffc5cae9);
        paletteColorList.add(0xff9fa8da);
        paletteColorList.add(0xff7986cb);
        paletteColorList.add(0xff5c6bc0);
        paletteColorList.add(0xff3f51b5);
        paletteColorList.add(0xff3949ab);
        paletteColorList.add(0xff303f9f);
        paletteColorList.add(0xff283593);
        paletteColorList.add(0xff1a237e);
        paletteColorList.add(0xff8c9eff);
        paletteColorList.add(0xff536dfe);
        paletteColorList.add(0xff3d5afe);
        paletteColorList.add(0xff304ffe);
        // blue
        paletteColorList.add(0xffe3f2fd);
        paletteColorList.add(0xffbbdefb);
        paletteColorList.add(0xff90caf9);
        paletteColorList.add(0xff64b5f6);
        paletteColorList.add(0xff42a5f5);
        paletteColorList.add(0xff2196f3);
        paletteColorList.add(0xff1e88e5);
        paletteColorList.add(0xff1976d2);
        paletteColorList.add(0xff1565c0);
        paletteColorList.add(0xff0d47a1);
        paletteColorList.add(0xff82b1ff);
        paletteColorList.add(0xff448aff);
        paletteColorList.add(0xff2979ff);
        paletteColorList.add(0xff2962ff);
        // light blue
        paletteColorList.add(0xffe1f5fe);
        paletteColorList.add(0xffb3e5fc);
        paletteColorList.add(0xff81d4fa);
        paletteColorList.add(0xff4fc3f7);
        paletteColorList.add(0xff29b6f6);
        paletteColorList.add(0xff03a9f4);
        paletteColorList.add(0xff039be5);
        paletteColorList.add(0xff0288d1);
        paletteColorList.add(0xff0277bd);
        paletteColorList.add(0xff01579b);
        paletteColorList.add(0xff80d8ff);
        paletteColorList.add(0xff40c4ff);
        paletteColorList.add(0xff00b0ff);
        paletteColorList.add(0xff0091ea);
        // cyan
        paletteColorList.add(0xffe0f7fa);
        paletteColorList.add(0xffb2ebf2);
        paletteColorList.add(0xff80deea);
        paletteColorList.add(0xff4dd0e1);
        paletteColorList.add(0xff26c6da);
        paletteColorList.add(0xff00bcd4);
        paletteColorList.add(0xff00acc1);
        paletteColorList.add(0xff0097a7);
        paletteColorList.add(0xff00838f);
        paletteColorList.add(0xff006064);
        paletteColorList.add(0xff84ffff);
        paletteColorList.add(0xff18ffff);
        paletteColorList.add(0xff00e5ff);
        paletteColorList.add(0xff00b8d4);
        // teal
        paletteColorList.add(0xffe0f2f1);
        paletteColorList.add(0xffb2dfdb);
        paletteColorList.add(0xff80cbc4);
        paletteColorList.add(0xff4db6ac);
        paletteColorList.add(0xff26a69a);
        paletteColorList.add(0xff009688);
        paletteColorList.add(0xff00897b);
        paletteColorList.add(0xff00796b);
        paletteColorList.add(0xff00695c);
        paletteColorList.add(0xff004d40);
        paletteColorList.add(0xffa7ffeb);
        paletteColorList.add(0xff64ffda);
        paletteColorList.add(0xff1de9b6);
        paletteColorList.add(0xff00bfa5);
        // green
        paletteColorList.add(0xffe8f5e9);
        paletteColorList.add(0xffc8e6c9);
        paletteColorList.add(0xffa5d6a7);
        paletteColorList.add(0xff81c784);
        paletteColorList.add(0xff66bb6a);
        paletteColorList.add(0xff4caf50);
        paletteColorList.add(0xff43a047);
        paletteColorList.add(0xff388e3c);
        paletteColorList.add(0xff2e7d32);
        paletteColorList.add(0xff1b5e20);
        paletteColorList.add(0xffb9f6ca);
        paletteColorList.add(0xff69f0ae);
        paletteColorList.add(0xff00e676);
        paletteColorList.add(0xff00c853);
        // light green
        paletteColorList.add(0xfff1f8e9);
        paletteColorList.add(0xffdcedc8);
        paletteColorList.add(0xffc5e1a5);
        paletteColorList.add(0xffaed581);
        paletteColorList.add(0xff9ccc65);
        paletteColorList.add(0xff8bc34a);
        paletteColorList.add(0xff7cb342);
        paletteColorList.add(0xff689f38);
        paletteColorList.add(0xff558b2f);
        paletteColorList.add(0xff33691e);
        paletteColorList.add(0xffccff90);
        paletteColorList.add(0xffb2ff59);
        paletteColorList.add(0xff76ff03);
        paletteColorList.add(0xff64dd17);
        // lime
        paletteColorList.add(0xfff9fbe7);
        paletteColorList.add(0xfff0f4c3);
        paletteColorList.add(0xffe6ee9c);
        paletteColorList.add(0xffdce775);
        paletteColorList.add(0xffd4e157);
        paletteColorList.add(0xffcddc39);
        paletteColorList.add(0xffc0ca33);
        paletteColorList.add(0xffafb42b);
        paletteColorList.add(0xff9e9d24);
        paletteColorList.add(0xff827717);
        paletteColorList.add(0xfff4ff81);
        paletteColorList.add(0xffeeff41);
        paletteColorList.add(0xffc6ff00);
        paletteColorList.add(0xffaeea00);
        // yellow
        paletteColorList.add(0xfffffde7);
        paletteColorList.add(0xfffff9c4);
        paletteColorList.add(0xfffff59d);
        paletteColorList.add(0xfffff176);
        paletteColorList.add(0xffffee58);
        paletteColorList.add(0xffffeb3b);
        paletteColorList.add(0xfffdd835);
        paletteColorList.add(0xfffbc02d);
        paletteColorList.add(0xfff9a825);
        paletteColorList.add(0xfff57f17);
        paletteColorList.add(0xffffff8d);
        paletteColorList.add(0xffffff00);
        paletteColorList.add(0xffffea00);
        paletteColorList.add(0xffffd600);
        // amber
        paletteColorList.add(0xfffff8e1);
        paletteColorList.add(0xffffecb3);
        paletteColorList.add(0xffffe082);
        paletteColorList.add(0xffffd54f);
        paletteColorList.add(0xffffca28);
        paletteColorList.add(0xffffc107);
        paletteColorList.add(0xffffb300);
        paletteColorList.add(0xffffa000);
        paletteColorList.add(0xffff8f00);
        paletteColorList.add(0xffff6f00);
        paletteColorList.add(0xffffe57f);
        paletteColorList.add(0xffffd740);
        paletteColorList.add(0xffffc400);
        paletteColorList.add(0xffffab00);
        // orange
        paletteColorList.add(0xfffff3e0);
        paletteColorList.add(0xffffe0b2);
        paletteColorList.add(0xffffcc80);
        paletteColorList.add(0xffffb74d);
        paletteColorList.add(0xffffa726);
        paletteColorList.add(0xffff9800);
        paletteColorList.add(0xfffb8c00);
        paletteColorList.add(0xfff57c00);
        paletteColorList.add(0xffef6c00);
        paletteColorList.add(0xffe65100);
        paletteColorList.add(0xffffd180);
        paletteColorList.add(0xffffab40);
        paletteColorList.add(0xffff9100);
        paletteColorList.add(0xffff6d00);
        // deep orange
        paletteColorList.add(0xfffbe9e7);
        paletteColorList.add(0xffffccbc);
        paletteColorList.add(0xffffab91);
        paletteColorList.add(0xffff8a65);
        paletteColorList.add(0xffff7043);
        paletteColorList.add(0xffff5722);
        paletteColorList.add(0xfff4511e);
        paletteColorList.add(0xffe64a19);
        paletteColorList.add(0xffd84315);
        paletteColorList.add(0xffbf360c);
        paletteColorList.add(0xffff9e80);
        paletteColorList.add(0xffff6e40);
        paletteColorList.add(0xffff3d00);
        paletteColorList.add(0xffdd2c00);
        // brown
        paletteColorList.add(0xffefebe9);
        // Groups from brown on hold ten values, not fourteen, so a group's start index past this
        // point cannot be found by multiplying by fourteen: brown starts at index 226, grey at 236
        // and blue grey at 246.
        paletteColorList.add(0xffd7ccc8);
        paletteColorList.add(0xffbcaaa4);
        paletteColorList.add(0xffa1887f);
        paletteColorList.add(0xff8d6e63);
        paletteColorList.add(0xff795548);
        paletteColorList.add(0xff6d4c41);
        paletteColorList.add(0xff5d4037);
        paletteColorList.add(0xff4e342e);
        paletteColorList.add(0xff3e2723);
        // grey
        paletteColorList.add(0xfffafafa);
        paletteColorList.add(0xfff5f5f5);
        paletteColorList.add(0xffeeeeee);
        paletteColorList.add(0xffe0e0e0);
        paletteColorList.add(0xffbdbdbd);
        paletteColorList.add(0xff9e9e9e);
        paletteColorList.add(0xff757575);
        paletteColorList.add(0xff616161);
        paletteColorList.add(0xff424242);
        paletteColorList.add(0xff212121);
        // blue grey
        paletteColorList.add(0xffeceff1);
        paletteColorList.add(0xffcfd8dc);
        paletteColorList.add(0xffb0bec5);
        paletteColorList.add(0xff90a4ae);
        paletteColorList.add(0xff78909c);
        paletteColorList.add(0xff607d8b);
        paletteColorList.add(0xff546e7a);
        paletteColorList.add(0xff455a64);
        paletteColorList.add(0xff37474f);
        paletteColorList.add(0xff263238);

        // The list holds 256 entries, indexes 0 to 255, with blue grey in the last ten.
        return paletteColorList;
    }

    /**
     * Builds the ten sticker packs, each with a display name, an icon drawable, a banner drawable,
     * a lower-case key and a size label. The first pack's key equals the asset folder
     * copyStickerAssets unpacks, and each size label is a fixed string, not measured from any
     * file.
     */
    public static ArrayList getStickerData() {
        final ArrayList<StickerData> data = new ArrayList<>();

        // Keys are lower-case forms of the display names, such as funnyface for FunnyFace.
        data.add(new StickerData("Love", R.drawable.s_icon_1, R.drawable.banner_1, "love", "Size: 517KB"));
        data.add(new StickerData("FunnyFace", R.drawable.s_icon_2, R.drawable.banner_2, "funnyface", "Size: 187KB"));
        data.add(new StickerData("Giddy", R.drawable.s_icon_3, R.drawable.banner_3, "giddy", "Size: 122KB"));
        data.add(new StickerData("Girl", R.drawable.s_icon_4, R.drawable.banner_4, "girl", "Size: 458KB"));
        data.add(new StickerData("Golden", R.drawable.s_icon_5, R.drawable.banner_5, "golden", "Size: 738KB"));
        data.add(new StickerData("Halloween", R.drawable.s_icon_6, R.drawable.banner_6, "halloween", "Size: 301KB"));
        data.add(new StickerData("Num", R.drawable.s_icon_7, R.drawable.banner_7, "num", "Size: 450KB"));
        data.add(new StickerData("Queen", R.drawable.s_icon_8, R.drawable.banner_8, "queen", "Size: 509KB"));
        data.add(new StickerData("Text", R.drawable.s_icon_9, R.drawable.banner_9, "text", "Size: 427KB"));
        data.add(new StickerData("Yummy", R.drawable.s_icon_10, R.drawable.banner_10, "yummy", "Size: 323KB"));

        return data;
    }

    /**
     * Collects absolute paths of sticker files whose names contain the given text. It takes the
     * first entry in the private files directory whose name contains stickers, then checks its
     * children: a child folder contributes each entry inside it whose name matches, and a plain
     * file child is tested itself. Only these two levels are searched. Any exception ends the
     * search quietly and returns the paths gathered so far, so an empty list can mean no match or
     * a failure.
     */
    public static ArrayList findStickerFiles(String type, Context context) {
        final ArrayList<String> fileList = new ArrayList<>();

        try {
            // fileList gives bare names of the entries in the app's private files directory,
            // including folders such as the stickers root written by copyStickerAssets.
            String[] files = context.fileList();

            for (int i = 0; i < files.length; i++) {
                // A substring test, so any name containing stickers matches, not only the exact
                // folder name.
                if (files[i].contains("stickers")) {
                    File stickers = new File(context.getFilesDir(), files[i]);

                    // If the first match is a plain file, nothing is added, but the break below
                    // still ends the search.
                    if (stickers.isDirectory()) {
                        // listFiles returns null if the folder cannot be read; reading the length
                        // of that null throws, and the catch below then returns the list as it
                        // stands.
                        File[] subFiles = stickers.listFiles();

                        for (int y = 0; y < subFiles.length; y++) {
                            // A folder one level down, such as love after a sticker copy, is
                            // opened and its entries tested; an entry inside it that is itself a
                            // folder is only name-checked, and added as a path if its name
                            // matches.
                            if (subFiles[y].isDirectory()) {
                                File[] subSubFiles = subFiles[y].listFiles();

                                for (int z = 0; z < subSubFiles.length; z++) {
                                    // contains is case-sensitive and matches anywhere in the name,
                                    // so type png keeps a file named heart.png; a null type throws
                                    // at the first test and leaves the list empty.
                                    if (subSubFiles[z].getName().contains(type)) {
                                        fileList.add(subSubFiles[z].getAbsolutePath());
                                    }
                                }
                            }
                            else {
                                // Files directly in the stickers root are tested the same way, so
                                // matches from both levels end up in one list.
                                if (subFiles[y].getName().contains(type)) {
                                    fileList.add(subFiles[y].getAbsolutePath());
                                }
                            }
                        }
                    }

                    // Stops after the first entry whose name contains stickers, even if later
                    // entries also match; which one comes first depends on the order fileList
                    // returns.
                    break;
                }
            }
        }
        catch (Exception e) {}

        // Paths are absolute, so callers can open them directly without joining them to the files
        // directory.
        return fileList;
    }

    /**
     * Same search as findStickerFiles, but under the first private-files entry whose name contains
     * patterns, the root copyPatternAssets writes to. Matching, depth, the stop after the first
     * matching entry and the silent return on any exception all work the same way.
     */
    public static ArrayList findPatternFiles(String type, Context context) {
        final ArrayList<String> fileList = new ArrayList<>();

        try {
            String[] files = context.fileList();

            for (int i = 0; i < files.length; i++) {
                // Substring match again, so an entry such as oldpatterns would be taken as the
                // root if the listing returned it first.
                if (files[i].contains("patterns")) {
                    File patterns = new File(context.getFilesDir(), files[i]);

                    if (patterns.isDirectory()) {
                        File[] subFiles = patterns.listFiles();

                        for (int y = 0; y < subFiles.length; y++) {
                            if (subFiles[y].isDirectory()) {
                                File[] subSubFiles = subFiles[y].listFiles();

                                for (int z = 0; z < subSubFiles.length; z++) {
                                    // Entries inside each pattern folder, such as lovered after a
                                    // copy, are kept when their names contain type.
                                    if (subSubFiles[z].getName().contains(type)) {
                                        fileList.add(subSubFiles[z].getAbsolutePath());
                                    }
                                }
                            }
                            else {
                                if (subFiles[y].getName().contains(type)) {
                                    fileList.add(subFiles[y].getAbsolutePath());
                                }
                            }
                        }
                    }

                    // Only the first entry containing patterns is searched.
                    break;
                }
            }
        }
        catch (Exception e) {}

        // Holds whatever was gathered before any exception, possibly nothing.
        return fileList;
    }

    /**
     * Returns the bare names of entries in one asset folder, logging each under the tag
     * gradientimageList. Names are not joined to subDir, so a caller opening one must prefix it
     * with subDir and a slash, as the copy methods do. Any failure returns the names gathered so
     * far.
     */
    public static ArrayList listAssetFiles(Context context, String subDir) {
        final ArrayList<String> fileList = new ArrayList<>();

        try {
            String[] list = context.getResources().getAssets().list(subDir);

            for (int i = 0; i < list.length; i++) {
                fileList.add(list[i]);
                // One debug line per name, so a large folder produces as many log lines as it has
                // entries.
                Log.d("gradientimageList", list[i]);
            }
        }
        catch (Exception e) {}

        // Never null: a folder with no listing, or a failed listing, gives an empty list.
        return fileList;
    }

    /**
     * Builds 47 frame entries in two groups marked by the last argument: 37 with 1 and 10 with 2.
     * The first argument restarts at 1 in the second group, so it is unique only together with the
     * group value; the name string carries both as love_group_number. The second argument is 0 and
     * the two object arguments are null in every entry.
     */
    public static ArrayList getFrames() {
        final ArrayList<Frame> frameList = new ArrayList<>();

        // In group 1 only the first ten entries pass true for the boolean; entries 11 to 37 pass
        // false.
        frameList.add(new Frame(1, 0, "love_1_1", null, null, true, 1));
        frameList.add(new Frame(2, 0, "love_1_2", null, null, true, 1));
        frameList.add(new Frame(3, 0, "love_1_3", null, null, true, 1));
        frameList.add(new Frame(4, 0, "love_1_4", null, null, true, 1));
        frameList.add(new Frame(5, 0, "love_1_5", null, null, true, 1));
        frameList.add(new Frame(6, 0, "love_1_6", null, null, true, 1));
        frameList.add(new Frame(7, 0, "love_1_7", null, null, true, 1));
        frameList.add(new Frame(8, 0, "love_1_8", null, null, true, 1));
        frameList.add(new Frame(9, 0, "love_1_9", null, null, true, 1));
        frameList.add(new Frame(10, 0, "love_1_10", null, null, true, 1));
        frameList.add(new Frame(11, 0, "love_1_11", null, null, false, 1));
        frameList.add(new Frame(12, 0, "love_1_12", null, null, false, 1));
        frameList.add(new Frame(13, 0, "love_1_13", null, null, false, 1));
        frameList.add(new Frame(14, 0, "love_1_14", null, null, false, 1));
        frameList.add(new Frame(15, 0, "love_1_15", null, null, false, 1));
        frameList.add(new Frame(16, 0, "love_1_16", null, null, false, 1));
        frameList.add(new Frame(17, 0, "love_1_17", null, null, false, 1));
        frameList.add(new Frame(18, 0, "love_1_18", null, null, false, 1));
        frameList.add(new Frame(19, 0, "love_1_19", null, null, false, 1));
        frameList.add(new Frame(20, 0, "love_1_20", null, null, false, 1));
        frameList.add(new Frame(21, 0, "love_1_21", null, null, false, 1));
        frameList.add(new Frame(22, 0, "love_1_22", null, null, false, 1));
        frameList.add(new Frame(23, 0, "love_1_23", null, null, false, 1));
        frameList.add(new Frame(24, 0, "love_1_24", null, null, false, 1));
        frameList.add(new Frame(25, 0, "love_1_25", null, null, false, 1));
        frameList.add(new Frame(26, 0, "love_1_26", null, null, false, 1));
        frameList.add(new Frame(27, 0, "love_1_27", null, null, false, 1));
        frameList.add(new Frame(28, 0, "love_1_28", null, null, false, 1));
        frameList.add(new Frame(29, 0, "love_1_29", null, null, false, 1));
        frameList.add(new Frame(30, 0, "love_1_30", null, null, false, 1));
        frameList.add(new Frame(31, 0, "love_1_31", null, null, false, 1));
        frameList.add(new Frame(32, 0, "love_1_32", null, null, false, 1));
        frameList.add(new Frame(33, 0, "love_1_33", null, null, false, 1));
        frameList.add(new Frame(34, 0, "love_1_34", null, null, false, 1));
        frameList.add(new Frame(35, 0, "love_1_35", null, null, false, 1));
        frameList.add(new Frame(36, 0, "love_1_36", null, null, false, 1));
        frameList.add(new Frame(37, 0, "love_1_37", null, null, false, 1));
        // Group 2 starts over at 1; its first four entries pass true and the remaining six pass
        // false.
        frameList.add(new Frame(1, 0, "love_2_1", null, null, true, 2));
        frameList.add(new Frame(2, 0, "love_2_2", null, null, true, 2));
        frameList.add(new Frame(3, 0, "love_2_3", null, null, true, 2));
        frameList.add(new Frame(4, 0, "love_2_4", null, null, true, 2));
        frameList.add(new Frame(5, 0, "love_2_5", null, null, false, 2));
        frameList.add(new Frame(6, 0, "love_2_6", null, null, false, 2));
        frameList.add(new Frame(7, 0, "love_2_7", null, null, false, 2));
        frameList.add(new Frame(8, 0, "love_2_8", null, null, false, 2));
        frameList.add(new Frame(9, 0, "love_2_9", null, null, false, 2));
        frameList.add(new Frame(10, 0, "love_2_10", null, null, false, 2));

        // A fresh list on each call, ordered by group and then by number.
        return frameList;
    }

}
