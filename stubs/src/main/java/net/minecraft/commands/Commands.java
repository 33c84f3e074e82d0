// Stand-in for Minecraft 1.20.1 net.minecraft.commands.Commands (only what the mod calls).
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogManager.getLogger();

    private final CommandDispatcher<CommandSourceStack> f_82090_ = new CommandDispatcher<>(); // dispatcher

    public CommandDispatcher<CommandSourceStack> m_82094_() { // getDispatcher
        return f_82090_;
    }

    /**
     * Runs a command line (a leading '/' is dropped). A syntax error goes to the source as a
     * failure message, then a line with up to ten characters before the error, the rest of the
     * input and "<--[HERE]"; the result is then 0.
     */
    public int m_230957_(CommandSourceStack source, String command) { // performPrefixedCommand
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return f_82090_.execute(f_82090_.parse(line, source));
        } catch (CommandSyntaxException e) {
            source.m_81352_(fromMessage(e.getRawMessage()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                String input = e.getInput();
                int at = Math.min(input.length(), e.getCursor());
                source.m_81352_(Component.m_237113_((at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10))
                        + "<--[HERE]"));
            }
            return 0;
        } catch (Exception e) {
            LOGGER.error("Command exception: /{}", line, e);
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: "
                    + (e.getMessage() == null ? e.getClass().getName() : e.getMessage())));
            return 0;
        }
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { // literal
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { // argument
        return RequiredArgumentBuilder.argument(name, type);
    }

    private static Component fromMessage(Message message) {
        return message instanceof Component component ? component : Component.m_237113_(message.getString());
    }
}
