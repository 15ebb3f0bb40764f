package com.google.android.gms.crypto;

/**
 * Processes one block. An implementation may read its own state instead of the arrays it is given;
 * see each implementation for which of the two it reads and writes.
 */
interface BlockProcessor {
  void transform(byte[] input, byte[] output);
}
