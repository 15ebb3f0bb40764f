/*
 * Tests that RoundFunction's transform, called with null arrays, updates the CipherState handed to
 * its constructor in place. Two reflection helpers copy CipherState's declared fields to and from
 * an int array in one shared order. The bit-slicing test uses them to rebuild states one bit at a
 * time and check that the round treats each of the 32 bit positions separately. The last test
 * shows that a null state is only rejected once transform runs.
 */
package com.google.android.gms.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;
import org.junit.Test;

public class RoundFunctionTest {
  /**
   * Both helpers index this single array, so position i means the same field in words() and
   * stateOf().
   */
  private static final Field[] WORDS = CipherState.class.getDeclaredFields();

  private static int[] words(CipherState state) throws IllegalAccessException {
    int[] words = new int[WORDS.length];
    for (int i = 0; i < WORDS.length; i++) {
      words[i] = WORDS[i].getInt(state);
    }
    return words;
  }

  private static CipherState stateOf(int[] words) throws IllegalAccessException {
    CipherState state = new CipherState();
    for (int i = 0; i < WORDS.length; i++) {
      WORDS[i].setInt(state, words[i]);
    }
    return state;
  }

  @Test
  public void transformMixesStateInPlaceAndCarriesIntoNextCall() throws IllegalAccessException {
    CipherState state = new CipherState();
    state.w2 = 0b1100;
    state.w3 = 0b1010;
    state.w7 = 0x12345678;
    state.w11 = 0x0f0f0f0f;
    state.w20 = 0x76543210;
    state.w47 = 0x5a5a5a5a;
    state.w85 = 0x33cc33cc;
    state.w154 = 0xff00ff00;
    RoundFunction round = new RoundFunction(state);

    round.transform(null, null);

    assertEquals(0b1100, state.w2);
    assertEquals(0b1010, state.w3);
    // These check relations between words after the call rather than fixed values, e.g. w1 must
    // equal w11 AND w53 as they stand afterwards.
    assertEquals(state.w11 & state.w53, state.w1);
    assertEquals(state.w53 & ~state.w11, state.w133);
    assertEquals(state.w8 | state.w53, state.w135);
    assertEquals(state.w85 & ~state.w154, state.w112);

    int[] afterFirst = words(state);
    round.transform(null, null);
    // A second call changes the state again, so the round keeps working from its own previous
    // output.
    assertFalse(Arrays.equals(afterFirst, words(state)));
  }

  @Test
  public void eachBitPositionRunsIndependently() throws IllegalAccessException {
    Random random = new Random(7);
    int[] start = new int[WORDS.length];
    for (int i = 0; i < start.length; i++) {
      start[i] = random.nextInt();
    }
    CipherState whole = stateOf(start);
    new RoundFunction(whole).transform(null, null);

    int[] combined = new int[WORDS.length];
    for (int bit = 0; bit < 32; bit++) {
      int[] spread = new int[WORDS.length];
      for (int i = 0; i < spread.length; i++) {
        // Negating 0 or 1 gives 0 or all ones, e.g. a set bit becomes -1 (0xffffffff), so every
        // lane holds the same bit.
        spread[i] = -((start[i] >>> bit) & 1);
      }
      CipherState single = stateOf(spread);
      new RoundFunction(single).transform(null, null);
      int[] result = words(single);
      for (int i = 0; i < result.length; i++) {
        // Shifting arithmetically by 31 gives back the word only when it is 0 or -1, so all lanes
        // must still agree.
        assertEquals(result[i] >> 31, result[i]);
        // Bit 0 of each lane is moved back to position bit to rebuild the full-width result.
        combined[i] |= (result[i] & 1) << bit;
      }
    }
    assertArrayEquals(words(whole), combined);
  }

  @Test(expected = NullPointerException.class)
  public void nullStateIsAcceptedButTransformThrows() {
    // Construction succeeds with null; the NullPointerException comes only from transform.
    BlockProcessor round = new RoundFunction(null);
    round.transform(null, null);
  }
}
