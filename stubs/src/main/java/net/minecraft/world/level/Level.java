// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Level: a block map (air where nothing was set), an entity list, game rules and time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps blocks in a map where a missing entry reads as air and setting air removes the entry, and
 * keeps entities in a list pruned of discarded ones on each lookup. Unlike Minecraft, setBlock
 * ignores its flags and updates no neighbours, and getServer gives null. The nearest-player and
 * entities-of-class lookups do not skip spectators, and explode turns every interaction except
 * NONE into plain destruction. clip ignores the context's block and fluid modes, samples the
 * segment every 0.05 blocks against whole blocks, and reports the sample point rather than the
 * exact face hit.
 */
public abstract class Level {
    public final boolean f_46443_; // isClientSide
    public final RandomSource f_46441_ = RandomSource.m_216327_(); // random
    private final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final GameRules gameRules = new GameRules();
    /** Advanced by the server level's tick; set by ServerLevel.setDayTime. */
    protected long gameTime;
    protected long dayTime;

    protected Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
    }

    public boolean m_5776_() { // isClientSide
        return f_46443_;
    }

    public MinecraftServer m_7654_() { // getServer: none here; ServerLevel answers its server
        return null;
    }

    public GameRules m_46469_() { // getGameRules
        return gameRules;
    }

    public long m_46467_() { // getGameTime
        return gameTime;
    }

    public long m_46468_() { // getDayTime
        return dayTime;
    }

    // ---- blocks ----

    public BlockState m_8055_(BlockPos pos) { // getBlockState
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { // setBlock; true if the block changed
        BlockPos key = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        BlockState old = state.m_60795_() ? blocks.remove(key) : blocks.put(key, state);
        return old == null ? !state.m_60795_() : old != state;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { // setBlockAndUpdate
        return m_7731_(pos, state, 3);
    }

    public boolean m_46859_(BlockPos pos) { // isEmptyBlock
        return m_8055_(pos).m_60795_();
    }

    public boolean m_46961_(BlockPos pos, boolean dropBlock) { // destroyBlock; no drops in the stand-in
        return !m_46859_(pos) && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    // ---- entities ----

    /** Stand-in helper: the live entity list (players included), discarded entities left out. */
    public List<Entity> entityList() {
        entities.removeIf(Entity::m_213877_);
        return entities;
    }

    public boolean m_7967_(Entity entity) { // addFreshEntity
        if (entity.m_213877_()) return false;
        for (Entity e : entityList()) {
            if (e == entity || e.m_20148_().equals(entity.m_20148_())) return false;
        }
        entities.add(entity);
        return true;
    }

    public Entity m_6815_(int id) { // getEntity
        for (Entity e : entityList()) if (e.m_19879_() == id) return e;
        return null;
    }

    public List<? extends Player> m_6907_() { // players
        List<Player> players = new ArrayList<>();
        for (Entity e : entityList()) if (e instanceof Player p) players.add(p);
        return players;
    }

    public Player m_46003_(UUID uuid) { // getPlayerByUUID
        for (Player p : m_6907_()) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    public Player m_45930_(Entity entity, double distance) { // getNearestPlayer; distance < 0 means any distance
        Player nearest = null;
        double best = -1.0;
        for (Player p : m_6907_()) {
            double dx = p.m_20185_() - entity.m_20185_(), dy = p.m_20186_() - entity.m_20186_(), dz = p.m_20189_() - entity.m_20189_();
            double d = dx * dx + dy * dy + dz * dz;
            if ((distance < 0.0 || d < distance * distance) && (best == -1.0 || d < best)) {
                best = d;
                nearest = p;
            }
        }
        return nearest;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) { // getEntitiesOfClass
        List<T> found = new ArrayList<>();
        for (Entity e : entityList()) if (type.isInstance(e) && e.m_20191_().m_82381_(area)) found.add(type.cast(e));
        return found;
    }

    // ---- ray and explosion ----

    public BlockHitResult m_45547_(ClipContext context) { // clip: walks the segment, first non-air block wins
        Vec3 from = context.m_45702_(), to = context.m_45693_();
        double length = from.m_82554_(to);
        int steps = Math.max(1, (int) Math.ceil(length / 0.05));
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(to.m_82546_(from).m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_);
            if (pos.equals(last)) continue;
            if (!m_8055_(pos).m_60795_()) {
                Direction face = last == null ? nearest(from.m_82546_(to)) : entered(last, pos);
                return new BlockHitResult(point, face, pos, last == null);
            }
            last = pos;
        }
        return BlockHitResult.m_82426_(to, nearest(from.m_82546_(to)), BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    private static Direction entered(BlockPos from, BlockPos into) {
        if (into.m_123341_() != from.m_123341_()) return into.m_123341_() > from.m_123341_() ? Direction.WEST : Direction.EAST;
        if (into.m_123342_() != from.m_123342_()) return into.m_123342_() > from.m_123342_() ? Direction.DOWN : Direction.UP;
        return into.m_123343_() > from.m_123343_() ? Direction.NORTH : Direction.SOUTH;
    }

    private static Direction nearest(Vec3 v) {
        double ax = Math.abs(v.f_82479_), ay = Math.abs(v.f_82480_), az = Math.abs(v.f_82481_);
        if (ax >= ay && ax >= az) return v.f_82479_ >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return v.f_82480_ >= 0 ? Direction.UP : Direction.DOWN;
        return v.f_82481_ >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) { // explode
        Explosion explosion = new Explosion(this, source, x, y, z, radius, false,
                interaction == ExplosionInteraction.NONE ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY);
        explosion.m_46061_();
        explosion.m_46075_(f_46443_);
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT
    }
}
