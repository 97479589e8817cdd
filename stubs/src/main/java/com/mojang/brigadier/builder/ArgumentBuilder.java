// Stand-in for Brigadier's literal and argument builders; the builders themselves make up the command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentBuilder<S> {
    private final String name;
    private final StringArgumentType type;
    private final List<ArgumentBuilder<S>> arguments = new ArrayList<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    /** A literal node when type is null, else an argument node. */
    public ArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> argument) {
        arguments.add(argument);
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /** Returns whether the word matches this node, putting an argument's value into arguments. */
    public boolean read(String word, Map<String, Object> arguments) {
        if (type == null) {
            return word.equals(name);
        }
        String value = type.parse(word);
        if (value != null) {
            arguments.put(name, value);
        }
        return value != null;
    }

    public String getName() {
        return name;
    }

    public List<ArgumentBuilder<S>> getArguments() {
        return arguments;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    public Command<S> getCommand() {
        return command;
    }
}
