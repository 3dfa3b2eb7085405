/*
 * Asks an ordered list of image header parsers for an image's orientation or type and returns the
 * first definite answer. Each public overload adapts one input kind (a rewindable file descriptor,
 * an InputStream or a ByteBuffer) into an OrientationReader or TypeReader. The two private loops
 * call that reader once per parser. Every reader puts the input back at its start after each
 * parser, so the next parser reads from the beginning. A result of -1 or ImageType.UNKNOWN means
 * no parser could answer.
 */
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

public abstract class ImageHeaderParserChain {

    /**
     * Opens a fresh buffered stream over the descriptor for each parser and releases its pooled
     * buffer afterwards. It rewinds the descriptor again in finally, so the next parser and later
     * callers start at offset zero.
     */
    public static int getOrientation(final List<ImageHeaderParser> parsers,
                        final ParcelFileDescriptorRewinder descriptorRewinder, final ArrayPool byteArrayPool)
            throws IOException {
        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser) throws IOException {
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
                            descriptorRewinder.rewindAndGet();
                        }
                    }
                });
    }

    /**
     * A null stream returns -1 without calling any parser. A stream without mark support is
     * wrapped in a buffered stream so that reset works.
     */
    public static int getOrientation(final List<ImageHeaderParser> parsers, InputStream is,
                        final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Parsers may read up to 5242880 bytes before reset restores the start; under
        // InputStream's contract, reading past the mark limit may invalidate the mark.
        is.mark(5242880);
        final InputStream markedIs = is;
        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(markedIs, byteArrayPool);
                        } finally {
                            // Reset runs even when a parser throws, so the stream is back at the
                            // mark for whoever reads it next.
                            markedIs.reset();
                        }
                    }
                });
    }

    public static int getOrientation(List<ImageHeaderParser> parsers, final ByteBuffer buffer, final ArrayPool byteArrayPool)
            throws IOException {
        if (buffer == null) {
            return -1;
        }
        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(buffer, byteArrayPool);
                        } finally {
                            // Sets the buffer position back to zero so each parser sees the whole
                            // buffer.
                            ByteBufferUtil.rewind(buffer);
                        }
                    }
                });
    }


    /**
     * Called once per parser. Each implementation also restores its input before returning.
     */
    private interface OrientationReader {
        int getOrientation(ImageHeaderParser parser) throws IOException;
    }

    private interface TypeReader {

        ImageType getType(ImageHeaderParser parser) throws IOException;
    }

    public static ImageType getType(final List<ImageHeaderParser> parsers,
                              final ParcelFileDescriptorRewinder descriptorRewinder, final ArrayPool byteArrayPool)
            throws IOException {
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageType getType(ImageHeaderParser parser) throws IOException {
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

    public static ImageType getType(List<ImageHeaderParser> parsers,
                              InputStream is, final ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageType.UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        is.mark(5242880);
        final InputStream markedIs = is;
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageType getType(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(markedIs);
                        } finally {
                            markedIs.reset();
                        }
                    }
                });
    }

    /**
     * Unlike the other overloads, this one takes no array pool; a null buffer returns UNKNOWN.
     */
    public static ImageType getType(List<ImageHeaderParser> parsers,
                              final ByteBuffer buffer)
            throws IOException {
        if (buffer == null) {
            return ImageType.UNKNOWN;
        }
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageType getType(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(buffer);
                        } finally {
                            ByteBufferUtil.rewind(buffer);
                        }
                    }
                });
    }

    /**
     * Stops at the first parser whose answer is not -1. For example, with parsers [A, B, C], where
     * A returns -1 and B returns 6, the result is 6 and C is never called. An empty list returns
     * -1.
     */
    private static int getOrientationInternal(List<ImageHeaderParser> parsers, OrientationReader reader)
            throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);

            int orientation = reader.getOrientation(imageHeaderParser);

            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    /**
     * Same rule as getOrientationInternal, with UNKNOWN as the miss value.
     */
    private static ImageType getTypeInternal(List<ImageHeaderParser> parsers, TypeReader reader)
            throws IOException {
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);

            // An exception from any parser propagates at once, and later parsers are not tried.
            ImageType type = reader.getType(imageHeaderParser);

            if (type != ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageType.UNKNOWN;
    }
}
