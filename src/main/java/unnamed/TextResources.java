/*
 * Loads the game's string table from a stream, derives menu label and flag arrays from it, and
 * provides the lookup and %U substitution helpers used by callers such as BattleScreen. loadTexts
 * must run first: it fills text, pre-formats several entries in place using argBuffer as shared
 * scratch space, and builds the label arrays. getText, formatText and replaceFirst then only read
 * text. Entries at index 360 or below are never kept, so getText gives the fallback for them.
 */
package unnamed;

import com.sorrent.game.GameMIDletPunch;

import java.io.DataInputStream;
import java.io.IOException;

public final class TextResources {
	public static String[] argBuffer = new String[9];
	public static String insertText = null;
	public static String[] shortLabels;
	public static byte[] shortFlags;
	public static String[] shortAltLabels;
	public static String[] itemLabels;
	public static int specialIndex;
	public static int firstIndex;
	public static int secondIndex;
	public static int thirdIndex;
	public static byte[] itemFlags;
	public static String[] tournamentLabels = null;
	public static byte[] tournamentFlags = null;
	public static String[] thirdGroupLabels = null;
	public static byte[] thirdGroupFlags = null;
	public static String[] modeLabels;
	public static byte[] modeFlags;
	public static String[] freeRoundLabels = null;
	public static byte[] freeRoundFlags = null;
	public static String[] secondGroupLabels = null;
	public static byte[] secondGroupFlags = null;
	public static String[] firstGroupLabels = null;
	public static byte[] firstGroupFlags = null;
	public static String[] typeLabels;
	public static byte[] typeFlags;
	public static String[] pauseLabels;
	public static byte[] pauseFlags;
	public static String[] optionLabels;
	public static String[] choiceLabels;
	public static String unlockText;
	public static String titleText;
	public static String emptyText;
	public static String footerText;
	public static String[] text = null;

	public static final void loadTexts(DataInputStream input) throws IOException {
		// The stream starts with the entry count as an int, followed by one UTF string per entry.
		TextResources.text = new String[input.readInt()];
		// Texts up to index 360 are read but not kept
		for(int index = 0; index < TextResources.text.length; index++) {
			if(index <= 360) {
				TextResources.text[index] = null;
				input.readUTF();
			} else {
				TextResources.text[index] = input.readUTF();
			}
		}
		// argBuffer supplies the values for each successive %U token, so slot order matters: text
		// 473 consumes them from slot 0 onward.
		TextResources.argBuffer[0] = "2";
		TextResources.argBuffer[1] = "5";
		TextResources.argBuffer[2] = "4";
		TextResources.argBuffer[3] = "6";
		TextResources.argBuffer[4] = "8";
		TextResources.argBuffer[5] = "*";
		TextResources.argBuffer[6] = "1";
		TextResources.argBuffer[7] = "";
		TextResources.argBuffer[8] = "5";
		// Slot 7 takes text 468 before formatting, so that text fills the eighth %U of text 473.
		TextResources.insertText = TextResources.getText(468);
		TextResources.argBuffer[7] = TextResources.insertText;
		// Formatting overwrites the entry in place. A text with two %U tokens takes "2" and "5"
		// from slots 0 and 1, and the seven remaining arguments find no token.
		TextResources.text[473] = formatText(473, TextResources.argBuffer);
		StringBuffer buffer = new StringBuffer();
		// Text 556 is appended after a blank line.
		buffer.append(TextResources.text[473]).append("\n\n");
		buffer.append(TextResources.getText(556));
		TextResources.text[473] = buffer.toString();
		// Texts 486 and 494 use the same arguments, so they must be formatted before slot 0 is
		// cleared.
		TextResources.text[486] = formatText(486, TextResources.argBuffer);
		TextResources.text[494] = formatText(494, TextResources.argBuffer);
		TextResources.insertText = null;
		TextResources.argBuffer[0] = null;
		String[] labels = {TextResources.getText(378), TextResources.getText(379), TextResources.getText(380), TextResources.getText(381), TextResources.getText(382), TextResources.getText(383), TextResources.getText(384), TextResources.getText(385), " ", TextResources.getText(489)};
		TextResources.firstIndex = 1;
		TextResources.secondIndex = 2;
		TextResources.thirdIndex = 3;
		TextResources.specialIndex = 8;
		TextResources.itemLabels = new String[labels.length];
		int source = 0;
		// When altMenu is non-zero, position 8 (specialIndex) takes text 546 instead of the " "
		// label. source still advances, so every other position keeps its own label and the result
		// has 10 entries either way.
		for(int index = 0; index < TextResources.itemLabels.length; index++) {
			boolean useDefault = true;
			if(GameMIDletPunch.altMenu != 0 && index == TextResources.specialIndex) {
				TextResources.itemLabels[index] = TextResources.getText(546);
				useDefault = false;
				source++;
			}
			if(useDefault) {
				TextResources.itemLabels[index] = labels[source++];
			}
		}
		byte[] flags = new byte[]{0, 2, 2, 2, 0, 0, 0, 0, 2, 0};
		TextResources.itemFlags = new byte[flags.length];
		source = 0;
		// Flags follow the same mapping, with 0 at specialIndex when altMenu is non-zero.
		for(int index = 0; index < TextResources.itemFlags.length; index++) {
			boolean useDefault = true;
			if(index == TextResources.specialIndex && GameMIDletPunch.altMenu != 0) {
				TextResources.itemFlags[index] = 0;
				useDefault = false;
				source++;
			}
			if(useDefault) {
				TextResources.itemFlags[index] = flags[source++];
			}
		}
		TextResources.modeLabels = new String[]{getText(397), getText(398), getText(399)};
		TextResources.modeFlags = new byte[]{1, 1, 1};
		TextResources.typeLabels = new String[]{getText(378), getText(379), getText(380), getText(381)};
		TextResources.typeFlags = new byte[]{0, 2, 2, 2};
		TextResources.shortLabels = new String[]{getText(511), getText(515), "unlock", "reset"};
		TextResources.shortAltLabels = new String[]{getText(510), getText(514), "unlock", "reset"};
		// All four short flags start at 0.
		TextResources.shortFlags = new byte[TextResources.shortLabels.length];
		TextResources.pauseLabels = new String[]{getText(505), getText(504), getText(384), getText(383), getText(491)};
		TextResources.pauseFlags = new byte[]{0, 0, 0, 0, 0};
		TextResources.optionLabels = new String[]{getText(499), getText(516)};
		TextResources.choiceLabels = new String[]{getText(387), getText(386)};
		TextResources.unlockText = getText(367);
		String[] confirmLabels = new String[]{getText(494), getText(495)};
		// titleText is the fallback getText returns for missing entries, so from here on those
		// entries read as "".
		TextResources.titleText = "";
		TextResources.emptyText = getText(472);
		// Slot 0 now carries the version into the first %U of text 478.
		TextResources.argBuffer[0] = "" + GameMIDletPunch.version;
		TextResources.text[478] = formatText(478, TextResources.argBuffer);
		TextResources.argBuffer[2] = TextResources.argBuffer[1] = TextResources.argBuffer[0] = null;
		TextResources.footerText = getText(520);
	}

	public static final String getText(int index) {
		// A missing entry returns titleText instead of null.
		if(TextResources.text[index] == null) {
			return TextResources.titleText;
		}
		return TextResources.text[index];
	}

	public static final String formatText(int index, String[] args) {
		String result = getText(index);
		// Each argument replaces the leftmost remaining %U, so tokens are filled in order. Once
		// none are left, further arguments leave the text unchanged.
		for(int i = 0; i < args.length; i++) {
			result = replaceFirst(result, "%U", args[i]);
		}
		return result;
	}

	public static final String formatSingle(int index, String arg) {
		return formatText(index, new String[]{arg});
	}

	/**
	 * Replaces only the first occurrence of token: ("KO x KO", "KO", "Y") gives "Y x KO", and if
	 * the token is missing, source itself is returned.
	 */
	public static final String replaceFirst(String source, String token, String replacement) {
		int position;
		return (position = source.indexOf(token)) != -1 ? new StringBuffer().append(source.substring(0, position)).append(replacement).append(source.substring(position + token.length())).toString() : source;
	}
}
