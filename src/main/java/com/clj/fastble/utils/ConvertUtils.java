/*
 * Static helpers that convert between bytes, hex text, packed decimal digits, four-digit Unicode
 * hex codes and zero-padded strings. Most methods stand alone. HexToByteArr builds on isOdd and
 * HexToByte, HexToByteArrHead delegates to HexToByteArr, ByteArrToHex uses Byte2Hex, and enUnicode
 * pads each code through getHexString. Hex case and separators differ between methods. Several
 * methods return null or 0 for bad input, while others throw on null or malformed text.
 */
package com.clj.fastble.utils;

import java.io.UnsupportedEncodingException;

public class ConvertUtils {

    /**
     * Encodes the string's bytes in the platform default charset as two lowercase hex digits each,
     * with no separators: "A" gives "41".
     */
    public static String  str2HexStr(String str){
        char[] chars = "0123456789abcdef".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // Masking before the shift keeps a negative byte's sign bits out of the index: byte
            // 0xC3 gives 0x0C, the digit "c".
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);

        }
        return sb.toString().trim();
    }

    /**
     * Decodes the bytes before the first zero byte with the named charset. A zero at index 0, a
     * null buffer or an unsupported charset also give null.
     */
    public static String AsciiByteToString(byte[] buf, String Charset) {
        String strName = null;
        int index;
        try {
            if (buf == null) {
                return null;
            }
            for (index = 0; index < buf.length; index++) {
                if (buf[index] == 0x00) {
                    break;
                }
            }
            // no terminating zero byte: nothing is returned
            if (index >= buf.length) {
                index = 0;
            }
            if (index != 0) {
                byte strTmp[] = new byte[index];
                System.arraycopy(buf, 0, strTmp, 0, strTmp.length);
                strName = new String(strTmp, Charset);
            } else {
                strName = null;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strName;
    }

    /**
     * Big-endian read of four bytes from offset: 01 02 03 04 gives 0x01020304. A buffer too short
     * returns 0, which cannot be told apart from real zero bytes.
     */
    public static int byte4ArrayToIntAsc(byte[] buffer, int offset) {
        int value = 0;

        if (buffer.length < offset + 4){
            return value;
        }
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            // Masking with 0xFF stops a negative byte from sign-extending over the higher bytes
            // already added.
            value += (buffer[i + offset] & 0x000000FF) << shift;
        }

        return value;
    }
    /**
     * Little-endian counterpart of byte4ArrayToIntAsc: 01 02 03 04 gives 0x04030201. It also
     * returns 0 when fewer than four bytes remain.
     */
    public static int byte4ArrayToIntDesc(byte[] buffer, int offset) {
        int value = 0;
        if (buffer.length < offset + 4){
            return value;
        }
        for (int i = 0; i < 4; i++) {
            int shift = i * 8;
            value += (buffer[i + offset] & 0x000000FF) << shift;
        }

        return value;
    }
    /**
     * Returns null unless offse..offse+count-1 lies inside a non-empty buffer with count > 0, then
     * decodes that range as UTF-8.
     */
    public static String bytesToAscii(byte[] buffer, int offse, int count) {
        String strName = null;
        try {
            if ((buffer == null) || (buffer.length == 0)
                    || (offse < 0) || (count <= 0)
                    || (offse >= buffer.length)
                    || (buffer.length - offse < count)) {
                return null;
            }
            byte strTmp[] = new byte[count];
            System.arraycopy(buffer, offse, strTmp, 0, count);
            strName = new String(strTmp, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strName;
    }

    /**
     * Packs decimal digit characters two per byte, high nibble first. An odd-length string puts
     * its first digit alone in byte 0: "123" gives 0x01 0x23. Subtracting 0x30 assumes each
     * character is '0'–'9'.
     */
    public static byte[] String2Bcd(String str) {
        byte[] bRet;

        if (str == null) {
            return null;
        }
        bRet = new byte[0 + str.length() / 2 + str.length() % 2];

        int idx = 0;
        if (str.length() % 2 == 1) {
            bRet[idx++] = (byte) (str.charAt(0) - 0x30);
        }
        int strIdx = (str.length() % 2 == 1)?1:0;
        for (int i = strIdx; i < str.length(); i++) {
            bRet[idx++] = (byte) (((str.charAt(i) - 0x30) << 4) | (str.charAt(i + 1) - 0x30));
            i++;
        }
        return bRet;
    }

    /**
     * At least four lowercase digits: 255 gives "00ff". A negative int prints as its 32-bit two's
     * complement, so -1 gives "ffffffff".
     */
    public static String IntToHex(int value) {
        String valueHex = String.format("%04x", value);

        return valueHex ;
    }

    /**
     * Parses as an int and keeps the low 8 bits, so "ff" becomes byte -1.
     */
    public static byte HexToByte(String inHex) {
        return (byte) Integer.parseInt(inHex, 16);
    }

    /**
     * Formatter prints a negative Byte as its unsigned value, so (byte) -1 gives "FF".
     */
    public static String Byte2Hex(Byte inByte) {
        return String.format("%02x", inByte).toUpperCase();
    }

    /**
     * Uppercase pairs, each followed by one space, the last one included: {0x0A, 0xFF} gives "0A
     * FF ".
     */
    public static String ByteArrToHex(byte[] inBytArr) {
        StringBuilder strBuilder = new StringBuilder();
        for (byte element : inBytArr) {
            strBuilder.append(Byte2Hex(element));
            strBuilder.append(" ");
        }
        return strBuilder.toString();
    }

    public static String ByteArrToHex(byte[] inBytArr, int offset, int byteCount) {
        StringBuilder strBuilder = new StringBuilder();
        for (int i = offset; i < byteCount; i++) {
            strBuilder.append(Byte2Hex(inBytArr[i]));
        }
        return strBuilder.toString();
    }

    /**
     * Lowercase pairs with a single space only between bytes: {0x0A, 0xFF} gives "0a ff".
     */
    public static final String toHex(final byte[] buf) {
        StringBuffer hex = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            if ((buf[i] & 0xFF) < 0x10) {
                hex.append("0");
            }
            hex.append(Long.toString(buf[i] & 0xFF, 16));
            if (i < buf.length - 1) {
                hex.append(" ");
            }
        }
        return hex.toString();
    }

    /**
     * An odd-length input is left-padded with "0" before pairing: "abc" becomes "0abc", giving
     * 0x0A 0xBC.
     */
    public static byte[] HexToByteArr(String inHex) {
        byte[] result;
        int hexlen = inHex.length();

        if (0 == ConvertUtils.isOdd(hexlen)) {
            result = new byte[hexlen / 2];
        } else {
            hexlen = hexlen + 1;
            result = new byte[hexlen / 2];
            inHex = "0" + inHex;
        }
        for (int i = 0,j = 0; i < hexlen; i += 2, j++) {
            result[j] = (byte) ConvertUtils.HexToByte(inHex.substring(i, i + 2));
        }
        return result;
    }

    /**
     * Swaps the byte order of a hex string (high and low bytes): "1234" gives "3412". An odd
     * length gets a leading "0" first, so "123" gives "2301".
     */
    public static String HighLowHex(String hex) {
        if (hex.length() % 2 != 0) {
            hex = "0" + hex;
        }
        StringBuilder sb = new StringBuilder(hex.length());
        for (int i = hex.length() - 2; i >= 0; i -= 2) {
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    /**
     * Bytes of a packet head given in hex, two digits per byte in order: "0a0b" gives 0x0A 0x0B.
     */
    public static byte[] HexToByteArrHead(String inHex) {
        return HexToByteArr(inHex);
    }

    public static int HexToInt(String inHex) {
        return Integer.parseInt(inHex, 16);
    }

    /**
     * Returns 1 for odd and 0 for even; this holds for negatives too, since -3 & 1 is 1.
     */
    public static int isOdd(int num) {
        return num & 0x1;
    }

   /**
    * Reads the string in groups of four hex digits, each group becoming one char: "00410042" gives
    * "AB". Leftover digits after the last full group are dropped, and input shorter than four
    * digits returns null.
    */
   public static String deUnicode(String theString) {
       String UnicodeLog = null;
       String UnicodeUtil = null;
       for(int i = 0; i < theString.length(); i++){
           if(UnicodeUtil == null){
        	   UnicodeUtil = String.valueOf(theString.charAt(i));
           }
           else{
        	   UnicodeUtil += theString.charAt(i);
           }

           if(i % 4 == 3){
        	   if(UnicodeUtil != null){
        		   if(UnicodeLog == null){
        			   UnicodeLog = String.valueOf((char)Integer.valueOf(UnicodeUtil, 16).intValue());
        		   }
        		   else{
        			   UnicodeLog += String.valueOf((char)Integer.valueOf(UnicodeUtil, 16).intValue());
        		   }
        	   }
        	   UnicodeUtil = null;
           }
       }
       return UnicodeLog;
    }

    /**
     * Inverse of deUnicode: each char becomes four uppercase hex digits, so "AB" gives "00410042".
     * An empty string gives "".
     */
    public static String enUnicode(String theString) {
        String unicode = "";
        for(int i = 0;i < theString.length(); i++){
            if(i == 0){
                unicode = getHexString(Integer.toHexString((int)(theString.charAt(i))).toUpperCase());
            }
            else{
                unicode += getHexString(Integer.toHexString((int)(theString.charAt(i))).toUpperCase());
            }
        }

        return unicode;
    }

    /**
     * Left-pads with zeros to four digits: "41" gives "0041". Longer input comes back unchanged.
     */
    private static String getHexString(String hexString) {
        String fillHex = "";

        for(int j = hexString.length(); j < 4; j++){
            if(j == hexString.length()){
                fillHex = "0";
            }
            else{
                fillHex += "0";
            }
        }
        return fillHex + hexString;
    }

    /**
     * Lowercase pairs with no separators: {0x0A, 0xFF} gives "0aff".
     */
    public static String byte2Hex(byte[] b) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < b.length; i++) {
           String hex = Integer.toHexString(b[i] & 0xFF);
           if(hex.length() == 1){
                 sb.append("0");
           }
           sb.append(hex);
        }
        return sb.toString();
   }

    /**
     * Strings already at or above strLength come back unchanged.
     */
    public static String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(str);// 左补0
                str = sb.toString();
                strLen = str.length();
            }
        }
        return str;
    }

    public static String addZeroForNumRight(String str, int strLength) {
        int strLen = str.length();
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append(str).append("0");// 右补0
                str = sb.toString();
                strLen = str.length();
            }
        }
        return str;
    }

    /**
     * Spaces are removed first, and an odd trailing digit is ignored. A pair that fails to parse
     * leaves a zero byte and only prints a stack trace. The bytes are then decoded as UTF-8: "48
     * 69" gives "Hi".
     */
    public static String hexStringToString(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        s = s.replace(" ", "");
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(
                        s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            s = new String(baKeyword, "utf-8");
            new String();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return s;
    }


	/**
	 * Counts only the totals of '{' and '}', not their order, so "}{" passes. Null or empty input
	 * counts as valid.
	 */
	public static boolean isValid(String input)
	{
		if (input == null || input.length() < 1)
			return true;
		
		int len = input.length();
		int count = 0;
		for (int i = 0; i < len; i++)
		{
			if (input.charAt(i) == '{')
			{
				count++;
			}
			else if (input.charAt(i) == '}')
			{
				count--;
			}
		}
		
		return (count == 0);
	}

	public static boolean isprint(byte c) 
	{ 
	    // Masking treats the byte as 0–255. The accepted range is 0x20 through 0x7E, so 0x7F fails
	    // the test.
	    int asc = c & 0xff; 
	    if( asc >= 0x20 && asc < 0x7f) {//ASCII码值在32~127之间为可打印字符
	    	return true;
	    }
	    else{
	    	return false;
	    }
	} 
}
