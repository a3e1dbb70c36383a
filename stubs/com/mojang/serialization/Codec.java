// Stand-in for DataFixerUpper's Codec: empty, nothing calls it.
package com.mojang.serialization;

public interface Codec<A> {
}
