/*
 * Wraps one ServerPlayer for scripts and keeps per-player model state in static maps keyed by the
 * player's UUID. The path-based setModel and applySkinAsTexture store a PlayerModelData in
 * customModels and send it to that player's client in an apply packet. The map-based setModel
 * instead spawns a ScriptEntity through EntityAPI, records it in playerCosmetics and hides the
 * player. resetModel undoes both: it kills the cosmetic, shows the player, drops the stored model
 * and sends a reset packet. input parks a future in InputHandler.activeHandlers until handleInput
 * or cancelInput finishes it.
 */
package org.telbeto.prochercengine.api;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

import org.telbeto.prochercengine.ProchercEngine;
import org.telbeto.prochercengine.init.entity.ScriptEntity;
import org.telbeto.prochercengine.network.PlayerModelApplyPacket;
import org.telbeto.prochercengine.network.PlayerModelResetPacket;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * Holds only the player. Every wrapper for the same player reaches the same static state through
 * the UUID, so wrappers can be created per call, as HitboxAPI does for each callback.
 */
public class PlayerAPI {
    private final ServerPlayer player;

    // Хранилище моделей для каждого игрока
    public static final Map<UUID, PlayerModelData> customModels = new ConcurrentHashMap<>();
    // Кэширование текстур скинов
    public static final Map<String, ResourceLocation> cachedSkinTextures = new ConcurrentHashMap<>();

    /**
     * Maps the player UUID to the UUID of the ScriptEntity spawned by the map-based setModel.
     * resetModel and setAutoAnimations look that entity up in the player's current level.
     */
    public static final Map<UUID, UUID> playerCosmetics = new ConcurrentHashMap<>();
    public static final Map<UUID, Map<String, Object>> playerCustomModels = new ConcurrentHashMap<>();

    public PlayerAPI(ServerPlayer player) {
        this.player = player;
    }

    /**
     * Sends a system chat message to the player.
     */
    public void sendMessage(String text) {
        player.m_213846_(Component.m_237113_(text));
    }

    /**
     * Teleports the player to the specified coordinates.
     */
    public void teleport(double x, double y, double z) {
        // Preserves yaw and pitch during teleportation
        player.m_8999_((ServerLevel) player.m_9236_(), x, y, z, player.m_146908_(), player.m_146909_());
    }

    public Vec3 getPos() {
        return player.m_20182_();
    }

    public String getName() {
        return player.m_36316_().getName();
    }

    /**
     * Internal bridge method to get the raw Minecraft player object.
     */
    public ServerPlayer getServerPlayer() {
        return player;
    }

    /**
     * Returns a string identifying the player's skin for use in setModel().
     */
    public String getSkin() {
        // EntityAPI.create() checks for this prefix and lowercases the whole value before
        // parsing it as an identifier.
        return "player_skin:" + this.player.m_36316_().getName();
    }

    // Установка кастомной модели
    public void setModel(String modelPath, String animationPath, String texturePath) {
        // All three paths are required; if any is null, nothing is stored or sent.
        if (modelPath == null || animationPath == null || texturePath == null) {
            ProchercEngine.LOGGER.error("[PlayerAPI] setModel(): all paths must be non-null");
            return;
        }

        UUID uuid = player.m_20148_();
        // A false isSkinTexture and a null nick mark a plain texture path, unlike the data that
        // applyExternalSkin builds.
        PlayerModelData data = new PlayerModelData(modelPath, animationPath, texturePath, false, null);
        customModels.put(uuid, data);

        // Синхронизируем с клиентом
        syncModelToClient(data);
    }

    /**
     * Spawns a custom model at the player's position and hides the player.
     */
    public void setModel(Map<String, Object> incomingParams) {
        if (this.player == null) return;
        // Clears any earlier cosmetic and stored model first. That step also unhides the player
        // and sends a reset packet; the steps below hide the player again.
        this.resetModel();

        // Copied so the caller's map is not changed. The forced position and collision entries
        // override any values the script passed.
        Map<String, Object> params = new HashMap<>(incomingParams);
        params.put("position", this.player.m_20182_());
        params.put("collision", "none");

        // The marker is replaced by getSkin's value; for example, a player named Builder gives
        // "player_skin:Builder".
        if ("PLAYER_SKIN".equals(params.get("textures"))) {
            params.put("textures", this.getSkin());
        }

        EntityAPI api = new EntityAPI((ServerLevel) this.player.m_9236_());
        ScriptEntity cosmetic = api.create(params);

        // Remember which model belongs to this player
        playerCosmetics.put(player.m_20148_(), cosmetic.m_20148_());

        this.player.m_6842_(true);
        cosmetic.m_20242_(true);
    }

    // Применение текстуры скина с другого ника
    public void applySkinAsTexture(String nick) {
        if (nick == null || nick.isBlank()) {
            ProchercEngine.LOGGER.error("[PlayerAPI] applySkinAsTexture(): nick is null");
            return;
        }

        // Captured now because the lambda below runs later on another thread and needs only this
        // UUID.
        UUID uuid = player.m_20148_();

        // 1. Пытаемся найти игрока на сервере
        ServerPlayer targetPlayer = ProchercEngine.getServer()
                .m_6846_()
                .m_11255_(nick);

        // For an online player the profile's textures property is used at once, on the calling
        // thread. Otherwise the lookup goes over HTTP in the background.
        if (targetPlayer != null) {
            // Игрок найден на сервере, используем его скин
            String skinUrl = extractSkinUrl(targetPlayer.m_36316_());
            // A profile with no textures property leaves the model unchanged.
            if (skinUrl != null) {
                applyExternalSkin(uuid, skinUrl, nick);
            }
        } else {
            // 2. Игрок не на сервере, получаем скин через Mojang API (асинхронно)
            CompletableFuture.runAsync(() -> {
                try {
                    // Runs on the pool used by runAsync. Both HTTP requests block this thread,
                    // each for up to 5 s to connect and 5 s to read.
                    String fetchedUrl = fetchSkinUrlFromMojangApi(nick);
                    if (fetchedUrl != null) {
                        // Passes the result to the server's execute, so applyExternalSkin and its
                        // packet send run on the server thread.
                        ProchercEngine.getServer().execute(() -> {
                            applyExternalSkin(uuid, fetchedUrl, nick);
                        });
                    }
                } catch (Exception e) {
                    // Network or parsing failures are logged, and the player's model stays as it
                    // was.
                    ProchercEngine.LOGGER.error("[PlayerAPI] Error fetching skin for " + nick, e);
                }
            });
        }
    }

    // Сброс модели на дефолтную
    public void resetModel() {
        // remove both reads and clears the cosmetic id, so a second resetModel finds nothing to
        // kill.
        UUID id = playerCosmetics.remove(player.m_20148_());
        if (id != null) {
            // Looks the id up in the player's current level and passes any entity found to
            // m_146870_.
            Entity e = ((ServerLevel) player.m_9236_()).m_8791_(id);
            if (e != null) {
                e.m_146870_();
            }
        }
        // Runs even when no cosmetic existed, so the player always ends up unhidden.
        player.m_6842_(false);

        customModels.remove(player.m_20148_());

        // Отправляем пакет сброса клиенту
        ProchercEngine.NETWORK.send(
                PacketDistributor.PLAYER.with(() -> player),
                new PlayerModelResetPacket()
        );
    }

    /**
     * Forces automatic 'idle' animation on the player's third-person model.
     */
    public void setAutoAnimations() {
        // Does nothing unless a cosmetic from the map-based setModel exists and is a ScriptEntity
        // in the player's current level.
        UUID cosmeticId = playerCosmetics.get(this.player.m_20148_());
        if (cosmeticId != null) {
            Entity e = ((ServerLevel) this.player.m_9236_()).m_8791_(cosmeticId);
            if (e instanceof ScriptEntity scriptEnt) {
                scriptEnt.playAnimation("idle");
            }
        }
    }

    // Проверка, есть ли у игрока кастомная модель
    public boolean hasCustomModel() {
        // True only for models held in customModels; a cosmetic from the map-based setModel does
        // not count.
        return customModels.containsKey(player.m_20148_());
    }

    // Получение данных модели
    public PlayerModelData getModelData() {
        return customModels.get(player.m_20148_());
    }

    // ВСПОМОГАТЕЛЬНЫЕ МЕТОДЫ
    private void applyExternalSkin(UUID playerUuid, String skinUrl, String nick) {
        PlayerModelData existing = customModels.get(playerUuid);
        // An earlier custom model keeps its model and animation paths, so only the texture
        // changes. Without one, the default player paths are used.
        String modelPath = existing != null ? existing.modelPath : "geo/player_default.geo.json";
        String animPath = existing != null ? existing.animationPath : "animations/player.json";

        // The texture is flagged as skin data and stored together with the source nick.
        PlayerModelData data = new PlayerModelData(modelPath, animPath, skinUrl, true, nick);
        customModels.put(playerUuid, data);

        // Синхронизируем
        syncModelToClient(data);
    }

    private String extractSkinUrl(GameProfile profile) {
        // Only the first textures property is read; the method returns null when there is none.
        Collection<Property> properties = profile.getProperties().get("textures");
        if (properties != null && !properties.isEmpty()) {
            return properties.iterator().next().getValue(); // Это Base64-encoded JSON
        }
        return null;
    }

    private String fetchSkinUrlFromMojangApi(String nick) throws Exception {
        // Получаем UUID по нику через Mojang API
        URL uuidUrl = new URL("https://api.mojang.com/users/profiles/minecraft/"
                + URLEncoder.encode(nick, StandardCharsets.UTF_8));
        HttpURLConnection conn = (HttpURLConnection) uuidUrl.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);

        // Any status other than 200, including a name that does not exist, yields null.
        if (conn.getResponseCode() == 200) {
            String uuidJson = new String(conn.getInputStream().readAllBytes());
            // Парсим UUID (упрощенно)
            int idIdx = uuidJson.indexOf("\"id\":\"");
            if (idIdx >= 0) {
                // "id":" is 6 characters long, so the next 32 characters are taken as the undashed
                // id. This relies on compact JSON with no space after the colon. The regex below
                // then regroups those characters as 8-4-4-4-12 with dashes.
                String uuid = uuidJson.substring(idIdx + 6, idIdx + 38);
                // Преобразуем UUID в формат с дефисами
                uuid = uuid.replaceAll("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5");

                // Получаем профиль по UUID
                URL profileUrl = new URL(
                        "https://sessionserver.mojang.com/session/minecraft/profile/" + uuid
                );
                HttpURLConnection profileConn = (HttpURLConnection) profileUrl.openConnection();
                profileConn.setConnectTimeout(5000);
                profileConn.setReadTimeout(5000);

                if (profileConn.getResponseCode() == 200) {
                    String profileJson = new String(profileConn.getInputStream().readAllBytes());
                    // Извлекаем значение свойства textures
                    int valIdx = profileJson.indexOf("\"value\":\"");
                    if (valIdx >= 0) {
                        // "value":" is 9 characters long, so the value runs from valIdx + 9 up to
                        // the next quote. The first value key in the profile JSON is the one
                        // taken.
                        int end = profileJson.indexOf("\"", valIdx + 9);
                        String base64 = profileJson.substring(valIdx + 9, end);
                        // Возвращается как есть, без декодирования Base64
                        return base64;
                    }
                }
            }
        }
        // Every unmatched case ends here with null, which the caller treats as nothing to apply.
        return null;
    }

    /**
     * The packet goes only to this player's connection, and a missing nick is sent as an empty
     * string.
     */
    private void syncModelToClient(PlayerModelData data) {
        try {
            ProchercEngine.NETWORK.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new PlayerModelApplyPacket(
                            data.modelPath,
                            data.animationPath,
                            data.texturePath,
                            data.isSkinTexture,
                            data.skinNick != null ? data.skinNick : ""
                    )
            );
        } catch (Exception e) {
            // Send failures are logged, not rethrown, so setModel and applyExternalSkin return
            // normally.
            ProchercEngine.LOGGER.error("[PlayerAPI] Failed to sync model", e);
        }
    }

    // Обработчик ожидания ввода
    public CompletableFuture<String> input(String prompt) {
        CompletableFuture<String> future = new CompletableFuture<>();

        // An earlier handler still waiting is cancelled, so its waiters do not hang.
        InputHandler.cancelInput(player.m_20148_());
        // Регистрируем ожидание в компоненте ввода
        InputHandler.activeHandlers
                .put(player.m_20148_(), new InputHandler(player.m_20148_(), future));

        // The future completes with the next message passed to handleInput for this player. It is
        // cancelled if a later input call or cancelInput comes first.
        return future;
    }

    // ВСПОМОГАТЕЛЬНЫЙ КЛАСС для хранения данных
    public static class PlayerModelData {
        public final String modelPath;
        public final String animationPath;
        public final String texturePath;
        public final boolean isSkinTexture;
        public final String skinNick;

        public PlayerModelData(String modelPath, String animationPath, String texturePath,
                               boolean isSkinTexture, String skinNick) {
            this.modelPath = modelPath;
            this.animationPath = animationPath;
            this.texturePath = texturePath;
            this.isSkinTexture = isSkinTexture;
            this.skinNick = skinNick;
        }
    }

    // ОБРАБОТЧИК ВВОДА
    public static class InputHandler {
        private final UUID playerId;
        private final CompletableFuture<String> future;

        /**
         * Holds at most one waiting handler per player UUID. Both static methods remove before
         * finishing, so this class completes each future at most once.
         */
        public static final Map<UUID, InputHandler> activeHandlers = new ConcurrentHashMap<>();

        public InputHandler(UUID playerId, CompletableFuture<String> future) {
            this.playerId = playerId;
            this.future = future;
        }

        public static void handleInput(UUID playerId, String message) {
            // A message that arrives when no handler is waiting is dropped.
            InputHandler handler = activeHandlers.remove(playerId);
            if (handler != null) {
                handler.future.complete(message);
            }
        }

        public static void cancelInput(UUID playerId) {
            InputHandler handler = activeHandlers.remove(playerId);
            if (handler != null) {
                // cancel(false) completes the future with a CancellationException, so thenAccept
                // stages on it never run.
                handler.future.cancel(false);
            }
        }
    }

    /**
     * The Function runs on whatever thread completes the future, and only if that thread already
     * has a current Rhino Context; otherwise nothing is called.
     */
    public void input(String prompt, Object callback) {
        CompletableFuture<String> inputFuture = input(prompt);

        inputFuture.thenAccept(result -> {
            Context ctx = Context.getCurrentContext();
            if (ctx != null) {
                // A new standard scope is created for each call and used as both scope and this.
                Scriptable scope = ctx.initStandardObjects();
                try {
                    // Вызываем callback с результатом ввода
                    ((Function) callback).call(ctx, scope, scope, new Object[]{result});
                } catch (Exception e) {
                    ProchercEngine.LOGGER.error("[PlayerAPI] Callback error", e);
                }
            }
        });
    }
}
