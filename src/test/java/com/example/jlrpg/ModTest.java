/*
 * Checks the mod's tick-time rules: the class loads JLRpgAddon and BuildingTweaks once, then each
 * test builds fresh players, sets their levels, passives, skills or the shared static config,
 * drives them with tick and asserts the outcome. Client-side players and START-only ticks are
 * expected to change nothing.
 */
package com.example.jlrpg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import com.dplayend.justleveling.common.capability.AptitudeCapability;
import com.dplayend.justleveling.handler.HandlerConfigCommon;
import com.dplayend.justleveling.network.packet.client.SyncAptitudeCapabilityCP;
import com.dplayend.justleveling.network.packet.common.AptitudeLevelUpSP;
import com.dplayend.justleveling.registry.RegistryPassives;
import com.dplayend.justleveling.registry.RegistrySkills;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.spell_power.api.SpellPowerMechanics;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Loads the mod once as Forge does, then ticks players through the event bus. */
class ModTest {
    /**
     * Runs once per class; registering BuildingTweaks again would add its listeners twice.
     */
    @BeforeAll
    static void load() {
        new JLRpgAddon();
        MinecraftForge.EVENT_BUS.register(BuildingTweaks.class);
    }

    /**
     * A new player gets its own empty AptitudeCapability.
     */
    private static ServerPlayer serverPlayer() {
        return new ServerPlayer(new Level(false));
    }

    private static void post(TickEvent.Phase phase, Player player) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(phase, player));
    }

    /**
     * The player's own tick runs first, counting cooldowns down, then START and END are posted.
     */
    private static void tick(Player player, int ticks) {
        for (int i = 0; i < ticks; i++) {
            player.tick();
            post(TickEvent.Phase.START, player);
            post(TickEvent.Phase.END, player);
        }
    }

    @Test
    void capTakesBackNewLevelsWithTheirPointsThenAnyLevels() {
        ServerPlayer player = serverPlayer();
        Map<String, Integer> levels = AptitudeCapability.get(player).aptitudeLevel;
        // Baseline before the first tick: a total of 107.
        levels.putAll(Map.of("strength", 97, "magic", 10));
        tick(player, 1);
        // 97 + 12 = 109, so one new magic level is expected back, leaving 108, with
        // requiredPoints(11), the cost from 11 to 12, refunded and the result synced.
        levels.put("magic", 12);
        tick(player, 1);
        assertEquals(Map.of("strength", 97, "magic", 11), levels);
        assertEquals(AptitudeLevelUpSP.requiredPoints(11), player.totalExperience);
        assertEquals(levels, SyncAptitudeCapabilityCP.lastSent(player));

        // Levels already at 110 before any tick survive the first tick, then drop to 108 on the
        // second with nothing refunded.
        ServerPlayer over = serverPlayer();
        Map<String, Integer> overLevels = AptitudeCapability.get(over).aptitudeLevel;
        overLevels.put("strength", 110);
        tick(over, 1);
        assertEquals(110, overLevels.get("strength"));
        tick(over, 1);
        assertEquals(108, overLevels.get("strength"));
        assertEquals(0, over.totalExperience);
    }

    @Test
    void attackSpeedRaisesSpellCriticalDamageUpToLevelFive() {
        ServerPlayer player = serverPlayer();
        // Expected 0.05 per level: level 3 gives 1.15, level 9 only 1.25, as if capped at five.
        AttributeInstance crit = player.m_21051_(SpellPowerMechanics.CRITICAL_DAMAGE.attribute);
        double base = crit.getValue();
        AptitudeCapability cap = AptitudeCapability.get(player);
        cap.setPassiveLevel(RegistryPassives.ATTACK_SPEED.get(), 3);
        tick(player, 20);
        assertEquals(base * 1.15D, crit.getValue(), 1e-9);
        cap.setPassiveLevel(RegistryPassives.ATTACK_SPEED.get(), 9);
        tick(player, 20);
        assertEquals(base * 1.25D, crit.getValue(), 1e-9);
    }

    @Test
    void beneficialEffectRaisesManaRegeneration() {
        ServerPlayer player = serverPlayer();
        AttributeInstance mana = player.m_21051_(AttributeRegistry.MANA_REGEN.get());
        double base = mana.getValue();
        AptitudeCapability cap = AptitudeCapability.get(player);
        // Expected 0.025 per level: 4 gives 1.10, and level 0 restores the base.
        cap.setPassiveLevel(RegistryPassives.BENEFICIAL_EFFECT.get(), 4);
        tick(player, 20);
        assertEquals(base * 1.10D, mana.getValue(), 1e-9);
        cap.setPassiveLevel(RegistryPassives.BENEFICIAL_EFFECT.get(), 0);
        tick(player, 20);
        assertEquals(base, mana.getValue(), 1e-9);
    }

    @Test
    void convergenceKeepsItsEffectAndZeroProbability() {
        // Static config outlives each test, so it is set here before checking that it is forced to
        // 0.
        HandlerConfigCommon.convergenceProbability.set(25);
        ServerPlayer on = serverPlayer();
        ServerPlayer off = serverPlayer();
        RegistrySkills.CONVERGENCE.get().setEnabled(on, true);
        tick(on, 20);
        tick(off, 20);
        // Durations never count down in this setup, so 240 is what the mod applied.
        assertEquals(240, on.getActiveEffects().iterator().next().getDuration());
        assertTrue(off.getActiveEffects().isEmpty());
        assertEquals(0, HandlerConfigCommon.convergenceProbability.get());
    }

    @Test
    void blockReachValueIsHeldAtZero() {
        // One server tick must reset it from 2.5 to 0.
        HandlerConfigCommon.blockReachValue.set(2.5D);
        tick(serverPlayer(), 1);
        assertEquals(0.0D, HandlerConfigCommon.blockReachValue.get());
    }

    @Test
    void blockReachShortensEachShieldCooldownOnce() {
        ServerPlayer player = serverPlayer();
        AptitudeCapability.get(player).setPassiveLevel(RegistryPassives.BLOCK_REACH.get(), 3);
        // Level 3 turns 100 into 88; a second cooldown gets the same cut, and a player without the
        // passive keeps 100.
        assertEquals(88, shieldCooldown(player));
        assertEquals(88, shieldCooldown(player));
        assertEquals(100, shieldCooldown(serverPlayer()));
    }

    /** Starts a 100-tick shield cooldown within a tick, as an axe hit does; returns the ticks it lasts. */
    private static int shieldCooldown(Player player) {
        // Posting END mirrors the rest of the tick the hit landed in, before any countdown.
        player.getCooldowns().addCooldown(Items.SHIELD, 100);
        post(TickEvent.Phase.END, player);
        int ticks = 0;
        // Counts countdown steps: untouched, 100 yields 100 as the item drops at 0; 200 bounds the
        // loop.
        for (; player.getCooldowns().isOnCooldown(Items.SHIELD) && ticks < 200; ticks++) tick(player, 1);
        return ticks;
    }

    @Test
    void clientPlayersAndStartPhaseAreLeftAlone() {
        HandlerConfigCommon.blockReachValue.set(2.5D);
        HandlerConfigCommon.convergenceProbability.set(25);
        // Both phases on a client player, then START alone on a server player, must leave both
        // values as set.
        tick(new Player(new Level(true)), 20);
        ServerPlayer server = serverPlayer();
        for (int i = 0; i < 20; i++) {
            server.tick();
            post(TickEvent.Phase.START, server);
        }
        assertEquals(2.5D, HandlerConfigCommon.blockReachValue.get());
        assertEquals(25, HandlerConfigCommon.convergenceProbability.get());
    }
}
