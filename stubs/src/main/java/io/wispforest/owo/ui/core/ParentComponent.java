// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.core.ParentComponent (only what the mod calls).
package io.wispforest.owo.ui.core;

import java.util.List;

public interface ParentComponent extends Component {
    ParentComponent surface(Surface surface);

    ParentComponent padding(Insets padding);

    List<Component> children();
}
