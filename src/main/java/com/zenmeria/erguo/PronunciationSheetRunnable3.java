/*
 * Captures the sheet, four strings and an index when built, and on run calls submitToServer on
 * that sheet with them.
 */
package com.zenmeria.erguo;

public final class PronunciationSheetRunnable3 implements Runnable {
    public final PronunciationSheet sheet;
    public final String first;
    public final String second;
    public final String third;
    public final int index;
    public final String fourth;

    public PronunciationSheetRunnable3(PronunciationSheet sheet, String first, String second, String third, int index, String fourth) {
        this.sheet = sheet;
        this.first = first;
        this.second = second;
        this.third = third;
        this.index = index;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        // The arithmetic below has no effect.
        int parity = 100 % 2;
        if (parity != 0) {
            int mixed = 63 - parity ^ 0x42;
        }
        int nextParity = 60 % 2;
        if (nextParity != 0) {
            int nextMixed = (nextParity | 0x5f) & 0x37;
        }
        // Arguments keep the constructor's order: first, second, third, index, fourth. They are
        // read from final fields, so a delayed run uses the values captured at construction.
        sheet.submitToServer(first, second, third, index, fourth);
    }
}
