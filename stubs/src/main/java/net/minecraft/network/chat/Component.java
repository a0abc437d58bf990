// Stand-in for Minecraft: chat text.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.stream.Collectors;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /**
     * Makes text from the key rather than a language lookup.
     */
    static MutableComponent translatable(String key) {
        String last = key.substring(key.lastIndexOf('.') + 1);
        return literal(Arrays.stream(last.split("_")).map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1)).collect(Collectors.joining(" ")));
    }
}
