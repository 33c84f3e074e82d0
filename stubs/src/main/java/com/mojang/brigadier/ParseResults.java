// Stand-in for brigadier com.mojang.brigadier.ParseResults (only what the mod calls).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Map;

/**
 * Holds the matched nodes, their start positions and the argument values directly, and has no
 * getContext(), unlike brigadier, whose results wrap a CommandContextBuilder.
 */
public class ParseResults<S> {
    final S source;
    final String input;
    final List<CommandNode<S>> nodes;   // matched nodes, root excluded
    final List<Integer> starts;         // where each matched node's text starts
    final Map<String, Object> arguments;
    private final StringReader reader;   // where parsing stopped
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    ParseResults(S source, String input, List<CommandNode<S>> nodes, List<Integer> starts,
                 Map<String, Object> arguments, StringReader reader,
                 Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.source = source;
        this.input = input;
        this.nodes = nodes;
        this.starts = starts;
        this.arguments = arguments;
        this.reader = reader;
        this.exceptions = exceptions;
    }

    public StringReader getReader() { return reader; }

    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() { return exceptions; }
}
