// Stand-in for Brigadier's CommandDispatcher: keeps the command tree, reads a line word by word and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public ArgumentBuilder<S> getRoot() {
        return root;
    }

    /** The context holds a command only when the whole input was read and the node reached has one. */
    public ParseResults<S> parse(String input, S source) {
        ArgumentBuilder<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : input.split(" ", -1)) {
            node = node.getArguments().stream()
                    .filter(child -> child.getRequirement().test(source) && child.read(word, arguments))
                    .findFirst().orElse(null);
            if (node == null) {
                break;
            }
        }
        return new ParseResults<>(new CommandContext<>(source, arguments, node == null ? null : node.getCommand()));
    }

    public int execute(ParseResults<S> parse) {
        CommandContext<S> context = parse.getContext();
        if (context.getCommand() == null) {
            throw new IllegalArgumentException("Unknown or incomplete command");
        }
        return context.getCommand().run(context);
    }
}
