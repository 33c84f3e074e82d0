/*
 * Runs JavaScript as the host's player through TestHost.runScript and checks the resulting
 * ScriptEntity objects, PlayerAPI state and the client's "!frame" output. Scripts print entity ids
 * to chat as "id N", and printed finds that entity in the player's level so the checks can read it
 * directly. The tests cover Entity.create options and saving to NBT, default resource ids,
 * collision modes, the goals set per fraction, Player.setModel with its cosmetic entity and skin
 * texture, and a Hitbox's interact cooldown, enter and exit, and removal. All tests share one
 * host.
 */
package org.telbeto.prochercengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.telbeto.prochercengine.api.PlayerAPI;
import org.telbeto.prochercengine.init.entity.ScriptEntity;

/** Script entities (Entity.create), player models (Player.setModel) and hitboxes (Hitbox.create), run by the player. */
class ScriptEntityTest {
    /**
     * Started once; entities, hitboxes and joined players persist across tests.
     */
    static Main host;

    @BeforeAll
    static void start() throws Exception {
        host = TestHost.start();
    }

    /** Runs the code as a script; returns what was printed. */
    static List<String> run(String name, String code) throws Exception {
        // Returns the lines printed while the script ran.
        return TestHost.runScript(host, name, code);
    }

    /** The entity whose id the script printed after "id ". */
    static Entity printed(List<String> out) {
        // "[Player] id " is 12 characters long, so substring(12) is the number; the first such
        // line is used, and orElseThrow fails the test if none was printed.
        String line = out.stream().filter(l -> l.startsWith("[Player] id ")).findFirst().orElseThrow();
        return host.player.m_284548_().m_6815_(Integer.parseInt(line.substring(12).trim()));
    }

    /**
     * Joins the two goal selectors' listings with a space; each listing is a bracketed list of
     * priority:GoalClass entries, as the expected strings show.
     */
    static String goals(Entity e) {
        Mob mob = (Mob) e;
        return mob.f_21345_.m_148105_() + " " + mob.f_21346_.m_148105_();
    }

    @Test
    void createdEntityActsIsDrawnAsGivenAndSurvivesSaveAndLoad() throws Exception {
        // e gets almost every create option, then setFraction, say and playAnimation; w starts
        // with 'jump', then gets lookAt, stopAnimation, walkTo and setAlwaysLookPos, and both ids
        // are printed.
        List<String> created = run("golem", "var e = Entity.create({position: pos(3, 0, 6), model: 'golem', textures: Player.getSkin(),"
                + " animation_json: 'golem', animation: 'wave', mode: 'once', collision: 'block', ai: true, ai_type: 'aggressive',"
                + " vision_based: true, rotation: 90});"
                + "e.setFraction('Peaceful'); e.say('hi'); e.playAnimation('dance', 'loop');"
                + "var w = Entity.create({position: pos(-3, 0, 0), animation: 'jump'}); w.lookAt(10, 1.53, 0); w.stopAnimation();"
                + "w.walkTo(-3, 0, 9, 1.0); w.setAlwaysLookPos(pos(-3, 0, 99));"
                + "Player.sendMessage('id ' + e.m_19879_()); Player.sendMessage('walker ' + w.m_19879_() + ' ' + w.m_146908_());");
        ScriptEntity e = (ScriptEntity) printed(created);
        // say posts a chat line of the entity's display name in angle brackets followed by the
        // text.
        assertTrue(TestHost.has(created, "[Player] <" + e.m_7755_().getString() + "> hi"), created.toString());
        assertEquals(2.0, e.m_21133_(Attributes.f_22281_));
        // Each of create's three AI setters re-applied the goals; only the last settings' goals remain.
        assertEquals("[1:ScriptEntityVisionAttackGoal, 2:LookAtPlayerGoal, 3:WaterAvoidingRandomStrollGoal] "
                + "[1:HurtByTargetGoal, 2:NearestAttackableTargetGoal]", goals(e));

        // The bare names golem became prochercengine_rp ids with their folder and extension, the
        // texture is the local player's skin from Player.getSkin(), and playAnimation('dance',
        // 'loop') replaced the 'wave' given to create.
        List<String> out = TestHost.input(host, "!frame");
        assertTrue(TestHost.has(out, "[Frame] entity " + e.m_19879_() + ": model prochercengine_rp:geo/golem.geo.json, texture "
                + host.localPlayer.m_108560_() + ", animations prochercengine_rp:animations/golem.animation.json: "
                + "main_controller=dance(LOOP)"), out.toString());

        // Writes e into a fresh tag and loads that tag into a new entity; model, texture,
        // animation file, current animation and fraction must all come back.
        CompoundTag tag = new CompoundTag();
        e.m_7380_(tag);
        ScriptEntity loaded = new ScriptEntity(ProchercEngine.SCRIPT_ENTITY.get(), host.player.m_284548_());
        loaded.m_7378_(tag);
        assertEquals(List.of(e.getModelId(), e.getTextureId(), e.getAnimJsonId(), "dance", ScriptEntity.Fraction.PEACEFUL),
                List.of(loaded.getModelId(), loaded.getTextureId(), loaded.getAnimJsonId(), loaded.getCurrentAnimation(), loaded.getFraction()));

        String[] walker = created.stream().filter(l -> l.startsWith("[Player] walker ")).findFirst().orElseThrow().split(" ");
        ScriptEntity w = (ScriptEntity) host.player.m_284548_().m_6815_(Integer.parseInt(walker[2]));
        // lookAt(10, 1.53, 0) from -3, 0, 0 points straight along +x, which the rotation value
        // gives as -90.
        assertEquals("-90", walker[3]);
        // stopAnimation leaves the entity on idle rather than on 'jump'.
        assertEquals("idle", w.getCurrentAnimation());
        host.tick(10);
        // Ten ticks of walkTo toward z 9 at speed 1.0 carry the walker past z 1.
        assertTrue(w.m_20189_() > 1, "z " + w.m_20189_());
        // The same rotation value is now 0, facing the always-look position straight along +z
        // instead of holding the earlier -90.
        assertEquals(0f, w.m_146908_(), 1e-3);
    }

    @Test
    void resourceIdsCollisionTypesAndFractionGoals() throws Exception {
        // Each ids call creates its own entity, so only f, created last, is the one printed with
        // "id".
        List<String> out = run("rules", "function ids(p) { var e = Entity.create(p); e.m_146870_();"
                + " return e.getModelId() + ' ' + e.getTextureId() + ' ' + e.getAnimJsonId(); }"
                + "Player.sendMessage('default ' + ids({}));"
                + "Player.sendMessage('bare ' + ids({model: 'golem', textures: 'golem', animation_json: 'golem'}));"
                + "Player.sendMessage('full ' + ids({model: 'pack:geo/g.json', textures: 'Pack:Tex/G.png', animation_json: 'pack:a/g.json'}));"
                + "['none', 'pushing', 'block', 'solid'].forEach(function(c) { var e = Entity.create({collision: c}); e.m_146870_();"
                + " Player.sendMessage('collision ' + c + ' ' + e.m_6087_() + ' ' + e.m_6094_() + ' ' + e.m_5829_()); });"
                + "var f = Entity.create({}); Player.sendMessage('id ' + f.m_19879_());");
        // With no options, all three ids fall back to prochercengine default paths.
        assertTrue(TestHost.has(out, "[Player] default prochercengine:geo/default.geo.json prochercengine:textures/default.png "
                + "prochercengine:animations/default.animation.json"), out.toString());
        // Bare names get the prochercengine_rp namespace plus the geo/, textures/ or animations/
        // folder and the extension.
        assertTrue(TestHost.has(out, "[Player] bare prochercengine_rp:geo/golem.geo.json prochercengine_rp:textures/golem.png "
                + "prochercengine_rp:animations/golem.animation.json"), out.toString());
        // Ids that already have a namespace are kept as given but lowercased: 'Pack:Tex/G.png'
        // becomes pack:tex/g.png.
        assertTrue(TestHost.has(out, "[Player] full pack:geo/g.json pack:tex/g.png pack:a/g.json"), out.toString());
        // Each collision mode gives a fixed triple of the three flags the script printed.
        for (String c : List.of("none false false false", "pushing true true false", "block true false true", "solid true false false")) {
            assertTrue(TestHost.has(out, "[Player] collision " + c), out.toString());
        }

        ScriptEntity f = (ScriptEntity) printed(out);
        // A new entity has no goals in the first selector and only HurtByTargetGoal in the second.
        assertEquals("[] [1:HurtByTargetGoal]", goals(f));
        f.setFraction("Aggressive");
        assertEquals("[3:MeleeAttackGoal] [1:NearestAttackableTargetGoal, 2:HurtByTargetGoal]", goals(f));
        f.setFraction("Peaceful");
        assertEquals("[] []", goals(f));
        // Fraction names are matched case by case: "Aggressive" and "Peaceful" work, while
        // "AGGRESSIVE" is not recognized and gives NEUTRAL with its goals.
        f.setFraction("AGGRESSIVE");
        assertEquals(ScriptEntity.Fraction.NEUTRAL, f.getFraction());
        assertEquals("[] [1:HurtByTargetGoal]", goals(f));
    }

    @Test
    void setModelStandsInForThePlayerUntilResetAndModelDataReachesTheClient() throws Exception {
        // The object form of setModel with textures 'PLAYER_SKIN', followed by setAutoAnimations.
        run("cosmetic", "Player.setModel({model: 'knight', textures: 'PLAYER_SKIN', animation: 'wave'}); Player.setAutoAnimations();");
        UUID me = host.player.m_20148_();
        // The cosmetic entity standing in for the player is found by the UUID kept in
        // PlayerAPI.playerCosmetics.
        Entity cosmetic = host.player.m_284548_().m_8791_(PlayerAPI.playerCosmetics.get(me));
        // A flag on the player is set while the model is on; resetModel clears it below.
        assertTrue(host.player.m_20145_());
        assertEquals(host.player.m_20182_(), cosmetic.m_20182_());
        List<String> out = TestHost.input(host, "!frame");
        // 'PLAYER_SKIN' resolves to the local player's skin, no animation_json gives the default
        // animation file, and after setAutoAnimations the controller plays idle in a loop rather
        // than 'wave'.
        assertTrue(TestHost.has(out, "[Frame] entity " + cosmetic.m_19879_() + ": model prochercengine_rp:geo/knight.geo.json, texture "
                + host.localPlayer.m_108560_() + ", animations prochercengine:animations/default.animation.json: "
                + "main_controller=idle(LOOP)"), out.toString());

        host.input("!join Carol");
        // In the three-string form the first string is the model path, as modelPath shows;
        // applySkinAsTexture records Carol's name as skinNick.
        out = run("skin", "Player.setModel('geo/a.geo.json', 'animations/a.json', 'textures/a.png'); Player.applySkinAsTexture('Carol');"
                + "var d = Player.getModelData(); Player.sendMessage('model ' + Player.hasCustomModel() + ' ' + d.modelPath + ' ' + d.skinNick);");
        assertTrue(TestHost.has(out, "[Player] model true geo/a.geo.json Carol"), out.toString());
        PlayerAPI.PlayerModelData data = PlayerAPI.customModels.get(me);
        assertTrue(data.isSkinTexture);
        // With isSkinTexture set, texturePath holds the value of Carol's "textures" profile
        // property taken from the server's player list, not a file path.
        assertEquals(host.server.m_6846_().m_11255_("Carol").m_36316_().getProperties().get("textures").iterator().next().getValue(),
                data.texturePath);

        // resetModel removes the cosmetic entity, clears the player's flag and drops the
        // customModels entry.
        out = run("unmodel", "Player.resetModel(); Player.sendMessage('model ' + Player.hasCustomModel());");
        assertTrue(TestHost.has(out, "[Player] model false"), out.toString());
        assertTrue(cosmetic.m_213877_());
        assertFalse(host.player.m_20145_());
        assertNull(PlayerAPI.customModels.get(me));
    }

    @Test
    void hitboxAnswersInteractOnceInItsCooldownAndEnterAndExitByItsBoxUntilRemoved() throws Exception {
        // Creates a door hitbox at 20, 0, 20 with handlers for interact, enter and exit; a second
        // create with the same name returns the existing box.
        List<String> out = run("door", "var hb = Hitbox.create('door', 20, 0, 20, 2, 3);"
                + "Hitbox.onInteract(hb.getEntity(), function(ev) { ev.player.sendMessage('knock'); });"
                + "Hitbox.onEnter(hb.getEntity(), function(ev) { ev.player.sendMessage('in'); });"
                + "Hitbox.onExit(hb.getEntity(), function(ev) { ev.player.sendMessage('out'); });"
                + "Player.sendMessage('same ' + (Hitbox.create('door', 0, 0, 0, 1, 1).getId() == hb.getId()));"
                + "Player.sendMessage('id ' + hb.getId());");
        Entity box = printed(out);
        assertTrue(TestHost.has(out, "[Player] same true"), out.toString());
        // The size stays 2 by 3 although the second create asked for 1 by 1.
        assertEquals(List.of(2f, 3f), List.of(box.m_20205_(), box.m_20206_()));

        List<String> clicks = TestHost.input(host, "!interact " + box.m_19879_());
        clicks.addAll(TestHost.input(host, "!interact " + box.m_19879_()));
        // Two interacts in a row produce one knock, because the second falls inside the cooldown.
        assertEquals(1, clicks.stream().filter(l -> l.equals("[Player] knock")).count(), clicks.toString());
        // After 250 ms of wall-clock time the cooldown has passed and the next interact knocks
        // again.
        Thread.sleep(250);
        assertTrue(TestHost.has(TestHost.input(host, "!interact " + box.m_19879_()), "[Player] knock"));

        // The box spans x and z 19..21 and y 0..3; the player's own box is 0.6 wide and 1.8 high.
        // The server has three levels; only the hitbox's own level decides who is inside.
        List<String> moves = TestHost.input(host, "!tp 20 2.5 20");
        // At x 21.2 the player's box spans 20.9 to 21.5 and still overlaps 19 to 21, so there is
        // no exit and no second enter.
        moves.addAll(TestHost.input(host, "!tp 21.2 0 20"));
        assertEquals(List.of("[Player] in"), moves.stream().filter(l -> l.equals("[Player] in") || l.equals("[Player] out")).toList());
        // At y 3.1 the player's feet are above the top at 3, so the player exits.
        assertTrue(TestHost.has(TestHost.input(host, "!tp 20 3.1 20"), "[Player] out"));
        // At x 21.5 the player's box starts at 21.2, outside 19 to 21, so nothing enters.
        assertFalse(TestHost.has(TestHost.input(host, "!tp 21.5 0 20"), "[Player] in"));

        // create with the name 'door' returns the existing box, so this removes the original
        // hitbox.
        run("undoor", "Hitbox.remove(Hitbox.create('door', 0, 0, 0, 1, 1).getEntity());");
        assertTrue(box.m_213877_());
        // Once the hitbox is removed, standing inside its old bounds fires no enter.
        assertFalse(TestHost.has(TestHost.input(host, "!tp 20 0 20"), "[Player] in"));
    }
}
