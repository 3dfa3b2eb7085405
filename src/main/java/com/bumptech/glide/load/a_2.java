package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.util.ByteBufferUtil;

/**
 * Static helpers that ask each ImageHeaderParser in list order and return the first known answer.
 * After every attempt the source is put back, so the next parser reads the same data.
 */
public abstract class a_2 {

    public static int a(final List<ImageHeaderParser> parsers,
                        final ParcelFileDescriptorRewinder descriptorRewinder, final ArrayPool byteArrayPool)
            throws IOException {
        return d(
                parsers,
                new g_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        // Stays null until the stream opens, so finally releases only a stream
                        // that exists.
                        RecyclableBufferedInputStream is = null;
                        try {
                            is = new RecyclableBufferedInputStream(
                                    new FileInputStream(descriptorRewinder.rewindAndGet().getFileDescriptor()),
                                    byteArrayPool);
                            return parser.getOrientation(is, byteArrayPool);
                        } finally {
                            if (is != null) {
                                is.release();
                            }
                            // Called after every attempt, whether the parser returned or threw.
                            descriptorRewinder.rewindAndGet();
                        }
                    }
                });
    }

    public static int b(final List<ImageHeaderParser> parsers, InputStream is,
                        final ArrayPool byteArrayPool)
            throws IOException {
        // A null stream gives -1, the same value as no parser knowing the orientation.
        if (is == null) {
            return -1;
        }
        // Streams without mark support are wrapped so reset() works between parsers.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // 5242880 is 5 * 1024 * 1024, so a parser may read up to 5 MiB. Past that limit reset()
        // may fail under the InputStream mark contract.
        is.mark(5242880);
        final InputStream markedIs = is;
        return d(
                parsers,
                new g_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(markedIs, byteArrayPool);
                        } finally {
                            // Reset runs even when the parser throws, but the exception still ends
                            // the search.
                            markedIs.reset();
                        }
                    }
                });
    }

    public static int c(List<ImageHeaderParser> parsers, final ByteBuffer buffer, final ArrayPool byteArrayPool)
            throws IOException {
        if (buffer == null) {
            return -1;
        }
        return d(
                parsers,
                new g_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(buffer, byteArrayPool);
                        } finally {
                            // Every parser starts from the same buffer position.
                            ByteBufferUtil.rewind(buffer);
                        }
                    }
                });
    }


    /**
     * One orientation attempt with a single parser.
     */
    private interface g_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * One type attempt with a single parser.
     */
    private interface h_2 {

        ImageType a(ImageHeaderParser parser) throws IOException;
    }

    public static ImageType e(final List<ImageHeaderParser> parsers,
                              final ParcelFileDescriptorRewinder descriptorRewinder, final ArrayPool byteArrayPool)
            throws IOException {
        return h(
                parsers,
                new h_2() {
                    @Override
                    public ImageType a(ImageHeaderParser parser) throws IOException {
                        RecyclableBufferedInputStream is = null;
                        try {
                            is = new RecyclableBufferedInputStream(
                                    new FileInputStream(descriptorRewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                            return parser.getType(is);
                        } finally {
                            if (is != null) {
                                is.release();
                            }
                            descriptorRewinder.rewindAndGet();
                        }
                    }
                });
    }

    public static ImageType f(List<ImageHeaderParser> parsers,
                              InputStream is, final ArrayPool byteArrayPool)
            throws IOException {
        // A null stream gives UNKNOWN rather than an exception.
        if (is == null) {
            return ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        is.mark(5242880);
        final InputStream markedIs = is;
        return h(
                parsers,
                new h_2() {
                    @Override
                    public ImageType a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(markedIs);
                        } finally {
                            markedIs.reset();
                        }
                    }
                });
    }

    public static ImageType g(List<ImageHeaderParser> parsers,
                              final ByteBuffer buffer)
            throws IOException {
        if (buffer == null) {
            return ImageType.UNKNOWN;
        }
        return h(
                parsers,
                new h_2() {
                    @Override
                    public ImageType a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(buffer);
                        } finally {
                            ByteBufferUtil.rewind(buffer);
                        }
                    }
                });
    }

    /**
     * The first result other than -1 wins, so list order sets priority. An empty list gives -1,
     * and an exception from any parser stops the loop.
     */
    private static int d(List<ImageHeaderParser> parsers, g_2 parser)
            throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);

            int orientation = parser.a(imageHeaderParser);

            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    /**
     * Same rule as d, with UNKNOWN as the miss value.
     */
    private static ImageType h(List<ImageHeaderParser> parsers, h_2 parser)
            throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);

            ImageType type = parser.a(imageHeaderParser);

            if (type != ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageType.UNKNOWN;
    }
}
