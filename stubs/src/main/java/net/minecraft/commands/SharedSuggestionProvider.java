// Stand-in for Minecraft 1.20.1 net.minecraft.commands.SharedSuggestionProvider (only what the mod calls).
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    Collection<String> m_5982_(); // getOnlinePlayerNames

    /** Suggests each candidate that starts with what was typed, at its start or right after a '_'. */
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> candidates, SuggestionsBuilder builder) { // suggest
        String typed = builder.getRemainingLowerCase();
        for (String candidate : candidates) {
            if (m_82949_(typed, candidate.toLowerCase())) builder.suggest(candidate);
        }
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> m_82967_(String[] candidates, SuggestionsBuilder builder) { // suggest
        return m_82970_(Arrays.asList(candidates), builder);
    }

    static boolean m_82949_(String typed, String candidate) { // matchesSubStr
        int from = 0;
        while (!candidate.startsWith(typed, from)) {
            int underscore = candidate.indexOf('_', from);
            if (underscore < 0) return false;
            from = underscore + 1;
        }
        return true;
    }
}
