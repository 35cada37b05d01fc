/*
 * Contract for a fluent registry: registering an encoder returns the registry itself.
 */
package app.encoding;

import com.google.firebase.encoders.ValueEncoder;

public interface EncoderRegistry<T extends EncoderRegistry<T>> {
    <U> T registerEncoder(Class<U> type, ValueEncoder<? super U> encoder);
}
