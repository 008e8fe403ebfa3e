/*
 * Converts bytes to two-digit hex text and back through an OutputStream. encode writes the high
 * nibble's symbol, then the low nibble's, for each byte. Both decode methods skip whitespace
 * between digits, accept either letter case and pair two symbols into one byte. They return the
 * number of bytes written.
 */
package com.ixraren.accountmanager.zalnera.encrypt;

import java.io.IOException;
import java.io.OutputStream;

public class HexEncoder
  implements Encoder
{
  protected final byte[] encodingTable = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 97, 98, 99, 100, 101, 102 };
  protected final byte[] decodingTable = new byte[128];

  public HexEncoder()
  {
    initialiseDecodingTable();
  }

  private static boolean isWhitespace(char c)
  {
    return c == '\n' || c == '\r' || c == '\t' || c == ' ';
  }

  @Override
  public int decode(String data, OutputStream out)
    throws IOException
  {
    int i = 0;
    int j = 0;
    int k = data.length();
    // Trimming trailing whitespace first keeps the outer loop from starting another pair after the
    // last one, where skipping would leave i at the end and the lookup would read past it.
    while ((k > 0) && (isWhitespace(data.charAt(k - 1))))
      k--;
    while (i < k)
    {
      while ((i < k) && (isWhitespace(data.charAt(i))))
        i++;
      int m = this.decodingTable[data.charAt(i)];
      i++;
      while ((i < k) && (isWhitespace(data.charAt(i))))
        i++;
      int n = this.decodingTable[data.charAt(i)];
      i++;
      // Example: symbols for 10 and 11 give 10 << 4 | 11 = 0xAB.
      out.write(m << 4 | n);
      j++;
    }
    return j;
  }

  @Override
  public int decode(byte[] data, int off, int length, OutputStream out)
    throws IOException
  {
    int i = off;
    int j = off + length;
    while ((j > i) && (isWhitespace((char)data[(j - 1)])))
      j--;
    int k = 0;
    while (i < j)
    {
      while ((i < j) && (isWhitespace((char)data[i])))
        i++;
      int m = this.decodingTable[data[i]];
      i++;
      while ((i < j) && (isWhitespace((char)data[i])))
        i++;
      int n = this.decodingTable[data[i]];
      i++;
      out.write(m << 4 | n);
      k++;
    }
    return k;
  }

  @Override
  public int encode(byte[] data, int off, int length, OutputStream out)
    throws IOException
  {
    for (int i = off; i < off + length; i++)
    {
      // & 0xFF keeps j within 0..255, so j >>> 4 is 0..15 and indexes the 16-entry table; byte
      // 0xAB writes table[10], then table[11].
      int j = data[i] & 0xFF;
      out.write(this.encodingTable[(j >>> 4)]);
      out.write(this.encodingTable[(j & 0xF)]);
    }
    // Always two symbols per input byte.
    return length * 2;
  }

  protected void initialiseDecodingTable()
  {
    // Each lower-case symbol's code becomes an index holding its nibble value 0..15.
    for (int i = 0; i < this.encodingTable.length; i++)
      this.decodingTable[this.encodingTable[i]] = ((byte)i);
    // Upper-case hex digits decode like their lower-case forms
    this.decodingTable[65] = this.decodingTable[97];
    this.decodingTable[66] = this.decodingTable[98];
    this.decodingTable[67] = this.decodingTable[99];
    this.decodingTable[68] = this.decodingTable[100];
    this.decodingTable[69] = this.decodingTable[101];
    this.decodingTable[70] = this.decodingTable[102];
  }
}
