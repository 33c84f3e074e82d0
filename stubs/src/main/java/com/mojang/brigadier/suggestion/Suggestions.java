// Stand-in for brigadier com.mojang.brigadier.suggestion.Suggestions (only what the mod calls).
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Carries no StringRange and takes no command string, unlike brigadier's Suggestions, so create
 * and merge neither compute a range nor expand suggestions to it, and merge re-sorts even a single
 * input.
 */
public class Suggestions {
    private final List<Suggestion> suggestions;

    public Suggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public List<Suggestion> getList() { return suggestions; }

    public boolean isEmpty() { return suggestions.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(new ArrayList<>()));
    }

    /** Sorted case-insensitively, one entry per text. */
    public static Suggestions create(Collection<Suggestion> suggestions) {
        Map<String, Suggestion> unique = new LinkedHashMap<>();
        for (Suggestion s : suggestions) unique.putIfAbsent(s.getText(), s);
        List<Suggestion> sorted = new ArrayList<>(unique.values());
        sorted.sort(Comparator.comparing(s -> s.getText().toLowerCase()));
        return new Suggestions(sorted);
    }

    public static Suggestions merge(Collection<Suggestions> inputs) {
        List<Suggestion> all = new ArrayList<>();
        for (Suggestions s : inputs) all.addAll(s.getList());
        return create(all);
    }

    @Override
    public String toString() { return "Suggestions" + suggestions; }
}
