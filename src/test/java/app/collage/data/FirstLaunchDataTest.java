package app.collage.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zenroro.collage.photo.editor.frame.Models.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchDataTest {

    /** The home screen's first launch: the catalogue's frames into the db, then the bundled frames copied and recorded. */
    @Test
    public void framesAreStoredAndBundledFramesRecorded() {
        Context context = RuntimeEnvironment.getApplication();
        FrameDatabaseHelper db = new FrameDatabaseHelper(context);
        ArrayList<Frame> frames = CollageCatalog.getFrames();
        for (int i = 0; i < frames.size(); i++) {
            db.insertFrame(frames.get(i));
        }
        db.close();
        AssetCopier.copyAssetsToInternal(context, "LoveFrame", "LoveFrame");

        File dir = new File(context.getFilesDir(), "LoveFrame");
        assertEquals(dir.getAbsolutePath(), PrefsHelper.getString(context, "FramePath"));
        db = new FrameDatabaseHelper(context);
        ArrayList singles = db.getFramesByImageCount(1);
        assertEquals(37, singles.size());
        assertEquals(4, db.getDownloadedFrames(2).size());
        Frame third = db.getFrameByLayout("love_1_3");
        assertEquals(new File(dir, "love_1_3_frame.png").getAbsolutePath(), third.getImage());
        assertEquals(new File(dir, "love_1_3_thumb.png").getAbsolutePath(), third.getThumb());
        assertTrue(new File(third.getImage()).length() > 0);
        assertTrue(new File(dir, "love_2_4_s2.png").exists());
        Frame locked = db.getFrameByLayout("love_1_11");
        assertFalse(locked.isDownloaded());
        assertNull(locked.getImage());
    }
}
