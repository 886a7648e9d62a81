/*
 * TurnController keeps one player unit's combat state in static fields and advances it once per
 * call to processInput. start binds the unit, and reset restores power, buffered input, the three
 * flags and mode 0. In idle modes (0 and 13) processInput turns pressed keys into a new action
 * through selectAction. In other modes it buffers those keys for later, except in modes 10, 11, 12
 * and 14. resolveTurn compares the player's current action row with the enemy's slot by slot to
 * settle hits, counters, evasion and push-back. Every mode change goes through setState, directly
 * or through playAction.
 */
package unnamed;

import com.sorrent.game.GameMIDletPunch;

import javax.microedition.lcdui.Graphics;

public final class TurnController {
    
    /**
     * Set only by start; every other method dereferences it, so start must run first.
     */
    public static Unit player;
    /**
     * Both the index into player.actions and the state that processInput switches on.
     */
    public static byte mode;
    /**
     * Cleared at the top of each resolveTurn and set only when the enemy's hit lands on the
     * player.
     */
    public static boolean attacking;
    
    public static boolean active;
    public static boolean canCancel;
    public static boolean canSelect;
    /**
     * Set when the mask-65536 action fires; the next processInput deducts 33 power and clears it.
     */
    public static boolean boosted;
    /**
     * addPower keeps this within 0..100.
     */
    public static short power;
    /**
     * Keys pressed during a busy mode, replayed on the next idle call.
     */
    public static int pendingInput;
    
    public static final void start(Unit u) {
        power = 0;
        active = false;
        attacking = false;
        player = u;
        mode = 0;
    }
    
    public static final void render(Graphics g, short x, short y) {
        ActorRenderer.draw(player, g, x, y);
    }
    
    /**
     * Returns 16 when nothing happens, 3 when the player falls back to mode 0, or otherwise the
     * code from selectAction.
     */
    public static final int processInput(int elapsed, int keysHeld, int keysPressed) {
        int result = 16;
        // power is public, so it is clamped here before the boost cost is taken.
        if (power > 100) {
            power = 100;
        }
        // The boost needs power above 33, so the cost leaves at least 1; for example 34 becomes 1.
        if (boosted) {
            power -= 33;
            boosted = false;
        }

        Unit.tick(player, elapsed);

        // Mode 8 is exempt because it ends only when its keys are released, in the branch below.
        if ((player.motion[5] & 2) != 0 && mode != 8) {
            setState(0);
            result = 3;
        }

        if ((player.motion[5] & 4) != 0) {
            // Reads entry 9 of the current frame's block.
            int offset = EntryFactory.offsetOf(player.actions[mode], player.motion[1]) + 9;
            if ((player.actions[mode][offset] & 1) != 0) {
                Hud.refresh();
                addPower(2);
            }
        }

        if (mode == 0 || mode == 13) {
            // input buffered during an uninterruptible action takes precedence
            if (pendingInput != 0) {
                keysPressed = pendingInput;
            }

            int selected = selectAction(keysHeld, keysPressed);
            // The buffer is emptied even when no action was chosen.
            pendingInput = 0;
            if (selected != 16) {
                result = selected;
            }
        } else if (mode == 8) {
            // Mode 8 lasts while any key in mask 8194 is held.
            if ((keysHeld & 8194) == 0) {
                playAction(0);
                result = 3;
            }
        } else if (keysPressed != 0) {
            switch (mode) {
                case 10:
                case 11:
                case 12:
                case 14:
                    break;
                default:
                    pendingInput = keysPressed;
            }
        }

        return result;
    }
    
    public static final void playAction(int action) {
        if (action == 9) {
            Unit.setAction(player, 20, true);
        } else {
            setState(action);
        }
    }
    
    public static final void setState(int action) {
        mode = (byte)action;
        Unit.applyAction(player, action);
    }
    
    /**
     * Ignored while boosted or inactive; the byte cast means the amount is taken modulo 256 as a
     * signed value. Example: power 98 plus 5 clamps to 100.
     */
    public static final void addPower(int amount) {
        if (!boosted && active) {
            power += (byte)amount;
            if (power < 0) {
                power = 0;
            } else if (power > 100) {
                power = 100;
            }

            Hud.refresh();
        }
    }
    
    /**
     * Restores mode 0 with all three permissions on and an empty buffer.
     */
    public static final void reset() {
        power = 0;
        pendingInput = 0;
        setActive(true);
        setCanCancel(true);
        setCanSelect(true);
        Unit.reset(player);
        setState(0);
    }
    
    /**
     * Rows are found through offsetOf from each unit's motion[1]; the enemy's row comes from its
     * group's current record.
     */
    public static final void resolveTurn(Unit enemy) {
        short[] own = player.actions[mode];
        ActionGroup group = enemy.group;
        byte[] entry = group.records[group.current];
        short[] foe = enemy.actions[Record.readAt(entry, entry[2])];
        int ownBase = EntryFactory.offsetOf(own, player.motion[1]);
        int foeBase = EntryFactory.offsetOf(foe, enemy.motion[1]);
        attacking = false;
        
        short damage = 0;
        
        // The first slot with a match decides the turn. Within a slot the enemy's hit is tested
        // first, so a mutual hit in the same slot goes to the enemy.
        for (byte slot = 0; slot < 10; ++slot) {
            int nextState;
            if ((enemy.motion[5] & 4) != 0 && enemy.actionLeft == 0 && (foe[foeBase + slot] & 2) != 0 && (own[ownBase + slot] & 1) != 0) {
                Unit.takeDamage(player, foe, slot, 0);
                attacking = true;
                player.motion[5] |= 1;
                
                short hitStrength = foe[1];
                Effects.trigger(hitStrength * 70);
                
                Hud.showHit(true);

                // Slot 2 or 3 gives mode 12, else slot 0 gives 11, else 10.
                if ((foe[foeBase + 3] & 1) != 0 || (foe[foeBase + 2] & 1) != 0) {
                    nextState = 12;
                } else if ((foe[foeBase + 0] & 1) != 0) {
                    nextState = 11;
                } else {
                    nextState = 10;
                }

                setState(nextState);
                addPower(-5);
                pendingInput = 0;
                GameMIDletPunch.vibrate(300);

                return;
            }

            if ((player.motion[5] & 4) != 0 && player.actionLeft == 0 && (own[ownBase + slot] & 2) != 0 && (foe[foeBase + slot] & 1) != 0) {
                int landed = 1;
                boolean block;
                
                // Both tests use the foe row as it stood before useItem, which may change the
                // enemy's record.
                boolean strike = canStrike(own, ownBase, foe, foeBase);
                block = canBlock(own, ownBase, foe, foeBase);
                Unit.useItem(enemy, getPoseIndex());
                
                // The enemy's row is re-read because useItem may have moved group.current.
                entry = group.records[group.current];
                foe = enemy.actions[Record.readAt(entry, entry[2])];
                foeBase = EntryFactory.offsetOf(foe, enemy.motion[1]);

                // the enemy's reaction may counter the hit
                if ((foe[foeBase + 7] & 1) != 0) {
                    landed = 0;
                    addPower(-3);
                    Unit.setAction(player, 30, true);
                    playAction(9);
                } else if ((foe[foeBase + 6] & 1) != 0 && (own[ownBase + 6] & 2) == 0) {
                    landed = 0;
                    addPower(-3);
                    Unit.setAction(player, 50, true);
                } else if ((foe[foeBase + 5] & 1) != 0 && (own[ownBase + 5] & 2) == 0) {
                    landed = 0;
                    addPower(-3);
                    Unit.setAction(player, 50, true);
                }

                // Bit 1 in entry 8 lets the hit land even when countered.
                if (landed != 0 || (foe[foeBase + 8] & 1) != 0) {
                    if (strike) {
                        addPower(34);
                        Hud.showBonus();
                        GameScreen.flash(200);
                    }

                    // A block also sends damage, with direction -1.
                    int direction = 0;
                    if (block) {
                        direction = -1;
                    } else if (mode == 5) {
                        direction = 1;
                    }

                    Unit.takeDamage(enemy, own, slot, direction);
                    Hud.showHit(false);

                    // For example, own[1] of 3 gives a shake of 90 and an effect of 210.
                    damage = own[1];
                    GameScreen.shake(damage * 30);
                    Effects.trigger(damage * 70);
                }

                // damage stays 0 when the hit did not land, so addPower then only refreshes the
                // HUD.
                if ((own[ownBase + 4] & 1) == 0) {
                    addPower(damage >> 1);
                    Hud.refresh();
                }

                return;
            }
        }

        // Reached only when no slot matched.
        if (enemy.actionLeft == 0) {
            if ((own[ownBase + 7] & 1) != 0 && mode != 9
                    && ((foe[foeBase + 0] & 2) != 0 || (foe[foeBase + 1] & 2) != 0
                    || (foe[foeBase + 2] & 2) != 0 || (foe[foeBase + 3] & 2) != 0)) {
                // setState, not playAction, so mode records 9 instead of the unit action 20 that
                // playAction uses for 9.
                setState(9);
                player.motion[5] |= 1;

                if ((foe[foeBase + 4] & 1) == 0) {
                    Unit.setAction(enemy, 30, true);
                }

                addPower(-5);
            }

            // Either check below may set this, but the enemy is pushed back at most once.
            int pushBack = 0;
            if ((own[ownBase + 6] & 1) != 0 && ((foe[foeBase + 0] & 2) != 0 || (foe[foeBase + 2] & 2) != 0)) {
                addPower(2);
                if ((foe[foeBase + 4] & 1) == 0) {
                    pushBack = 1;
                }
            }

            if ((own[ownBase + 5] & 1) != 0 && ((foe[foeBase + 1] & 2) != 0 || (foe[foeBase + 3] & 2) != 0)) {
                addPower(2);
                if ((foe[foeBase + 4] & 1) == 0) {
                    pushBack = 1;
                }
            }

            if (pushBack != 0) {
                Unit.setAction(enemy, 50, false);
            }
        }
    }
    
    public static final void setActive(boolean value) {
        active = value;
    }
    
    public static final void setCanCancel(boolean value) {
        canCancel = value;
    }
    
    public static final void setCanSelect(boolean value) {
        canSelect = value;
    }
    
    /**
     * Masks are checked in a fixed priority. Masks 129 and 1040 each pick one of two actions at
     * 50% chance. Returns 0 or 1 for the two select keys, 2 for mask 8194, 14 for mask 64, and 16
     * otherwise.
     */
    public static final int selectAction(long present, long pressed) {
        int result = 16;
        if ((pressed & 129L) != 0L) {
            if (RecordStoreUtil.randomInt(100) < 50) {
                setState(1);
            } else {
                setState(2);
            }

            player.motion[5] |= 1;
        } else if ((pressed & 1040L) != 0L) {
            if (RecordStoreUtil.randomInt(100) < 50) {
                playAction(3);
            } else {
                setState(4);
            }

            player.motion[5] |= 1;
        } else if (active && (pressed & 65536L) != 0L && power > 33) {
            playAction(5);
            player.motion[5] |= 1;
            boosted = true;
        } else {
            if (canSelect) {
                if ((pressed & 516L) != 0L) {
                    playAction(6);
                    player.motion[5] |= 1;
                    return 0;
                } else if ((pressed & 2056L) != 0L) {
                    playAction(7);
                    player.motion[5] |= 1;
                    return 1;
                }
            }

            if (canCancel && (pressed & 8194L) != 0L) {
                playAction(8);
                // Clears bit 1, which every other chosen action sets.
                player.motion[5] &= -2;
                result = 2;
            } else if ((pressed & 64L) != 0L) {
                playAction(13);
                player.motion[5] |= 1;
                result = 14;
            }
        }

        return result;
    }
    
    /**
     * The last set slot among 0 to 4 decides; slots 5 to 9 never change the result. Slots 1 and 3
     * set gives 7; none of 0 to 4 set gives 16.
     */
    public static final int getPoseIndex() {
        short[] own = player.actions[mode];
        int pose = 16;
        int base = EntryFactory.offsetOf(own, player.motion[1]);

        for (int k = 0; k < 10; ++k) {
            if ((own[base + k] & 1) != 0) {
                switch (k) {
                    case 0: pose = 4; break;
                    case 1: pose = 5; break;
                    case 2: pose = 6; break;
                    case 3: pose = 7; break;
                    case 4: pose = 8;
                }
            }
        }
        
        return pose;
    }
    
    /**
     * True when some slot has bit 1 in atk and bit 8 in def.
     */
    public static final boolean canStrike(short[] atk, int atkBase, short[] def, int defBase) {
        for (int k = 0; k < 10; k++) {
            if ((atk[atkBase + k] & 1) != 0 && (def[defBase + k] & 8) != 0)
                return true;
        }
        return false;
    }

    /**
     * Same scan as canStrike, but tests bit 4 of def.
     */
    public static final boolean canBlock(short[] atk, int atkBase, short[] def, int defBase) {
        for (int k = 0; k < 10; k++) {
            if ((atk[atkBase + k] & 1) != 0 && (def[defBase + k] & 4) != 0)
                return true;
        }
        return false;
    }
}
