/*
 * Sets up the mod and routes game events into its scripting layer. The constructor hooks the item
 * and entity registers, packet setup, server start, stop and tick handlers, and a set of gameplay
 * listeners onto the mod and Forge buses. Server start fills the shared static server reference,
 * the config paths and the once-per-start load flag; stop clears the server reference, which the
 * tick handler and getServer read. Each handleTrigger listener calls TriggerManager with a
 * TriggerType, most after checking for a ServerPlayer. The nested ClientEvents class drives the
 * particle system each tick and frame and forwards clicks on air to the server.
 */
package org.telbeto.prochercengine;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Interaction;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PotionItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.telbeto.prochercengine.api.CameraAPI;
import org.telbeto.prochercengine.api.EventAPI;
import org.telbeto.prochercengine.api.HitboxAPI;
import org.telbeto.prochercengine.api.PlayerAPI;
import org.telbeto.prochercengine.client.ProchercEngineClient;
import org.telbeto.prochercengine.init.CameraItem;
import org.telbeto.prochercengine.init.entity.ScriptEntity;
import org.telbeto.prochercengine.network.BedrockParticleSpawnPacket;
import org.telbeto.prochercengine.network.BedrockParticleStopAllPacket;
import org.telbeto.prochercengine.network.ChatMessagePacket;
import org.telbeto.prochercengine.network.ClickAirPacket;
import org.telbeto.prochercengine.network.CloseBrowserPacket;
import org.telbeto.prochercengine.network.CloseGuiPacket;
import org.telbeto.prochercengine.network.CreateRpTemplatePacket;
import org.telbeto.prochercengine.network.CutsceneStartPacket;
import org.telbeto.prochercengine.network.CutsceneStopPacket;
import org.telbeto.prochercengine.network.OpenBrowserPacket;
import org.telbeto.prochercengine.network.OpenGuiPacket;
import org.telbeto.prochercengine.network.OpenTimelinePacket;
import org.telbeto.prochercengine.network.PlayerModelApplyPacket;
import org.telbeto.prochercengine.network.PlayerModelResetPacket;
import org.telbeto.prochercengine.network.SendGuiEventPacket;
import org.telbeto.prochercengine.particle.BedrockParticleRegistry;
import org.telbeto.prochercengine.trigger.TriggerManager;
import org.telbeto.prochercengine.trigger.TriggerType;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

@Mod("prochercengine")
public class ProchercEngine {
    /**
     * Must equal the value in the Mod annotation above and is the namespace for every registry
     * name and the channel name built below.
     */
    public static final String MOD_ID = "prochercengine";
    public static final Logger LOGGER = LogManager.getLogger("prochercengine");

    /**
     * Client and server each check the other side's version string with equals, so a peer whose
     * value differs from this one is rejected when it connects.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel NETWORK = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * These four paths are null until onServerStarting runs and are set again on each server
     * start, so code reading them must run after that point.
     */
    public static Path CONFIG_DIR;
    public static Path SCRIPTS_DIR;
    public static Path CADRS_DIR;
    public static Path PARTICLES_DIR;

    /**
     * Entries added to these registers are only created once the registers are attached to the mod
     * bus in the constructor.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);

    public static final RegistryObject<Item> CAMERA_ITEM =
            ITEMS.register("camera", () -> new CameraItem(new Item.Properties().m_41487_(1)));

    /**
     * The entity type is built lazily by the supplier, with the id string
     * "prochercengine:script_entity" passed to the builder's last call.
     */
    public static final RegistryObject<EntityType<ScriptEntity>> SCRIPT_ENTITY =
            ENTITY_TYPES.register("script_entity",
                    () -> EntityType.Builder.<ScriptEntity>m_20704_(ScriptEntity::new, MobCategory.MISC)
                            .m_20699_(0.6f, 1.8f)
                            .m_20712_(new ResourceLocation(MOD_ID, "script_entity").toString()));

    /**
     * Non-null only between onServerStarting and onServerStopping; the server tick handler returns
     * early while it is null.
     */
    private static MinecraftServer serverInstance;

    public ProchercEngine() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Both registers must be attached here, during mod construction, or the camera item and
        // script entity are never registered.
        ITEMS.register(modBus);
        ENTITY_TYPES.register(modBus);

        modBus.addListener(this::commonSetup);
        // Lifecycle and tick handlers go on the Forge bus, while commonSetup is a mod-bus event
        // and goes on modBus above.
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);
        MinecraftForge.EVENT_BUS.addListener(this::onServerStarting);
        MinecraftForge.EVENT_BUS.addListener(this::onServerStopping);
        MinecraftForge.EVENT_BUS.addListener(this::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(this::onUseEntity);
        MinecraftForge.EVENT_BUS.addListener(this::onPlayerJoin);

        // Static method references are used for the trigger handlers; each one is a separate
        // listener, so one game event can reach both an instance handler and a trigger handler.
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerDeath);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerHurt);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerAttack);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerInteract);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerRespawn);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerInteractEntity);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerUseItem);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerJump);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerPlayerTick);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerPickup);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerDrop);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerChat);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerLogin);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerLogout);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerFinishUse);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerContainerOpen);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerContainerClose);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerBreak);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerPlace);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerBlockClick);
        MinecraftForge.EVENT_BUS.addListener(ProchercEngine::handleTriggerServerTick);

        // The inner supplier only runs on the physical client, which keeps client-only classes
        // from being loaded on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ProchercEngineClient.init());

        LOGGER.info("[ProchercEngine] Mod initialized");
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Server ids count up from 0. After the three packets below, the log reports 3.
        int id = 0;
        // Серверные пакеты — на всех сторонах
        NETWORK.registerMessage(id++, ChatMessagePacket.class,
                ChatMessagePacket::encode, ChatMessagePacket::decode, ChatMessagePacket::handle);
        // Ids are handed out in call order and must match on both sides, so inserting a packet
        // before another shifts every later id.
        NETWORK.registerMessage(id++, SendGuiEventPacket.class,
                SendGuiEventPacket::encode, SendGuiEventPacket::decode, SendGuiEventPacket::handle);
        NETWORK.registerMessage(id++, ClickAirPacket.class,
                ClickAirPacket::encode, ClickAirPacket::decode, ClickAirPacket::handle);

        LOGGER.info("[ProchercEngine] Registered {} server-safe packets", id);

        // Клиентские пакеты — на всех сторонах, чтобы сервер мог их отправлять; их handle сам
        // работает только на физическом клиенте (DistExecutor)
        // Client ids start at 100 so they stay apart from the server range, as long as that
        // range stays below 100.
        int cid = 100;
        // The twelve client packets below take ids 100 through 111 in the order written.
        NETWORK.registerMessage(cid++, OpenGuiPacket.class,
                OpenGuiPacket::encode, OpenGuiPacket::decode, OpenGuiPacket::handle);
        NETWORK.registerMessage(cid++, CloseGuiPacket.class,
                CloseGuiPacket::encode, CloseGuiPacket::decode, CloseGuiPacket::handle);
        NETWORK.registerMessage(cid++, OpenBrowserPacket.class,
                OpenBrowserPacket::encode, OpenBrowserPacket::decode, OpenBrowserPacket::handle);
        NETWORK.registerMessage(cid++, CloseBrowserPacket.class,
                CloseBrowserPacket::encode, CloseBrowserPacket::decode, CloseBrowserPacket::handle);
        NETWORK.registerMessage(cid++, OpenTimelinePacket.class,
                OpenTimelinePacket::encode, OpenTimelinePacket::decode, OpenTimelinePacket::handle);
        NETWORK.registerMessage(cid++, PlayerModelApplyPacket.class,
                PlayerModelApplyPacket::encode, PlayerModelApplyPacket::decode, PlayerModelApplyPacket::handle);
        NETWORK.registerMessage(cid++, PlayerModelResetPacket.class,
                PlayerModelResetPacket::encode, PlayerModelResetPacket::decode, PlayerModelResetPacket::handle);
        NETWORK.registerMessage(cid++, CutsceneStartPacket.class,
                CutsceneStartPacket::encode, CutsceneStartPacket::decode, CutsceneStartPacket::handle);
        NETWORK.registerMessage(cid++, CutsceneStopPacket.class,
                CutsceneStopPacket::encode, CutsceneStopPacket::decode, CutsceneStopPacket::handle);
        NETWORK.registerMessage(cid++, BedrockParticleSpawnPacket.class,
                BedrockParticleSpawnPacket::encode, BedrockParticleSpawnPacket::decode, BedrockParticleSpawnPacket::handle);
        NETWORK.registerMessage(cid++, BedrockParticleStopAllPacket.class,
                BedrockParticleStopAllPacket::encode, BedrockParticleStopAllPacket::decode, BedrockParticleStopAllPacket::handle);
        NETWORK.registerMessage(cid++, CreateRpTemplatePacket.class,
                CreateRpTemplatePacket::encode, CreateRpTemplatePacket::decode, CreateRpTemplatePacket::handle);
    }

    /**
     * Hands the command dispatcher to ScriptManager, which adds the mod's commands.
     */
    private void onRegisterCommands(RegisterCommandsEvent event) {
        ScriptManager.registerCommands(event.getDispatcher());
    }

    private void onServerStarting(ServerStartingEvent event) {
        // Clears the load flag so handleTriggerLogin fires ON_SERVER_LOAD again for the first
        // login of this server run.
        serverInstance = event.getServer();
        serverLoadFired = false;
        // Builds config/ProchercEngine under the path returned by the server, with scripts, cadrs
        // and particles folders under it.
        CONFIG_DIR = event.getServer().m_6237_().toPath().resolve("config").resolve("ProchercEngine");
        SCRIPTS_DIR = CONFIG_DIR.resolve("scripts");
        CADRS_DIR = CONFIG_DIR.resolve("cadrs");
        PARTICLES_DIR = CONFIG_DIR.resolve("particles");
        // createDirectories also makes missing parents and succeeds when the folders already
        // exist.
        try {
            Files.createDirectories(SCRIPTS_DIR);
            Files.createDirectories(CADRS_DIR);
            Files.createDirectories(PARTICLES_DIR);
            LOGGER.info("[ProchercEngine] Config directory: {}", CONFIG_DIR);
        } catch (Exception e) {
            // The error is only logged; the server keeps starting with the paths set even if the
            // folders could not be made.
            LOGGER.error("[ProchercEngine] Failed to create config dirs", e);
        }
    }

    private void onServerStopping(ServerStoppingEvent event) {
        // Clearing the reference stops onServerTick from ticking the APIs while the server shuts
        // down.
        serverInstance = null;
    }

    /**
     * Returns null before the first server start and after a stop.
     */
    public static MinecraftServer getServer() {
        return serverInstance;
    }

    /**
     * Holds the time in milliseconds of the last accepted interaction for each player and hitbox
     * pair, keyed by the UUID that onUseEntity derives.
     */
    private static final Map<UUID, Long> interactCooldown = new ConcurrentHashMap<>();

    private void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick, at the END phase, after the world has updated.
        if (event.phase != TickEvent.Phase.END) return;
        if (serverInstance == null) return;
        // The camera is ticked once per server tick, then hitboxes and events once for each loaded
        // level.
        CameraAPI.tick();
        for (ServerLevel world : serverInstance.m_129785_()) {
            HitboxAPI.tick(world);
            // A fresh EventAPI is made for each level on every tick, so any state it keeps between
            // ticks must live outside the instance.
            new EventAPI(world).tick();
        }
    }
    /**
     * Forge registers this class on its own bus only in the client distribution, so none of these
     * handlers run on a dedicated server.
     */
    @net.minecraftforge.fml.common.Mod.EventBusSubscriber(
            modid = ProchercEngine.MOD_ID,
            bus = net.minecraftforge.fml.common.Mod.EventBusSubscriber.Bus.FORGE,
            value = net.minecraftforge.api.distmarker.Dist.CLIENT
    )
    public static class ClientEvents {
        // Forge posts this event on the mod bus, so ProchercEngineClient.init adds it there.
        public static void onRegisterReloadListeners(net.minecraftforge.client.event.RegisterClientReloadListenersEvent event) {
            // Lets the particle registry reload its data whenever client resources are reloaded.
            event.registerReloadListener(BedrockParticleRegistry.INSTANCE);
        }

        @net.minecraftforge.eventbus.api.SubscribeEvent
        public static void onClientTick(net.minecraftforge.event.TickEvent.ClientTickEvent event) {
            // Work happens once per client tick, at the END phase, and only while a client level
            // exists.
            if (event.phase == net.minecraftforge.event.TickEvent.Phase.END) {
                net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
                if (mc.f_91073_ != null) {
                    // onWorldLoad is called on every tick while a level is present, not just once
                    // when it first appears.
                    org.telbeto.prochercengine.particle.BedrockParticleSystem.INSTANCE.onWorldLoad(mc.f_91073_);
                    // Advances particles by 0.05 seconds, the length of one tick at 20 ticks per
                    // second.
                    org.telbeto.prochercengine.particle.BedrockParticleSystem.INSTANCE.update(0.05f);
                }
            }
        }

        @net.minecraftforge.eventbus.api.SubscribeEvent
        public static void onDisconnect(net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut event) {
            // Unloads the particle system when the client logs out, so particles from one world do
            // not carry into the next.
            org.telbeto.prochercengine.particle.BedrockParticleSystem.INSTANCE.onWorldUnload();
        }

        // Forge posts clicks on air on the client only, so they go to the server as a packet.
        @net.minecraftforge.eventbus.api.SubscribeEvent
        public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
            // True marks a left click and false a right click; the server handler reads this flag.
            NETWORK.sendToServer(new ClickAirPacket(true));
        }

        @net.minecraftforge.eventbus.api.SubscribeEvent
        public static void onRightClickEmpty(PlayerInteractEvent.RightClickEmpty event) {
            NETWORK.sendToServer(new ClickAirPacket(false));
        }

        @net.minecraftforge.eventbus.api.SubscribeEvent
        public static void onRenderLevelStage(net.minecraftforge.client.event.RenderLevelStageEvent event) {
            // Particles are drawn only in the AFTER_PARTICLES stage; every other stage of the
            // frame returns here at once.
            if (event.getStage() != net.minecraftforge.client.event.RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
            net.minecraft.client.renderer.MultiBufferSource.BufferSource buffers = net.minecraft.client.Minecraft.m_91087_().m_91269_().m_110104_();
            // The partial tick lets the particle system place particles between two ticks for
            // smooth motion.
            org.telbeto.prochercengine.particle.BedrockParticleSystem.INSTANCE.render(event.getPoseStack(), buffers, event.getCamera(), event.getPartialTick());
            // The level's own batches are already drawn by this stage, so the particles are drawn here.
            buffers.m_109911_();
        }
    }

    private void onUseEntity(PlayerInteractEvent.EntityInteract event) {
        // Handles clicks on Interaction entities that have a script callback, on the server side
        // only.
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
        if (!(event.getTarget() instanceof Interaction interaction)) return;

        // The callback is looked up by the interaction's numeric id; an Interaction with no
        // registered callback is ignored.
        Function callback = HitboxAPI.INTERACT_ACTIONS.get(interaction.m_19879_());
        if (callback == null) return;

        // Ключ кулдауна: игрок + хитбокс
        UUID cooldownKey = new UUID(serverPlayer.m_20148_().getMostSignificantBits() ^ interaction.m_19879_(),
                serverPlayer.m_20148_().getLeastSignificantBits());
        long now = System.currentTimeMillis();
        Long last = interactCooldown.get(cooldownKey);
        // A click less than 200 ms after the last accepted one is dropped; only accepted clicks
        // update the time. Clicks every 100 ms from 0 are accepted at 0, 200 and 400 and dropped
        // at 100 and 300.
        if (last != null && now - last < 200) return;
        interactCooldown.put(cooldownKey, now);

        // Each call opens its own Rhino context and a new standard scope; the finally block pairs
        // every enter with exit, even when the callback throws.
        Context ctx = Context.enter();
        try {
            Scriptable scope = ctx.initStandardObjects();
            // The callback gets one argument, an object with a player wrapped in PlayerAPI and x,
            // y and z filled from the player.
            Scriptable jsEvent = ctx.newObject(scope);
            ScriptableObject.putProperty(jsEvent, "player", Context.javaToJS(new PlayerAPI(serverPlayer), scope));
            ScriptableObject.putProperty(jsEvent, "x", serverPlayer.m_20185_());
            ScriptableObject.putProperty(jsEvent, "y", serverPlayer.m_20186_());
            ScriptableObject.putProperty(jsEvent, "z", serverPlayer.m_20189_());

            callback.call(ctx, scope, scope, new Object[]{jsEvent});
        } catch (Exception e) {
            // Script errors are logged and not rethrown, so a failing callback cannot break the
            // Forge event.
            LOGGER.error("Error in onInteract callback", e);
        } finally {
            Context.exit();
        }
    }

    /**
     * For a dying player, EventAPI is told first, then the ON_DEATH trigger fires; deaths of other
     * living entities are ignored.
     */
    public static void handleTriggerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        EventAPI.handleDeath(player);
        TriggerManager.fire(TriggerType.ON_DEATH, player);
    }

    /**
     * Passes the raw damage amount from the event to EventAPI; the trigger itself gets only the
     * player.
     */
    public static void handleTriggerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        EventAPI.handleDamage(player, event.getAmount());
        TriggerManager.fire(TriggerType.ON_DAMAGE, player);
    }

    /**
     * EventAPI receives the attacked entity; the ON_ATTACK trigger receives only the attacker.
     */
    public static void handleTriggerAttack(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        EventAPI.handleAttack(player, event.getTarget());
        TriggerManager.fire(TriggerType.ON_ATTACK, player);
    }

    public static void handleTriggerInteract(PlayerInteractEvent.RightClickBlock event) {
        // Right-clicking a block reaches EventAPI.handleInteract and fires the ON_BLOCK_INTERACT
        // trigger.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Forge posts the event once for each hand; one click counts once.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        EventAPI.handleInteract(player);
        TriggerManager.fire(TriggerType.ON_BLOCK_INTERACT, player);
    }

    /**
     * Fires ON_RESPAWN for a server player after they respawn.
     */
    public static void handleTriggerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) TriggerManager.fire(TriggerType.ON_RESPAWN, player);
    }

    /**
     * This has no hand check, so it runs for each hand that Forge posts; clicks on Interaction
     * hitboxes reach both this trigger and onUseEntity.
     */
    public static void handleTriggerInteractEntity(PlayerInteractEvent.EntityInteract event) {
        if (event.getEntity() instanceof ServerPlayer player) TriggerManager.fire(TriggerType.ON_INTERACT_ENTITY, player);
    }

    /**
     * Only the main hand counts, so one item use fires once; the type fired here is
     * ON_INTERACT_BLOCK.
     */
    public static void handleTriggerUseItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (event.getEntity() instanceof ServerPlayer player) TriggerManager.fire(TriggerType.ON_INTERACT_BLOCK, player);
    }

    /**
     * Fires ON_JUMP each time a server player jumps; other living entities are skipped.
     */
    public static void handleTriggerJump(LivingEvent.LivingJumpEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) TriggerManager.fire(TriggerType.ON_JUMP, player);
    }

    public static void handleTriggerPlayerTick(TickEvent.PlayerTickEvent event) {
        // Once per tick (END only); the state triggers fire on every tick while the state holds.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        TriggerManager.fire(TriggerType.ON_TICK, player);
        // Crouch, sprint and swim checks are separate ifs, so a player matching more than one
        // state fires each of those triggers in the same tick.
        if (player.m_6144_()) TriggerManager.fire(TriggerType.ON_CROUCH, player);
        if (player.m_20142_()) TriggerManager.fire(TriggerType.ON_SPRINT, player);
        if (player.m_6069_()) TriggerManager.fire(TriggerType.ON_SWIM, player);
    }

    /**
     * Fires ON_PICKUP_ITEM when a server player picks up an item.
     */
    public static void handleTriggerPickup(PlayerEvent.ItemPickupEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) TriggerManager.fire(TriggerType.ON_PICKUP_ITEM, player);
    }

    public static void handleTriggerDrop(ItemTossEvent event) {
        // The dropping player comes from getPlayer; only server players fire ON_DROP_ITEM.
        if (event.getPlayer() instanceof ServerPlayer player) TriggerManager.fire(TriggerType.ON_DROP_ITEM, player);
    }

    public static void handleTriggerChat(ServerChatEvent event) {
        // No type check is needed because this server chat event already gives a ServerPlayer.
        TriggerManager.fire(TriggerType.ON_CHAT, event.getPlayer());
    }

    /**
     * Starts false and is set by the first login after each server start; onServerStarting resets
     * it.
     */
    private static boolean serverLoadFired;

    public static void handleTriggerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // onServerStarting clears the flag, so the first player to log in after each start fires it.
        if (!serverLoadFired) { serverLoadFired = true; TriggerManager.fire(TriggerType.ON_SERVER_LOAD, player); }
        // ON_LOGIN fires on every login, including the first, after ON_SERVER_LOAD when that
        // fires.
        TriggerManager.fire(TriggerType.ON_LOGIN, player);
    }

    /**
     * Fires ON_LOGOUT for a server player who leaves.
     */
    public static void handleTriggerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) TriggerManager.fire(TriggerType.ON_LOGOUT, player);
    }

    public static void handleTriggerFinishUse(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The potion check comes first, so a potion fires ON_POTION_DRINK and never ON_EAT; other
        // items fire ON_EAT only when m_41614_ is true, and fire nothing otherwise.
        if (event.getItem().m_41720_() instanceof PotionItem) TriggerManager.fire(TriggerType.ON_POTION_DRINK, player);
        else if (event.getItem().m_41614_()) TriggerManager.fire(TriggerType.ON_EAT, player);
    }

    /**
     * Open and close are separate triggers, so scripts can pair them to track how long a container
     * stays open.
     */
    public static void handleTriggerContainerOpen(PlayerContainerEvent.Open event) {
        if (event.getEntity() instanceof ServerPlayer player) TriggerManager.fire(TriggerType.ON_OPEN_CONTAINER, player);
    }

    public static void handleTriggerContainerClose(PlayerContainerEvent.Close event) {
        if (event.getEntity() instanceof ServerPlayer player) TriggerManager.fire(TriggerType.ON_CLOSE_CONTAINER, player);
    }

    public static void handleTriggerBreak(BlockEvent.BreakEvent event) {
        // The block's registry key is passed as text, such as "minecraft:stone", so
        // fireWithBlockFilter can match it against a block filter.
        if (event.getPlayer() instanceof ServerPlayer player)
            TriggerManager.fireWithBlockFilter(TriggerType.ON_BLOCK_BREAK, player, ForgeRegistries.BLOCKS.getKey(event.getState().m_60734_()).toString());
    }

    public static void handleTriggerPlace(BlockEvent.EntityPlaceEvent event) {
        // Same as the break handler but uses the placed block's key, and only when the placer is a
        // server player.
        if (event.getEntity() instanceof ServerPlayer player)
            TriggerManager.fireWithBlockFilter(TriggerType.ON_BLOCK_PLACE, player, ForgeRegistries.BLOCKS.getKey(event.getPlacedBlock().m_60734_()).toString());
    }

    public static void handleTriggerBlockClick(PlayerInteractEvent.LeftClickBlock event) {
        // Only the START of a click; the server also posts STOP and ABORT when the digging ends.
        if (event.getEntity() instanceof ServerPlayer player && event.getAction() == PlayerInteractEvent.LeftClickBlock.Action.START)
            TriggerManager.fire(TriggerType.ON_BLOCK_CLICK, player);
    }

    /**
     * Separate from onServerTick; it also runs at END, firing ON_SERVER_TICK once per online
     * player per tick, and fires nothing when no one is online.
     */
    public static void handleTriggerServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) TriggerManager.fire(TriggerType.ON_SERVER_TICK, player);
    }
    /**
     * Sends each joining server player a framed welcome message with a button that opens a web
     * page when clicked and shows a hint on hover.
     */
    private void onPlayerJoin(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        player.m_213846_(net.minecraft.network.chat.Component.m_237113_("\u00a7b\u00a7l\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501"));
        player.m_213846_(net.minecraft.network.chat.Component.m_237113_("§a§l    Рады, что вы используете движок ProchercEngine!"));
        // An empty component sends a blank line between the greeting and the button.
        player.m_213846_(net.minecraft.network.chat.Component.m_237113_(""));

        net.minecraft.network.chat.Component boostyButton = net.minecraft.network.chat.Component.m_237113_("§6§l[ ❤ Поддержать разработку на Boosty ❤ ]")
                .m_130948_(net.minecraft.network.chat.Style.f_131099_
                        .m_131142_(new net.minecraft.network.chat.ClickEvent(
                                net.minecraft.network.chat.ClickEvent.Action.OPEN_URL,
                                "https://donate.example/support"))
                        .m_131144_(new net.minecraft.network.chat.HoverEvent(
                                net.minecraft.network.chat.HoverEvent.Action.f_130831_,
                                net.minecraft.network.chat.Component.m_237113_("§eНажмите, чтобы открыть страницу поддержки"))));

        // The button is sent between the two border lines.
        player.m_213846_(boostyButton);
        player.m_213846_(net.minecraft.network.chat.Component.m_237113_("\u00a7b\u00a7l\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501\u2501"));
    }
}
