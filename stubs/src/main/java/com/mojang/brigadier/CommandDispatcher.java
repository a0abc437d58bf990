// Stand-in for Brigadier: parses and runs commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandSyntaxException[] error = {null};
        int[] errorAt = {-1};
        Command<S> command = find(roots, new StringReader(input), source, arguments, error, errorAt);
        if (command == null) {
            throw error[0] != null ? error[0] : new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    private Command<S> find(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, S source, Map<String, Object> arguments,
                            CommandSyntaxException[] error, int[] errorAt) {
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.getRequirement().test(source)) continue;
            int start = reader.getCursor();
            Map<String, Object> parsed = new HashMap<>(arguments);
            try {
                node.parse(reader, parsed);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
                Command<S> command = null;
                if (!reader.canRead()) {
                    command = node.getCommand();
                } else {
                    reader.skip();
                    command = find(node.getChildren(), reader, source, parsed, error, errorAt);
                }
                if (command != null) {
                    arguments.putAll(parsed);
                    return command;
                }
            } catch (CommandSyntaxException e) {
                if (start > errorAt[0] && !(node instanceof LiteralArgumentBuilder)) {
                    error[0] = e;
                    errorAt[0] = start;
                }
            }
            reader.setCursor(start);
        }
        return null;
    }
}
