// Stand-in for Brigadier.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(ArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<CommandSyntaxException> errors = new ArrayList<>();
        Command<S> command = find(roots, new StringReader(input), source, arguments, errors);
        if (command == null) {
            throw errors.isEmpty() ? new CommandSyntaxException("Unknown or incomplete command: " + input) : errors.getFirst();
        }
        return command.run(new CommandContext<>(source, arguments));
    }

    /**
     * Takes the first node, in registration order, that parses to the end and has a command,
     * resetting the cursor otherwise; Brigadier instead parses all matching branches and picks the
     * best.
     */
    private Command<S> find(List<ArgumentBuilder<S>> nodes, StringReader reader, S source, Map<String, Object> arguments, List<CommandSyntaxException> errors) {
        for (ArgumentBuilder<S> node : nodes) {
            if (!node.getRequirement().test(source)) continue;
            int start = reader.getCursor();
            Map<String, Object> parsed = new HashMap<>(arguments);
            try {
                node.parse(reader, parsed);
                Command<S> command = reader.canRead() ? null : node.getCommand();
                if (reader.canRead()) {
                    reader.skip();
                    command = find(node.getChildren(), reader, source, parsed, errors);
                }
                if (command != null) {
                    arguments.putAll(parsed);
                    return command;
                }
            } catch (CommandSyntaxException e) {
                if (!node.isLiteral()) errors.add(e);
            }
            reader.setCursor(start);
        }
        return null;
    }
}
