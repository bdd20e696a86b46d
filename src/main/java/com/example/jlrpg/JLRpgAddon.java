/*
 * Registers a server-side player tick listener that bounds the total of a player's Just Leveling
 * aptitude levels and turns two passives and one skill into spell and mana effects. On every tick
 * end, enforceCap compares the live level map with the snapshot kept from the previous tick, trims
 * any total above 108, and stores a new snapshot. Every 20 ticks the handler zeroes
 * convergenceProbability, recomputes two MULTIPLY_BASE attribute modifiers from passive levels,
 * and reapplies a status effect while CONVERGENCE is enabled. The per-player snapshot map is the
 * only state carried between ticks.
 */
package com.example.jlrpg;

import com.dplayend.justleveling.common.capability.AptitudeCapability;
import com.dplayend.justleveling.handler.HandlerConfigCommon;
import com.dplayend.justleveling.network.packet.client.SyncAptitudeCapabilityCP;
import com.dplayend.justleveling.network.packet.common.AptitudeLevelUpSP;
import com.dplayend.justleveling.registry.RegistryPassives;
import com.dplayend.justleveling.registry.RegistrySkills;
import com.dplayend.justleveling.registry.passive.Passive;
import com.dplayend.justleveling.registry.skills.Skill;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.spell_power.api.SpellPowerMechanics;

/**
 * Just Leveling: RPG Tweaks。
 *
 * 1) ATTACK_SPEED 被动：提高法术暴击伤害（每级 0.05，最多 5 级）。
 * 2) BENEFICIAL_EFFECT 被动：iss:mana_regen（× (1 + 0.025*level)，最多 10 级）。
 * 3) CONVERGENCE 技能：启用后持续施加一个状态效果；convergenceProbability 固定为 0。
 * 4) 总等级约束：所有能力等级之和最大 108。
 */
@Mod(JLRpgAddon.MODID)
public final class JLRpgAddon {
    public static final String MODID = "jl_bazina_tweaks";

    /**
     * The fixed UUIDs let apply find and replace its own modifier on each refresh instead of
     * stacking a new one.
     */
    private static final UUID CRIT_UUID = UUID.fromString("57f5c25e-3e90-4b43-95f2-73e6cb28c7b1");
    private static final UUID MANA_UUID = UUID.fromString("f35e71b0-f2bc-49b4-8900-572cfe22a7a8");
    private static final int GLOBAL_CAP = 100;

    /** 记录玩家上一 tick 的能力等级，用于找出本 tick 新增的等级。 */
    private final WeakHashMap<Player, Map<String, Integer>> previous = new WeakHashMap<>();

    public JLRpgAddon() {
        MinecraftForge.EVENT_BUS.addListener(this::onPlayerTick);
    }

    private void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;

        AptitudeCapability cap = AptitudeCapability.get(player);
        // Runs before the 20-tick gate so the snapshot stays one tick old, and "new" levels mean
        // only those gained since the last tick.
        enforceCap(player, cap);
        if (player.f_19797_ % 20 != 0) return;
        HandlerConfigCommon.convergenceProbability.set(0);

        int attackSpeedLevel = cap.getPassiveLevel(RegistryPassives.ATTACK_SPEED.get());
        int beneficialEffectLevel = cap.getPassiveLevel(RegistryPassives.BENEFICIAL_EFFECT.get());

        // Clamped to 0..5 at 0.05 per level: level 3 gives 0.15, and level 7 is clamped to 5,
        // giving 0.25.
        apply(player, SpellPowerMechanics.CRITICAL_DAMAGE.attribute, CRIT_UUID,
                Math.min(5, Math.max(0, attackSpeedLevel)) * 0.05D, "Just Leveling: Spell Critical Damage");
        // Clamped to 0..10 at 0.025 per level: level 4 gives 0.1, and level 12 is clamped to 10,
        // giving 0.25.
        apply(player, AttributeRegistry.MANA_REGEN.get(), MANA_UUID,
                Math.min(10, Math.max(0, beneficialEffectLevel)) * 0.025D, "Just Leveling: Mana Regeneration");

        if (RegistrySkills.CONVERGENCE.get().isEnabled(player)) {
            // The 240-tick duration is longer than the 20-tick refresh, so the effect does not
            // lapse while the skill stays enabled.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 240, 0, false, false, true));
        }
    }

    /** 超过上限时，先回收本 tick 新增的等级并退还经验，不足部分再从任意能力等级中扣除。 */
    private void enforceCap(Player player, AptitudeCapability cap) {
        // This is the capability's own map, so every put below changes the player's levels
        // directly.
        Map<String, Integer> current = cap.aptitudeLevel;
        if (current == null) return;
        Map<String, Integer> old = previous.get(player);
        int total = 0;
        for (Integer value : current.values()) if (value != null) total += Math.max(0, value);

        // On a player's first tick no snapshot exists, so the levels are only recorded and not
        // trimmed.
        if (total > 108 && old != null) {
            int excess = total - 108;
            ArrayList<String> keys = new ArrayList<>();
            for (Map.Entry<String, Integer> entry : current.entrySet()) {
                // A key missing from the snapshot defaults to its own value, so only keys that
                // existed before and rose count as newly raised.
                if (entry.getValue() != null && entry.getValue() > old.getOrDefault(entry.getKey(), entry.getValue())) keys.add(entry.getKey());
            }
            for (String key : keys) {
                if (excess <= 0) break;
                int value = current.getOrDefault(key, 0);
                int previousValue = old.getOrDefault(key, value);
                // Only this tick's gain can be taken back: with excess 3, value 12 and previous
                // 10, 2 are removed and excess drops to 1.
                int removed = Math.min(excess, Math.max(0, value - previousValue));
                if (removed <= 0) continue;
                current.put(key, value - removed);
                excess -= removed;
                if (player instanceof ServerPlayer serverPlayer) {
                    for (int index = 0; index < removed; index++) {
                        // The refund covers each removed level from the new value upward: value 12
                        // with 2 removed passes requiredPoints(10) and requiredPoints(11).
                        serverPlayer.m_6756_(AptitudeLevelUpSP.requiredPoints(value - removed + index));
                    }
                }
            }
            // 仍有超额时，直接从各能力等级中扣除，不退还经验。
            if (excess > 0) {
                // Takes from keys in the map's iteration order, draining each one as far as zero
                // before moving on, with no refund.
                for (String key : new ArrayList<>(current.keySet())) {
                    if (excess <= 0) break;
                    int value = current.getOrDefault(key, 0);
                    int removed = Math.min(excess, Math.max(0, value));
                    if (removed <= 0) continue;
                    current.put(key, value - removed);
                    excess -= removed;
                }
            }
            // Sent only when the total was over the cap and a snapshot existed, so the client gets
            // the trimmed levels.
            SyncAptitudeCapabilityCP.send(player);
        }
        // Copied after trimming, so the next tick measures gains against capped values and not
        // against the live map.
        previous.put(player, new HashMap<>(current));
    }


    /**
     * Drops any existing modifier with this UUID and then adds one only when the amount is
     * positive, so a zero amount leaves the attribute without it.
     */
    private static void apply(Player player, Attribute attribute, UUID uuid, double amount, String name) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) return;
        if (instance.m_22111_(uuid) != null) instance.m_22120_(uuid);
        if (amount > 0.0D) instance.m_22118_(new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.MULTIPLY_BASE));
    }
}
