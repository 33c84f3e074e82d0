// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.ClickEvent (only what the mod calls).
package net.minecraft.network.chat;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    public Action m_130622_() { // getAction
        return action;
    }

    public String m_130623_() { // getValue
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClickEvent c && c.action == action && java.util.Objects.equals(c.value, value);
    }

    @Override
    public int hashCode() {
        return 31 * action.hashCode() + java.util.Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return "ClickEvent{action=" + action + ", value='" + value + "'}";
    }

    public enum Action {
        OPEN_URL, OPEN_FILE, RUN_COMMAND, SUGGEST_COMMAND, CHANGE_PAGE, COPY_TO_CLIPBOARD
    }
}
