// Stand-in for Brigadier's StringArgumentType: word() takes any one word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {
    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    /** Returns null for an empty word. */
    public String parse(String word) {
        return word.isEmpty() ? null : word;
    }
}
