/*
 * Registers the prochercengine commands that run, stop and list .pec scripts from
 * ProchercEngine.SCRIPTS_DIR and send editor packets to a player. It also registers a
 * procherc_camera command that writes a held camera item's points to a file through CameraAPI. A
 * run goes from a command to runScript, which adds the extension, checks the file and the running
 * state, reads the text and passes it to executeScript. executeScript builds a fresh Rhino scope
 * for each run and binds per-player API objects, the Java class lookup and the Import loader into
 * it. It then evaluates the code synchronously, with a markScriptRunning call just before and an
 * unmarkScriptRunning call just after, and the stop and list-running commands read and clear that
 * same running state.
 */
package org.telbeto.prochercengine;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.telbeto.prochercengine.api.AsyncAPI;
import org.telbeto.prochercengine.api.BedrockParticleAPI;
import org.telbeto.prochercengine.api.CameraAPI;
import org.telbeto.prochercengine.api.EntityAPI;
import org.telbeto.prochercengine.api.EventAPI;
import org.telbeto.prochercengine.api.GuiAPI;
import org.telbeto.prochercengine.api.HitboxAPI;
import org.telbeto.prochercengine.api.ItemAPI;
import org.telbeto.prochercengine.api.PlayerAPI;
import org.telbeto.prochercengine.api.ServerAPI;
import org.telbeto.prochercengine.api.SoundAPI;
import org.telbeto.prochercengine.api.TimeAPI;
import org.telbeto.prochercengine.api.WorldAPI;
import org.telbeto.prochercengine.init.CameraItem;
import org.telbeto.prochercengine.init.gui.ScriptGui;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class ScriptManager {

    public static final Map<UUID, ScriptGui> activeGuis = new ConcurrentHashMap<>();
    
    // Set of running scripts per player - prevent multiple runs of same script for same player
    private static final Map<String, Set<java.util.UUID>> runningScripts = new ConcurrentHashMap<>();
    // Scripts currently running for each player
    private static final Map<java.util.UUID, Set<String>> playerScripts = new ConcurrentHashMap<>();

    /**
     * Suggests each SCRIPTS_DIR entry whose path ends in ".pec", with every ".pec" removed, so
     * "intro.pec" is offered as "intro". A null or missing directory, or an IOException while
     * listing, gives no suggestions and does not fail tab completion.
     */
    private static final SuggestionProvider<CommandSourceStack> SCRIPT_SUGGESTIONS = (ctx, builder) -> {
        Path dir = ProchercEngine.SCRIPTS_DIR;
        // Null is tested before Files.exists because that call would throw on a null path.
        if (dir == null || !Files.exists(dir)) return SharedSuggestionProvider.m_82967_(new String[0], builder);
        try {
            List<String> scripts = new ArrayList<>();
            // try-with-resources closes the directory stream, which Files.list keeps open until it
            // is closed.
            try (var files = Files.list(dir)) { files
                .filter(p -> p.toString().endsWith(".pec"))
                .forEach(p -> scripts.add(p.getFileName().toString().replace(".pec", "")));
            }
            return SharedSuggestionProvider.m_82970_(scripts, builder);
        } catch (IOException e) {
            return SharedSuggestionProvider.m_82967_(new String[0], builder);
        }
    };

    /**
     * Builds two roots: prochercengine, guarded by requires with m_6761_(2), and procherc_camera,
     * which has no requires clause. The prochercengine handlers return 1 when they finish, and the
     * errors they catch become chat messages. Only camera save returns 0, and only on its failure
     * paths.
     */
    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // /prochercengine run-script <script> - запустить конкретный скрипт
        // /prochercengine stop-script <script> - остановить конкретный скрипт
        // /prochercengine start-player <player> <script> - запустить скрипт для игрока
        // /prochercengine list - список скриптов
        dispatcher.register(Commands.m_82127_("prochercengine")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("run-script")
                    .then(Commands.m_82129_("script", StringArgumentType.greedyString())
                        .suggests(SCRIPT_SUGGESTIONS)
                        .executes(ctx -> {
                            // greedyString takes the rest of the input, so run-script names may
                            // contain spaces. stop-script and start-player use string(), which
                            // takes one word or a quoted string.
                            String scriptName = StringArgumentType.getString(ctx, "script");
                            CommandSourceStack source = ctx.getSource();
                            try {
                                // The catch covers a throw from m_81375_ as well as anything
                                // runScript lets through. The message goes to the source, and the
                                // command still returns 1.
                                ServerPlayer player = source.m_81375_();
                                runScript(scriptName, player);
                            } catch (Exception e) {
                                source.m_81352_(net.minecraft.network.chat.Component.m_237113_("§c[ProchercEngine] Error: " + e.getMessage()));
                            }
                            return 1;
                        }))
                )
                .then(Commands.m_82127_("stop-script")
                    .then(Commands.m_82129_("script", StringArgumentType.string())
                        .suggests(SCRIPT_SUGGESTIONS)
                        .executes(ctx -> {
                            String scriptName = StringArgumentType.getString(ctx, "script");
                            CommandSourceStack source = ctx.getSource();
                            // Needs no player, so it works from any source that passes the
                            // requires check.
                            stopScript(scriptName, source);
                            return 1;
                        }))
                )
                .then(Commands.m_82127_("start-player")
                    .then(Commands.m_82129_("player", StringArgumentType.string())
                        .suggests((ctx, builder) -> SharedSuggestionProvider.m_82970_(
                            ctx.getSource().m_5982_(), builder))
                        .then(Commands.m_82129_("script", StringArgumentType.string())
                            .suggests(SCRIPT_SUGGESTIONS)
                            .executes(ctx -> {
                                // The player argument is a plain string, not an entity selector,
                                // and it is passed unchanged to the lookup in
                                // startScriptForPlayer.
                                String playerName = StringArgumentType.getString(ctx, "player");
                                String scriptName = StringArgumentType.getString(ctx, "script");
                                CommandSourceStack source = ctx.getSource();
                                startScriptForPlayer(playerName, scriptName, source);
                                return 1;
                            })))
                )
                .then(Commands.m_82127_("list")
                    .executes(ctx -> {
                        // Lists files on disk; list-running below reads the in-memory
                        // runningScripts map instead.
                        listScripts(ctx.getSource());
                        return 1;
                    }))
                .then(Commands.m_82127_("list-running")
                    .executes(ctx -> {
                        listRunningScripts(ctx.getSource());
                        return 1;
                    }))
                .then(Commands.m_82127_("create-rp")
                    .executes(ctx -> { ServerPlayer p = ctx.getSource().m_81375_(); ProchercEngine.NETWORK.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> p), new org.telbeto.prochercengine.network.CreateRpTemplatePacket()); return 1; }))
                .then(Commands.m_82127_("timeline")
                    .executes(ctx -> { openTimeline(ctx.getSource(), null); return 1; })
                    .then(Commands.m_82129_("name", StringArgumentType.string())
                        .executes(ctx -> {
                            // The bare timeline literal above passes null to openTimeline; this
                            // branch passes the given name.
                            String name = StringArgumentType.getString(ctx, "name");
                            openTimeline(ctx.getSource(), name); return 1;
                        })))
        );

        // /procherc_camera save CONFIRM
        dispatcher.register(Commands.m_82127_("procherc_camera")
                .then(Commands.m_82127_("save")
                        .then(Commands.m_82129_("confirm", StringArgumentType.word())
                                .executes(ctx -> {
                                    // word() accepts a single unquoted token. Only "yes", in any
                                    // letter case, saves; anything else replies with a cancel
                                    // message and returns 1.
                                    String confirm = StringArgumentType.getString(ctx, "confirm");
                                    CommandSourceStack src = ctx.getSource();
                                    ServerPlayer player;
                                    // When m_81375_ throws, the command sends an error to the
                                    // source and returns 0.
                                    try { player = src.m_81375_(); } catch (Exception e) {
                                        src.m_81352_(Component.m_237113_("§cТолько игрок может сохранять катсцену.")); return 0;
                                    }
                                    if (!confirm.equalsIgnoreCase("yes")) {
                                        player.m_213846_(Component.m_237113_("§7Сохранение отменено.")); return 1;
                                    }
                                    // The stack from m_21205_ is used if it holds a CameraItem,
                                    // otherwise the one from m_21206_. If neither holds one, the
                                    // command returns 0.
                                    ItemStack stack = player.m_21205_();
                                    if (!(stack.m_41720_() instanceof CameraItem)) stack = player.m_21206_();
                                    if (!(stack.m_41720_() instanceof CameraItem)) {
                                        player.m_213846_(Component.m_237113_("§cВозьмите камеру в руку!"));
                                        return 0;
                                    }
                                    // m_41783_ can give null, which is handled the same way as a
                                    // tag with no CameraPoints.
                                    CompoundTag nbt = stack.m_41783_();
                                    if (nbt == null || !nbt.m_128441_("CameraPoints")) {
                                        player.m_213846_(Component.m_237113_("§cНет точек для сохранения!"));
                                        return 0;
                                    }
                                    // 10 is the NBT type id for compound tags, so only compound
                                    // entries of CameraPoints are read.
                                    ListTag points = nbt.m_128437_("CameraPoints", 10);
                                    // Produces "<name>_cutscene_<millis>.cadr". The millisecond
                                    // suffix keeps repeated saves by one player from sharing a
                                    // name unless two saves land in the same millisecond.
                                    String fileName = player.m_7755_().getString() + "_cutscene_" + System.currentTimeMillis() + ".cadr";
                                    boolean saved = CameraAPI.saveCameraPoints(fileName, points, player);
                                    if (saved) {
                                        player.m_213846_(Component.m_237113_("§aКатсцена сохранена: §e" + fileName));
                                        // The points are cleared from the item only after a
                                        // successful save, so a failed save leaves them in place
                                        // for another attempt.
                                        nbt.m_128473_("CameraPoints");
                                    } else {
                                        player.m_213846_(Component.m_237113_("§cОшибка сохранения! Проверьте консоль."));
                                    }
                                    return 1;
                                })))
        );
    }

    

    /**
     * Execute a script file from the scripts directory for the given player.
     */
    public static void runScript(String scriptName, ServerPlayer player) {
        // Add .pec extension if not present
        String fileName = scriptName;
        // "intro" becomes "intro.pec", and "intro.pec" is left as it is.
        if (!fileName.endsWith(".pec")) {
            fileName = fileName + ".pec";
        }
        
        // Every ".pec" is stripped, so "intro.pec" gives the key "intro". stopScript derives its
        // key the same way, which is what lets the two find the same entry in runningScripts.
        String scriptKey = fileName.replace(".pec", "");

        // Try to load from scripts directory
        Path scriptPath = ProchercEngine.SCRIPTS_DIR.resolve(fileName);
        
        // A missing file is reported with its resolved path before any running-state check.
        if (!Files.exists(scriptPath)) {
            player.m_213846_(Component.m_237113_("§c[ProchercEngine] Script not found: " + scriptPath));
            return;
        }

        // Check if script is already running for this player
        if (isScriptRunning(scriptKey, player.m_20148_())) {
            // Within this class a pair is added only by executeScript, which evaluates
            // synchronously and removes the pair on both success and failure. So this branch needs
            // either an evaluation still in progress for the same key and player, or an outside
            // call to markScriptRunning.
            player.m_213846_(Component.m_237113_("§e[ProchercEngine] Скрипт '" + scriptKey + "' уже запущен для вас."));
            return;
        }

        try {
            // Files.readString decodes as UTF-8. Undecodable bytes throw an IOException subclass,
            // which ends up in the catch below.
            String code = Files.readString(scriptPath);
            // Passing scriptKey rather than fileName keeps the tracking key free of the extension.
            executeScript(code, player, scriptKey);
        } catch (IOException e) {
            ProchercEngine.LOGGER.error("[ScriptManager] Error reading script: " + scriptName, e);
            player.m_213846_(Component.m_237113_("§c[ProchercEngine] Error reading script: " + e.getMessage()));
        }
    }

    /**
     * Check if script is already running for specific player.
     */
    public static boolean isScriptRunning(String scriptName, java.util.UUID playerUUID) {
        // A key absent from runningScripts means the script is not marked for any player.
        Set<java.util.UUID> players = runningScripts.get(scriptName);
        return players != null && players.contains(playerUUID);
    }
    
    /**
     * Mark script as running for specific player.
     */
    public static void markScriptRunning(String scriptName, java.util.UUID playerUUID) {
        // Adds to both maps, which index one relation from two sides: script key to players, and
        // player to script keys. The sets come from ConcurrentHashMap.newKeySet, so they tolerate
        // concurrent adds, and adding an existing pair changes nothing.
        runningScripts.computeIfAbsent(scriptName, k -> ConcurrentHashMap.newKeySet()).add(playerUUID);
        playerScripts.computeIfAbsent(playerUUID, k -> ConcurrentHashMap.newKeySet()).add(scriptName);
    }
    
    /**
     * Stop running script(s).
     */
    public static void stopScript(String scriptName, CommandSourceStack source) {
        // Strip the .pec extension to get the script key
        String scriptKey = scriptName.replace(".pec", "");
        
        // remove both returns and drops the whole player set for the key, so every player's entry
        // for this script is cleared in one step.
        Set<java.util.UUID> players = runningScripts.remove(scriptKey); // Return set and remove
        // A null or empty set means no player was marked, and the source gets the not-running
        // message.
        if (players == null || players.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("§e[ProchercEngine] Скрипт '" + scriptKey + "' не запущен."), false);
            return;
        }
        
        // Clear the running flag from player mapping
        for (java.util.UUID uuid : players) {
            // The key is removed from each affected player's reverse set. A player's set stays in
            // playerScripts even when it becomes empty.
            Set<String> scripts = playerScripts.get(uuid);
            if (scripts != null) {
                scripts.remove(scriptKey);
            }
        }
        
        // The count comes from the removed set; for example, a script marked for two players
        // reports 2.
        source.m_288197_(() -> Component.m_237113_("§a[ProchercEngine] Скрипт остановлен: " + scriptKey + " (" + players.size() + " игрок(ов))"), false);
    }
    
    /**
     * Remove script running flag (called when script finishes).
     */
    public static void unmarkScriptRunning(String scriptName, java.util.UUID playerUUID) {
        // Removes one pair. Removing a pair that was never marked changes nothing, which the error
        // path of executeScript relies on when it fails before marking.
        Set<java.util.UUID> players = runningScripts.get(scriptName);
        if (players != null) {
            players.remove(playerUUID);
            if (players.isEmpty()) {
                // Dropping the emptied set keeps runningScripts free of keys with no players. That
                // keeps the isEmpty check in listRunningScripts and the not-running message in
                // stopScript accurate.
                runningScripts.remove(scriptName);
            }
        }
        
        Set<String> scripts = playerScripts.get(playerUUID);
        if (scripts != null) {
            scripts.remove(scriptName);
        }
    }
    
    /**
     * Start script for specific player (by name via command source).
     */
    public static void startScriptForPlayer(String playerName, String scriptName, CommandSourceStack source) {
        // Find player on server
        ServerPlayer targetPlayer = source.m_81377_().m_6846_().m_11255_(playerName);
        // No player matched the name, so nothing runs and the source gets an error.
        if (targetPlayer == null) {
            source.m_81352_(Component.m_237113_("§c[ProchercEngine] Игрок не найден: " + playerName));
            return;
        }
        
        // runScript reports the not-found, already-running and error cases to the target player,
        // not to the source. Because evaluation is synchronous, the script has ended before the
        // confirmation below is sent, and that confirmation is sent in every case that reaches
        // this line.
        runScript(scriptName, targetPlayer);
        source.m_288197_(() -> Component.m_237113_("§a[ProchercEngine] Скрипт '" + scriptName + "' запущен для игрока: " + playerName), false);
    }
    
    /**
     * List running scripts.
     */
    private static void listRunningScripts(CommandSourceStack source) {
        // With no keys, the source gets a single no-scripts line.
        if (runningScripts.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("§7[ProchercEngine] Нет запущенных скриптов."), false);
            return;
        }
        
        source.m_288197_(() -> Component.m_237113_("§b[ProchercEngine] Запущенные скрипты:"), false);
        // Sends one line per script key, with the number of players it is marked for.
        runningScripts.forEach((script, players) -> {
            source.m_288197_(() -> Component.m_237113_("§7 - §e" + script + " §7(" + players.size() + " игрок(ов))"), false);
        });
    }
    
    /** Opens timeline editor on client via network packet */
    private static void openTimeline(CommandSourceStack source, String fileName) {
        // The try covers a throw from m_81375_ and any failure while sending, and both lead to the
        // players-only message.
        try {
            net.minecraft.server.level.ServerPlayer player = source.m_81375_();
            // A null fileName goes out as ""; the chat message treats that case as a new
            // timeline.
            ProchercEngine.NETWORK.send(
                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                new org.telbeto.prochercengine.network.OpenTimelinePacket(fileName)
            );
            // A null name shows the new-timeline suffix; a given name is shown after a colon.
            source.m_288197_(() -> net.minecraft.network.chat.Component.m_237113_(
                "§b[ProchercEngine] Открываем Timeline редактор" +
                (fileName != null ? ": §e" + fileName : " (новый)")), false);
        } catch (Exception e) {
            source.m_81352_(net.minecraft.network.chat.Component.m_237113_("§cТолько игроки могут открывать редактор таймлайна."));
        }
    }

    // Generic script execution under the default name "script"
    public static void executeScript(String code, ServerPlayer player) {
        // Every run through this overload uses the key "script", so all such runs for one player
        // share one tracking entry.
        executeScript(code, player, "script");
    }

    public static void executeScript(String code, ServerPlayer player, String scriptName) {
        // Context.enter binds a Rhino context to the current thread and must be paired with
        // Context.exit, which happens in the finally block. Optimization level -1 makes Rhino
        // interpret the script instead of compiling it to Java classes.
        Context ctx = Context.enter();
        ctx.setOptimizationLevel(-1);
        try {
            // A new scope for each run means globals from one run never carry into the next.
            Scriptable scope = ctx.initStandardObjects();

            // Each binding is a new API object built from the running player, from m_284548_() or
            // from f_8924_, so a script sees objects tied to the player who started it.
            ScriptableObject.putProperty(scope, "Player", Context.javaToJS(new PlayerAPI(player), scope));
            ScriptableObject.putProperty(scope, "World", Context.javaToJS(new WorldAPI(player.m_284548_()), scope));
            ScriptableObject.putProperty(scope, "Entity", Context.javaToJS(new EntityAPI(player.m_284548_()), scope));
            ScriptableObject.putProperty(scope, "Camera", Context.javaToJS(new CameraAPI(player.f_8924_), scope));
            ScriptableObject.putProperty(scope, "Gui", Context.javaToJS(new GuiAPI(player), scope));
            ScriptableObject.putProperty(scope, "Time", Context.javaToJS(new TimeAPI(player.m_284548_()), scope));
            ScriptableObject.putProperty(scope, "Event", Context.javaToJS(new EventAPI(player.m_284548_()), scope));
            ScriptableObject.putProperty(scope, "Item", Context.javaToJS(new ItemAPI(), scope));
            ScriptableObject.putProperty(scope, "Server", Context.javaToJS(new ServerAPI(player.f_8924_), scope));
            ScriptableObject.putProperty(scope, "Hitbox", Context.javaToJS(new HitboxAPI(player.m_284548_()), scope));
            ScriptableObject.putProperty(scope, "Particle", Context.javaToJS(new BedrockParticleAPI(player.m_284548_()), scope));
            ScriptableObject.putProperty(scope, "Sound", Context.javaToJS(new SoundAPI(player.f_8924_), scope));
            ScriptableObject.putProperty(scope, "Async", Context.javaToJS(new AsyncAPI(player.m_284548_()), scope));
            // KeyBind — без клиента Minecraft (выделенный сервер) mc остаётся null
            net.minecraft.client.Minecraft mc = null;
            // Catching Throwable rather than Exception also absorbs Errors raised here, and mc is
            // left null for KeyBindAPI.
            try { mc = net.minecraft.client.Minecraft.m_91087_(); } catch (Throwable ignored) {}
            ScriptableObject.putProperty(scope, "KeyBind",
                Context.javaToJS(new org.telbeto.prochercengine.api.KeyBindAPI(mc), scope));

            // Java — прокси для получения Java-классов
            JavaTypeProxy javaProxy = new JavaTypeProxy();
            // Giving the proxy a parent scope and the Function prototype lets scripts treat Java
            // as an ordinary function object.
            javaProxy.setParentScope(scope);
            javaProxy.setPrototype(ScriptableObject.getClassPrototype(scope, "Function"));
            // Binds Java.type to the instance method type(String), as a second route to the same
            // class lookup as Java(...).
            ScriptableObject.putProperty(javaProxy, "type", new FunctionObject("type", JavaTypeProxy.class.getMethod("type", String.class), javaProxy));
            ScriptableObject.putProperty(scope, "Java", javaProxy);

            // Import — загрузка скриптов из текущей папки scripts
            ImportProxy importProxy = new ImportProxy(player, scope);
            importProxy.setParentScope(scope);
            importProxy.setPrototype(ScriptableObject.getClassPrototype(scope, "Function"));
            ScriptableObject.putProperty(scope, "Import", importProxy);

            // pos(x, y, z) — короткий хелпер для создания Vec3
            ctx.evaluateString(scope,
                "function pos(x, y, z) { return new (Java('net.minecraft.world.phys.Vec3'))(x, y, z); }",
                "internal", 1, null);

            // exports — предварительно создаём как пустой объект,
            // чтобы "exports.foo = bar" не падал
            ctx.evaluateString(scope, "var exports = {};", "exports-init", 1, null);

            // Mark script as running
            markScriptRunning(scriptName, player.m_20148_());
            
            // The pos helper and the empty exports object were defined in this scope just above,
            // so user code can call pos(...) and assign exports.x straight away. The pair is
            // marked right before this call and unmarked right after it, so it is visible only
            // while the code runs, and the key doubles as the source name in Rhino error messages.
            ctx.evaluateString(scope, code, scriptName, 1, null);
            
            // Script finished, unmark
            unmarkScriptRunning(scriptName, player.m_20148_());
            
            // Reached only when evaluation returns without throwing.
            player.m_213846_(Component.m_237113_("§a[ProchercEngine] Скрипт '" + scriptName + "' успешно выполнен."));
        } catch (Exception e) {
            // Unmark on error
            unmarkScriptRunning(scriptName, player.m_20148_());
            // Rhino script errors are RuntimeExceptions, so they land here along with anything
            // thrown while building the scope, such as by getMethod. The unmark call above is
            // harmless when marking never happened.
            ProchercEngine.LOGGER.error("[ScriptManager] Script error", e);
            player.m_213846_(Component.m_237113_("§c[ProchercEngine] Ошибка в скрипте: " + e.getMessage()));
        } finally {
            // Runs on every exit path, so the thread's Rhino context is always released.
            Context.exit();
        }
    }

    // Returns the default script name
    private static String fileName(ServerPlayer player) {
        // Gives the same "script" key that the two-argument executeScript uses.
        return "script";
    }

    /**
     * Walks the directory twice: once to count .pec files, so an empty folder gets its own
     * message, then again sorted by path to send one line per file, extension included. A null or
     * missing directory is reported to the source as an error.
     */
    private static void listScripts(CommandSourceStack source) {
        try {
            Path dir = ProchercEngine.SCRIPTS_DIR;
            if (dir == null || !Files.exists(dir)) {
                source.m_81352_(Component.m_237113_("§c[ProchercEngine] Папка со скриптами не найдена"));
                return;
            }
            long count;
            try (var files = Files.list(dir)) { count = files.filter(p -> p.toString().endsWith(".pec")).count(); }
            if (count == 0) {
                source.m_288197_(() -> Component.m_237113_("§7[ProchercEngine] Нет .pec скриптов в папке " + dir), false);
                return;
            }
            try (var files = Files.list(dir)) { files
                    .filter(p -> p.toString().endsWith(".pec"))
                    .sorted()
                    .forEach(p -> source.m_288197_(() -> Component.m_237113_("§7 - §e" + p.getFileName().toString()), false));
            }
        } catch (IOException e) {
            // Catches an IOException from either listing pass.
            source.m_81352_(Component.m_237113_("§c[ProchercEngine] Ошибка при чтении списка скриптов: " + e.getMessage()));
        }
    }

    /**
     * Прокси-объект для доступа к Java-классам из JS.
     *
     * Используем Java("полное.имя.Класса") или Java.type("полное.имя.Класса").
     *
     * Также поддерживаем короткие алиасы для часто используемых классов:
     *   Java("ItemStack") → net.minecraft.world.item.ItemStack
     *
     * Примеры:
     *   var Items    = Java("net.minecraft.world.item.Items");
     *   var BlockPos = Java("net.minecraft.core.BlockPos");
     *   var stack    = new (Java("net.minecraft.world.item.ItemStack"))(Items.DIAMOND, 1);
     */
    public static class JavaTypeProxy extends BaseFunction {

        /**
         * Java("Name") needs a string as its first argument, and anything after it is ignored. A
         * missing or non-string argument raises a script error.
         */
        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            if (args.length == 0 || !(args[0] instanceof String))
                throw Context.reportRuntimeError("[Java] Требуется строка: Java(\"полное.имя.Класса\")");
            return resolve((String) args[0], scope);
        }

        /** Java.type("полное.имя") — альтернативный вызов */
        public Object type(String className) {
            // type() receives no scope, so the wrapper's scope comes from fresh standard objects
            // on the current context, or from the fallback in resolve when there is no context.
            Context cx   = Context.getCurrentContext();
            // Берём scope из текущего контекста, если доступен
            Scriptable scope = cx != null ? cx.initStandardObjects() : null;
            return resolve(className, scope);
        }

        private static Object resolve(String className, Scriptable scope) {
            // The short name is expanded first, so Java("Vec3") loads
            // net.minecraft.world.phys.Vec3.
            className = expandAlias(className);
            try {
                // Class.forName with one argument loads through the class loader that defined
                // JavaTypeProxy and initializes the class.
                Class<?> clazz = Class.forName(className);
                // Оборачиваем класс в scope; если не задан — берём из контекста
                if (scope == null) scope = Context.getCurrentContext().initStandardObjects();
                return new NativeJavaClass(scope, clazz);
            } catch (ClassNotFoundException e) {
                // An unknown class gives undefined instead of a script error, so the failure only
                // shows where the script later uses the value. The message goes to standard error,
                // not to the player.
                System.err.println("[Java] Класс не найден: " + className);
                return Context.getUndefinedValue();
            }
        }

        private static String expandAlias(String name) {
            // Any name containing a dot bypasses the table, so full names are never remapped.
            if (name.contains(".")) return name;
            switch (name) {
                // Minecraft core
                case "ItemStack":       return "net.minecraft.world.item.ItemStack";
                case "Items":           return "net.minecraft.world.item.Items";
                // Java("Item") gives the Minecraft Item class, which is separate from the global
                // Item binding, an ItemAPI instance.
                case "Item":            return "net.minecraft.world.item.Item";
                case "BlockPos":        return "net.minecraft.core.BlockPos";
                case "Blocks":          return "net.minecraft.world.level.block.Blocks";
                case "Block":           return "net.minecraft.world.level.block.Block";
                case "Vec3":            return "net.minecraft.world.phys.Vec3";
                case "Vec3i":           return "net.minecraft.core.Vec3i";
                case "Mth":             return "net.minecraft.util.Mth";
                case "EntityType":      return "net.minecraft.world.entity.EntityType";
                case "Component":       return "net.minecraft.network.chat.Component";
                case "ChatFormatting":  return "net.minecraft.ChatFormatting";
                case "CompoundTag":     return "net.minecraft.nbt.CompoundTag";
                case "ListTag":         return "net.minecraft.nbt.ListTag";
                case "StringTag":       return "net.minecraft.nbt.StringTag";
                case "IntTag":          return "net.minecraft.nbt.IntTag";
                case "DoubleTag":       return "net.minecraft.nbt.DoubleTag";
                case "SoundEvents":     return "net.minecraft.sounds.SoundEvents";
                case "SoundSource":     return "net.minecraft.sounds.SoundSource";
                case "ResourceLocation":return "net.minecraft.resources.ResourceLocation";
                case "GameType":        return "net.minecraft.world.level.GameType";
                case "InteractionHand": return "net.minecraft.world.InteractionHand";
                // Java stdlib
                case "ArrayList":       return "java.util.ArrayList";
                case "HashMap":         return "java.util.HashMap";
                case "UUID":            return "java.util.UUID";
                case "Math":            return "java.lang.Math";
                case "Random":          return "java.util.Random";
                // A dot-free name that is not in the table goes to Class.forName as written.
                // "String", for instance, is not found and resolves to undefined.
                default:                return name; // считаем что это полное имя
            }
        }

        /**
         * Gives the name Rhino reports for this function.
         */
        @Override
        public String getFunctionName() { return "Java"; }
    }

    /**
     * Функция Import для загрузки скриптов из текущей папки scripts.
     * 
     * Использование:
     *   // Загрузить скрипт с конкретным именем
     *   var utils = Import("utils.pec");
     *   
     *   // Использовать экспорты загруженного скрипта
     *   utils.helper(Player);
     *   
     *   // В загружаемом скрипте используйте exports для экспорта
     *   exports.helper = function(player) { ... };
     */
    public static class ImportProxy extends BaseFunction {
        
        /**
         * Receives the not-found and error messages for every import made through this instance.
         */
        private final ServerPlayer player;
        /**
         * The top-level scope from executeScript. Each import scope is a child of it, nested
         * imports included, because the same instance is rebound in every import scope.
         */
        private final Scriptable parentScope;
        
        public ImportProxy(ServerPlayer player, Scriptable parentScope) {
            this.player = player;
            this.parentScope = parentScope;
        }
        
        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            // Same argument rule as Java(...): a missing or non-string first argument is a script
            // error.
            if (args.length == 0 || !(args[0] instanceof String)) {
                throw Context.reportRuntimeError(
                    "[Import] Требуется путь к скрипту: Import(\"путь/до/скрипта.pec\")");
            }
            
            String scriptPath = (String) args[0];
            return importScript(scriptPath, cx, scope);
        }
        
        private Object importScript(String scriptPath, Context cx, Scriptable scope) {
            // Add .pec extension if not present
            if (!scriptPath.endsWith(".pec")) {
                // "utils" becomes "utils.pec", and "lib/utils" resolves to lib/utils.pec under
                // SCRIPTS_DIR.
                scriptPath = scriptPath + ".pec";
            }
            
            // Resolve path relative to scripts directory
            Path path = ProchercEngine.SCRIPTS_DIR.resolve(scriptPath);
            
            // A missing file returns undefined after a chat message rather than throwing, so the
            // importing script keeps running.
            if (!java.nio.file.Files.exists(path)) {
                player.m_213846_(Component.m_237113_("§c[Import] Скрипт не найден: " + scriptPath));
                return Context.getUndefinedValue();
            }
            
            try {
                String code = java.nio.file.Files.readString(path);
                
                // Create new scope for the script with access to parent APIs
                Scriptable importScope = cx.newObject(parentScope);
                // With parentScope as the parent, names the imported script does not define
                // resolve to the run's top-level scope. Its own var declarations, including its
                // fresh exports, land on importScope and do not overwrite the top-level ones.
                importScope.setParentScope(parentScope);
                
                // Copy API objects to new scope
                String[] apiObjects = {"Player", "World", "Entity", "Camera", "Gui", "Time",
                                       "Event", "Item", "Server", "Hitbox", "Particle", "Sound", "Async",
                                       "KeyBind",
                                       "Java", "pos"};
                // Copies each listed binding that exists in the parent scope. A name that comes
                // back as NOT_FOUND is skipped, so a missing binding stays absent instead of
                // holding that marker.
                for (String name : apiObjects) {
                    Object obj = parentScope.get(name, parentScope);
                    if (obj != Scriptable.NOT_FOUND) {
                        importScope.put(name, importScope, obj);
                    }
                }
                
                // Add Import function to new scope for nested imports
                importScope.put("Import", importScope, this);
                
                // Create exports object for CommonJS-style exports
                cx.evaluateString(importScope, "var exports = {};", "exports-init", 1, null);
                
                // Execute the script
                cx.evaluateString(importScope, code, scriptPath, 1, null);
                
                // Return exports object
                return importScope.get("exports", importScope);
                
            } catch (IOException e) {
                // The file could not be read, so the importer gets undefined.
                ProchercEngine.LOGGER.error("[Import] Error reading script: " + scriptPath, e);
                player.m_213846_(Component.m_237113_("§c[Import] Ошибка чтения скрипта: " + e.getMessage()));
                return Context.getUndefinedValue();
            } catch (Exception e) {
                // Errors thrown by the imported code also end here. They reach the importer as an
                // undefined return value plus a chat message, not as an exception, so the outer
                // run still counts as successful unless it fails on that value.
                ProchercEngine.LOGGER.error("[Import] Error executing script: " + scriptPath, e);
                player.m_213846_(Component.m_237113_("§c[Import] Ошибка в скрипте: " + e.getMessage()));
                return Context.getUndefinedValue();
            }
        }
        
        @Override
        public String getFunctionName() {
            // Gives the name Rhino reports for this function.
            return "Import";
        }
    }
}
