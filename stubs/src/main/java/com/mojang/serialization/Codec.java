// Stand-in for DataFixerUpper's Codec: turns a value into plain data (maps, lists, strings, numbers,
// booleans) and back. Decoding throws IllegalStateException on missing or mistyped data.
package com.mojang.serialization;

import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = of(String.class);
    Codec<Integer> INT = of(Integer.class);
    Codec<Boolean> BOOL = of(Boolean.class);

    Object encode(A value);

    A decode(Object data);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object data) {
                return decoder.apply(data);
            }
        };
    }

    /** A codec whose plain form is the value itself. */
    private static <A> Codec<A> of(Class<A> type) {
        return of(value -> value, data -> {
            if (!type.isInstance(data)) {
                throw new IllegalStateException("Not a " + type.getSimpleName() + ": " + data);
            }
            return type.cast(data);
        });
    }

    default Codec<List<A>> listOf() {
        return of(list -> list.stream().map(this::encode).toList(),
                data -> ((List<?>) data).stream().map(this::decode).toList());
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(this, name, false, null);
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return new MapCodec<>(this, name, true, defaultValue);
    }
}
