// Stand-in for the account SDK's encoder interface (com.ixraren), implemented by its in-tree Hex and Base64 encoders.
package com.ixraren.accountmanager.zalnera.encrypt;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder {
    int encode(byte[] data, int off, int length, OutputStream out) throws IOException;

    int decode(byte[] data, int off, int length, OutputStream out) throws IOException;

    int decode(String data, OutputStream out) throws IOException;
}
