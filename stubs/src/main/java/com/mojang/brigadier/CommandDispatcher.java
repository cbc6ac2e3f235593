// Stand-in for Brigadier's CommandDispatcher: holds the registered command trees and runs a typed line against them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    /** A command registered again under the same word replaces the earlier tree. */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
    }

    public Collection<String> getRootNames() {
        return roots.keySet();
    }

    /** Runs a command line, without its slash, along the first branch that takes the whole line and has an executor. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = find(roots.values(), input, arguments);
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    private Command<S> find(Collection<? extends ArgumentBuilder<S, ?>> nodes, String input, Map<String, Object> arguments) {
        for (ArgumentBuilder<S, ?> node : nodes) {
            int length = node.parse(input, arguments);
            if (length < 0) {
                continue;
            }
            Command<S> command = length == input.length()
                    ? node.getCommand()
                    : find(node.getArguments(), input.substring(length + 1), arguments);
            if (command != null) {
                return command;
            }
        }
        return null;
    }
}
