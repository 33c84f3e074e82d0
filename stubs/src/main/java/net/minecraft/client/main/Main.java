// Stand-in for Minecraft 1.20.1 net.minecraft.client.main.Main: the host launcher that plays the game with Forge for one player.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.InactiveProfiler;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientChatEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

/**
 * Loads the mod found beside META-INF/mods.toml on the class path, starts an integrated server in
 * the run folder, logs one player in and ticks server and client 20 times a second on one game
 * thread, reading the player's input from standard input (see the README for the verbs).
 */
public class Main {
    public final Path runDir;
    public MinecraftServer server;
    public Minecraft minecraft;
    public ServerPlayer player;
    public LocalPlayer localPlayer;
    /** Everything printed since the host started, line by line (chat, system messages, reports). */
    public final List<String> output = Collections.synchronizedList(new ArrayList<>());

    private Path modRoot;
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private double mouseX, mouseY;
    private boolean running = true;

    public Main(Path runDir) {
        this.runDir = runDir.toAbsolutePath();
    }

    /**
     * Minecraft's own launcher reads many launch options and opens a window; here the only
     * argument is the run folder, "run" by default, and the game is driven by lines on standard
     * input with no window.
     */
    public static void main(String[] args) throws Exception {
        Main host = new Main(Path.of(args.length > 0 ? args[0] : "run"));
        host.start();
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line);
            } catch (Exception ignored) {
            }
            input.add("!quit");
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        long waitUntil = 0;
        while (host.running) {
            long start = System.currentTimeMillis();
            host.tick();
            // One line a tick, so a key press is seen by the client tick before the next line.
            String line;
            if (start >= waitUntil && (line = input.poll()) != null) {
                if (line.startsWith("!wait ")) {
                    waitUntil = start + (long) (Double.parseDouble(line.substring(6).trim()) * 1000);
                } else {
                    host.input(line);
                }
            }
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
        System.exit(0);
    }

    /** Loads the mod, posts Forge's loading events, starts the server and logs the player in. */
    public void start() throws Exception {
        Files.createDirectories(runDir.resolve("resourcepacks"));
        captureOutput();
        minecraft = new Minecraft(runDir.toFile());

        modRoot = findModRoot();
        List<Class<?>> classes = modClasses(modRoot);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(Mod.class)) c.getConstructor().newInstance();
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && List.of(sub.value()).contains(Dist.CLIENT)) sub.bus().bus().get().register(c);
        }

        // Mod-bus loading events, in Forge's order.
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        modBus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new HashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        RegisterClientReloadListenersEvent reloadEvent = new RegisterClientReloadListenersEvent();
        modBus.post(reloadEvent);
        reloadListeners.addAll(reloadEvent.getListeners());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.f_256869_));

        server = new MinecraftServer(runDir.toFile());
        minecraft.singleplayerServer = server;
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        reloadResources();

        player = join("Player");
        server.m_6846_().m_5749_(player.m_36316_());
        localPlayer = new LocalPlayer(new ClientLevel(server.m_129783_()), player.m_36316_(),
                new ClientPacketListener(minecraft, player.m_36316_()));
        minecraft.f_91074_ = localPlayer;
        minecraft.f_91073_ = (ClientLevel) localPlayer.m_9236_();
        // Packets meant for the client are handed straight to its listener by a call, not sent
        // through a network connection as in Minecraft.
        player.f_8906_.clientSink = localPlayer.f_108617_::handle;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(localPlayer));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Reloads the mod's assets and the packs in run/resourcepacks, and every client reload listener. */
    public void reloadResources() throws Exception {
        List<Path> packs = new ArrayList<>();
        packs.add(modRoot);
        try (Stream<Path> s = Files.list(runDir.resolve("resourcepacks"))) {
            s.sorted().forEach(packs::add);
        }
        minecraft.resourceManager = new MultiPackResourceManager(PackType.CLIENT_RESOURCES, packs);
        for (PreparableReloadListener listener : reloadListeners) {
            if (listener instanceof SimplePreparableReloadListener<?> simple) {
                simple.reload(minecraft.resourceManager);
            } else {
                // Listeners run one after another on this thread with an inactive profiler, where
                // Minecraft runs their preparation on background workers while the game goes on.
                listener.m_5540_(java.util.concurrent.CompletableFuture::completedFuture, minecraft.resourceManager,
                        InactiveProfiler.f_18554_, InactiveProfiler.f_18554_, Runnable::run, Runnable::run).join();
            }
        }
        renderers.clear();
    }

    /** One game tick: the server (with Forge's tick events around it), then the client. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, server));
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p));
        }
        // The server ticks on the game thread itself, between its Forge tick events, whereas
        // Minecraft's integrated server has a thread of its own.
        server.m_5705_(() -> true);
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, server));

        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        minecraft.m_18699_();
        // The client player is moved to the server player's position and rotation each tick, the
        // reverse of Minecraft, where the client moves itself and reports its movement to the
        // server.
        localPlayer.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** One line of the player's input: a command, chat, or a ! verb. */
    public void input(String line) {
        try {
            if (line.startsWith("/")) {
                localPlayer.f_108617_.m_246979_(line.substring(1));
            } else if (line.startsWith("!")) {
                verb(line.substring(1).trim().split(" ", 2));
            } else if (!line.isBlank()) {
                chat(line);
            }
        } catch (Exception e) {
            System.out.println("[Host] " + line + ": " + e);
        }
    }

    private void chat(String message) {
        ClientChatEvent clientChat = new ClientChatEvent(message);
        if (MinecraftForge.EVENT_BUS.post(clientChat)) return;
        Component text = Component.m_237113_("<" + player.m_36316_().getName() + "> " + clientChat.getMessage());
        ServerChatEvent serverChat = new ServerChatEvent(player, clientChat.getMessage(), text);
        if (!MinecraftForge.EVENT_BUS.post(serverChat)) server.m_6846_().m_240416_(serverChat.getMessage(), false);
    }

    private void verb(String[] parts) throws Exception {
        String[] a = parts.length > 1 ? parts[1].trim().split("\\s+") : new String[0];
        ServerLevel level = player.m_284548_();
        Screen screen = minecraft.f_91080_;
        switch (parts[0]) {
            case "key" -> key(a[0]);
            case "click" -> {
                mouseX = Double.parseDouble(a[0]);
                mouseY = Double.parseDouble(a[1]);
                Screen.setHeldModifiers(a[a.length - 1].equals("SHIFT") ? GLFW.GLFW_MOD_SHIFT : 0);
                if (screen != null) screen.m_6375_(mouseX, mouseY, a.length > 2 && !a[2].equals("SHIFT") ? Integer.parseInt(a[2]) : 0);
                Screen.setHeldModifiers(0);
            }
            case "release" -> {
                mouseX = Double.parseDouble(a[0]);
                mouseY = Double.parseDouble(a[1]);
                if (screen != null) screen.m_6348_(mouseX, mouseY, 0);
            }
            case "drag" -> {
                double x = Double.parseDouble(a[0]), y = Double.parseDouble(a[1]);
                if (screen != null) screen.m_7979_(x, y, 0, x - mouseX, y - mouseY);
                mouseX = x;
                mouseY = y;
            }
            case "scroll" -> {
                if (screen != null) screen.m_6050_(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]));
            }
            case "type" -> {
                if (screen != null) parts[1].chars().forEach(c -> screen.m_5534_((char) c, 0));
            }
            case "screenshot" -> screenshot(Path.of(a[0]));
            case "give" -> player.m_150109_().m_36054_(
                    new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(a[0]))));
            case "use" -> {
                player.m_20260_(a.length > 0 && a[0].equals("sneak"));
                if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND))) {
                    player.m_21205_().m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
                }
                player.m_20260_(false);
            }
            case "tp" -> player.m_8999_(level, Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]),
                    a.length > 3 ? Float.parseFloat(a[3]) : player.m_146908_(), a.length > 4 ? Float.parseFloat(a[4]) : player.m_146909_());
            case "interact" -> {
                Entity target = level.m_6815_(Integer.parseInt(a[0]));
                if (!MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target))) {
                    target.m_6096_(player, InteractionHand.MAIN_HAND);
                }
            }
            case "attack" -> {
                Entity target = level.m_6815_(Integer.parseInt(a[0]));
                if (!MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target))) player.m_5706_(target);
            }
            case "hurt" -> hurt(Float.parseFloat(a[0]));
            case "kill" -> hurt(Float.MAX_VALUE);
            case "break" -> {
                BlockPos pos = blockPos(a);
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, Direction.UP,
                        PlayerInteractEvent.LeftClickBlock.Action.START));
                if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player))) {
                    level.m_46961_(pos, false);
                }
            }
            case "place" -> {
                BlockPos pos = blockPos(a);
                BlockState old = level.m_8055_(pos);
                BlockState state = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(a[3])).m_49966_();
                level.m_46597_(pos, state);
                if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, level.m_8055_(pos.m_7495_()), player))) {
                    level.m_46597_(pos, old);
                }
            }
            case "rightclick" -> {
                BlockPos pos = blockPos(a);
                // As in Minecraft, a click that nothing uses is tried with each hand in turn.
                for (InteractionHand hand : InteractionHand.values()) {
                    MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos,
                            new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5), Direction.UP, pos, false)));
                }
            }
            case "join" -> join(a[0]);
            case "leave" -> {
                ServerPlayer p = server.m_6846_().m_11255_(a[0]);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
                server.m_6846_().m_11286_(p);
            }
            case "wait" -> tick((int) (Double.parseDouble(a[0]) * 20));
            case "frame" -> frame();
            case "reload" -> reloadResources();
            case "look" -> look();
            case "quit" -> {
                MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
                running = false;
            }
            default -> System.out.println("[Host] unknown verb: " + parts[0]);
        }
    }

    private static BlockPos blockPos(String[] a) {
        return new BlockPos(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
    }

    /** Presses a key by its GLFW name (CTRL+ and SHIFT+ hold modifiers): to the open screen, else the key mappings. */
    private void key(String name) throws Exception {
        int mods = 0;
        while (name.contains("+")) {
            String mod = name.substring(0, name.indexOf('+'));
            mods |= mod.equals("CTRL") ? GLFW.GLFW_MOD_CONTROL : mod.equals("SHIFT") ? GLFW.GLFW_MOD_SHIFT : 0;
            name = name.substring(name.indexOf('+') + 1);
        }
        int code = GLFW.class.getField("GLFW_KEY_" + name).getInt(null);
        Screen.setHeldModifiers(mods);
        try {
            // A screen gets only keyPressed and a mapping only a click; nothing is released
            // afterwards, where Minecraft's keyboard handler also sends the release and holds the
            // mapping down until then.
            if (minecraft.f_91080_ != null) {
                minecraft.f_91080_.m_7933_(code, 0, mods);
            } else {
                KeyMapping.m_90835_(InputConstants.Type.KEYSYM.m_84895_(code));
            }
        } finally {
            Screen.setHeldModifiers(0);
        }
    }

    /** Hurts the player as a damage source would; at no health it dies and respawns at once. */
    private void hurt(float amount) {
        var source = amount == Float.MAX_VALUE ? player.m_269291_().m_269341_() : player.m_269291_().m_269264_();
        LivingHurtEvent event = new LivingHurtEvent(player, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        player.m_6469_(source, event.getAmount());
        if (player.m_21223_() <= 0) {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(player, source));
            // The same player object is healed to full health in place and no death screen opens,
            // whereas Minecraft's respawn replaces the ServerPlayer with a new one.
            player.m_21153_(player.m_21233_());
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        }
    }

    /** Logs a player in; only the host's own player (the first) is an operator and has a client. */
    public ServerPlayer join(String name) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        // The skin property is built locally from the name's hash and carries no signature, unlike
        // a profile filled in by the session service.
        String textures = "{\"textures\":{\"SKIN\":{\"url\":\"http://textures.minecraft.net/texture/"
                + Integer.toHexString(name.hashCode()) + "\"}}}";
        profile.getProperties().put("textures", new Property("textures",
                Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8))));
        ServerPlayer p = new ServerPlayer(server, server.m_129783_(), profile);
        server.m_6846_().placeNewPlayer(p);
        if (player != null) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    /** Saves what the open screen shows as a PNG. */
    public void screenshot(Path file) throws Exception {
        GuiGraphics graphics = new GuiGraphics(Minecraft.WINDOW_WIDTH, Minecraft.WINDOW_HEIGHT);
        // Only the open screen is drawn, onto a transparent image with no world or HUD behind it
        // as a Minecraft screenshot would have; with no screen open the image stays blank.
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_88315_(graphics, (int) mouseX, (int) mouseY, 0f);
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        ImageIO.write(graphics.getImage(), "png", file.toFile());
        System.out.println("[Host] screenshot " + file);
    }

    /** One world frame: the level stages and the registered entity renderers, printing what was drawn. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void frame() {
        Camera camera = new Camera();
        camera.m_90584_(localPlayer.m_146892_());
        camera.m_90572_(localPlayer.m_146908_(), localPlayer.m_146909_());
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        // Entities are taken from the server's level, where Minecraft renders those of the
        // client's level.
        for (Entity entity : server.m_129783_().entityList()) {
            EntityRendererProvider provider = EntityRenderersEvent.RegisterRenderers.PROVIDERS.get(entity.m_6095_());
            if (provider == null) continue;
            EntityRenderer renderer = renderers.computeIfAbsent(entity.m_6095_(), t -> provider.m_174009_(
                    new EntityRendererProvider.Context(minecraft.resourceManager, minecraft.f_91062_)));
            // Each entity is drawn at full brightness with a partial tick of zero, rather than at
            // its own light level and interpolated position as in Minecraft.
            renderer.m_7392_(entity, entity.m_146908_(), 0f, new PoseStack(), buffers, 0xF000F0);
            System.out.println("[Frame] entity " + entity.m_19879_() + ": " + renderer);
        }
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ORDER) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), new Matrix4f(), 0, 0f, camera));
        }
        buffers.m_109911_();
        buffers.drawn().forEach((type, count) -> System.out.println("[Frame] " + type + ": " + count + " vertices"));
        buffers.drawn().clear();
    }

    /** Prints the player's position and inventory, and the level's entities. */
    public void look() {
        System.out.printf("[Look] %s at %.2f %.2f %.2f%n", player.m_36316_().getName(), player.m_20185_(), player.m_20186_(), player.m_20189_());
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) System.out.println("[Look] slot " + i + ": " + stack);
        }
        for (Entity e : player.m_284548_().entityList()) {
            String goals = e instanceof Mob mob ? " goals " + mob.f_21345_.m_148105_() + " targets " + mob.f_21346_.m_148105_() : "";
            System.out.printf("[Look] entity %d %s at %.2f %.2f %.2f name %s%s%n", e.m_19879_(), EntityType.m_20613_(e.m_6095_()),
                    e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_7755_().getString(), goals);
        }
    }

    /** The class-path folder or jar that holds META-INF/mods.toml. */
    private static Path findModRoot() throws Exception {
        var url = Main.class.getClassLoader().getResource("META-INF/mods.toml");
        if (url == null) throw new IllegalStateException("No mod (META-INF/mods.toml) on the class path");
        String path = url.toString();
        if (path.startsWith("jar:")) return Path.of(new java.net.URI(path.substring(4, path.indexOf("!/"))));
        return Path.of(url.toURI()).getParent().getParent();
    }

    private static List<Class<?>> modClasses(Path root) throws Exception {
        List<String> names = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> s = Files.walk(root)) {
                s.map(p -> root.relativize(p).toString()).forEach(names::add);
            }
        } else {
            try (var zip = new java.util.zip.ZipFile(root.toFile())) {
                zip.stream().forEach(e -> names.add(e.getName()));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            if (n.endsWith(".class")) {
                classes.add(Class.forName(n.substring(0, n.length() - 6).replace(File.separatorChar, '.').replace('/', '.'),
                        false, Main.class.getClassLoader()));
            }
        }
        return classes;
    }

    /** Keeps a copy of every printed line in {@link #output}, still printing it. */
    private void captureOutput() {
        PrintStream original = System.out;
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                original.write(b);
                if (b == '\n') {
                    output.add(line.toString(StandardCharsets.UTF_8));
                    line.reset();
                } else {
                    line.write(b);
                }
            }
        }, true, StandardCharsets.UTF_8));
    }
}
