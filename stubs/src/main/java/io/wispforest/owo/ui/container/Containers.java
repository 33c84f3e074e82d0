// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.container.Containers (only what the mod calls).
package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.core.Sizing;

public final class Containers {
    private Containers() {
    }

    public static FlowLayout verticalFlow(Sizing horizontalSizing, Sizing verticalSizing) {
        return new FlowLayout(horizontalSizing, verticalSizing, FlowLayout.Algorithm.VERTICAL);
    }
}
