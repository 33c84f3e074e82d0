// Stand-in for brigadier com.mojang.brigadier.CommandDispatcher (only what the mod calls).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command, see below for error"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR =
            new SimpleCommandExceptionType(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final RootCommandNode<S> root;

    public CommandDispatcher() { this(new RootCommandNode<>()); }

    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            if (parse.nodes.isEmpty()) throw UNKNOWN_COMMAND.createWithContext(reader);
            throw UNKNOWN_ARGUMENT.createWithContext(reader);
        }
        Command<S> command = parse.nodes.isEmpty() ? null : parse.nodes.get(parse.nodes.size() - 1).getCommand();
        if (command == null) throw UNKNOWN_COMMAND.createWithContext(reader);
        // Runs only the last node's command. Brigadier's execute also follows redirects and forks
        // and reports results to a consumer.
        return command.run(new CommandContext<>(parse.source, parse.input, parse.arguments, command));
    }

    /**
     * Splits the input on spaces from the root down: literals match by name, arguments parse by
     * type, nodes whose requirement fails for the source are skipped. A parse that reads the whole
     * input wins; otherwise the one that got furthest is kept.
     */
    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), source, new ArrayList<>(), new ArrayList<>(), new LinkedHashMap<>());
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, S source, List<CommandNode<S>> nodes,
                                       List<Integer> starts, Map<String, Object> arguments) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        int start = original.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) continue;
            StringReader reader = new StringReader(original);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, childArguments);
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw EXPECTED_SEPARATOR.createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            List<CommandNode<S>> childNodes = new ArrayList<>(nodes);
            childNodes.add(child);
            List<Integer> childStarts = new ArrayList<>(starts);
            childStarts.add(start);
            ParseResults<S> result;
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, source, childNodes, childStarts, childArguments);
            } else {
                result = new ParseResults<>(source, original.getString(), childNodes, childStarts, childArguments, reader, Map.of());
            }
            if (!result.getReader().canRead()) return result;
            // Brigadier instead sorts the candidates, preferring those that read all input and
            // then those without errors, and takes the first. Keeping the one with the furthest
            // cursor is this stub's own rule.
            if (best == null || result.getReader().getCursor() > best.getReader().getCursor()) best = result;
        }
        if (best != null) return best;
        return new ParseResults<>(source, original.getString(), nodes, starts, arguments, original, errors);
    }

    /**
     * Suggestions for the word being typed at the end of the input: the children of the last
     * node read before it that the source may use (literal names, or an argument's suggestions).
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        StringReader reader = parse.getReader();
        CommandNode<S> parent;
        int start;
        int count = parse.nodes.size();
        if (!reader.canRead() && count > 0) {
            parent = count > 1 ? parse.nodes.get(count - 2) : root;
            start = parse.starts.get(count - 1);
        } else {
            parent = count > 0 ? parse.nodes.get(count - 1) : root;
            start = reader.getCursor();
            if (reader.canRead() && reader.peek() == ARGUMENT_SEPARATOR_CHAR && count > 0) start++;
        }
        String input = parse.input;
        // This empty result, given when a space follows the start and no child is an argument, has
        // no counterpart in brigadier.
        if (input.indexOf(ARGUMENT_SEPARATOR_CHAR, start) >= 0 && parent.getChildren().stream()
                .noneMatch(c -> c instanceof ArgumentCommandNode)) {
            return Suggestions.empty();
        }
        CommandContext<S> context = new CommandContext<>(parse.source, input, parse.arguments, null);
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parse.source)) continue;
            try {
                // Joining each future makes this synchronous, and runtime failures are swallowed
                // as well. Brigadier catches only syntax errors and combines the futures without
                // waiting.
                all.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join());
            } catch (CommandSyntaxException | RuntimeException ignored) {
                // a failing provider contributes nothing
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(all));
    }
}
