/*
 * Asks a list of image header parsers, in list order, for an image's orientation or type, read
 * from an InputStream, a ByteBuffer or a rewindable file descriptor. Each public method wraps its
 * source in a one-parser callback (f_2 for orientation, g_2 for type) and hands it to c or g,
 * which stop at the first answer other than -1 or UNKNOWN. Stream sources are marked once and
 * reset after every parser so each parser reads from the same start; descriptor sources are
 * rewound and reopened for every parser.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

public final class d_2 {

    /**
     * A null stream gives -1 without consulting any parser; otherwise the result is the first
     * orientation a parser recognises.
     */
    public static int a(List<ImageHeaderParser> parsers, InputStream imageStream, final ArrayPool byteArrayPool)
            throws IOException {
        if (imageStream == null) {
            return -1;
        }
        final InputStream markedStream;
        // The mark and reset below need mark support, so other streams are wrapped in a buffered
        // stream that takes its byte arrays from the pool.
        if (!imageStream.markSupported()) {
            markedStream = new RecyclableBufferedInputStream(imageStream, byteArrayPool);
        } else {
            markedStream = imageStream;
        }

        // 5 * 1024 * 1024 = 5,242,880 bytes; the mark stays valid only while a parser reads no
        // more than this before the reset.
        markedStream.mark(5 * 1024 * 1024);
        return c(
                parsers,
                new f_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getOrientation(markedStream, byteArrayPool);
                        } finally {
                            // Resetting in finally returns the stream to the mark even when the
                            // parser throws, so the next parser starts at the same position.
                            markedStream.reset();
                        }
                    }
                });
    }

    /**
     * Orientation from a file descriptor: every parser gets its own freshly opened, pooled
     * buffered stream over the rewound descriptor.
     */
    public static int b(
            List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool)
            throws IOException {
        return c(
                parsers,
                new f_2() {
                    @Override
                    public int a(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        // The descriptor is rewound before it is opened, so reading begins at the
                        // start of the file.
                        try {
                            is =
                                    new RecyclableBufferedInputStream(
                                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                            return parser.getOrientation(is, byteArrayPool);
                        } finally {
                            // Close errors are swallowed, so they cannot replace the parser's
                            // result or its exception.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            // Rewinding again after each parser leaves the descriptor at its start
                            // for the next parser and for the caller.
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    // Returns the first orientation a parser recognises, or -1 if none does.
    private static int c(List<ImageHeaderParser> parsers, f_2 parser)
            throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);
            // Example: parsers returning -1, then 6, then anything give 6, and the third parser is
            // never called; an empty list gives -1 with no calls, and an exception from any parser
            // stops the loop and propagates.
            int orientation = parser.a(imageHeaderParser);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Same flow as a, but asks for the image type; a null stream gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType d(
            List<ImageHeaderParser> parsers, InputStream imageStream, final ArrayPool byteArrayPool)
            throws IOException {
        if (imageStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        if (!imageStream.markSupported()) {
            imageStream = new RecyclableBufferedInputStream(imageStream, byteArrayPool);
        }

        // Copied into a final local because the anonymous callback can only capture effectively
        // final variables, and imageStream may have been reassigned above.
        final InputStream markedStream = imageStream;
        markedStream.mark(5 * 1024 * 1024);
        return g(
                parsers,
                new g_2() {
                    @Override
                    public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                        try {
                            return parser.getType(markedStream);
                        } finally {
                            markedStream.reset();
                        }
                    }
                });
    }

    /**
     * The buffer goes to each parser as is, with no mark or reset step; a null buffer gives
     * UNKNOWN.
     */
    public static ImageHeaderParser.ImageType e(
            List<ImageHeaderParser> parsers, final ByteBuffer buffer) throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return g(
                parsers,
                new g_2() {
                    @Override
                    public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                        return parser.getType(buffer);
                    }
                });
    }

    /**
     * Same flow as b, but asks for the type, and getType here takes only the stream.
     */
    public static ImageHeaderParser.ImageType f(
            List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder, final ArrayPool byteArrayPool)
            throws IOException {
        return g(
                parsers,
                new g_2() {
                    @Override
                    public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                        InputStream is = null;
                        try {
                            is =
                                    new RecyclableBufferedInputStream(
                                            new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                            return parser.getType(is);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            rewinder.rewindAndGet();
                        }
                    }
                });
    }

    private static ImageHeaderParser.ImageType g(
            List<ImageHeaderParser> parsers, g_2 parser) throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser imageHeaderParser = parsers.get(i);
            // The first type other than UNKNOWN wins and later parsers are skipped; an empty list
            // or no match gives UNKNOWN.
            ImageHeaderParser.ImageType type = parser.a(imageHeaderParser);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Applies one parser to a source the caller captured, giving an orientation or -1 when the
     * parser does not recognise it.
     */
    private interface f_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Applies one parser to a captured source, giving its image type, or UNKNOWN when not
     * recognised.
     */
    private interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

}
