/*
 * Wraps the MIDP record store in calls that report failure through a return value (false, null or
 * -1) instead of throwing. It also supplies a lazily seeded random source. openInputStream builds
 * on readRecord to give a DataInputStream over one record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

public final class RecordStoreUtil {
	private static Random random = null;

	/**
	 * Includes both ends, in either argument order: (5, 2) gives 2 + randomInt(4), so a result
	 * from 2 to 5.
	 */
	public static final int randomRange(int min, int max) {
		return Math.min(min, max) + randomInt(1 + Math.abs(max - min));
	}

	/**
	 * bound must be positive; the generator is seeded from the clock on first use.
	 */
	public static final int randomInt(int bound) {
		if(RecordStoreUtil.random == null) {
			RecordStoreUtil.random = new Random(System.currentTimeMillis());
		}
		return Math.abs(RecordStoreUtil.random.nextInt()) % bound;
	}

	public static final boolean writeRecord(String name, int id, byte[] data) {
		boolean success = true;
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(name, true);
			byte[] filler = new byte[1];
			filler[0] = 0;
			// Pad with placeholder records until the id exists
			while(store.getNumRecords() < id) {
				store.addRecord(filler, 0, filler.length);
			}
			// Any exception here or while closing the store makes the result false.
			store.setRecord(id, data, 0, data.length);
		} catch (Exception e) {
			success = false;
		} finally {
			try {
				if(store != null) {
					store.closeRecordStore();
				}
			} catch (Exception e) {
				success = false;
			}
		}
		return success;
	}

	public static final byte[] readRecord(String name, int id) {
		RecordStore store = null;
		byte[] data = null;
		try {
			store = RecordStore.openRecordStore(name, true);
			// data stays null if the size lookup throws, for example for an id not in the store.
			// Opening with true creates a store that does not exist.
			data = new byte[store.getRecordSize(id)];
			byte[] record = store.getRecord(id);
			System.arraycopy(record, 0, data, 0, data.length);
		} catch (InvalidRecordIDException e) {
		} catch (Exception e) {
		} finally {
			try {
				if(store != null) {
					store.closeRecordStore();
				}
			} catch (Exception e) {
			}
		}
		return data;
	}

	public static final void deleteStore(String name) {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
		}
	}

	public static final DataInputStream openInputStream(String name, int id) {
		DataInputStream stream = null;
		byte[] data;
		if((data = readRecord(name, id)) != null) {
			stream = new DataInputStream(new ByteArrayInputStream(data));
		}
		return stream;
	}

	public static final int getStoreSize(String name) {
		int size = -1;
		try {
			// Passing false means a missing store is not created, so the result stays -1.
			RecordStore store = RecordStore.openRecordStore(name, false);
			size = store.getSizeAvailable();
			store.closeRecordStore();
		} catch (Exception e) {
		}
		return size;
	}
}
