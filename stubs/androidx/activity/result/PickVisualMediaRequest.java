package androidx.activity.result;

import androidx.activity.result.contract.PickVisualMedia;

/**
 * Stand-in for androidx.activity 1.6's PickVisualMediaRequest (the served androidx.activity whose
 * resources aapt v1 takes, 1.3.1, lacks it): which kind of media the photo picker offers.
 */
public final class PickVisualMediaRequest {
    private final PickVisualMedia.VisualMediaType mediaType;

    PickVisualMediaRequest(PickVisualMedia.VisualMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public PickVisualMedia.VisualMediaType getMediaType() {
        return mediaType;
    }

    public static final class Builder {
        private PickVisualMedia.VisualMediaType mediaType = PickVisualMedia.ImageAndVideo.INSTANCE;

        public Builder setMediaType(PickVisualMedia.VisualMediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public PickVisualMediaRequest build() {
            return new PickVisualMediaRequest(mediaType);
        }
    }
}
