package app.encoding;

import encoder.ValueEncoder;

/**
 * Self-typed so that registerEncoder returns the concrete registry type and calls can be chained.
 */
public interface EncoderRegistry<T extends EncoderRegistry<T>> {
    <U> T registerEncoder(Class<U> type, ValueEncoder<? super U> encoder);
}
