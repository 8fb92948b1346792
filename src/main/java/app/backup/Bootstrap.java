package app.backup;

import n7.x_2;

public final class Bootstrap {
    /**
     * Always 0. Reading it is what runs the static block.
     */
    public static final int DEFAULT_VALUE;

    // Builds a client once, when the class is first initialized.
    static {
        DEFAULT_VALUE = 0;
        x_2.a_2 builder = new x_2.a_2();
        new x_2(builder);
    }

}
