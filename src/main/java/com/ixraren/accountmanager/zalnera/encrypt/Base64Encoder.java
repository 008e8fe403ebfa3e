/*
 * Encodes bytes to base64 text and decodes it back, writing to an OutputStream and returning how
 * many symbols or bytes were written. encode turns each 3 input bytes into 4 table symbols and
 * pads a final partial group. Both decode methods trim trailing whitespace and decode every full
 * 4-symbol group before the last four characters, skipping whitespace inside groups. They then
 * pass those last four characters to decodeQuad, which handles padding. The constructor builds
 * decodingTable by inverting encodingTable, so the two tables stay in step.
 */
package com.ixraren.accountmanager.zalnera.encrypt;

import java.io.IOException;
import java.io.OutputStream;

public class Base64Encoder
  implements Encoder
{
  /**
   * Indexed by a 6-bit value (0..63); position i holds the symbol for value i.
   */
  protected final byte[] encodingTable = { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47 };
  protected byte padding = 61;
  /**
   * Indexed by character code 0..127; initialiseDecodingTable fills each symbol's slot with its
   * position in encodingTable.
   */
  protected final byte[] decodingTable = new byte[128];

  public Base64Encoder()
  {
    initialiseDecodingTable();
  }

  // Decodes the final four characters, which may contain padding
  private int decodeQuad(OutputStream out, char c1, char c2, char c3, char c4)
    throws IOException
  {
    // Padding in the third position means one output byte, in the fourth two bytes, and none means
    // three. OutputStream.write keeps only the low 8 bits of its int, which drops the bits pushed
    // out by the left shifts.
    if (c3 == this.padding)
    {
      int i = this.decodingTable[c1];
      int j = this.decodingTable[c2];
      out.write(j >> 4 | i << 2);
      return 1;
    }
    if (c4 == this.padding)
    {
      int i = this.decodingTable[c1];
      int j = this.decodingTable[c2];
      int k = this.decodingTable[c3];
      out.write(i << 2 | j >> 4);
      out.write(j << 4 | k >> 2);
      return 2;
    }
    int i = this.decodingTable[c1];
    int j = this.decodingTable[c2];
    int k = this.decodingTable[c3];
    int m = this.decodingTable[c4];
    out.write(i << 2 | j >> 4);
    out.write(j << 4 | k >> 2);
    out.write(k << 6 | m);
    return 3;
  }

  private static int skipWhitespace(String data, int start, int end)
  {
    int i = start;
    while (i < end)
    {
      char c = data.charAt(i);
      if (!isWhitespace(c))
        break;
      i++;
    }
    return i;
  }

  private static int skipWhitespace(byte[] data, int start, int end)
  {
    int i = start;
    while (i < end)
    {
      char c = (char)data[i];
      if (!isWhitespace(c))
        break;
      i++;
    }
    return i;
  }

  private static boolean isWhitespace(char c){
    return c == '\n' || c == '\r' || c == '\t' || c == ' ';
  }

  @Override
  public int decode(String data, OutputStream out)
    throws IOException
  {
    int i = 0;
    int j = data.length();
    while ((j > 0) && (isWhitespace(data.charAt(j - 1))))
      j--;
    // k marks the start of the last four characters, which are left to decodeQuad. Example: 8
    // symbols with no whitespace give j = 8 and k = 4; the loop turns positions 0-3 into 3 bytes
    // and decodeQuad handles positions 4-7.
    int k = j - 4;
    int m = skipWhitespace(data, 0, k);
    while (m < k)
    {
      int b1 = this.decodingTable[data.charAt(m)];
      // Whitespace may sit between any two symbols of a group, not only between groups.
      m = skipWhitespace(data, m + 1, k);
      int b2 = this.decodingTable[data.charAt(m)];
      m = skipWhitespace(data, m + 1, k);
      int b3 = this.decodingTable[data.charAt(m)];
      m = skipWhitespace(data, m + 1, k);
      int b4 = this.decodingTable[data.charAt(m)];
      out.write(b1 << 2 | b2 >> 4);
      out.write(b2 << 4 | b3 >> 2);
      out.write(b3 << 6 | b4);
      // i counts bytes written by full groups; decodeQuad's 1 to 3 is added at the end.
      i += 3;
      m = skipWhitespace(data, m + 1, k);
    }
    char c1 = data.charAt(k);
    char c2 = data.charAt(j - 3);
    char c3 = data.charAt(j - 2);
    char c4 = data.charAt(j - 1);
    return i + decodeQuad(out, c1, c2, c3, c4);
  }

  @Override
  public int decode(byte[] data, int off, int length, OutputStream out)
    throws IOException
  {
    int i = 0;
    int j = off + length;
    while ((j > off) && (isWhitespace((char)data[(j - 1)])))
      j--;
    int k = j - 4;
    int m = skipWhitespace(data, off, k);
    while (m < k)
    {
      int b1 = this.decodingTable[data[m]];
      m = skipWhitespace(data, m + 1, k);
      int b2 = this.decodingTable[data[m]];
      m = skipWhitespace(data, m + 1, k);
      int b3 = this.decodingTable[data[m]];
      m = skipWhitespace(data, m + 1, k);
      int b4 = this.decodingTable[data[m]];
      out.write(b1 << 2 | b2 >> 4);
      out.write(b2 << 4 | b3 >> 2);
      out.write(b3 << 6 | b4);
      i += 3;
      m = skipWhitespace(data, m + 1, k);
    }
    char c1 = (char)data[k];
    char c2 = (char)data[(j - 3)];
    char c3 = (char)data[(j - 2)];
    char c4 = (char)data[(j - 1)];
    return i + decodeQuad(out, c1, c2, c3, c4);
  }

  @Override
  public int encode(byte[] data, int off, int length, OutputStream out)
    throws IOException
  {
    // Example: length 5 gives i = 2 and j = 3. The loop emits 4 symbols for bytes 0-2, and case 2
    // emits 3 symbols plus one padding, so the result is 3 / 3 * 4 + 4 = 8.
    int i = length % 3;
    int j = length - i;
    for (int k = off; k < off + j; k += 3)
    {
      // & 0xFF turns signed bytes into 0..255 so the unsigned shifts take the right bits.
      int b1 = data[k] & 0xFF;
      int b2 = data[(k + 1)] & 0xFF;
      int b3 = data[(k + 2)] & 0xFF;
      out.write(this.encodingTable[(0x3F & b1 >>> 2)]);
      out.write(this.encodingTable[(0x3F & (b1 << 4 | b2 >>> 4))]);
      out.write(this.encodingTable[(0x3F & (b2 << 2 | b3 >>> 6))]);
      out.write(this.encodingTable[(b3 & 0x3F)]);
    }
    switch (i)
    {
    case 2:
      {
        int b1 = data[(off + j)] & 0xFF;
        int b2 = data[(1 + (off + j))] & 0xFF;
        out.write(this.encodingTable[(0x3F & b1 >>> 2)]);
        out.write(this.encodingTable[(0x3F & (b1 << 4 | b2 >>> 4))]);
        out.write(this.encodingTable[(0x3F & b2 << 2)]);
        out.write(this.padding);
        break;
      }
    case 1:
      {
        int b1 = data[(off + j)] & 0xFF;
        out.write(this.encodingTable[(0x3F & b1 >>> 2)]);
        // The low two bits of b1 become the high bits of the second symbol; its lower four bits
        // are zero.
        out.write(this.encodingTable[(0x3F & b1 << 4)]);
        out.write(this.padding);
        out.write(this.padding);
        break;
      }
    default:
      break;
    }
    return j / 3 * 4 + (i == 0 ? 0 : 4);
  }

  protected void initialiseDecodingTable()
  {
    // Each symbol's code becomes an index holding its 6-bit value, the reverse of encodingTable.
    for (int i = 0; i < this.encodingTable.length; i++)
      this.decodingTable[this.encodingTable[i]] = ((byte)i);
  }
}
