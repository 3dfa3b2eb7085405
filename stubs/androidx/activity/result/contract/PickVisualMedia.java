package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.PickVisualMediaRequest;

/**
 * Stand-in for androidx.activity 1.6's ActivityResultContracts.PickVisualMedia (the served
 * androidx.activity whose resources aapt v1 takes, 1.3.1, lacks it): the system photo picker
 * (ACTION_PICK_IMAGES from API 33, the document picker before), answering the picked Uri or null.
 */
public class PickVisualMedia extends ActivityResultContract<PickVisualMediaRequest, Uri> {

    public interface VisualMediaType {
        String mimeType();
    }

    public static final class ImageOnly implements VisualMediaType {
        public static final ImageOnly INSTANCE = new ImageOnly();

        public String mimeType() {
            return "image/*";
        }
    }

    public static final class ImageAndVideo implements VisualMediaType {
        public static final ImageAndVideo INSTANCE = new ImageAndVideo();

        public String mimeType() {
            return "*/*";
        }
    }

    @Override
    public Intent createIntent(Context context, PickVisualMediaRequest input) {
        // Below API 33 this stub always opens the document picker, while the library first tries a
        // photo picker offered through SDK extensions.
        String action = Build.VERSION.SDK_INT >= 33 ? MediaStore.ACTION_PICK_IMAGES : Intent.ACTION_OPEN_DOCUMENT;
        return new Intent(action).setType(input.getMediaType().mimeType());
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        if (intent.getData() != null) {
            return intent.getData();
        }
        return intent.getClipData() != null && intent.getClipData().getItemCount() > 0
                ? intent.getClipData().getItemAt(0).getUri() : null;
    }
}
