// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.HoverEvent (only what the mod calls).
package net.minecraft.network.chat;

public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    public Action<?> m_130820_() { // getAction
        return action;
    }

    @SuppressWarnings("unchecked")
    public <T> T m_130823_(Action<T> wanted) { // getValue
        return action == wanted ? (T) value : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HoverEvent h && h.action == action && java.util.Objects.equals(h.value, value);
    }

    @Override
    public int hashCode() {
        return 31 * action.hashCode() + java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return "HoverEvent{action=" + action + ", value='" + value + "'}";
    }

    public static class Action<T> {
        /**
         * This is the only action here, while Minecraft also defines SHOW_ITEM and SHOW_ENTITY.
         */
        public static final Action<Component> f_130831_ = new Action<>("show_text"); // SHOW_TEXT
        private final String name;

        private Action(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "<action " + name + ">";
        }
    }
}
