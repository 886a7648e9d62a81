/*
 * Fills Unit and ActionGroup objects from binary streams. loadUnit clears a unit and has readUnit
 * read its title, five ranges, image id, type and action tables, then seeds its motion and
 * portrait blocks. loadActionGroup opens resource stream 5 for a slot and has readActionGroup
 * parse timing, frames, key actions and slot arguments, then closes the slot. Reads must follow
 * the stream layout byte for byte, because nothing in the data marks where one field ends and the
 * next begins.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class LevelLoader {

	/**
	 * Clears the unit, then reads a fresh one from the stream. readUnit must run before the
	 * portrait is filled, because the fill uses the imageId it reads.
	 */
	public static final void loadUnit(Unit unit, DataInputStream input) throws IOException {
		unit.title = null;
		unit.actions = null;
		unit.energy = 0;
		unit.hp = 0;
		unit.posY = 0;
		unit.posX = 0;
		unit.dirty = true;
		unit.deathCount = 0;
		unit.dead = false;
		unit.actions = null;
		// maxHp starts at 100 here, and readUnit does not change it.
		unit.maxHp = 100;
		LevelLoader.readUnit(unit, input);
		ShortArrays.clear(unit.motion);
		ShortArrays.clear(unit.portrait);
		unit.portrait[4] = 5;
		// Runs after portrait[4] is set to 5 and after the read, so unit.imageId holds the value
		// just loaded.
		ShortArrays.start(unit.portrait, unit.imageId);
		Unit.reset(unit);
	}

	public static final void readUnit(Unit unit, DataInputStream input) throws IOException {
		unit.title = GameScreen.readString(input);
		short[] layout;
		// An existing layout array is reused and overwritten, so a new one is allocated only when
		// the unit has none.
		if((layout = unit.layout) == null) {
			layout = unit.layout = new short[10];
		}
		// Five ranges stored as (start, length) pairs
		for(int index = 0; index < 5; index++) {
			short start, end;
			start = input.readShort();
			end = input.readShort();
			layout[index << 1] = start;
			// The stream holds inclusive start and end values; 3 and 7, for example, are stored as
			// start 3, length 5.
			layout[(index << 1) + 1] = (short)(end - start + 1);
		}
		unit.imageId = input.readShort();
		unit.cachedRange = -1;
		unit.typeIndex = input.readByte();
		byte actionCount = input.readByte();
		unit.actions = new short[actionCount][];
		for(int index = 0; index < actionCount; index++) {
			byte level = input.readByte();
			short entryId = input.readShort();
			// The row count comes from the sprite table, not the stream, so the stream must hold
			// exactly rows × 10 bytes for this action.
			short rows = Tables.sprites[entryId][0];
			short[] action = EntryFactory.create(rows);
			unit.actions[index] = action;
			// Header layout: slot 0 holds the entry id, slot 1 the byte read after the id, and
			// slot 2 the level read before it. Rows of 10 bytes follow from slot 3.
			action[0] = entryId;
			action[2] = level;
			action[1] = input.readByte();
			int position = 3;
			for(int row = 0; row < rows; row++) {
				for(int column = 0; column < 10; column++) {
					action[position++] = input.readByte();
				}
			}
		}
	}

	public static final void loadActionGroup(ActionGroup animation, int slot) {
		animation.records = null;
		animation.frameCount = 0;
		for(int index = 0; index < animation.keyActions.length; index++) {
			animation.keyActions[index] = 0;
		}
		// The value 80 survives only if the stream fails before its first byte, since
		// readActionGroup overwrites it at once.
		animation.timeLimit = 80;
		DataInputStream stream = null;
		try {
			// Any failure, including a truncated stream, is swallowed and leaves the group partly
			// filled; closeStream still runs for the slot.
			stream = ImageLoader.openStream(5, slot);
			LevelLoader.readActionGroup(animation, stream);
			stream.close();
		} catch (Throwable e) {
		}
		ImageLoader.closeStream(5, slot);
	}

	public static final void readActionGroup(ActionGroup animation, DataInputStream input) throws IOException {
		animation.timeLimit = input.readByte();
		// The byte is read as unsigned, so -56 becomes 200 and is then multiplied by 1000 to give
		// 200000.
		if(animation.timeLimit < 0) {
			animation.timeLimit += 256;
		}
		animation.timeLimit *= 1000;
		animation.defense = input.readByte();
		animation.guardMask = input.readByte();
		animation.name = GameScreen.readString(input);
		byte frameTotal = input.readByte();
		animation.records = new byte[frameTotal][];
		for(int index = 0; index < frameTotal; index++) {
			byte dataLength = input.readByte();
			byte partCount = input.readByte();
			byte[] frame = Record.allocate(dataLength, partCount);
			animation.records[index] = frame;
			frame[1] = dataLength;
			// Part count and data length are stored before Record.headerSize and Record.offsetOf
			// read the frame.
			frame[0] = partCount;
			int dataPosition = Record.headerSize(frame);
			int partOffset = Record.offsetOf(frame, 0);
			for(int count = 0; count < dataLength; count++) {
				frame[dataPosition++] = input.readByte();
			}
			// Each part takes 29 bytes: 4 header bytes and 5 entries of 5 bytes
			for(int part = 0; part < partCount; part++) {
				frame[partOffset + 0] = input.readByte();
				// The second stream byte goes to offset 2 and the third to offset 1.
				frame[partOffset + 2] = input.readByte();
				frame[partOffset + 1] = input.readByte();
				byte entryCount = input.readByte();
				frame[partOffset + 3] = entryCount;
				int entryOffset = partOffset + 4;
				for(int entry = 0; entry < 5; entry++) {
					if(entry < entryCount) {
						frame[entryOffset + 0] = input.readByte();
						frame[entryOffset + 1] = input.readByte();
						frame[entryOffset + 2] = input.readByte();
						frame[entryOffset + 3] = input.readByte();
						frame[entryOffset + 4] = input.readByte();
					} else {
						frame[entryOffset + 0] = 7;
						frame[entryOffset + 1] = 0;
						frame[entryOffset + 2] = 0;
						frame[entryOffset + 3] = 0;
						frame[entryOffset + 4] = 0;
					}
					entryOffset += 5;
				}
				partOffset += 29;
			}
		}
		// Eight key-action bytes follow the frames.
		for(int index = 0; index < 8; index++) {
			animation.keyActions[index] = input.readByte();
		}
		// Skipped string groups
		for(int group = 0; group < 4; group++) {
			byte count = input.readByte();
			for(int index = 0; index < count; index++) {
				GameScreen.readString(input);
			}
		}
		// One more counted string list is read and discarded.
		byte skipCount = input.readByte();
		for(int index = 0; index < skipCount; index++) {
			GameScreen.readString(input);
		}
		// Six slots follow, each an id byte and two argument bytes.
		for(int index = 0; index < 6; index++) {
			animation.slotIds[index] = input.readByte();
			animation.slotArgs[index][0] = input.readByte();
			animation.slotArgs[index][1] = input.readByte();
		}
	}
}
