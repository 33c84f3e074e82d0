// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.GoalSelector (only what the mod calls).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) { // addGoal
        // The same goal added twice stays twice here; Minecraft's WrappedGoal equality by goal
        // keeps one.
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void m_25363_(Goal goal) { // removeGoal
        m_262460_(g -> g == goal);
    }

    public void m_262460_(Predicate<Goal> filter) { // removeAllGoals
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (!filter.test(w.m_26015_())) continue;
            if (w.m_7620_()) w.m_8041_();
            lockedFlags.values().removeIf(l -> l == w);
            availableGoals.remove(w);
        }
    }

    public Set<WrappedGoal> m_148105_() { return availableGoals; } // getAvailableGoals
    public Stream<WrappedGoal> m_25386_() { return availableGoals.stream().filter(WrappedGoal::m_7620_); } // getRunningGoals

    public void m_25373_() { // tick
        // 1. stop goals that may not go on
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (w.m_7620_() && !w.m_8045_()) w.m_8041_();
        }
        lockedFlags.values().removeIf(w -> !w.m_7620_());
        // 2. start goals whose flags are free or held by a less important goal
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (w.m_7620_() || !availableGoals.contains(w)) continue;
            boolean free = w.m_7684_().stream().allMatch(f -> {
                WrappedGoal holder = lockedFlags.get(f);
                return holder == null || holder.m_26002_(w);
            });
            if (!free || !w.m_8036_()) continue;
            for (Goal.Flag f : w.m_7684_()) {
                WrappedGoal holder = lockedFlags.get(f);
                if (holder != null && holder != w) {
                    holder.m_8041_();
                    lockedFlags.values().removeIf(l -> l == holder);
                }
                lockedFlags.put(f, w);
            }
            w.m_8056_();
        }
        // 3. tick running goals
        for (WrappedGoal w : new ArrayList<>(availableGoals)) {
            if (w.m_7620_()) w.m_8037_();
        }
    }
}
