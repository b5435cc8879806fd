/*
 * Persists game data in three MIDP record stores: three one-byte flags in "Settings", five
 * high-score strings in "HiScore" and a name and key in "G4MES". Each store has a static handle
 * that an open method creates on first use and fills with default records when empty, and a close
 * method closes and clears it so the next open reopens it. Public methods open, read or write one
 * record, then close, and most wrap exceptions so callers get false, "" or nothing instead.
 * makeUploadKey is separate from the stores and turns score fields into a scrambled hex string.
 */
package app.trig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RmsStorage {

	
		private static final int flagIdOne = 1;
		private static final int flagIdTwo = 2;
		private static final int flagIdThree = 3;
		
		private static final int hiScoreSlotOne = 1;
		private static final int hiScoreSlotTwo = 2;
		private static final int hiScoreSlotThree = 3;
		private static final int hiScoreSlotFour = 4;
		private static final int hiScoreSlotFive = 5;
		
		private static final int nameKeyOne = 1;
		private static final int nameKeyTwo = 2;
		
		private static final int nameKeyZero = 0;
		private static final int numberOne = 1;
		
		private static final byte[] boolBytes = { 'T', 'F' };
		
		/** No instantiation of this class. */
		private RmsStorage() {
			// empty
		}
		
		/**
		 * Helper method to convert an array of bytes to string of hex digits.
		 * 
		 * @param bytes
		 *            An array of bytes to convert.
		 * @return A String of hex digits.
		 */
		public static String toHex(byte[] bytes)
		{
			// Builds two hex digits per byte, read as unsigned; a byte below 0x10 gets a zero prefix.
			String str = "";
			int b;
			for (int i = 0; i < bytes.length; i++) {
				b = bytes[i] & 0xff;
				if (b < 0x10)
					str += "0" + Integer.toHexString(b);
				else
					str += Integer.toHexString(b);
			}
			return str;
		}
		
		
		public static final int numberTwo = 2;
		public static final int numberSix = 6;
		public static final int numberTwoB = 2;
		public static final int numberTwoC = 2;
		public static final int numberEight = 8;
		public static final int numberFour = 4;
		public static final int numberTen = 10;
		public static final int numberFourB = 4;
		public static final int numberFourC = 4;
		public static final int numberFourD = 4;
		public static final int numberEightB = 8;
		
		
		
		private static RecordStore settingsStore = null;
		private static RecordStore hiScoreStore = null;
		private static RecordStore nameStore = null;
		
		/**
		 * Reuses an open handle. On a new store the three added records get IDs 1 to 3, which is
		 * why the flag ids can be used directly as record IDs.
		 */
		private static void openSettingsStore() throws RecordStoreException {
			if (settingsStore == null)
			{
				settingsStore = RecordStore.openRecordStore("Settings", true);
			}
			
			if (settingsStore.getNumRecords() == 0) 
			{
				// Each default record is the single byte 'T', so a flag that was never written
				// reads as true.
				settingsStore.addRecord(boolBytes, 0, 1);
				settingsStore.addRecord(boolBytes, 0, 1);
				settingsStore.addRecord(boolBytes, 0, 1);
			}

		}
		
		private static void closeSettingsStore() throws RecordStoreException
		{
			if(settingsStore != null)
			{
				settingsStore.closeRecordStore();
				settingsStore = null;
			}
		}
		
		/**
		 * Any failure, including a store that cannot be opened, reads as false rather than
		 * propagating.
		 */
		public static boolean isFlagOneSet()
		{
			try{
				return readFlag(flagIdOne);
			}catch(Exception e)
			{
				return false;
			}
		}
		
		public static boolean isFlagTwoSet()
		{
			try{
				return readFlag(flagIdTwo);
			}catch(Exception e)
			{
				return false;
			}
		}
		
		public static boolean isFlagThreeSet()
		{
			try{
				return readFlag(flagIdThree);
			}catch(Exception e)
			{
				return false;
			}
		}

		
		/**
		 * Write failures are silently dropped, so a flag may not have changed after this returns.
		 */
		public static void setFlagOne(boolean flagOne)
		{
			try{
				writeFlag(flagIdOne, flagOne);
			}catch(Exception e)
			{
			}
		}
		
		public static void setFlagTwo(boolean flagTwo)
		{
			try{
				writeFlag(flagIdTwo, flagTwo);
			}catch(Exception e)
			{
			}
		}
		
		public static void setFlagThree(boolean flagThree)
		{
			try{
				writeFlag(flagIdThree, flagThree);
			}catch(Exception e)
			{
			}
		}

		private static void writeFlag(int id, boolean flag) throws RecordStoreException {

			openSettingsStore();
			
			// The store is opened before the id check, so an invalid id throws with the store left
			// open.
			if (id != flagIdOne && id != flagIdTwo && id != flagIdThree) {
				throw new IllegalArgumentException("rmsStorage.set - invalid id: " + id);
			}

			// 'T' at offset 0 marks true, 'F' at offset 1 marks false
			if (flag) {
				settingsStore.setRecord(id, boolBytes, 0, 1);
			} else{
				settingsStore.setRecord(id, boolBytes, 1, 1);
			}
			
			closeSettingsStore();
		}
		
		private static boolean readFlag(int id) throws RecordStoreException
		{
			openSettingsStore();
			
			boolean outCome = false;
			
			if (id != flagIdOne && id != flagIdTwo && id != flagIdThree) {
				throw new IllegalArgumentException("rmsStorage.get - invalid id: " + id);
			}

			byte[] flag = settingsStore.getRecord(id);

			// Only a record of exactly one byte equal to 'T' counts as true; any other length or
			// byte gives false.
			if (flag != null && flag.length == 1) {
				outCome = flag[0] == boolBytes[0] ? true : false;
			}
			
			closeSettingsStore();
			
			return outCome;
		}

		
		/**
		 * A new store gets five records with IDs 1 to 5, one per high-score position, each holding
		 * "0:0" as writeUTF output, which is a two-byte length followed by the three characters.
		 */
		private static void openHiScoreStore() throws RecordStoreException {
			if (hiScoreStore == null)
			{
				hiScoreStore = RecordStore.openRecordStore("HiScore", true);
			}
			if (hiScoreStore.getNumRecords() == 0) 
			{
				try{
					String defaultScore = "0:0";
					ByteArrayOutputStream hiScoreBaos = new ByteArrayOutputStream();
					DataOutputStream hiScoreDos = new DataOutputStream(hiScoreBaos);
					//hiScore is saved as level:score
					hiScoreDos.writeUTF(defaultScore);
					
					byte[] hiScoreInBytes = hiScoreBaos.toByteArray();
					
					hiScoreStore.addRecord(hiScoreInBytes, 0, hiScoreInBytes.length);
					hiScoreStore.addRecord(hiScoreInBytes, 0, hiScoreInBytes.length);
					hiScoreStore.addRecord(hiScoreInBytes, 0, hiScoreInBytes.length);
					hiScoreStore.addRecord(hiScoreInBytes, 0, hiScoreInBytes.length);
					hiScoreStore.addRecord(hiScoreInBytes, 0, hiScoreInBytes.length);
				}catch(Exception e)
				{
					
				}
			}	
		}
		
		private static void closeHiScoreStore() throws RecordStoreException
		{
			if(hiScoreStore != null)
			{
				hiScoreStore.closeRecordStore();
				hiScoreStore = null;
			}	
		}
		
		/**
		 * Encodes the given values into a hex string, XOR-scrambled with the
		 * numeric key.
		 * 
		 * @param key
		 *            A numeric string whose low seven bits scramble the content.
		 * @return The hex encoded check part followed by the hex encoded content.
		 */
		public static  String makeUploadKey(String key, String suffix, String name, String user, String code, String score,
				String level, String capacity, String levelCount)
		{
			String versionText = "01";
			String checkText = versionText + key + suffix + name;
			String contentText = user + code + score + level + capacity + levelCount;
			
			byte[] value = contentText.getBytes();
			// Weighted checksum: each content byte times 1769 times its index. For content "12"
			// the bytes are 49 and 50, giving 0 + 1*50*1769 = 88450.
			long sum = 0;
			for (int i = 0; i < value.length; i++)
			{
				sum += i * (value[i] * 1769);
			}
	
			// Keeps the last eight characters, so 88450 becomes "00088450". A sum longer than
			// eight digits loses its leading digits.
			String paddingText = "00000000" + sum;
			paddingText = paddingText.substring(paddingText.length() - 8);
	
			contentText = contentText + paddingText;
			byte[] combinedContent = contentText.getBytes();
			// Only the low seven bits of the key's low byte are used. For key "200" the byte is
			// 0xC8, which masks to 0x48.
			byte keyByte = (byte) (Integer.valueOf(key).byteValue() & 0x7F);
	
			for (int i = 0; i < combinedContent.length; i++)
			{
				combinedContent[i] = (byte) (combinedContent[i] ^ keyByte);
			}
	
			byte[] checkBytes = checkText.getBytes();
	
			// Check byte i is XORed with i + 0x24.
			for (int i = 0; i < checkBytes.length; i++) 
			{
				checkBytes[i] = (byte) (checkBytes[i] ^ (i + 0x24));
			}
	
			// Continues the same mask sequence where the check part stopped. The first content
			// byte uses index checkBytes.length, so the two parts share one run of masks.
			for (int i = 0; i < combinedContent.length; i++)
			{
				combinedContent[i] = (byte) (combinedContent[i] ^ (i + checkBytes.length + 0x24));
			}
			
			// Each output byte becomes two hex digits, so the result has twice as many characters
			// as checkText plus the padded content.
			return RmsStorage.toHex(checkBytes) + RmsStorage.toHex(combinedContent);
		}
		
		/**
		 * Sets high score
		 * 
		 * @param position
		 *            Number of the hi-score to save. Must be between 1 and 5.
		 * @param scoreValue
		 *            The score to set.
		 */
		public static void saveHiScore(int position, int scoreValue, int level)
				throws RecordStoreException {
			openHiScoreStore();
			
			int slotNumber = -1;
			
			// Position maps one-to-one to record IDs 1 to 5. The default branch throws before any
			// write, so slotNumber is never -1 after the switch.
			switch (position) {
				case 1:  slotNumber = hiScoreSlotOne;
						 break;
				case 2:  slotNumber = hiScoreSlotTwo;
						 break;
				case 3:  slotNumber = hiScoreSlotThree;
						 break;
				case 4:  slotNumber = hiScoreSlotFour;
						 break;
				case 5:  slotNumber = hiScoreSlotFive;
						 break;
				default: throw new IllegalArgumentException("rmsStorage.saveHiscore - invalid pos: " + position);
			}
			
			if(slotNumber != -1)
			{
				try{
					// For example, level 7 and score 1200 are stored as "7:1200".
					String hiScore = String.valueOf(level)+":"+String.valueOf(scoreValue);
					ByteArrayOutputStream hiScoreBaos = new ByteArrayOutputStream();
					DataOutputStream hiScoreDos = new DataOutputStream(hiScoreBaos);
					//hiScore is saved as level:score
					hiScoreDos.writeUTF(hiScore);
					
					byte[] hiScoreInBytes = hiScoreBaos.toByteArray();
					
					hiScoreStore.setRecord(slotNumber, hiScoreInBytes, 0,
							hiScoreInBytes.length);
				}catch(IOException e)
				{
					e.printStackTrace();
				}
			}
			// The store is closed on the IOException path too.
			closeHiScoreStore();
		}
		
		public static String getHiScore(int position) throws RecordStoreException
		{
			openHiScoreStore();
			
			int slotNumber = -1;
			
			// Positions outside 1 to 5 throw IllegalArgumentException after the store has been
			// opened.
			switch (position) {
				case 1:  slotNumber = hiScoreSlotOne;
						 break;
				case 2:  slotNumber = hiScoreSlotTwo;
						 break;
				case 3:  slotNumber = hiScoreSlotThree;
						 break;
				case 4:  slotNumber = hiScoreSlotFour;
						 break;
				case 5:  slotNumber = hiScoreSlotFive;
						 break;
				default: throw new IllegalArgumentException("rmsStorage.getHiscore - invalid pos: " + position);
			}
			
			if(slotNumber != -1)
			{
				try{
					byte[] hiScoreInBytes = null;
					hiScoreInBytes = hiScoreStore.getRecord(slotNumber);
					if(hiScoreInBytes != null)
					{
						ByteArrayInputStream hiBais = new ByteArrayInputStream(hiScoreInBytes);
						DataInputStream hiDis = new DataInputStream(hiBais);
						
						// the store stays open and is reused on the next access
						return hiDis.readUTF();
					}
				}catch(IOException e)
				{
				}
			}
			// Reached only when the record is null or reading fails, in which case the empty
			// string is returned.
			closeHiScoreStore();
			return "";
		}
		
		private static void openNameStore() throws RecordStoreException {
			if (nameStore == null)
			{
				nameStore = RecordStore.openRecordStore("G4MES", true);
			}
			// A new store gets two records, the name at ID 1 and the key at ID 2, each an empty
			// string in writeUTF form.
			if (nameStore.getNumRecords() == 0) 
			{
				try{
					String defaultScore = "";
					ByteArrayOutputStream nameBaos = new ByteArrayOutputStream();
					DataOutputStream nameDos = new DataOutputStream(nameBaos);
					nameDos.writeUTF(defaultScore);
					
					byte[] nameInBytes = nameBaos.toByteArray();
					
					nameStore.addRecord(nameInBytes, 0, nameInBytes.length);
					nameStore.addRecord(nameInBytes, 0, nameInBytes.length);
				}catch(Exception e)
				{
					
				}
			}	
		}
		
		private static void closeNameStore() throws RecordStoreException
		{
			if(nameStore != null)
			{
				nameStore.closeRecordStore();
				nameStore = null;
			}	
		}

		public static void saveNameAndKey(String name, String key)
				throws RecordStoreException {
			openNameStore();

			int slotNumber = nameKeyOne;

			//save name
			try {
				ByteArrayOutputStream nameBaos = new ByteArrayOutputStream();
				DataOutputStream nameDos = new DataOutputStream(nameBaos);
				nameDos.writeUTF(name);
				byte[] nameInBytes = nameBaos.toByteArray();
				nameStore.setRecord(slotNumber, nameInBytes, 0,
						nameInBytes.length);
				nameDos.flush();

				//save key
				slotNumber = nameKeyTwo;
				ByteArrayOutputStream keyBaos = new ByteArrayOutputStream();
				DataOutputStream keyDos = new DataOutputStream(keyBaos);
				keyDos.writeUTF(key);
				byte[] keyInBytes = keyBaos.toByteArray();
				nameStore.setRecord(slotNumber, keyInBytes, 0, keyInBytes.length);
				keyDos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}

			closeNameStore();
		}
		
		/**
		 * Returns "" when the record is null or cannot be decoded.
		 */
		public static String loadName() throws RecordStoreException
		{
			openNameStore();
			
			int slotNumber = nameKeyOne;
			
			try{
				byte[] nameInBytes = null;
				nameInBytes = nameStore.getRecord(slotNumber);
				if(nameInBytes != null)
				{
					ByteArrayInputStream nameBais = new ByteArrayInputStream(nameInBytes);
					DataInputStream nameDis = new DataInputStream(nameBais);

					return nameDis.readUTF();
				}
			}catch(IOException e)
			{
			}

			closeNameStore();
			return "";
		}

		/**
		 * Reads record 2 the same way loadName reads record 1.
		 */
		public static String loadKey() throws RecordStoreException
		{
			openNameStore();
			
			int slotNumber = nameKeyTwo;
			
			try{
				byte[] keyInBytes = null;
				keyInBytes = nameStore.getRecord(slotNumber);
				if(keyInBytes != null)
				{
					ByteArrayInputStream keyBais = new ByteArrayInputStream(keyInBytes);
					DataInputStream keyDis = new DataInputStream(keyBais);

					return keyDis.readUTF();
				}
			}catch(IOException e)
			{
			}

			closeNameStore();
			return "";
		}

		
	

}
