package com.google.android.gms.crypto;

/** Applies the round twice to one state and prints a few words after each call. */
final class RoundFunctionExample {
  public static void main(String[] args) {
    CipherState state = new CipherState();
    state.w2 = 0b1100;
    state.w3 = 0b1010;
    state.w7 = 0x12345678;
    state.w11 = 0x0f0f0f0f;
    state.w85 = 0x33cc33cc;
    state.w154 = 0xff00ff00;
    RoundFunction round = new RoundFunction(state);
    for (int call = 1; call <= 2; call++) {
      round.transform(null, null);
      System.out.printf(
          "after call %d: w1=%08x w4=%08x w7=%08x w10=%08x w112=%08x%n",
          call, state.w1, state.w4, state.w7, state.w10, state.w112);
    }
  }
}
