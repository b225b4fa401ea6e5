/*
 * Encodes bytes to standard Base64 text with '=' padding and decodes it back, using two lookup
 * tables filled in static initializers. decode first removes spaces, tabs, CR and LF, then
 * requires a multiple of four characters. It returns null for a null string, a bad length, a
 * non-alphabet character or padding whose unused bits are not zero. encode returns null for null
 * input and an empty string for an empty array.
 */
package com.mellenia.android.alipay;

/**
 * Base64编码解码
 */
public final class Base64 {

    /**
     * Base64解码表
     */
    private final static byte[] DECODE_TABLE;

    //初始化base64解码数据
    static {
        // Covers the ASCII range 0..127; -1 marks every character outside the Base64 alphabet,
        // including '='.
        DECODE_TABLE = new byte[128];
        for (int i = 0; i < DECODE_TABLE.length; i++)
            DECODE_TABLE[i] = -1;
        // Maps 'A'..'Z' to 0..25, e.g. 'C' gives 2.
        for (int i = 'Z'; i >= 'A'; i--)
            DECODE_TABLE[i] = (byte) (i - 'A');
        // Maps 'a'..'z' to 26..51, e.g. 'a' gives 26.
        for (int i = 'z'; i >= 'a'; i--)
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        // Maps '0'..'9' to 52..61, e.g. '0' gives 52.
        for (int i = '9'; i >= '0'; i--)
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    /**
     * Base64编码表
     */
    private final static char[] ENCODE_TABLE;

    //初始化base64编码数据
    static {
        // The exact inverse of DECODE_TABLE, indexed by a 6-bit value 0..63.
        ENCODE_TABLE = new char[64];
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = (char) '+';
        ENCODE_TABLE[63] = (char) '/';
    }

    /**
     * 判断是否为Base64数据
     * @param data 数据
     * @return 是否为
     */
    private static boolean isData(char data) {
        // The < 128 test runs first, so DECODE_TABLE is never indexed out of range.
        return (data < 128) && (DECODE_TABLE[data] != -1);
    }

    /**
     * 判断是否为填充的字符 '='
     * @param ch 字符
     * @return 是否
     */
    private static boolean isPad(char ch) {
        return ch == '=';
    }

    /**
     * 判断是否为空白字符
     * @param ch 字符
     * @return 是否
     */
    private static boolean isWhiteSpace(char ch) {
        return ((ch == ' ') || (ch == '\r') || (ch == '\n') || (ch == '\t'));
    }

    /**
     * 移除数组中的空白字符
     * @param data 字符数组
     * @return 处理后数组长度
     */
    private static int removeWhiteSpace(char[] data) {
        // Compacts the array in place; entries past the returned length are left stale, so callers
        // must use that length and not data.length.
        int newSize = 0;
        if (data != null) {
            int len = data.length;

            for (int i = 0; i < len; i++) {
                if (!isWhiteSpace(data[i]))
                /* 不是空白字符 */
                    data[newSize++] = data[i];
            }
        }

        return newSize;
    }

    /**
     * 以Base64编码解码字符串
     * @param encodedData Base64字符串
     * @return byte[]
     */
    public static byte[] decode(String encodedData) {
        byte[] decodedData = null;
        if (encodedData != null) {
            char[] charData = encodedData.toCharArray();

            /* 去除空白字符 */
            int len = removeWhiteSpace(charData);
            // For example, "QUI" has 3 characters and returns null.
            if ((len % 4) != 0)
                /* 长度应该为4的倍数 */
                return decodedData;

            int numberQuadruple 	= (len / 4);
            // Empty or all-whitespace input yields a zero-length array rather than null.
            if (numberQuadruple 	== 0) {
                decodedData 		= new byte[0];
            }
            else {
                // Sized for full groups; a padded last group is copied into a shorter array below.
                byte[] decodedData2 = new byte[numberQuadruple * 3];
                char ch0, ch1, ch2, ch3;
                byte b0, b1, b2, b3;
                int i 		= 0;
                int encodedIndex = 0;
                int dataIndex 	= 0;

                // Every group except the last must hold four data characters. The last group is
                // handled separately because it may carry padding.
                for (i = 0; i < numberQuadruple - 1; i++) {
                    if (!isData((ch0 = charData[encodedIndex++])) || !isData((ch1 = charData[encodedIndex++])) || !isData((ch2 = charData[encodedIndex++])) || !isData((ch3 = charData[encodedIndex++])))
                        return decodedData;// 有效性检查
                    b0 = DECODE_TABLE[ch0];
                    b1 = DECODE_TABLE[ch1];
                    b2 = DECODE_TABLE[ch2];
                    b3 = DECODE_TABLE[ch3];
                    // Packs 4×6 bits into 3 bytes; casting to byte keeps only the low 8 bits of b2
                    // << 6. For "TWFu", T=19, W=22, F=5 and u=46 give 77, 97 and 366, which is
                    // stored as 110: "Man".
                    decodedData2[dataIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
                    decodedData2[dataIndex++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
                    decodedData2[dataIndex++] = (byte) (b2 << 6 | b3);
                }

                // Padding is never allowed in the first two positions of the last group.
                if (!isData((ch0 = charData[encodedIndex++])) || !isData((ch1 = charData[encodedIndex++])))
                    return decodedData;

                b0 = DECODE_TABLE[ch0];
                b1 = DECODE_TABLE[ch1];
                ch2 = charData[encodedIndex++];
                ch3 = charData[encodedIndex++];
                // A last group that fits none of the three forms below, such as '=' followed by a
                // data character, leaves decodedData null.
                if (isData(ch2) && isData(ch3)) {
                    b2 = DECODE_TABLE[ch2];
                    b3 = DECODE_TABLE[ch3];
                    decodedData2[dataIndex++] = (byte) (b0 << 2 | b1 >> 4);
                    decodedData2[dataIndex++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
                    decodedData2[dataIndex++] = (byte) (b2 << 6 | b3);
                    decodedData = decodedData2;
                }
                else if (isPad(ch2) && isPad(ch3)) {// 此时ch2ch3皆为‘=’
                    // "xx==" holds one byte in 6+2 bits, so the low 4 bits of b1 must be zero. For
                    // "TQ==", T=19 and Q=16 give 77.
                    if ((b1 & 0xf) != 0)// 末位不为0，被丢失信息
                        return decodedData;
                    // After the loop i equals numberQuadruple - 1 and dataIndex equals i * 3, so
                    // the single byte lands right after the copied full groups.
                    decodedData = new byte[i * 3 + 1];
                    System.arraycopy(decodedData2, 0, decodedData, 0, i * 3);
                    decodedData[dataIndex] = (byte) ((b0 << 2) | (b1 >> 4));
                }
                else if (!isPad(ch2) && isPad(ch3)) {// 此时只有ch3为‘=’
                    b2 = DECODE_TABLE[ch2];
                    // "xxx=" holds two bytes in 6+6+4 bits, so the low 2 bits of b2 must be zero.
                    if ((b2 & 3) != 0)// 末位不为0，被丢失信息
                        return decodedData;
                    decodedData = new byte[i * 3 + 2];
                    System.arraycopy(decodedData2, 0, decodedData, 0, i * 3);
                    decodedData[dataIndex++] = (byte) ((b0 << 2) | (b1 >> 4));
                    decodedData[dataIndex] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
                }
            }
        }

        return decodedData;
    }

    /**
     * 将byte[] 序列Encode为Base64字符串
     * @param source 数据
     * @return Base64字符串
     */
    public static String encode(byte[] source) {
        String encodedString = null;

        if (source == null)
            encodedString = null;
        else {
            // mode is 0, 8 or 16 and tells whether 0, 1 or 2 bytes remain after the full
            // three-byte groups.
            int bitsAvaliable 	= source.length * 8;

            if (bitsAvaliable 	== 0)
                encodedString 	= "";
            else {
                // For example, 4 bytes give 32 bits, one full group and mode 8, so two groups of 4
                // and 8 characters in all.
                int mode 		= bitsAvaliable % 24;

                int numberTriplets = bitsAvaliable / 24;
                int numberQuadruple = numberTriplets;
                if (mode != 0)
                    numberQuadruple ++;

                char encodedData[] = new char[numberQuadruple * 4];

                /*将完整的3字节组转化为Base64字符数组 */
                int indexEncodedData = 0;
                int indexOriginalData = 0;
                for (int i = 0; i < numberTriplets; i++) {
                    byte b0 = source[indexOriginalData++],
                            b1 = source[indexOriginalData++], b2 = source[indexOriginalData++];

                    // These are the low bits of each byte that spill into the next output
                    // character.
                    byte l0 = (byte) (b0 & 3), l1 = (byte) (b1 & 0xf), l2 = (byte) (b2 & 0x3f);

                    // >> copies the sign bit of a negative byte, so the XOR clears those copied
                    // bits. For b0 = -1, -1 >> 2 ^ 0xc0 is cast to 63, b1 = -1 gives 15 and b2 =
                    // -1 gives 3.
                    byte h0 = (byte) ((b0 & ~0x7f) == 0 ? b0 >> 2 : b0 >> 2 ^ 0xc0), h1 = (byte) ((b1 & ~0x7f) == 0 ? b1 >> 4 : b1 >> 4 ^ 0xf0), h2 = (byte) ((b2 & ~0x7f) == 0 ? b2 >> 6 : b2 >> 6 ^ 0xfc);

                    encodedData[indexEncodedData++] = ENCODE_TABLE[h0];
                    // Each output character joins the high bits of one byte with the low bits of
                    // the previous one, shifted to the top of the 6-bit value.
                    encodedData[indexEncodedData++] = ENCODE_TABLE[h1 | (l0 << 4)];
                    encodedData[indexEncodedData++] = ENCODE_TABLE[h2 | (l1 << 2)];
                    encodedData[indexEncodedData++] = ENCODE_TABLE[l2];
                }

                // One leftover byte gives two characters plus "==", the form that decode accepts
                // with zero low bits.
                if (mode == 8) {
                    byte b0 = source[indexOriginalData++];
                    byte l0 = (byte) (b0 & 3);
                    byte h0 = (byte) ((b0 & ~0x7f) == 0 ? b0 >> 2 : b0 >> 2 ^ 0xc0);
                    encodedData[indexEncodedData++] = ENCODE_TABLE[h0];
                    encodedData[indexEncodedData++] = ENCODE_TABLE[l0 << 4];
                    encodedData[indexEncodedData++] = '=';
                    encodedData[indexEncodedData] = '=';
                }
                else if (mode == 16) {
                    byte b0 = source[indexOriginalData++];
                    byte b1 = source[indexOriginalData];
                    byte l0 = (byte) (b0 & 3);
                    byte l1 = (byte) (b1 & 0xf);
                    byte h0 = (byte) ((b0 & ~0x7f) == 0 ? b0 >> 2 : b0 >> 2 ^ 0xc0);
                    byte h1 = (byte) ((b1 & ~0x7f) == 0 ? b1 >> 4 : b1 >> 4 ^ 0xf0);
                    encodedData[indexEncodedData++] = ENCODE_TABLE[h0];
                    encodedData[indexEncodedData++] = ENCODE_TABLE[h1 | (l0 << 4)];
                    encodedData[indexEncodedData++] = ENCODE_TABLE[l1 << 2];
                    encodedData[indexEncodedData] = '=';
                }

                encodedString = new String(encodedData);
            }
        }

        return encodedString;
    }

}
