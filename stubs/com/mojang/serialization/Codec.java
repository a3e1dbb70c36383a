// Stand-in for DataFixerUpper's Codec: empty, as the mod calls none of its members.
package com.mojang.serialization;

public interface Codec<A> {
}
